/*
 * Unchecked exception with a fixed message about mismatched rect aspect ratios.
 */
package aditya.swami.lactalisfarmers.view;

public class AspectRatioException extends RuntimeException {
    public AspectRatioException() {
        super("Can't perform Ken Burns effect on rects with distinct aspect ratios!");
    }
}
