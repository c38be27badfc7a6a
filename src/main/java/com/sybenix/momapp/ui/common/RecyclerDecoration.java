/*
 * Adds spacing below every RecyclerView item and above the item whose stable id is 0. The
 * two-argument constructor also paints a coloured bar of that height just below each visible
 * child. getItemOffsets reserves the gap, and onDrawOver then fills it.
 */
package com.sybenix.momapp.ui.common;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final Paint paint = new Paint();
    /**
     * Used only for drawing, which only the two-argument constructor enables.
     */
    private int color = Color.WHITE;

    public RecyclerDecoration(int space) {
        this.space = space;
    }

    public RecyclerDecoration(int color, int space) {
        this.color = color;
        this.space = space;
        paint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = this.space;

        //作兩次分隔線
        if (parent.getChildItemId(view) == 0L) {
            outRect.top = this.space;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, RecyclerView parent, @NonNull RecyclerView.State state) {
        // The anti-alias flag doubles as the on switch for drawing: only the colour constructor
        // sets it, so a decoration from the one-argument constructor only adds space.
        if (paint.isAntiAlias()) {
            int left = parent.getPaddingLeft();// 获取分割线开始绘制位置 x 坐标
            int right = parent.getWidth() - parent.getPaddingRight();// 获取分割线结束绘制位置 x 坐标
            int childCount = parent.getChildCount();// 获取有多少项
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i); //依次遍历每一项
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The bar starts below the child's bottom margin and is space pixels tall; e.g.
                // child bottom 200, margin 0 and space 8 give a bar from 200 to 208.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + space;
                paint.setColor(color);
                c.drawRect(left, top, right, bottom, paint);
            }
        } else {
            super.onDrawOver(c, parent, state);
        }
    }
}
