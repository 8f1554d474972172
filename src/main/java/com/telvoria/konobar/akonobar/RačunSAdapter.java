/*
 * Shows RačunStavke items in a RecyclerView and passes each row's taps to an OnItemClickListener.
 * The adapter keeps two lists: računiSs holds every item, and filteredRačuniSs holds the ones
 * currently shown. Binding, positions and selection use the filtered list. The mutators update
 * both lists and then send the matching RecyclerView notification. The total and the highest redni
 * broj come from the full list, while the imaStavki… checks look only at the filtered list, so an
 * active filter changes their answers.
 */
package com.telvoria.konobar.akonobar;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvoria.konobar.GlobalVariables;
import com.telvoria.konobar.R;
import com.telvoria.konobar.SafeClickListener;
import com.telvoria.konobar.postavke.UiHelper;
import com.telvoria.konobar.postavke.Util;

import java.util.ArrayList;
import java.util.List;

public class RačunSAdapter extends RecyclerView.Adapter<RačunSAdapter.RačunStavkaViewHolder> {

    private final List<RačunStavke> filteredRačuniSs; // For displaying the filtered list
    private OnItemClickListener listener;
    private boolean isSelectionMode = false;
    /**
     * Stored by reference, so addAll, addPrijenosnicaS, removeRačunStavku, deleteSelectedItems and
     * clear also change the list the caller passed in.
     */
    public final List<RačunStavke> računiSs; // Original list
    /**
     * Read once when the adapter is created, so a colour saved later only takes effect in a new
     * adapter.
     */
    private int savedColor = GlobalVariables.getInstance().getSavedColor();

    /**
     * Each callback gets the item that was bound to the row and the view that was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(RačunStavke računiStavka, View view);
        void onBrišiStavkuClick(RačunStavke računiStavka, View view);
        void onbtnPlusClick(RačunStavke računiStavka, View view);
        void onbtnMinusClick(RačunStavke računiStavka, View view);
        void onbtnNapomenaClick(RačunStavke računiStavka, View view);
    }

    public RačunSAdapter(List<RačunStavke> računiSs, OnItemClickListener listener) { // Constructor
        this.računiSs = računiSs; // Original list
        // A separate copy, so filter() can clear and refill it without emptying the caller's list.
        this.filteredRačuniSs = new ArrayList<>(računiSs); // Filtered list
        this.listener = listener;
    }

    /**
     * Looks up the row's child views once when the row is inflated, so each bind does no
     * findViewById calls.
     */
    public static class RačunStavkaViewHolder extends RecyclerView.ViewHolder {
        LinearLayout backgroundLayout;
        LinearLayout foregroundLayout;
        TextView tvNaziv;
        ImageButton btnBrišiStavku;
        TextView tvKoličina;
        ImageButton btnPlus;
        ImageButton btnMinus;
        ImageButton btnNapomena;
        View rectangleAtLeft;

        public RačunStavkaViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNaziv = itemView.findViewById(R.id.tvNaziv);
            tvKoličina = itemView.findViewById(R.id.tvKoličina);
            btnPlus = itemView.findViewById(R.id.btnPlus);
            btnMinus = itemView.findViewById(R.id.btnMinus);
            btnNapomena = itemView.findViewById(R.id.btnNapomena);
            btnBrišiStavku = itemView.findViewById(R.id.btnBrišiStavku);
            rectangleAtLeft = itemView.findViewById(R.id.rectangle_at_the_left);
        }
    }

    @NonNull
    @Override
    public RačunStavkaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_racun_stavka, parent, false);
        return new RačunStavkaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RačunStavkaViewHolder holder, int position) {
        RačunStavke računStavke = filteredRačuniSs.get(position);
        // A note goes on a second line in parentheses, for example "Kava" with note "bez šećera"
        // becomes "Kava\n(bez šećera)". getNapomena() must not return null.
        holder.tvNaziv.setText(računStavke.getNazivMat()+(računStavke.getNapomena().isEmpty() ? "" : "\n("+računStavke.getNapomena()+")"));
        holder.tvKoličina.setText("x " + Util.formatFloat(računStavke.getKoličina(), 0));
        holder.rectangleAtLeft.setBackgroundColor(savedColor);
        UiHelper.applyGradientToView(holder.rectangleAtLeft, savedColor, 8);

        // Posted items lose plus, minus and delete, and their marker turns red, so they can't be
        // edited from the list. The note button stays visible.
        if (računStavke.getProknjizen()) {
            holder.btnPlus.setVisibility(View.GONE);
            holder.btnMinus.setVisibility(View.GONE);
            holder.btnBrišiStavku.setVisibility(View.GONE);
            holder.rectangleAtLeft.setBackgroundColor(Color.RED);
            UiHelper.applyGradientToView(holder.rectangleAtLeft, Color.RED, 8);
        } else {
            // Recycled views may still have the buttons hidden from a posted item
            holder.btnPlus.setVisibility(View.VISIBLE);
            holder.btnMinus.setVisibility(View.VISIBLE);
            holder.btnBrišiStavku.setVisibility(View.VISIBLE);
        }


        // Listeners are created again on every bind and capture računStavke, so a tap reports the
        // item bound at that moment rather than looking it up by position. Each tap goes through
        // both SafeClickListener(400) and Util.runOnce(v, 400, …) before it reaches the listener.
        holder.itemView.setOnClickListener(new SafeClickListener(400) {
            @Override
            public void onSafeClick(View v) {
                Util.runOnce(v, 400, () -> {
                    listener.onItemClick(računStavke, v);
                });
            }
        });

        holder.btnBrišiStavku.setOnClickListener(new SafeClickListener(400) {
            @Override
            public void onSafeClick(View v) {
                Util.runOnce(v, 400, () -> {
                    listener.onBrišiStavkuClick(računStavke, v);
                });
            }
        });

        holder.btnPlus.setOnClickListener(new SafeClickListener(400) {
            @Override
            public void onSafeClick(View v) {
                Util.runOnce(v, 400, () -> {
                    listener.onbtnPlusClick(računStavke, v);
                });
            }
        });

        holder.btnMinus.setOnClickListener(new SafeClickListener(400) {
            @Override
            public void onSafeClick(View v) {
                Util.runOnce(v, 400, () -> {
                    listener.onbtnMinusClick(računStavke, v);
                });
            }
        });

        holder.btnNapomena.setOnClickListener(new SafeClickListener(400) {
            @Override
            public void onSafeClick(View v) {
                Util.runOnce(v, 400, () -> {
                    listener.onbtnNapomenaClick(računStavke, v);
                });
            }
        });
    }

    /**
     * New items go to the end of both lists whatever the current filter is, so items that don't
     * match it stay visible until the next filter() call.
     */
    public void addAll(List<RačunStavke> newItems) {
        int initialSize = filteredRačuniSs.size();

        filteredRačuniSs.addAll(newItems); // Add all new items to the filtered list
        računiSs.addAll(newItems); // Add all new items to the original list

        // The range starts at the old size; with 3 rows shown and 2 added, rows 3 and 4 are
        // inserted.
        notifyItemRangeInserted(initialSize, newItems.size()); // Notify that new items are inserted
    }

    /**
     * The filtered list is rebuilt from the full list each time, so narrowing and widening both
     * work. The match is a case-insensitive substring of getNazivMat(), so "kav" matches "Kava".
     * text must not be null.
     */
    public void filter(String text) {
        filteredRačuniSs.clear();
        if (text.isEmpty()) {
            filteredRačuniSs.addAll(računiSs); // Show all items if the filter text is empty
        } else {
            for (RačunStavke item : računiSs) {
                if (item.getNazivMat().toLowerCase().contains(text.toLowerCase())) { // Check if text is contained within the naziv
                    filteredRačuniSs.add(item);
                }
            }
        }
        // The whole set may change, so no finer-grained notification applies.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return filteredRačuniSs.size();
    }

    /**
     * The position counts in the filtered list, the same one the rows use.
     */
    public RačunStavke getItem(int position) {
        return filteredRačuniSs.get(position);
    }

    /**
     * Appended to both lists, so it shows even while a filter is active; the notification gives
     * its new last position.
     */
    public void addPrijenosnicaS(RačunStavke računiStavke) {
        računiSs.add(računiStavke);
        filteredRačuniSs.add(računiStavke);
        notifyItemInserted(filteredRačuniSs.size() - 1);
    }

    /**
     * RačunStavke doesn't override equals, so this finds the same instance only. An item hidden
     * by the current filter gives -1 and stays in both lists.
     */
    public void removeRačunStavku(RačunStavke računiStavka) {
        // The position is read before removing so the notification names the row that was actually
        // on screen.
        int position = filteredRačuniSs.indexOf(računiStavka);
        if (position != -1) {
            filteredRačuniSs.remove(position);
            računiSs.remove(računiStavka);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        računiSs.clear();
        filteredRačuniSs.clear(); // Don't forget to clear the filtered list as well
        notifyDataSetChanged();
    }

    /**
     * Only items in the filtered list are unselected, so items hidden by a filter keep their
     * selected flag.
     */
    public void clearSelection() {
        for (RačunStavke item : filteredRačuniSs) {
            item.setSelected(false);
        }
        isSelectionMode = false;
        notifyDataSetChanged();
    }

    public void deleteSelectedItems() {
        // Selected items are collected first because removing from filteredRačuniSs while looping
        // over it would throw ConcurrentModificationException. Only selected items that are
        // visible are deleted.
        List<RačunStavke> selectedItems = new ArrayList<>();
        for (RačunStavke item : filteredRačuniSs) {
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }
        // Removed from both lists, so totals and a later filter() no longer see them.
        filteredRačuniSs.removeAll(selectedItems);
        računiSs.removeAll(selectedItems);
        clearSelection(); // This resets all selected items and notifies data change
    }

    /**
     * Counts visible items only, in line with deleteSelectedItems.
     */
    public int getSelectedCount() {
        int count = 0;
        for (RačunStavke item : filteredRačuniSs) {
            if (item.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Scans the full list; it returns 0 when the list is empty or when no redni broj is above 0.
     */
    public long getZadnjiRedniBroj(){
        long rValue = 0;
        for(RačunStavke e : računiSs){
            if (e.getRedniBroj() > rValue) {
                rValue = e.getRedniBroj();
            }
        }
        return rValue;
    }

    /**
     * The sum covers every item, filtered or not; for example 2 × 1.50 plus 1 × 3.00 gives 6.00.
     * Each price and quantity must be non-null for unboxing.
     */
    public double getUkupanIznos(){
        double rValue = 0;
        for(RačunStavke e : računiSs){
            rValue = rValue + e.getCijena()*e.getKoličina();
        }
        return rValue;
    }

    /**
     * True as soon as one visible item has a quantity other than 0, so a list of only zero
     * quantities gives false.
     */
    public boolean imaStavkiZaKnjiženje() {
        if (getItemCount() == 0){return false;}
        for (RačunStavke e : filteredRačuniSs) {
            if (!e.getKoličina().equals(0d)) { return true; }
        }
        return false;
    }

    /**
     * An argument of "D" looks for items whose getIspisNarRest() is "D". Any other argument, "N"
     * or "X" alike, looks for "N".
     */
    public boolean imaStavkiZaKuhinjuIliŠank(String ispisNarRest) {
        if (getItemCount() == 0){return false;}
        for (RačunStavke e : filteredRačuniSs) {
            if (e.getIspisNarRest().equals(ispisNarRest.equals("D") ? "D" : "N")) { return true; }
        }
        return false;
    }

    /**
     * True if any visible item has a zero or negative quantity.
     */
    public boolean imaNegStavkiIsaNulom() {
        if (getItemCount() == 0){return false;}
        for (RačunStavke e : filteredRačuniSs) {
            if (e.getKoličina()<=0d) { return true; }
        }
        return false;
    }

    public interface OnPrijenosnicaSClickListener {
        void onItemClick(RačunStavke računiSs);
    }
}
