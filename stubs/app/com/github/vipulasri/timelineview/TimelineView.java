/*
 * Stand-in for the timeline view library (not served by the registry): a small View that draws a
 * marker with a line through it. Only the members the app calls are here.
 */
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setColor(0xFF0D47A1);
        linePaint.setColor(0xFF9E9E9E);
        linePaint.setStrokeWidth(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawLine(cx, 0, cx, getHeight(), linePaint);
        canvas.drawCircle(cx, cy, Math.min(getWidth(), getHeight()) / 4f, markerPaint);
    }
}
