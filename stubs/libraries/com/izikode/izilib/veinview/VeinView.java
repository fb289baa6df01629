package com.izikode.izilib.veinview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the veinview library's view, which Maven Central does not serve. The app only looks
 * it up in its layout, so it is a plain view.
 */
public class VeinView extends View {

    public VeinView(Context context) {
        super(context);
    }

    public VeinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
