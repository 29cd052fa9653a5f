/*
 * Draws the line_divider drawable below each visible RecyclerView child, stretched across the
 * list's width inside its left and right padding. Because this runs in onDrawOver, the dividers
 * are painted on top of the item views.
 */
package com.apps.appusage.utils.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.apps.appusage.utils.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;


    public SimpleDividerItemDecoration(Context context) {
        mDivider =  context.getResources().getDrawable(R.drawable.line_divider);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // Only children currently attached are visited, so off-screen items get no divider until
        // they are laid out.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            // The cast assumes the list's layout manager gives its children
            // RecyclerView.LayoutParams.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // For a child with bottom 200 and bottomMargin 8, top is 208; with a 2-pixel intrinsic
            // height, bottom is 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
