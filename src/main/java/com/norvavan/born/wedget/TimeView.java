/*
 * Draws a circular dial made of a filled disc, a small centre ring, an edge arc and a hand, all
 * driven by one angle. setAngle stores a fraction of a turn as degrees and requests a redraw.
 * onDraw then sweeps the arc and rotates the hand by that value, both starting at the bottom of
 * the view and turning clockwise.
 */
package com.norvavan.born.wedget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class TimeView extends View {

    Paint mPaintCircleSmall = new Paint();
    Paint mPaintArc = new Paint();
    Paint mPaintLine = new Paint();
    Paint mPaintCircleBig = new Paint();
    /**
     * Degrees and unbounded: a fraction of 1.5 stores 540.
     */
    private double angleArc;
    private int color = Color.parseColor("#f3d617");


    public TimeView(Context context) {
        super(context);
        initPaint();
    }

    public TimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public void initPaint(){

        mPaintArc.setColor(color);
        mPaintArc.setStrokeWidth(16);
        mPaintArc.setStyle(Paint.Style.STROKE);

        mPaintCircleSmall.setColor(Color.BLACK);
        mPaintCircleSmall.setStrokeWidth(8);
        mPaintCircleSmall.setStyle(Paint.Style.STROKE);


        mPaintCircleBig.setStrokeWidth(10);
        mPaintCircleBig.setColor(color);
        mPaintCircleBig.setStyle(Paint.Style.FILL);

        mPaintLine.setColor(Color.BLACK);
        mPaintLine.setStrokeWidth(5);
        mPaintLine.setStyle(Paint.Style.STROKE);

    }

    // angle为一整圈的比例,换算成角度后重绘
    public void setAngle(double angle){
        this.angleArc = angle*360;
        invalidate();

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size offered plus 50 pixels each way.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec)+50,MeasureSpec.getSize(heightMeasureSpec)+50);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int widthSize = getWidth();
        int heightSize = getHeight();
        int cx = widthSize/2;
        int cy = heightSize/2;

        // The radius is the mean half-size less 35, so a 400 by 400 view gives 200 - 35 = 165.
        canvas.drawCircle(cx,cy,(widthSize+heightSize)/4-35,mPaintCircleBig);
        canvas.drawCircle(cx,cy,20,mPaintCircleSmall);
        // The inset of 8 is half the 16-pixel stroke, keeping the arc inside the view. The sweep
        // is taken modulo 360, so 1.0 draws no arc and 1.25 draws 90 degrees.
        canvas.drawArc(new RectF(8,8,widthSize - 8,heightSize - 8),90, (float) (angleArc%360),false,mPaintArc);

        canvas.translate(cx,cy);
        canvas.rotate((float) angleArc);

        Path path = new Path();

        path.moveTo(0,0);
        // Before rotation the hand points straight down with length cy, matching the arc's
        // 90-degree start.
        path.lineTo(0,cy);

        canvas.drawPath(path,mPaintLine);



    }
}
