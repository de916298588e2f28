// Stand-in for the Android-SpinKit library's SpinKitView, which no registry here serves: a plain
// indeterminate ProgressBar. The app only shows and hides it (MainActivity, ProvinceFragment,
// FilterButtonView, CategoryAdapter, ProductsAdapter).
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Loading indicator: a spinning, indeterminate progress bar. It can be inflated from XML.
 */
public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }
}
