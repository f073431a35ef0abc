/*
 * Frames are timed by uptime deltas. onSizeChanged records the view size and starts a transition,
 * and each onDraw advances the elapsed time, sets the image matrix and asks for another frame. A
 * transition only begins at a size change or when the previous one ends.
 */
package aditya.swami.lactalisfarmers.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Pans and zooms its drawable: each frame the rect of the current transition is mapped onto the
 * view, and the next transition starts when one ends.
 */
public class KenBurnsView extends ImageView {
    private final TransitionGenerator transitionGenerator = new RandomTransitionGenerator();
    private final Matrix matrix = new Matrix();
    private final RectF viewportRect = new RectF();
    private Transition currentTransition;
    private long elapsedTime;
    private long lastFrameTime;

    public KenBurnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix takes effect only with ScaleType.MATRIX.
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewportRect.set(0, 0, w, h);
        startNewTransition();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (currentTransition != null) {
            long now = SystemClock.uptimeMillis();
            elapsedTime += now - lastFrameTime;
            lastFrameTime = now;
            // FILL scales x and y separately, so the picture keeps its proportions only while the
            // rect shares the view's aspect ratio.
            matrix.setRectToRect(currentTransition.getRectForTime(elapsedTime), viewportRect, Matrix.ScaleToFit.FILL);
            setImageMatrix(matrix);
            // This check runs after the frame's matrix is set, so the last frame is drawn; any
            // overshoot past the duration is dropped because elapsedTime restarts at 0.
            if (elapsedTime >= currentTransition.getDuration()) {
                startNewTransition();
            }
            // Requests the next frame; with no transition none is requested and the animation
            // stops.
            postInvalidateOnAnimation();
        }
        super.onDraw(canvas);
    }

    private void startNewTransition() {
        Drawable drawable = getDrawable();
        if (drawable == null || viewportRect.isEmpty() || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            currentTransition = null;
            return;
        }
        RectF drawableRect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        currentTransition = transitionGenerator.generateTransition(drawableRect, viewportRect);
        elapsedTime = 0;
        lastFrameTime = SystemClock.uptimeMillis();
    }
}
