/*
 * Draws a scanner viewfinder over a view: the area outside a centered frame rectangle is filled
 * with the mask color, and short L-shaped marks are stroked at the frame's four corners. The frame
 * is held as a FrameRect and rebuilt by computeFrame on each layout and whenever a sizing setter
 * runs. computeFrame sizes it either from sizeRatio and the aspect ratio, or from a fixed size
 * stored by setFixedSize. onDraw reads only that stored frame, the corner settings and the two
 * paints, so the style setters just request a redraw, and every setter calls invalidate only once
 * isLaidOut is true.
 */
package com.iot.codescanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

final class ScanFrameOverlay
        extends View {
    /**
     * Length in pixels of each arm of the corner marks; onDraw also caps the corner radius at one
     * less than this.
     */
    private int cornerLength;
    private int cornerRadius;
    /**
     * Null until computeFrame or computeFixedFrame first runs with a positive size; onDraw draws
     * nothing while it is null.
     */
    private FrameRect frame;
    
    private final Paint borderPaint;
    /**
     * Reused for both the mask shape and the corner marks; onDraw resets it before building each
     * one.
     */
    private final Path framePath;
    private final Paint maskPaint;
    /**
     * Width and height of the fixed-size frame; both stay 0 until setFixedSize receives positive
     * sizes.
     */
    private float contentWidth;
    private float contentHeight;
    
    public ScanFrameOverlay(Context context) {
        super(context);
        this.cornerLength = 0;
        this.cornerRadius = 0;
        this.aspectRatioWidth = 1f;
        this.aspectRatioHeight = 1f;
        this.sizeRatio = 0.75f;
        // Starts in fixed-size mode, so until setSizeRatio is called the frame takes its size from
        // contentWidth and contentHeight. That gives a zero-size frame at the view center if
        // setFixedSize has not been called with positive sizes.
        this.useSizeRatio = false;
    
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Even-odd filling leaves the frame area unmasked
        framePath = new Path();
        framePath.setFillType(Path.FillType.EVEN_ODD);
        
    }
    
    /**
     * Before the first layout getWidth and getHeight are 0, so computeFrame leaves the frame
     * unchanged and onLayout builds it later.
     */
    private void refreshFrame() {
        computeFrame(getWidth(), getHeight());
    }
    
    /**
     * Stores the size that computeFrame uses as the frame size while useSizeRatio is false. The
     * rect built here is centered in a width by height area at the origin and is replaced at the
     * next computeFrame. Non-positive sizes are ignored entirely.
     */
    private void computeFixedFrame(float width, float height) {
        if(width > 0 && height > 0) {
            float frameWidth;
            float frameHeight;
            
            this.contentWidth = width;
            this.contentHeight = height;
            
            float rectAspectRatio = aspectRatioWidth / aspectRatioHeight;
            // A view narrower than the frame's ratio is limited by its width: with width 300,
            // height 600, a 1:1 ratio and the default sizeRatio, 0.5 <= 1, so frameWidth is
            // round(0.75 * 300) = 225 and frameHeight is also 225.
            if (width / height <= rectAspectRatio) {
                frameWidth = Math.round(sizeRatio * width);
                frameHeight = Math.round(frameWidth / (rectAspectRatio));
            } else {
                frameHeight = Math.round(sizeRatio * height);
                frameWidth = Math.round(frameHeight * (rectAspectRatio));
            }
            
            float left = (width - frameWidth) / 2f;
            float top = (height - frameHeight) / 2f;
            frame = new FrameRect((int)(left), (int)(top),
                    (int)(left+ frameWidth), (int)(top+ frameHeight));
        }
    }
    
    /**
     * Builds the frame centered in a width by height area, and non-positive sizes keep the
     * previous frame. In ratio mode the frame fills sizeRatio of the limiting side at the aspect
     * ratio: for 1080 by 1920, a 1:1 ratio and sizeRatio 0.75, 0.5625 <= 1, so the frame is 810 by
     * 810 at left 135, top 555.
     */
    private void computeFrame(int width, int height) {
        if(width > 0 && height > 0){
            final int frameWidth, frameHeight;
            if(useSizeRatio) {
                float rectAspectRatio = aspectRatioWidth / aspectRatioHeight;
                
                if((float) width / (float) height <= rectAspectRatio) {
                    frameWidth = Math.round(width * sizeRatio);
                    frameHeight = Math.round(frameWidth / rectAspectRatio);
                } else {
                    frameHeight = Math.round(height * sizeRatio);
                    frameWidth = Math.round(frameHeight * rectAspectRatio);
                }
            }
            else{
                // Fixed size previously set through setFixedSize
                frameHeight = (int)(this.contentHeight);
                frameWidth = (int)(this.contentWidth);
            }
            
            // Integer division centers the frame and drops a half pixel on odd differences; a
            // fixed size larger than the view gives a negative left or top.
            final int left = (width - frameWidth) / 2;
            final int top = (height - frameHeight) / 2;
            frame = new FrameRect(left, top, left + frameWidth, top + frameHeight);
            
        
        }
    }
    
    float getAspectRatioHeight() {
        return aspectRatioHeight;
    }
    
    float getAspectRatioWidth() {
        return aspectRatioWidth;
    }
    
    int getBorderColor() {
        return borderPaint.getColor();
    }
    
    int getBorderWidth() {
        // The paint stores a float stroke width, and the cast truncates any fraction.
        return (int)borderPaint.getStrokeWidth();
    }
    
    int getCornerRadius() {
        return cornerRadius;
    }
    
    int getCornerLength() {
        return cornerLength;
    }
    
    FrameRect getFrame() {
        return frame;
    }
    
    int getMaskColor() {
        return maskPaint.getColor();
    }
    
    private float aspectRatioHeight;
    private float aspectRatioWidth;
    
    public float getSizeRatio(){
        return sizeRatio;
    }
    
    private float sizeRatio;
    private boolean useSizeRatio;
    
    void setAspectRatio(float widthRatio, float heightRatio) {
        this.aspectRatioWidth= widthRatio;
        this.aspectRatioHeight= heightRatio;
        // The frame must be rebuilt here because onDraw only reads the stored frame and never
        // recomputes it.
        refreshFrame();
    
        if(isLaidOut()) {
            invalidate();
        }
    }
    
    void setAspectRatioHeight(float aspectRatioHeight) {
        
        this.aspectRatioHeight= aspectRatioHeight;
        
        refreshFrame();
        
        if(isLaidOut()) {
            invalidate();
        }
        
    }
    
    void setAspectRatioWidth(float aspectRatioWidth) {
        this.aspectRatioWidth= aspectRatioWidth;
        refreshFrame();
    
        if(isLaidOut()) {
            invalidate();
        }
    
        
    }
    
    /**
     * Draws in two passes on the shared path. The first pass is the mask, built from the frame
     * outline plus a full-view rectangle and filled even-odd so only the outside of the frame is
     * covered. The second pass strokes the four corner marks with borderPaint.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        FrameRect frame = this.frame;
        if(frame == null) {
            return;
        }
        
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        
        float frameLeft = frame.getLeft();
        float frameTop = frame.getTop();
        float frameRight = frame.getRight();
        float frameBottom = frame.getBottom();
        
        float cornerWidth = cornerLength;
        
        float radius = cornerRadius;
        Path path = framePath;
        
        if (radius > 0) {
            // The radius is capped so each rounded corner fits inside its mark: cornerLength 20
            // and cornerRadius 30 give min(30, 19) = 19. With cornerLength 0 the radius becomes 0
            // and the curves collapse to sharp corners.
            radius = Math.min(radius, Math.max(cornerWidth - 1, 0));
            
            path.reset();
            path.moveTo(frameLeft, frameTop + radius);
            path.quadTo(frameLeft, frameTop, frameLeft + radius, frameTop);
            path.lineTo(frameRight - radius, frameTop);
            path.quadTo(frameRight, frameTop, frameRight, frameTop + radius);
            path.lineTo(frameRight, frameBottom - radius);
            path.quadTo(frameRight, frameBottom, frameRight - radius, frameBottom);
            path.lineTo(frameLeft + radius, frameBottom);
            path.quadTo(frameLeft, frameBottom, frameLeft, frameBottom - radius);
            path.lineTo(frameLeft, frameTop + radius);
            
            // The outer rectangle is a separate contour, so even-odd filling covers only the
            // region between it and the frame.
            path.moveTo(0, 0);
            path.lineTo(viewWidth, 0);
            path.lineTo(viewWidth, viewHeight);
            path.lineTo(0, viewHeight);
            path.lineTo(0, 0);
            
            canvas.drawPath(path, maskPaint);
            
            path.reset();
            // Each corner mark is its own open subpath begun by moveTo. It runs cornerLength along
            // one side, round the corner and cornerLength along the other, so the frame edges
            // between the marks stay undrawn.
            path.moveTo(frameLeft , frameTop + cornerWidth);
            path.lineTo(frameLeft , frameTop + radius);
            path.quadTo(frameLeft, frameTop, frameLeft + radius, frameTop);
            path.lineTo(frameLeft + cornerWidth, frameTop);
            path.moveTo(frameRight - cornerWidth, frameTop);
            path.lineTo(frameRight - radius, frameTop);
            path.quadTo(frameRight, frameTop, frameRight, frameTop + radius);
            path.lineTo(frameRight, frameTop + cornerWidth);
            path.moveTo(frameRight, frameBottom - cornerWidth);
            path.lineTo(frameRight, frameBottom - radius);
            path.quadTo(frameRight, frameBottom, frameRight - radius, frameBottom);
            path.lineTo(frameRight - cornerWidth, frameBottom);
            path.moveTo(frameLeft + cornerWidth, frameBottom);
            path.lineTo(frameLeft + radius, frameBottom);
            path.quadTo(frameLeft, frameBottom, frameLeft, frameBottom - radius);
            path.lineTo(frameLeft, frameBottom - cornerWidth);
            
            canvas.drawPath(path, borderPaint);
        } else {
            // Without a radius, the same two shapes are built with square corners.
            path.reset();
            path.moveTo(frameLeft, frameTop);
            path.lineTo(frameRight, frameTop);
            path.lineTo(frameRight, frameBottom);
            path.lineTo(frameLeft, frameBottom);
            path.lineTo(frameLeft, frameTop);
            
            path.moveTo(0, 0);
            path.lineTo(viewWidth, 0);
            path.lineTo(viewWidth, viewHeight);
            path.lineTo(0, viewHeight);
            path.lineTo(0, 0);
            
            canvas.drawPath(path, maskPaint);
            
            path.reset();
            path.moveTo(frameLeft , frameTop + cornerWidth);
            path.lineTo(frameLeft , frameTop);
            path.lineTo(frameLeft + cornerWidth, frameTop);
            path.moveTo(frameRight - cornerWidth, frameTop);
            path.lineTo(frameRight, frameTop);
            path.lineTo(frameRight, frameTop + cornerWidth);
            path.moveTo(frameRight, frameBottom - cornerWidth);
            path.lineTo(frameRight, frameBottom);
            path.lineTo(frameRight - cornerWidth, frameBottom);
            path.moveTo(frameLeft + cornerWidth, frameBottom);
            path.lineTo(frameLeft, frameBottom);
            path.lineTo(frameLeft, frameBottom - cornerWidth);
            
            canvas.drawPath(path, borderPaint);
        }
    }
    
    /**
     * Rebuilds the frame for the view's new size on every layout pass; this is what first sets the
     * frame when setters run before the view is sized.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        computeFrame(width, height);
    }
    
    void setBorderColor(int color) {
        borderPaint.setColor(color);
        if(isLaidOut()) {
            invalidate();
        }
    }
    
    void setBorderWidth(int width) {
        borderPaint.setStrokeWidth(width);
        if(isLaidOut()) {
            invalidate();
        }
    }
    
    /**
     * onDraw reads the corner settings directly, so only a redraw is needed, not a new frame.
     */
    void setCornerRadius(int radius) {
        cornerRadius = radius;
        if(isLaidOut()) {
            invalidate();
        }
    }
    
    void setCornerLength(int length) {
        this.cornerLength = length;
        if(isLaidOut()) {
            invalidate();
        }
    }
    
    void setSizeRatio(float sizeRatio) {
        // Switches to ratio mode; the ratio applies to the limiting side of the view, as
        // computeFrame shows.
        useSizeRatio = true;
        this.sizeRatio = sizeRatio;
        refreshFrame();
        if(isLaidOut()) {
            invalidate();
        }
    }
    
    void setFixedSize(float width, float height) {
        useSizeRatio = false;
        // computeFixedFrame must run first because it stores contentWidth and contentHeight, which
        // refreshFrame then centers in the current view size. Non-positive sizes leave the
        // previously stored size in place.
        computeFixedFrame(width, height);
        refreshFrame();
        if(isLaidOut()) {
            invalidate();
        }
    }
    
    void setMaskColor(int color) {
        maskPaint.setColor(color);
        if(isLaidOut()) {
            invalidate();
        }
    }
}
