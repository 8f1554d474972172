/*
 * Shows articles in a list with a full list and a filtered copy, the same pattern as the bill
 * list. filter rebuilds the copy by name, binding reads only the copy, and the add, clear and
 * remove methods keep both lists in step before notifying the view. A click hands the bound
 * article to the listener.
 */
package com.telvoria.konobar.artikal;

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

public class ArtikalAdapter extends RecyclerView.Adapter<ArtikalAdapter.ArtikalViewHolder> {

    /**
     * The caller's list is stored by reference, so the changes made here also reach the caller's
     * list.
     */
    private final List<Artikal> artikli;
    private final List<Artikal> filteredArtikli;
    private final OnArtikalClickListener listener;
    private int savedColor = GlobalVariables.getInstance().getSavedColor();

    public interface OnArtikalClickListener {
        void onItemClick(Artikal artikal);
    }

    public ArtikalAdapter(List<Artikal> artikli, OnArtikalClickListener listener) {
        this.artikli = artikli;
        // Starts with every article visible until filter is called.
        this.filteredArtikli = new ArrayList<>(artikli);
        this.listener = listener;
    }

    public static class ArtikalViewHolder extends RecyclerView.ViewHolder {
        TextView tvSifra, tvNaziv, tvBarkod, tvJedMjere, tvVPC, tvMPC;
        View ral;

        public ArtikalViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSifra = itemView.findViewById(R.id.tvSifra);
            tvNaziv = itemView.findViewById(R.id.tvNaziv);
            tvBarkod = itemView.findViewById(R.id.tvBarkod);
            tvJedMjere = itemView.findViewById(R.id.tvJedMjere);
            tvVPC = itemView.findViewById(R.id.tvVPC);
            tvMPC = itemView.findViewById(R.id.tvMPC);
            ral = itemView.findViewById(R.id.rectangle_at_the_left);
        }
    }

    @NonNull
    @Override
    public ArtikalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_artikal, parent, false);
        return new ArtikalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ArtikalViewHolder holder, int position) {
        Artikal artikal = filteredArtikli.get(position);

        holder.tvSifra.setText(artikal.getSifra());
        holder.tvNaziv.setText(artikal.getNaziv());
        // Shows "Nema BC" for an empty barcode; the barcode must not be null, because isEmpty is
        // called on it.
        holder.tvBarkod.setText(artikal.getBarkod().isEmpty() ? "Nema BC" : artikal.getBarkod());
        holder.tvJedMjere.setText(artikal.getJedMjere());
        // Both prices go through Util.formatDouble with 2 as the second argument; the Double
        // values are passed as they are.
        holder.tvVPC.setText(Util.formatDouble(artikal.getVpc(), 2));
        holder.tvMPC.setText(Util.formatDouble(artikal.getMpc(), 2));

        // Only the left strip takes the saved colour, read once when the adapter was created.
        holder.ral.setBackgroundColor(savedColor);

        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(artikal);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredArtikli.size();
    }

    /**
     * New articles are appended to both lists without being checked against the current search;
     * the insert notice starts at the old size of the filtered list.
     */
    public void addAll(List<Artikal> newArtikli) {
        int startPosition = filteredArtikli.size();
        filteredArtikli.addAll(newArtikli);
        artikli.addAll(newArtikli);
        notifyItemRangeInserted(startPosition, newArtikli.size());
    }

    public void addArtikal(Artikal artikal) {
        artikli.add(artikal);
        filteredArtikli.add(artikal);
        notifyItemInserted(filteredArtikli.size() - 1);
    }

    public void clear() {
        artikli.clear();
        filteredArtikli.clear();
        notifyDataSetChanged();
    }

    /**
     * Matches the article name, ignoring case. Empty text shows every article again, followed by a
     * full redraw.
     */
    public void filter(String searchText) {
        filteredArtikli.clear();

        if (searchText.isEmpty()) {
            filteredArtikli.addAll(artikli);
        } else {
            for (Artikal artikal : artikli) {
                if (artikal.getNaziv().toLowerCase().contains(searchText.toLowerCase())) {
                    filteredArtikli.add(artikal);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * An article is removed only when it is visible under the current filter. If the search hides
     * it, neither list changes, so it comes back when the filter is cleared.
     */
    public void removeArtikal(Artikal artikal) {
        int index = filteredArtikli.indexOf(artikal);
        if (index != -1) {
            filteredArtikli.remove(index);
            artikli.remove(artikal);
            notifyItemRemoved(index);
        }
    }
}
