/*
 * Draws every bullet hole in the list it is given as a filled blue circle with a red cross of 10
 * px arms, and turns each finger press into a new hole. A press passes its coordinates to the
 * hosting analysis activity and then requests a redraw. The view never changes the list itself, so
 * a new hole appears only if the activity adds it to that same list.
 */
package com.ixnorel.perfectshoot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.ixnorel.perfectshoot.activity.AnalysisActivity;
import com.ixnorel.perfectshoot.util.BulletHole;

import java.util.List;

public class BulletHoleView extends View {
    private List<BulletHole> holes = null;
    AnalysisActivity activity = null;
    Paint holePaint = null;
    Paint crossPaint = null;

    @Override
    protected void onDraw(Canvas canvas) {
        // The list must be non-null by the first draw; only the constructor sets it.
        for(BulletHole hole:holes) {
            canvas.drawCircle(hole.getX(),hole.getY(), hole.getRadius(), holePaint);
            canvas.drawLine(hole.getX() - 10, hole.getY(), hole.getX() + 10, hole.getY(), crossPaint);
            canvas.drawLine(hole.getX(), hole.getY() - 10, hole.getX(), hole.getY() + 10, crossPaint);
        }
        super.onDraw(canvas);
    }

    public BulletHoleView(Context context, List<BulletHole> holes) {
        super(context);
        // The context must be an AnalysisActivity; any other context makes this cast throw
        // ClassCastException.
        this.activity = (AnalysisActivity)context;
        this.holes = holes;

        holePaint = new Paint();
        holePaint.setStyle(Paint.Style.FILL);
        holePaint.setColor(Color.BLUE);

        crossPaint = new Paint();
        crossPaint.setStyle(Paint.Style.FILL);
        crossPaint.setColor(Color.RED);

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                    // Only the press adds a hole, so one tap adds one hole.
                    if (event.getActionMasked() != MotionEvent.ACTION_DOWN) return true;
                    // Touch coordinates are truncated to whole pixels, e.g. 120.7 becomes 120,
                    // before the activity records the hole.
                    activity.addBulletHole((int)event.getX(), (int)event.getY());
                    invalidate();
                // Returning true consumes every event, so this view keeps receiving the rest of
                // each gesture.
                return true;
            }
        });
    }
}
