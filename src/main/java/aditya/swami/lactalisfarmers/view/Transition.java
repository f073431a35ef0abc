/*
 * Animates a rect from a start rect to an end rect of matching aspect ratio over a fixed duration.
 * Width, height and centre changes are computed once in the constructor, and getRectForTime
 * applies the interpolator's output to them for any elapsed time.
 */
package aditya.swami.lactalisfarmers.view;

import android.graphics.RectF;
import android.view.animation.Interpolator;

public class Transition {
    private RectF startRect, endRect;

    private long durationMillis;
    private Interpolator interpolator;

    private float widthDelta;
    private float heightDelta;
    private float centerXDelta;
    private float centerYDelta;

    private final RectF currentRect = new RectF();

    public Transition(RectF startRect, RectF endRect, long durationMillis, Interpolator interpolator) {
        // Rejects rects whose aspect ratios differ by more than the AspectRatioUtils tolerance.
        if (!AspectRatioUtils.aspectRatiosMatch(startRect, endRect)) {
            throw new AspectRatioException();
        }

        this.startRect = startRect;
        this.endRect = endRect;
        this.durationMillis = durationMillis;
        this.interpolator = interpolator;

        // Interpolating width, height and centre rather than the corners scales the rect about a
        // moving centre.
        this.widthDelta = endRect.width() - startRect.width();
        this.heightDelta = endRect.height() - startRect.height();
        this.centerXDelta = endRect.centerX() - startRect.centerX();
        this.centerYDelta = endRect.centerY() - startRect.centerY();
    }

    public RectF getEndRect() {
        return endRect;
    }

    public long getDuration() {
        return durationMillis;
    }

    public RectF getRectForTime(long time) {
        // Elapsed time as a fraction of the duration, capped at 1; 5000 ms of 10000 gives 0.5, and
        // any time past the end holds the end rect.
        float lambda = Math.min((float) time / (float) durationMillis, 1.0f);
        float interpolation = interpolator.getInterpolation(lambda);

        float w = startRect.width() + widthDelta * interpolation;
        float h = startRect.height() + heightDelta * interpolation;
        float cx = startRect.centerX() + centerXDelta * interpolation;
        float cy = startRect.centerY() + centerYDelta * interpolation;

        float x = cx - w / 2;
        float y = cy - h / 2;

        // The same RectF instance is overwritten and returned on every call, so callers must copy
        // it to keep a value.
        currentRect.set(x, y, x + w, y + h);

        return currentRect;
    }
}
