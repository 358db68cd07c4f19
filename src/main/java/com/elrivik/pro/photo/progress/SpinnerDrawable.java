/*
 * Adapts a BaseSpinner to the Drawable and Animatable APIs, so it can be set on an ImageView and
 * started or stopped by the host. The constructor registers an internal callback with the spinner,
 * which turns the spinner's redraw requests into invalidateSelf. Drawing, alpha, color filter and
 * animation control are all passed on to the spinner.
 */
package com.elrivik.pro.photo.progress;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public class SpinnerDrawable extends Drawable implements Animatable {
    private BaseSpinner spinner;

    public SpinnerDrawable(BaseSpinner spinner) {
        this.spinner = spinner;
        // callback is a field initialiser, so it already exists when this constructor body runs.
        this.spinner.setCallback(callback);
    }

    private final Drawable.Callback callback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable drawable) {
            invalidateSelf();
        }

        @Override
        public void scheduleDrawable(Drawable drawable, Runnable runnable, long time) {
            scheduleSelf(runnable, time);
        }

        @Override
        public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
            unscheduleSelf(runnable);
        }
    };

    @Override
    public void draw(Canvas canvas) {
        spinner.draw(canvas, getBounds());
    }

    @Override
    public int getIntrinsicHeight() {
        // Adds 1 before truncating to int, so a 112.0 px or 112.9 px spinner both report 113 and
        // the size is never rounded below the drawn area.
        return (int) (spinner.getHeight() + 1);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) (spinner.getWidth() + 1);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because only the arc is painted and the rest of the bounds stay
        // transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        spinner.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        spinner.setColorFilter(colorFilter);
    }

    @Override
    public void start() {
        spinner.start();
    }

    @Override
    public void stop() {
        spinner.stop();
    }

    @Override
    public boolean isRunning() {
        return spinner.isRunning();
    }
}
