/*
 * Stand-in for the AVLoadingIndicatorView library view, which no registry serves here; the
 * loading dialog only imports it.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
