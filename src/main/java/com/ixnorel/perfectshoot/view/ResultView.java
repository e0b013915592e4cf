/*
 * A clickable view that hides itself on the first press. The touch listener calls close on
 * ACTION_DOWN, and close sets the visibility to GONE, so the view also stops taking layout space.
 * Drawing adds nothing beyond the base View.
 */
package com.ixnorel.perfectshoot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.ixnorel.perfectshoot.util.ScreenConfig;

public class ResultView extends View {

    int r = 100;
    int len = 20;
    int len2 = 30;
    int border = 10;
    int centerX = 600;
    int centerY = 800;

    Paint paint = null;
    Canvas canvas = null;


    public ResultView(Context context) {
        super(context);
        // Marks the view clickable, so touches on it count as clicks.
        super.setClickable(true);

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getAction is compared unmasked, so only the first finger going down matches
                // ACTION_DOWN. Later fingers report ACTION_POINTER_DOWN with an index and are
                // ignored.
                int action = event.getAction();

                switch(action) {
                    case MotionEvent.ACTION_DOWN:
                        close();
                        break;
                }
                // Every event is consumed, whatever its action.
                return true;
            }
        });
    }

    /**
     * The method is public, so other code can hide the view the same way a press does.
     */
    public void close() {
        this.setVisibility(GONE);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        this.canvas = canvas;
        // The font size is set, but nothing is drawn with it yet.
        paint.setTextSize(ScreenConfig.RESULT_FONT_SIZE);

        super.onDraw(canvas);
    }

}
