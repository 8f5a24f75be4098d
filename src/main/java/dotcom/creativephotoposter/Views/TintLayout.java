/*
 * A FrameLayout with no behaviour of its own; the two-argument constructor lets layouts inflate it
 * from XML.
 */
package dotcom.creativephotoposter.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame of the start screen.
 */
public class TintLayout extends FrameLayout {

    public TintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
