/*
 * Aspect ratio helpers shared by the transition classes to decide whether two rects have the same
 * shape.
 */
package aditya.swami.lactalisfarmers.view;

import android.graphics.RectF;

public final class AspectRatioUtils {
    protected static float aspectRatio(RectF rect) {
        return rect.width() / rect.height();
    }

    protected static boolean aspectRatiosMatch(RectF r1, RectF r2) {
        float ar1 = aspectRatio(r1);
        float ar2 = aspectRatio(r2);

        final int PRECISION = 2;

        // Both ratios are rounded to two decimals and then allowed to differ by 0.01, so 1.777 and
        // 1.784 (rounded to 1.78 and 1.78) match.
        return Math.abs(roundTo(ar1, PRECISION) - roundTo(ar2, PRECISION)) <= 0.01f;
    }

    protected static float roundTo(float n, int decimalPlaces) {
        float multiplier = (float) Math.pow(10, decimalPlaces);
        return (float) Math.round(n * multiplier) / multiplier;
    }
}
