/*
 * View that draws one horizontal dashed line across its width, in a colour read from the
 * dashedline styled attributes, defaulting to black. The paint and the dash effect are built once
 * in the constructor and applied on each draw.
 */
package com.cyrelor.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.cyrelor.android.R;
import com.cyrelor.android.util.ScreenUtil;

/**
 * 自定义虚线
 */
public class DashedLine extends View {
    private Paint paint = null;
    private Path path = null;
    private PathEffect mEffects;

    public DashedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.dashedline);
        // Index 0 is the first attribute of the styleable; the array is recycled straight after
        // this single read.
        int color = typedArray.getColor(0, Color.BLACK);
        typedArray.recycle();
        paint = new Paint();
        path = new Path();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(ScreenUtil.dp2px(2f));
        // The four 2dp intervals alternate between drawn and blank, giving 2dp dashes with 2dp
        // gaps; the 1dp phase shifts where the pattern starts.
        float[] intervals = new float[]{ScreenUtil.dp2px(2f), ScreenUtil.dp2px(2f),ScreenUtil.dp2px(2f), ScreenUtil.dp2px(2f) };//这两个一搭配就是虚线，前者为长度，后者为间隔
        PathEffect effects = new DashPathEffect(intervals, ScreenUtil.dp2px(1));
        mEffects = effects;
    }

    public DashedLine(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.moveTo(0, 0);
        // The line runs along y 0, from x 0 to the measured width.
        path.lineTo(getMeasuredWidth(), 0);
        paint.setPathEffect(this.mEffects);
        canvas.drawPath(path, paint);
    }

}
