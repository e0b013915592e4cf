/*
 * Draws a green outlined circle of radius r with a red cross of 40 px arms, centred on half the
 * width and height passed in. The centre is computed once in the constructor, so later size
 * changes of the view do not move it. With 1200 by 800 the centre is (600, 400).
 */
package com.ixnorel.perfectshoot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.ixnorel.perfectshoot.util.Point;

import java.util.ArrayList;
import java.util.List;

public class DrawOnTop extends View {

    int screenWidth = 1200;
    int screenHeight = 800;
    Canvas canvas = null;
    int r = 100;
    int len = 20;
    int len2 = 30;
    int border = 10;
    Paint paint = null;
    Paint paint2 = null;
    int fx = 0;
    int fy = 0;
    List<Point> points = new ArrayList<Point>();

    public DrawOnTop(Context context, int screenWidth, int screenHeight, int r) {
        super(context);
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        this.r = r;

        // Integer division rounds odd sizes down, e.g. 1201 / 2 = 600.
        fx = screenWidth/2;
        fy = screenHeight/2;

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GREEN);

        paint2 = new Paint();
        paint2.setStyle(Paint.Style.FILL);
        paint2.setColor(Color.RED);
        paint2.setStrokeWidth(8);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        // Only the most recent canvas handed to onDraw is kept; nothing else in this class reads
        // it.
        this.canvas = canvas;
        drawMatchCircle(canvas, fx, fy);
        super.onDraw(canvas);
    }

    /**
     * The parameters fx and fy hide the fields of the same name; onDraw passes the fields in.
     */
    private void drawMatchCircle(Canvas canvas, int fx, int fy) {
        canvas.drawCircle(fx, fy, r, paint);

        canvas.drawLine(fx - 40, fy, fx+40, fy, paint2);
        canvas.drawLine(fx, fy-40, fx, fy+40, paint2);
    }

}
