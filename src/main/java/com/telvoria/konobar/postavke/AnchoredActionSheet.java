/*
 * Shows an order-actions menu as a popup tied to an anchor view, drawn as a speech bubble whose
 * arrow points at the anchor. show inflates the sheet and measures it without constraints. It then
 * places the popup centred below the anchor, or above it when the visible display frame lacks
 * room, and clamps it horizontally. The bubble background is built last, with the arrow on the
 * side facing the anchor. Each row reports its Akcija to the optional listener and then dismisses
 * the popup. A scroll in the anchor's view tree also dismisses it.
 */
package com.telvoria.konobar.postavke;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.telvoria.konobar.R;

public class AnchoredActionSheet {

    public enum Akcija { U_PRIPREMI, ZAVRSENO, ODUSTANI }

    public interface OnAkcijaOdabrana {
        void onAkcija(Akcija tip);
    }

    /**
     * listener may be null, but onClick is called unconditionally after the report, so it must not
     * be.
     */
    public static void onCancelClick(OnAkcijaOdabrana listener, View.OnClickListener onClick, View v) {
        if (listener != null) listener.onAkcija(Akcija.ODUSTANI);
        onClick.onClick(v);
    }

    public static void show(View anchor, OnAkcijaOdabrana listener) {
        final Context ctx = anchor.getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);

        View root = inflater.inflate(R.layout.sheet_narudzba_akcije, null, false);
        root.setBackgroundColor(0xFFFF00FF);

        View rowPriprema = root.findViewById(R.id.rowPriprema);
        View rowZavrseno = root.findViewById(R.id.rowZavrseno);
        View rowOdustani = root.findViewById(R.id.rowOdustani);

        // The last argument makes the popup focusable. Together with the background drawable and
        // outside touch set below, a tap outside dismisses it.
        final PopupWindow pw = new PopupWindow(root,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);

        // 220dp minimum width; at density 2.0 that is 440 px.
        root.setMinimumWidth((int)(220f * ctx.getResources().getDisplayMetrics().density));
        pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pw.setOutsideTouchable(true);
        pw.setOutsideTouchable(true);
        pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pw.setElevation(dp(anchor, 8));
        // Placement is not limited to the window bounds. The horizontal clamp below keeps the
        // popup inside the visible frame.
        pw.setClippingEnabled(false);

        // Measured before showing, because the position and arrow offset need the size. The
        // padding set below (10dp, plus 6dp on the arrow side) is counted in already.
        root.setPadding(dp(anchor, 10), dp(anchor, 16), dp(anchor, 10), dp(anchor, 10));
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popW = root.getMeasuredWidth();
        int popH = root.getMeasuredHeight();

        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        Rect displayFrame = new Rect();
        anchor.getWindowVisibleDisplayFrame(displayFrame);

        int ax = loc[0], ay = loc[1], aw = anchor.getWidth(), ah = anchor.getHeight();
        // Example: an anchor at x=300 with width 100 and popW 240 gives desiredX 230, so the popup
        // centre lines up with the anchor centre at 350.
        int desiredX = ax + aw / 2 - popW / 2;
        int desiredY = ay + ah;
        boolean hasSpaceBelow = (desiredY + popH <= displayFrame.bottom);
        int x = desiredX;
        // Goes above the anchor only when the popup's bottom would pass displayFrame.bottom. In
        // that case the popup's bottom edge meets the anchor's top.
        int y = hasSpaceBelow ? desiredY : (ay - popH);

        int margin = dp(anchor, 8);
        // With a frame from 0 to 1080, margin 16 and popW 240, x is held within 16..824. If the
        // popup is wider than the frame minus the margins, the outer max wins and the left margin
        // is kept.
        x = Math.max(displayFrame.left + margin, Math.min(x, displayFrame.right - popW - margin));

        float cornerDp = 14f;
        float arrowDp = 10f;
        float elevationDp = 8f;
        // keeps the arrow pointing at the anchor's centre after the popup was clamped to the screen
        int arrowOffset = ax + aw / 2 - (popW / 2 + x);

        // hasSpaceBelow is passed as arrowOnTop: a popup below the anchor carries its arrow on the
        // top edge.
        Drawable bubble = BubbleBackground.create(ctx, Color.WHITE, hasSpaceBelow, cornerDp, arrowDp, elevationDp, arrowOffset);
        root.setBackground(bubble);

        int pad = dp(anchor, 10);
        // The extra 6dp goes on the edge that carries the arrow: the top when below the anchor,
        // the bottom when above it.
        root.setPadding(pad, pad + (hasSpaceBelow ? dp(anchor, 6) : 0),
                pad, pad + (hasSpaceBelow ? 0 : dp(anchor, 6)));

        // x and y are screen coordinates from getLocationOnScreen, used with TOP|START gravity.
        pw.showAtLocation(anchor, Gravity.TOP | Gravity.START, x, y);

        // The listener removes itself after its first callback, so it runs at most once. It stays
        // registered until a scroll happens, even if a row already dismissed the popup.
        anchor.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override public void onScrollChanged() {
                if (pw.isShowing()) pw.dismiss();
                anchor.getViewTreeObserver().removeOnScrollChangedListener(this);
            }
        });

        // Shared dismiss step for the rows. The isShowing check skips popups that are already
        // gone.
        View.OnClickListener onClick = v -> {
            if (pw.isShowing()) pw.dismiss();
        };

        rowPriprema.setOnClickListener(v -> {
            if (listener != null) listener.onAkcija(Akcija.U_PRIPREMI);
            onClick.onClick(v);
        });
        rowZavrseno.setOnClickListener(v -> {
            if (listener != null) listener.onAkcija(Akcija.ZAVRSENO);
            onClick.onClick(v);
        });
        rowOdustani.setOnClickListener(new CancelClickListener(listener, onClick));
    }

    /**
     * Rounds to the nearest pixel, e.g. 10dp at density 2.625 gives 26.25, which becomes 26.
     */
    private static int dp(View v, int dp) {
        float d = v.getResources().getDisplayMetrics().density;
        return Math.round(dp * d);
    }
}
