/*
 * Holds the four edges of a rectangle in view pixels, set once in the constructor and read back
 * through package-private getters, with no check that left ≤ right or top ≤ bottom.
 */
package com.iot.codescanner;

/**
 * An immutable rectangle in view pixels.
 */
final class FrameRect {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    FrameRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    int getLeft() { return left; }

    int getTop() { return top; }

    int getRight() { return right; }

    int getBottom() { return bottom; }
}
