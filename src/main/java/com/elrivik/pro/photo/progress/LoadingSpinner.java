/*
 * Draws an arc spinner whose two ends chase each other. During the first half of each 0-to-1 cycle
 * the start trim advances, and during the second half the end trim advances, while the whole arc
 * also rotates. On each repeat the current trims and rotation become the new baselines and the
 * color steps to the next entry. Near the end of each cycle the arc color blends toward the next
 * color, so the change on repeat is smooth. The repeat listener is attached in the constructor
 * because the baselines only move forward when repeats are observed.
 */
package com.elrivik.pro.photo.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class LoadingSpinner extends BaseSpinner {
    private static final Interpolator interpolator = new LinearInterpolator();
    /**
     * Opaque ARGB red, green and blue, used in that order and wrapping around.
     */
    private static final int[] defaultColors = new int[]{0xFFFF0000, 0xFF00FF00, 0xFF0000FF};
    private final Paint paint = new Paint();
    private final RectF arcBounds = new RectF();
    /**
     * The trims and rotation are fractions of a full turn; draw() multiplies them by 360 to get
     * degrees.
     */
    private float startTrim;
    private float endTrim;
    private float rotation;
    private int currentColor;

    private int[] colors;

    private int colorIndex;

    /**
     * Rotation of the whole canvas in degrees, recomputed on each setProgress call.
     */
    private float groupRotation;

    /**
     * Counts completed cycles modulo 5 and feeds the extra group rotation.
     */
    private float rotationCount;

    /**
     * Pixel inset from the drawable bounds to the arc's rectangle, computed once from the
     * intrinsic size.
     */
    private float inset;

    /**
     * These hold the trim and rotation values saved at the last repeat, and serve as baselines so
     * each cycle continues where the previous one ended.
     */
    private float previousEnd;
    private float previousRotation;
    private float previousStart;

    public LoadingSpinner(Context context) {
        super(context);
        setupPaint();
        // Field initialisers, including repeatListener, run after super(context) and before this
        // body, so the listener is not null here even though it is declared below.
        addAnimatorListener(repeatListener);
    }

    private final Animator.AnimatorListener repeatListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationRepeat(Animator animator) {
            super.onAnimationRepeat(animator);
            storePreviousValues();
            advanceColor();
            startTrim = endTrim;
            // Wraps after five cycles: 0, 1, 2, 3, 4, then back to 0.
            rotationCount = (rotationCount + 1) % (5);
        }

        @Override
        public void onAnimationStart(Animator animator) {
            super.onAnimationStart(animator);
            rotationCount = 0;
        }
    };

    /**
     * Blends linearly per ARGB channel: f = 0 gives from and f = 1 gives to. For example, f = 0.5
     * from red 0xFFFF0000 to green 0xFF00FF00 gives R = 255 + (int)(-127.5) = 128 and G = 127, so
     * the result is 0xFF807F00.
     */
    private int interpolateColor(float f, int from, int to) {
        // The & 0xff mask removes the sign bits that >> copies in when alpha is 0x80 or more.
        int fromA = (from >> 24) & 0xff;
        int fromR = (from >> 16) & 0xff;
        int fromG = (from >> 8) & 0xff;
        int fromB = from & 0xff;

        int toA = (to >> 24) & 0xff;
        int toR = (to >> 16) & 0xff;
        int toG = (to >> 8) & 0xff;
        int toB = to & 0xff;

        int resultA = fromA + ((int) (f * (toA - fromA)));
        int resultR = fromR + ((int) (f * (toR - fromR)));
        int resultG = fromG + ((int) (f * (toG - fromG)));
        int resultB = fromB + ((int) (f * (toB - fromB)));

        return (resultA << 24) | (resultR << 16) | (resultG << 8) | resultB;
    }

    private void updateArcColor(float f) {
        // The color changes only in the last 20% of a cycle; at f = 0.9 the blend factor is about
        // 0.5, and below 0.8 the current color is left as it is.
        if (f > 0.8f) {
            setColor(interpolateColor(
                    (f - 0.8f) / 0.19999999f,
                    getCurrentColor(),
                    getNextColor()
            ));
        }
    }

    private void setupPaint() {
        this.colors = defaultColors;
        paint.setAntiAlias(true);
        paint.setStrokeWidth(getStrokeWidth());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        setColorIndex(0);

        // Uses the intrinsic size rather than the real bounds: 56 dp / 2 - 12.5 dp = 15.5 dp,
        // which is 31 px at density 2.
        updateInset((int) getWidth(), (int) getHeight());
    }

    private int nextIndex() {
        return (colorIndex + 1) % (colors.length);
    }

    private void storePreviousValues() {
        previousStart = startTrim;
        previousEnd = endTrim;
        previousRotation = rotation;
    }

    private void resetValues() {
        previousStart = 0;
        previousEnd = 0;
        previousRotation = 0;
        setStartTrim(0);
        setEndTrim(0);
        setRotation(0);
    }

    private int getCurrentColor() {
        return colors[colorIndex];
    }

    /**
     * Turns the stroke width into a small trim fraction. The ratio stroke / (2π · arrowSize) = 2.5
     * / 78.54 ≈ 0.0318 is read as degrees and converted to radians, about 0.000556. Density
     * cancels out, so the value is the same on every screen.
     */
    private float getStepAngle() {
        double stepToDegrees = 2 * Math.PI * getArrowSize();
        double strokePx = getStrokeWidth() / stepToDegrees;
        return (float) Math.toRadians(strokePx);
    }

    @Override
    public void reset() {
        resetValues();
    }

    @Override
    public void setProgress(float progress) {
        final float stepAngle = getStepAngle();

        updateArcColor(progress);

        // In the first half the start trim grows from previousStart by up to 0.8 - stepAngle; at
        // progress 0.25 it has added about 0.3997.
        if (progress <= 0.5f) {
            startTrim = previousStart + interpolator.getInterpolation(progress / 0.5f) * (0.8f - stepAngle);
        }

        // In the second half the end trim follows the same rule, so the arc first stretches at its
        // start and then shrinks from its end.
        if (progress > 0.5f) {
            endTrim = previousEnd + interpolator.getInterpolation((progress - 0.5f) / 0.5f) * (0.8f - stepAngle);
        }
        // Adds 216° per cycle on top of 216° for each completed cycle, so the value rises smoothly
        // from 0 to 1080 over five cycles; 1080 is three full turns, so the wrap back to 0 is
        // invisible.
        groupRotation = (216 * (progress)) + (1080 * (rotationCount / 5));
        // The arc itself also turns a quarter of a revolution per cycle, on top of its baseline
        // rotation.
        rotation = previousRotation + 0.25f * progress;
        invalidate();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidate();
    }

    public void updateInset(int width, int height) {
        float size = Math.min(width, height);

        // Falls back to half the stroke width, rounded up, when there is no arrow size or the size
        // is negative.
        if (getArrowSize() <= 0 || size < 0) {
            this.inset = (float) Math.ceil(getStrokeWidth() / 2);
        } else {
            this.inset = (size / 2) - getArrowSize();
        }
    }

    @Override
    public void draw(Canvas canvas, Rect bounds) {
        paint.setColor(currentColor);
        // save and restoreToCount keep the group rotation from affecting later drawing on the same
        // canvas.
        int save = canvas.save();
        canvas.rotate(groupRotation, bounds.exactCenterX(), bounds.exactCenterY());
        arcBounds.set(bounds);
        arcBounds.inset(inset, inset);

        // Equal trims would draw a zero-length arc; moving the start by stepAngle keeps a small
        // dot visible.
        if (startTrim == endTrim) {
            startTrim = endTrim + getStepAngle();
        }
        // Converts fractions to degrees; with start 0.1, end 0.5 and rotation 0 this gives
        // startAngle 36 and sweepAngle 144.
        final float startAngle = (startTrim + rotation) * 360;
        final float sweepAngle = (endTrim + rotation) * 360 - startAngle;
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
        canvas.restoreToCount(save);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidate();
    }

    public void setStartTrim(float start) {
        startTrim = start;
        invalidate();
    }

    public void setColor(int color) {
        currentColor = color;
    }

    public void setEndTrim(float end) {
        endTrim = end;
        invalidate();
    }

    /**
     * index must be within the colors array; currentColor snaps straight to that entry.
     */
    public void setColorIndex(int index) {
        colorIndex = index;
        currentColor = colors[colorIndex];
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        invalidate();
    }

    public int getNextColor() {
        return colors[nextIndex()];
    }

    public void advanceColor() {
        setColorIndex(nextIndex());
    }


}
