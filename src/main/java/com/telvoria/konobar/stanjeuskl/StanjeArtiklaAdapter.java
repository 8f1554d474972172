/*
 * Keeps the stock rows in memory and binds each one to a row view showing code, name, quantity,
 * unit and price, with numbers formatted to two decimals. The activity appends each page that
 * arrives with addAll and calls clear when the first page of a new query arrives.
 */
package com.telvoria.konobar.stanjeuskl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvoria.konobar.GlobalVariables;
import com.telvoria.konobar.R;
import com.telvoria.konobar.postavke.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stock rows of one store, a page at a time.
 */
public class StanjeArtiklaAdapter extends RecyclerView.Adapter<StanjeArtiklaAdapter.StanjeViewHolder> {

    private final List<StanjeArtikla> stanja = new ArrayList<>();
    /**
     * The theme colour is read once, when the adapter is created, and painted on each row's left
     * strip. A colour changed later only shows in a new adapter.
     */
    private final int savedColor = GlobalVariables.getInstance().getSavedColor();

    public static class StanjeViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder and then reused as rows scroll back into view.
         */
        TextView tvSifraMat, tvNazivMat, tvStanjeUSkl, tvJedMjere, tvCijena;
        View ral;

        public StanjeViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSifraMat = itemView.findViewById(R.id.tvSifraMat);
            tvNazivMat = itemView.findViewById(R.id.tvNazivMat);
            tvStanjeUSkl = itemView.findViewById(R.id.tvStanjeUSkl);
            tvJedMjere = itemView.findViewById(R.id.tvJedMjere);
            tvCijena = itemView.findViewById(R.id.tvCijena);
            ral = itemView.findViewById(R.id.rectangle_at_the_left);
        }
    }

    @NonNull
    @Override
    public StanjeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StanjeViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_stanje_artikla, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StanjeViewHolder holder, int position) {
        StanjeArtikla stanje = stanja.get(position);
        holder.tvSifraMat.setText(stanje.getSifraMat());
        holder.tvNazivMat.setText(stanje.getNazivMat());
        holder.tvStanjeUSkl.setText(Util.formatDouble(stanje.getKoličina(), 2));
        holder.tvJedMjere.setText(stanje.getJedMjere());
        holder.tvCijena.setText(Util.formatDouble(stanje.getCijena(), 2));
        holder.ral.setBackgroundColor(savedColor);
    }

    @Override
    public int getItemCount() {
        return stanja.size();
    }

    public void addAll(List<StanjeArtikla> nova) {
        // Records the old size so that only the appended range is announced. With 50 existing rows
        // and 50 new ones, positions 50 to 99 are notified; an empty page notifies a range of
        // zero.
        int start = stanja.size();
        stanja.addAll(nova);
        notifyItemRangeInserted(start, nova.size());
    }

    public void clear() {
        stanja.clear();
        // Uses a full refresh because every position disappears at once.
        notifyDataSetChanged();
    }
}
