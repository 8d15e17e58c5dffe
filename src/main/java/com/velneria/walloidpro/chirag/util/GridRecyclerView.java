/*
 * A RecyclerView that fills in grid layout-animation parameters for each child, so a
 * GridLayoutAnimationController can stagger items by row and column. It accepts only a
 * GridLayoutManager. The one- and two-argument constructors pass null attributes or style 0 into
 * the three-argument one.
 */
package com.velneria.walloidpro.chirag.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

public class GridRecyclerView extends RecyclerView {

    public GridRecyclerView(Context context) {
        this(context, null, 0);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void attachLayoutAnimationParameters(View child,
                                                ViewGroup.LayoutParams params, int index, int count) {
        final int spanCount;

        // Grid parameters are filled only when an adapter is set and the manager is a grid;
        // otherwise the default ViewGroup handling runs.
        if (getAdapter() != null && getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutAnimationController.AnimationParameters animationParams =
                    (GridLayoutAnimationController.AnimationParameters)
                            params.layoutAnimationParameters;

            // The parameters object is created once per child's LayoutParams and reused on later
            // layout animations, with every field overwritten below.
            if (animationParams == null) {
                animationParams = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }

            // Column count comes from the manager's current span count, so a later setSpanCount
            // changes the grid on the next animation.
            spanCount = ((GridLayoutManager) getLayoutManager()).getSpanCount();

            animationParams.count = count;
            animationParams.index = index;
            animationParams.columnsCount = spanCount;
            // A partial row counts as a row: 10 items over 3 spans gives 4 rows.
            animationParams.rowsCount = (count + spanCount - 1) / spanCount;

            // Positions are counted back from the last item so it lands in the last column and
            // bottom row, e.g. count 10, span 3, index 7: inverted 2, column 0, row 3.
            final int invertedIndex = count - 1 - index;
            animationParams.column = spanCount - 1 - invertedIndex % spanCount;
            animationParams.row = animationParams.rowsCount - 1 - invertedIndex / spanCount;

        } else {
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (!(layout instanceof GridLayoutManager)) {
            // Rejecting other managers keeps the cast in attachLayoutAnimationParameters valid;
            // null is also rejected, since null is never an instanceof match.
            throw new ClassCastException("You should only use a GridLayoutManager with "
                    + "GridRecyclerView.");
        }

        super.setLayoutManager(layout);
    }
}
