/*
 * Abstract base for an indeterminate loading spinner. It sizes itself from the screen density and
 * runs an endless linear ValueAnimator from 0 to 1; on every frame the animator calls setProgress
 * and then requests a redraw. Subclasses supply the drawing, progress, alpha, color filter and
 * reset logic. The host must call setCallback before the animator starts, because invalidate()
 * goes through that callback.
 */
package com.elrivik.pro.photo.progress;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public abstract class BaseSpinner {
    private static final Interpolator interpolator = new LinearInterpolator();
    protected float strokeWidth;
    protected float width;
    protected float height;
    protected float arrowSize;

    private ValueAnimator animator;

    private Drawable.Callback callback;

    public BaseSpinner(Context context) {
        initDimensions(context);
        initAnimator();
    }

    /**
     * Sizes are given in dp and converted to pixels; at density 2.0 the spinner is 112 by 112 px,
     * with a 5 px stroke and a 25 px arrow size.
     */
    private void initDimensions(Context context) {
        float displayDensity = context.getResources().getDisplayMetrics().density;
        this.width = 56 * displayDensity;
        this.height = 56 * displayDensity;
        this.strokeWidth = 2.5f * displayDensity;
        this.arrowSize = 12.5f * displayDensity;
    }

    private void initAnimator() {
        this.animator = ValueAnimator.ofFloat(0f, 1f);
        // INFINITE combined with RESTART makes the value jump from 1 back to 0 each cycle, and
        // each restart fires onAnimationRepeat, which subclasses hook through addAnimatorListener.
        this.animator.setRepeatCount(ValueAnimator.INFINITE);
        this.animator.setRepeatMode(ValueAnimator.RESTART);
        this.animator.setInterpolator(interpolator);
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                // Progress is applied before invalidate so that the redraw sees the new frame's
                // state.
                setProgress(progress);
                invalidate();
            }
        });
    }

    public abstract void reset();

    public abstract void setProgress(float progress);

    public abstract void setAlpha(int alpha);

    protected void addAnimatorListener(Animator.AnimatorListener listener) {
        this.animator.addListener(listener);
    }

    public abstract void draw(Canvas canvas, Rect bounds);

    public abstract void setColorFilter(ColorFilter colorFilter);

    public void setCallback(Drawable.Callback callback) {
        this.callback = callback;
    }

    public void start() {
        // Each 0-to-1 cycle lasts 1333 ms.
        animator.setDuration(1333);
        animator.start();
    }

    public void stop() {
        // The animator is cancelled first and then reset() clears the subclass state, so the next
        // start() begins from zero.
        animator.cancel();
        reset();
    }

    public boolean isRunning() {
        return animator.isRunning();
    }

    protected void invalidate() {
        // Requires setCallback to have been called; the null argument is ignored by
        // SpinnerDrawable's callback, which invalidates itself.
        callback.invalidateDrawable(null);
    }

    public float getArrowSize() {
        return arrowSize;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
