/*
 * Draws a green grid of vertical and horizontal lines starting at 5 px and spaced step pixels
 * apart over a fixed 2500 by 2500 area. updateRectile widens or narrows the spacing by 100 px and
 * requests a redraw, and getStep reports the current spacing.
 */
package com.ixnorel.perfectshoot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixnorel.perfectshoot.util.ScreenConfig;

public class GridRectileView extends View {

    int step = ScreenConfig.RULER_INITIAL_STEP;
    int screenWidth = 2500;
    int screenHeight = 2500;
    Paint paint = null;
    int interval = 100;

    public GridRectileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public GridRectileView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GridRectileView(Context context) {
        super(context);
        init();
    }

    /**
     * Each constructor reaches init, directly or through the three-argument one, so paint exists
     * before the first draw.
     */
    public void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(2);
    }



    /**
     * Narrowing only subtracts while step is above 100, so a step of 300 goes to 200, then to 100,
     * then stays there.
     */
    public void updateRectile(boolean zoomOut) {
        if(zoomOut) {
            step+=interval;
        } else {
            if(step>100) {
                step-=interval;
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The step must stay positive. A zero or negative step would keep these loops from ever
        // ending.
        for(int x=5; x<screenWidth;x+=step) {
            canvas.drawLine(x,0,x,screenHeight, paint);
        }
        for(int y=5; y<screenHeight;y+=step) {
            canvas.drawLine(0,y,screenWidth,y, paint);
        }

        super.onDraw(canvas);
    }

    public int getStep() {
        return step;
    }
}
