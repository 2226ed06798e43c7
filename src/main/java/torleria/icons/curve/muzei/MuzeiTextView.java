/*
 * TextView that applies the Roboto-Regular face from TypefaceCache in each of its three
 * constructors, so the font is set whether the view is built in code or inflated from XML.
 */
package torleria.icons.curve.muzei;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MuzeiTextView extends TextView {
    public MuzeiTextView(Context context) {
        super(context);
        setTypeFace(context);
    }

    public MuzeiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeFace(context);
    }

    public MuzeiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeFace(context);
    }

    private void setTypeFace(Context context) {
        // In the layout editor's edit mode the font file is not loaded and the default face shows.
        if(!isInEditMode()) {
            Typeface tface = TypefaceCache.loadTypeface(context, "Roboto-Regular.ttf");
            setTypeface(tface);
        }
    }
}
