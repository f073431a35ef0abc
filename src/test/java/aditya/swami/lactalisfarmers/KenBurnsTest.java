/*
 * Checks the Ken Burns pan and zoom classes: a Transition moves between two rectangles of one
 * aspect ratio over a duration. RandomTransitionGenerator makes transitions that keep the
 * viewport's shape, stay inside the image and start where the last one ended.
 */
package aditya.swami.lactalisfarmers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import aditya.swami.lactalisfarmers.view.AspectRatioException;
import aditya.swami.lactalisfarmers.view.RandomTransitionGenerator;
import aditya.swami.lactalisfarmers.view.Transition;

import android.graphics.RectF;
import android.view.animation.LinearInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KenBurnsTest {

    @Test
    public void transitionMovesBetweenRectsOfOneAspectRatio() {
        // A 2:1 start and a 1:1 end differ in aspect ratio, so construction throws.
        assertThrows(AspectRatioException.class,
                () -> new Transition(new RectF(0, 0, 100, 50), new RectF(0, 0, 50, 50), 1000, new LinearInterpolator()));
        Transition transition = new Transition(new RectF(0, 0, 100, 50), new RectF(100, 50, 300, 150), 1000, new LinearInterpolator());
        assertEquals(new RectF(0, 0, 100, 50), transition.getRectForTime(0));
        // At 500 of 1000 ms with a linear interpolator each edge is halfway: left goes from 0 to
        // 100, giving 50, and right from 100 to 300, giving 200.
        assertEquals(new RectF(50, 25, 200, 100), transition.getRectForTime(500));
        // A time past the duration gives the end rectangle.
        assertEquals(new RectF(100, 50, 300, 150), transition.getRectForTime(5000));
    }

    @Test
    public void generatedTransitionsFitTheImageMatchTheViewAndChain() {
        RandomTransitionGenerator generator = new RandomTransitionGenerator(1000, new LinearInterpolator());
        RectF image = new RectF(0, 0, 640, 960);
        RectF viewport = new RectF(0, 0, 320, 240);
        Transition first = generator.generateTransition(image, viewport);
        for (long time : new long[]{0, 1000}) {
            RectF rect = new RectF(first.getRectForTime(time));
            // Width over height stays within 0.02 of 320/240, about 1.333.
            assertEquals(320f / 240f, rect.width() / rect.height(), 0.02f);
            // Shrinking by a hundredth on each side allows for rounding at the image edges before
            // the containment check.
            rect.inset(0.01f, 0.01f);
            assertTrue(image.contains(rect));
            // Each rectangle is at least three quarters of the image width, 480 pixels, less one.
            assertTrue(rect.width() >= 0.75f * 640 - 1);
        }
        // The next generated transition must start where the first one ended, edge by edge.
        RectF start = generator.generateTransition(image, viewport).getRectForTime(0);
        RectF end = first.getEndRect();
        float[][] edges = {{end.left, start.left}, {end.top, start.top}, {end.right, start.right}, {end.bottom, start.bottom}};
        for (float[] edge : edges) {
            assertEquals(edge[0], edge[1], 0.01f);
        }
    }
}
