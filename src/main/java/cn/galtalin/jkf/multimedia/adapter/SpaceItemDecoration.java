/*
 * Pads every RecyclerView item by half the configured spacing on all four sides, so two
 * neighbouring items end up separated by the full spacing.
 */
package cn.galtalin.jkf.multimedia.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Integer division drops any remainder: a spacing of 9 gives 4 pixels per side, so
        // neighbours sit 8 pixels apart.
        outRect.top = spacing / 2;
        outRect.bottom = spacing / 2;
        outRect.left = spacing / 2;
        outRect.right = spacing / 2;
    }

}
