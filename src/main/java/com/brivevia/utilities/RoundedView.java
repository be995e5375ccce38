/*
 * TextView whose text is always centred and whose background can be replaced by a solid oval
 * filled with a colour resource; the text colour is set separately, as a plain colour value.
 */
package com.brivevia.utilities;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Round letter badge: centred text on a filled circle.
 */
public class RoundedView extends TextView {

    public RoundedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gravity is set after super has read the attributes, so a gravity given in layout XML is
        // overridden.
        setGravity(Gravity.CENTER);
    }

    /**
     * Takes a colour resource id, e.g. R.color.tu.
     */
    public void setRoundViewBackgroundColor(int colorResource) {
        GradientDrawable circle = new GradientDrawable();
        // An oval fills the view's bounds, so it is a circle only when the view is square.
        circle.setShape(GradientDrawable.OVAL);
        // The id is resolved to an ARGB value here, unlike setRoundViewTextColor, which expects a
        // colour value directly.
        circle.setColor(ContextCompat.getColor(getContext(), colorResource));
        setBackgroundDrawable(circle);
    }

    public void setRoundViewTextColor(int color) {
        setTextColor(color);
    }
}
