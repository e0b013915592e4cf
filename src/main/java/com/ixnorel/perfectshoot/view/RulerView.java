/*
 * Draws a measuring line between a start point and an end point, with a red circle of radius 25 at
 * each end and a dashed red line joining them. The coordinates are set from outside through
 * setters, none of which requests a redraw. A caller must therefore invalidate the view after
 * changing them. The endSet pair is only stored and returned, never drawn.
 */
package com.ixnorel.perfectshoot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

public class RulerView extends View {

    /**
     * Both pens use a 20 px stroke. endPen is built at declaration and markerPen in the
     * constructor.
     */
    private Paint endPen = new  Paint();
    private Paint markerPen = null;
    float startX;
    float startY;
    float endX;
    float endY;
    float endSetX;
    float endSetY;

    public RulerView(Context context) {
        super(context);
        endPen.setColor(Color.RED);
        endPen.setStyle(Paint.Style.STROKE);
        endPen.setStrokeWidth(20);

        markerPen = new Paint();
        markerPen.setColor(Color.RED);
        markerPen.setStyle(Paint.Style.STROKE);
        markerPen.setStrokeWidth(20);
        // The dash pattern is 50 px drawn, 50 px gap, starting at phase 0. A 300 px line therefore
        // shows three dashes.
        markerPen.setPathEffect(new DashPathEffect(new float[] { 50,50}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until a setter is called, every coordinate is 0, so both circles and the line sit at the
        // top-left corner.
        canvas.drawCircle(startX,startY, 25,endPen);
        canvas.drawCircle(endX,endY, 25,endPen);
        canvas.drawLine(startX,startY, endX,endY, markerPen);

        super.onDraw(canvas);

    }

    /**
     * Returns the value last stored by setEndSetX, or 0 if none was stored.
     */
    public float getEndSetX() {
        return endSetX;
    }

    public float getEndSetY() {
        return endSetY;
    }

    public float getEndX() {
        return endX;
    }

    public float getEndY() {
        return endY;
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    public void setEndSetX(float endSetX) {
        this.endSetX = endSetX;
    }

    public void setEndSetY(float endSetY) {
        this.endSetY = endSetY;
    }

    /**
     * Changing the end point takes effect on the next redraw, which the caller has to request.
     */
    public void setEndX(float endX) {
        this.endX = endX;
    }

    public void setEndY(float endY) {
        this.endY = endY;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }
}
