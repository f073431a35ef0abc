/*
 * Produces pan-and-zoom transitions between random crop rects of an image. Each rect has the
 * viewport's aspect ratio and is scaled to 75–100% of the largest such rect that fits the image. A
 * new transition starts where the previous one ended, unless the image bounds or viewport shape
 * changed since then, in which case the start is also random. The last transition and image bounds
 * are kept as state between calls.
 */
package aditya.swami.lactalisfarmers.view;

import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.Random;

public class RandomTransitionGenerator implements TransitionGenerator {
    private long durationMillis;
    private Interpolator interpolator;
    private Transition lastTransition;
    private final Random random = new Random(System.currentTimeMillis());
    private RectF lastRect;

    public RandomTransitionGenerator() {
        this(10000, new AccelerateDecelerateInterpolator());
    }

    public RandomTransitionGenerator(long durationMillis, Interpolator interpolator) {
        setDuration(durationMillis);
        setInterpolator(interpolator);
    }

    /**
     * Picks the largest rect with the viewport's aspect ratio that fits the image, shrinks it by a
     * random factor, then places it at a random offset inside the image.
     */
    private RectF computeRandomRect(RectF imageBounds, RectF viewport) {
        float scaledWidth, scaledHeight;

        // Image 2000x1000 and viewport 1000x1000: the image is wider, so height is kept, giving
        // 1000x1000 before scaling.
        if (AspectRatioUtils.aspectRatio(imageBounds) > AspectRatioUtils.aspectRatio(viewport)) {
            scaledWidth = imageBounds.height() / viewport.height() * viewport.width();
            scaledHeight = imageBounds.height();
        } else {
            scaledWidth = imageBounds.width();
            scaledHeight = imageBounds.width() / viewport.width() * viewport.height();
        }

        // The random float is rounded to two decimals, so factor runs from 0.75 to 1.0 in steps of
        // 0.0025.
        float factor = 0.75f + 0.25f * AspectRatioUtils.roundTo(random.nextFloat(), 2);

        float w = scaledWidth * factor;
        float h = scaledHeight * factor;

        // Slack left for moving the rect, truncated to whole pixels; with an 800x800 rect in a
        // 2000x1000 image this is 1200 by 200.
        int x = (int) (imageBounds.width() - w);
        int y = (int) (imageBounds.height() - h);

        // nextInt needs a positive bound, so zero slack pins the rect to the top-left edge.
        int rw = x > 0 ? random.nextInt(x) : 0;
        int rh = y > 0 ? random.nextInt(y) : 0;

        return new RectF((float) rw, (float) rh, (float) rw + w, (float) rh + h);
    }

    @Override
    public Transition generateTransition(RectF imageBounds, RectF viewport) {
        // The previous end rect is reused only if the image bounds are equal and its shape still
        // matches the viewport; Transition's constructor throws when start and end aspect ratios
        // differ.
        boolean noLastTranslation = lastTransition == null,
                invalidTranslation = !noLastTranslation && !imageBounds.equals(lastRect),
                aspectChanged = !noLastTranslation && !AspectRatioUtils.aspectRatiosMatch(lastTransition.getEndRect(), viewport);

        RectF start = noLastTranslation ? null : lastTransition.getEndRect();

        if (start == null || invalidTranslation || aspectChanged) {
            start = computeRandomRect(imageBounds, viewport);
        }

        RectF end = computeRandomRect(imageBounds, viewport);

        Transition result = new Transition(
                start,
                end,
                durationMillis,
                interpolator
        );

        // Stored so the next call can continue from this transition's end rect.
        lastTransition = result;
        lastRect = imageBounds;

        return result;
    }

    public void setDuration(long duration) {
        durationMillis = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }
}
