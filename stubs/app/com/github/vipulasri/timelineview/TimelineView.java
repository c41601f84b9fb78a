/*
 * Stand-in for the timeline view library (not served by the registry): a small View that draws a
 * marker with the line before it (not on the first row) and after it (not on the last row). Only
 * the members the app calls are here.
 */
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {
    public static final int NORMAL = 0, START = 1, END = 2, ONLY_ONE = 3;

    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint startLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint endLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int markerSize = 24;
    private int linePadding;
    private boolean drawStartLine = true;
    private boolean drawEndLine = true;

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setColor(0xFF0D47A1);
        startLinePaint.setColor(0xFF9E9E9E);
        endLinePaint.setColor(0xFF9E9E9E);
        setLineWidth(4);
    }

    /** The row type from its position: the first row has no line before, the last none after. */
    public static int getTimeLineViewType(int position, int totalSize) {
        if (totalSize == 1) return ONLY_ONE;
        if (position == 0) return START;
        return position == totalSize - 1 ? END : NORMAL;
    }

    public void initLine(int viewType) {
        drawStartLine = viewType == NORMAL || viewType == END;
        drawEndLine = viewType == NORMAL || viewType == START;
        invalidate();
    }

    public void setMarkerSize(int markerSize) {
        this.markerSize = markerSize;
        invalidate();
    }

    public void setMarkerColor(int color) {
        markerPaint.setColor(color);
        invalidate();
    }

    public void setLinePadding(int linePadding) {
        this.linePadding = linePadding;
        invalidate();
    }

    public void setLineWidth(int width) {
        startLinePaint.setStrokeWidth(width);
        endLinePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setStartLineColor(int color, int viewType) {
        startLinePaint.setColor(color);
        initLine(viewType);
    }

    public void setEndLineColor(int color, int viewType) {
        endLinePaint.setColor(color);
        initLine(viewType);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(markerSize, Math.min(getWidth(), getHeight())) / 2f;
        if (drawStartLine) canvas.drawLine(cx, 0, cx, cy - radius - linePadding, startLinePaint);
        if (drawEndLine) canvas.drawLine(cx, cy + radius + linePadding, cx, getHeight(), endLinePaint);
        canvas.drawCircle(cx, cy, radius, markerPaint);
    }
}
