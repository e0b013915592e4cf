/*
 * Draws a fixed marker whose centre and radius are passed in once; nothing in the view changes
 * them later. To move it, a new view has to be built. Circle and cross share one green paint with
 * a 5 px stroke.
 */
package com.ixnorel.perfectshoot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.ixnorel.perfectshoot.util.ScreenConfig;

/**
 * Fixed marker: a green circle of radius r at (centerX, centerY) with a cross whose arms are 30 px
 * each way (crossArm).
 */
public class MarkerView extends View {

    int crossArm = 30;
    int len = 20;
    int len2 = 30;
    int border = 10;
    int centerX;
    int centerY;
    Paint paint = null;
    Paint txtPaint = null;
    int r;

    public MarkerView(Context context, int centerX, int centerY, int r) {
        super(context);
        this.centerX = centerX;
        this.centerY = centerY;
        // The radius is in pixels. The paint only strokes, so the circle is an outline.
        this.r = r;

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(5);

        txtPaint = new Paint();
        txtPaint.setStyle(Paint.Style.FILL);
        txtPaint.setColor(Color.YELLOW);
        txtPaint.setTextSize(ScreenConfig.RESULT_FONT_SIZE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With centre (600, 400) the horizontal arm runs from x 570 to 630 and the vertical arm
        // from y 370 to 430.
        canvas.drawCircle(centerX, centerY, r, paint);
        canvas.drawLine(centerX-crossArm, centerY,centerX+crossArm, centerY, paint);
        canvas.drawLine(centerX, centerY-crossArm,centerX, centerY+crossArm, paint);
        super.onDraw(canvas);
    }

}
