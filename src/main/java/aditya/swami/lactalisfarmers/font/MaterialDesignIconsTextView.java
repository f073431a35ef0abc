/*
 * A TextView that adds no behaviour; its single constructor takes an AttributeSet, the form layout
 * inflation calls.
 */
package aditya.swami.lactalisfarmers.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MaterialDesignIconsTextView extends TextView {

    public MaterialDesignIconsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
