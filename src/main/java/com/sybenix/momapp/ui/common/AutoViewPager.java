/*
 * Keeps the largest width and height passed to setWidthHeight and, once a height above zero is
 * known, measures the pager at exactly that height instead of the height its parent offers.
 */
package com.sybenix.momapp.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class AutoViewPager extends ViewPager {
    private int mWidth = 0;
    private int mHeight = 0;

    public AutoViewPager(Context context) {
        super(context);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Values only grow. For example, heights 300 and then 200 leave mHeight at 300, so the pager
     * never shrinks.
     */
    public void setWidthHeight(int width, int height) {
        if (mWidth < width) mWidth = width;
        if (mHeight < height) mHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While mHeight is still 0, the parent's own height spec passes through unchanged.
        heightMeasureSpec = (mHeight > 0) ? MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
