/*
 * Contract for producing a transition for an image and viewport.
 */
package aditya.swami.lactalisfarmers.view;

import android.graphics.RectF;

public interface TransitionGenerator {
    Transition generateTransition(RectF imageBounds, RectF viewport);
}
