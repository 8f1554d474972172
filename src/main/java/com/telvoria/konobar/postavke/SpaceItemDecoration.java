/*
 * Adds a fixed gap below every RecyclerView item by setting only the bottom offset, so the space
 * falls between rows and also after the last row.
 */
package com.telvoria.konobar.postavke;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    // Razmak između redova liste
    private final int space; // Veličina razmaka u pikselima

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }
}
