package com.telvoria.konobar;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    // Klasa Grid Spacing Dekoracija služi za razmak između stavki u mreži
    private final int spanCount; // Broj kolona u mreži
    private final int spacing; // Veličina razmaka u pikselima
    private final boolean includeEdge; // Da li uključiti razmak na rubovima

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    /**
     * With includeEdge, spanCount 3 and spacing 30, columns get left/right 30/10, 20/20 and 10/30,
     * so every item loses 40 and all columns stay equal width. Without the edge they get 0/20,
     * 10/10 and 20/0.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // Pozicija stavke
        int column = position % spanCount; // Trenutna kolona

        if (includeEdge) {
            // Razmak oko svih stavki (lijevo, desno, gore, dolje)
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            // Only the first row gets top space; every row gets bottom space, so the gap between
            // rows stays equal to spacing.
            if (position < spanCount) { // Ako je u prvom redu
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Razmak između stavki (nema rubnog razmaka)
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;

            if (position >= spanCount) { // Ako nije u prvom redu
                outRect.top = spacing;
            }
        }
    }
}
