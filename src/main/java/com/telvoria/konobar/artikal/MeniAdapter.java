/*
 * Shows a list of Meni items in a RecyclerView, one row per item, with its name, optional note and
 * quantity plus five click targets. The caller passes a new list to submitList, which diffs it
 * against the held copy, replaces that copy and sends only the changed rows to the view.
 * onBindViewHolder then reads rows from that copy by position. Each click goes through
 * SafeClickListener and Util.runOnce, both given 400L, before it reaches the OnItemClickListener
 * passed to the constructor.
 */
package com.telvoria.konobar.artikal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.telvoria.konobar.GlobalVariables;
import com.telvoria.konobar.R;
import com.telvoria.konobar.SafeClickListener;
import com.telvoria.konobar.postavke.Util;

import java.util.ArrayList;
import java.util.List;

public class MeniAdapter extends RecyclerView.Adapter<MeniAdapter.ViewHolder> {
    /**
     * The adapter's own list. submitList copies the elements into it, so later adds or removes on
     * the caller's list do not shift the positions used here.
     */
    private final List<Meni> current = new ArrayList<>();
    /**
     * Read once when the adapter is built and never reassigned here, so a later change in
     * GlobalVariables does not recolour this adapter.
     */
    private int savedColor = GlobalVariables.getInstance().getSavedColor();
    private final OnItemClickListener listener;

    /**
     * Each callback gets the Meni bound to the row and the view that was clicked.
     */
    public interface OnItemClickListener {
        void onItemClick(Meni meni, View view);
        void onbtnBrišiStavkuClick(Meni meni, View view);
        void onbtnPlusClick(Meni meni, View view);
        void onbtnMinusClick(Meni meni, View view);
        void onbtnNapomenaClick(Meni meni, View view);
    }

    public MeniAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() { return current.size(); }

    /**
     * The diff runs on the calling thread. Both newList and every name and note in it must be
     * non-null. For example, if old is [Kava x1] and new is [Kava x2], the rows count as the same
     * but their contents differ, so one change is dispatched at position 0.
     */
    public void submitList(List<Meni> newList) {
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override public int getOldListSize() { return current.size(); }
            @Override public int getNewListSize() { return newList.size(); }

            @Override
            public boolean areItemsTheSame(int o, int n) {
                // The pair of names is the row's identity. A change to the note or quantity
                // updates a row in place, and two items with equal names are matched as one row.
                Meni oldMeni = current.get(o), newMeni = newList.get(n);
                return oldMeni.getNazivMat().equals(newMeni.getNazivMat())
                        && oldMeni.getMeniNaziv().equals(newMeni.getMeniNaziv());
            }

            @Override
            public boolean areContentsTheSame(int o, int n) {
                Meni oldMeni = current.get(o), newMeni = newList.get(n);
                // Beside the two names, what the row shows: quantity, note and booked state.
                return oldMeni.getNazivMat().equals(newMeni.getNazivMat())
                        && oldMeni.getMeniNaziv().equals(newMeni.getMeniNaziv())
                        && oldMeni.getKol() == newMeni.getKol()
                        && oldMeni.getNapomena().equals(newMeni.getNapomena())
                        && oldMeni.getProknjizen() == newMeni.getProknjizen();
            }
        });

        // The diff must be computed before this point, because its callbacks read current as the
        // old list. The list is replaced before dispatch so that getItemCount already reports the
        // new size when RecyclerView reacts.
        current.clear();
        current.addAll(newList);
        diff.dispatchUpdatesTo(this);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_meni, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Meni meni = current.get(position);

        // A non-empty note goes on a second line in parentheses. For example, the name "Kava" with
        // the note "mlijeko" shows as "Kava", then "(mlijeko)".
        holder.tvNaziv.setText(meni.getNazivMat() + (meni.getNapomena().isEmpty() ? "" : "\n(" + meni.getNapomena() + ")"));

        // A quantity of zero or less hides the label. GONE frees the space that the label would
        // take.
        if (meni.getKol() > 0) {
            holder.tvKoličina.setText("x " + Util.formatFloat(meni.getKol(),0));
            holder.tvKoličina.setVisibility(View.VISIBLE);
        } else {
            holder.tvKoličina.setText("");
            holder.tvKoličina.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind, so they capture the Meni now shown. A recycled
        // holder therefore never reports the item it showed before.
        holder.itemView.setOnClickListener(new SafeClickListener(400L) {
            @Override
            public void onSafeClick(View v) {
                Util.runOnce(v, 400L, () ->
                        listener.onItemClick(meni, v));
            }
        });
        holder.btnBrišiStavku.setOnClickListener(new SafeClickListener(400L) {
            @Override
            public void onSafeClick(View v) {
                Util.runOnce(v, 400L, () ->
                        listener.onbtnBrišiStavkuClick(meni, v));
            }
        });
        holder.btnPlus.setOnClickListener(new SafeClickListener(400L) {
            @Override
            public void onSafeClick(View v) {
                Util.runOnce(v, 400L, () ->
                        listener.onbtnPlusClick(meni, v));
            }
        });
        holder.btnMinus.setOnClickListener(new SafeClickListener(400L) {
            @Override
            public void onSafeClick(View v) {
                Util.runOnce(v, 400L, () ->
                        listener.onbtnMinusClick(meni, v));
            }
        });
        holder.btnNapomena.setOnClickListener(new SafeClickListener(400L) {
            @Override
            public void onSafeClick(View v) {
                Util.runOnce(v, 400L, () ->
                        listener.onbtnNapomenaClick(meni, v));
            }
        });

        // The colour is reset on every bind before the booked check. Without this reset, a
        // recycled holder that was red would stay red for an unbooked row.
        holder.ral.setBackgroundColor(savedColor);
        // Booked rows hide plus, minus and delete, and get a red strip; other rows show them.
        if (meni.getProknjizen()) {
            holder.btnPlus.setVisibility(View.GONE);
            holder.btnMinus.setVisibility(View.GONE);
            holder.btnBrišiStavku.setVisibility(View.GONE);
            holder.ral.setBackgroundColor(0xFFFF0000);
        } else {
            holder.btnPlus.setVisibility(View.VISIBLE);
            holder.btnMinus.setVisibility(View.VISIBLE);
            holder.btnBrišiStavku.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Looks up the row's child views once per inflated layout, so binds do not search the layout
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNaziv;
        TextView tvKoličina;
        ImageButton btnPlus;
        ImageButton btnMinus;
        ImageButton btnNapomena;
        ImageButton btnBrišiStavku;
        View ral;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNaziv = itemView.findViewById(R.id.tvNaziv);
            tvKoličina = itemView.findViewById(R.id.tvKoličina);
            btnPlus = itemView.findViewById(R.id.btnPlus);
            btnMinus = itemView.findViewById(R.id.btnMinus);
            btnNapomena = itemView.findViewById(R.id.btnNapomena);
            btnBrišiStavku = itemView.findViewById(R.id.btnBrišiStavku);
            ral = itemView.findViewById(R.id.rectangle_at_the_left);
        }
    }
}
