/*
 * Shows unpaid bills as rows in a list, either for the kitchen or for the bar, depending on the
 * kuhinja flag given at construction. A bound row shows a table label, a minutes or hours age, the
 * item text as HTML, and a status message whose text and colour come from the status bit field and
 * the fiscalised flag. The full list and a filtered copy are kept side by side. filter rebuilds
 * the filtered copy from the full list, and the add, clear and remove methods change both lists
 * before notifying the view. Rows are bound only from the filtered copy, so positions always refer
 * to it.
 */
package com.telvoria.konobar.akonobar;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvoria.konobar.GlobalVariables;
import com.telvoria.konobar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Row positions, item count and click targets all come from filteredRačuniNeplaćeni, while
 * dajBrojProknjiženih and filter read the full list.
 */
public class RačuniKuhinjaAdapter extends RecyclerView.Adapter<RačuniKuhinjaAdapter.RačuniKuhinjaViewHolder> {

    /**
     * The caller's own list is stored, not copied, so adds, removes and clear here also change the
     * list the caller passed in.
     */
    private final List<RačunNeplaćen> računiNeplaćeni;
    /**
     * Starts as a copy of the full list, so every bill is visible until filter is called.
     */
    private final List<RačunNeplaćen> filteredRačuniNeplaćeni;
    private final OnRačunClickListener listener;
    /**
     * Read once when the adapter is created; a colour saved later is not picked up by this
     * instance.
     */
    private int savedColor = GlobalVariables.getInstance().getSavedColor();
    /**
     * True for the kitchen view, which highlights bit 0x08; false for the other view, which
     * highlights bit 0x04.
     */
    private final boolean kuhinja;

    public interface OnRačunClickListener {
        void onItemClick(View view, RačunNeplaćen računNeplaćen);
    }

    public RačuniKuhinjaAdapter(List<RačunNeplaćen> računiNeplaćeni, OnRačunClickListener listener, boolean kuhinja) {
        this.računiNeplaćeni = računiNeplaćeni;
        this.filteredRačuniNeplaćeni = new ArrayList<>(računiNeplaćeni);
        this.listener = listener;
        this.kuhinja = kuhinja;
    }

    public static class RačuniKuhinjaViewHolder extends RecyclerView.ViewHolder {
        TextView tvBrojStola, tvBrojRačuna, tvKonobar, tvStatus, tvMinuta, tvStavke;
        View ral;
        LinearLayout llPodStolom;

        public RačuniKuhinjaViewHolder(@NonNull View itemView) {
            super(itemView);
            tvBrojStola = itemView.findViewById(R.id.tvBrojStola);
            tvBrojRačuna = itemView.findViewById(R.id.tvBrojRačuna);
            tvKonobar = itemView.findViewById(R.id.tvKonobar);
            tvMinuta = itemView.findViewById(R.id.tvMinuta);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvStavke = itemView.findViewById(R.id.tvStavke);
            ral = itemView.findViewById(R.id.rectangle_at_the_left);
            llPodStolom = itemView.findViewById(R.id.llPodStolom);
        }
    }

    @NonNull
    @Override
    public RačuniKuhinjaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_racun_kuhinja, parent, false);
        return new RačuniKuhinjaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RačuniKuhinjaViewHolder holder, int position) {
        RačunNeplaćen računNeplaćen = filteredRačuniNeplaćeni.get(position);

        String brojStola = računNeplaćen.getBrojStola();
        String postfixR = "";
        int brojRačuna = računNeplaćen.getBrojRačuna();
        // Bill numbers above 100000 lose that offset for display, so 100042 is shown as 42.
        if (brojRačuna > 100000) {
            brojRačuna -= 100000;
        }

        // A table label starting with 'R' loses its last character and gets " Nr.", while any
        // other label, including an empty one, gets an "S:" prefix and " Rn.". For example, table
        // "7" with bill 100042 gives "S:7 Rn.42".
        if (!brojStola.isEmpty() && brojStola.charAt(0) == 'R') {
            brojStola = brojStola.substring(0, brojStola.length() - 1);
            postfixR = " Nr.";
        } else {
            brojStola = "S:" + računNeplaćen.getBrojStola();
            postfixR = " Rn.";
        }
        brojStola = brojStola + postfixR + Integer.toString(brojRačuna);

        holder.tvBrojStola.setText(brojStola);
        holder.tvBrojRačuna.setText(Integer.toString(brojRačuna));
        holder.tvKonobar.setText(računNeplaćen.getOperater());

        // A negative age wraps by a day and is written back into the bill, so -30 becomes 1410 and
        // shows ">23h"; a later rebind sees a positive value and does not add a second day.
        if (računNeplaćen.getMinuta() < 0) {
            računNeplaćen.setMinuta(računNeplaćen.getMinuta() + 24 * 60);
        }
        if (računNeplaćen.getMinuta() < 60) {
            holder.tvMinuta.setText(računNeplaćen.getMinuta() + "'");
        } else {
            holder.tvMinuta.setText(">" + Integer.toString(računNeplaćen.getMinuta() / 60) + "h");
        }

        // The literal "Nema" means there are no items: the item line is hidden and the status
        // shows the raw number instead.
        if (!računNeplaćen.getStavke().isEmpty() && !računNeplaćen.getStavke().equals("Nema")) {
            holder.tvStavke.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(računNeplaćen.getStavke().toString());
            String stringa = stringBuilder.toString();
            holder.tvStavke.setText(Html.fromHtml(stringa, Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.tvStavke.setVisibility(View.GONE);
        }

        holder.ral.setBackgroundColor(savedColor);
        holder.llPodStolom.setBackgroundColor(savedColor);
        // Text colours of a row that is not highlighted: white on the table strip, the rest as the
        // item text, which the highlight never changes.
        holder.tvBrojStola.setTextColor(holder.tvBrojRačuna.getTextColors());
        holder.tvKonobar.setTextColor(holder.tvStavke.getTextColors());
        holder.tvMinuta.setTextColor(holder.tvStavke.getTextColors());

        // Each operand of & is a boolean, because == binds tighter than &. The yellow highlight
        // needs bit 0x04 outside the kitchen, or bit 0x08 in the kitchen (next block).
        if (!kuhinja &(računNeplaćen.getStatus() & 0x04) == 0x04) {
            holder.ral.setBackgroundColor(0xFFFFFF00); // Žuta
            holder.llPodStolom.setBackgroundColor(0xFFFFFF00);
            holder.tvKonobar.setTextColor(0xFF000000);
            holder.tvBrojStola.setTextColor(0xFF000000);
            holder.tvMinuta.setTextColor(0xFF000000);
        }
        if (kuhinja & (računNeplaćen.getStatus() & 0x08) == 0x08) {
            holder.ral.setBackgroundColor(0xFFFFFF00); // Žuta
            holder.llPodStolom.setBackgroundColor(0xFFFFFF00);
            holder.tvKonobar.setTextColor(0xFF000000);
            holder.tvBrojStola.setTextColor(0xFF000000);
            holder.tvMinuta.setTextColor(0xFF000000);
        }

        int status = računNeplaćen.getStatus();
        // No status colour until a status below sets one, so a recycled row keeps none.
        holder.tvStatus.setBackgroundColor(0x00000000); // Prozirna
        // For "Nema" bills the status is shown as a plain number, for example "12", and an empty
        // string is shown for zero or below.
        if (računNeplaćen.getStavke().equals("Nema")) {
            if (računNeplaćen.getStatus() > 0) {
                holder.tvStatus.setText(Integer.toString(računNeplaćen.getStatus()));
            } else {
                holder.tvStatus.setText("");
            }
        } else {
            // Each later status replaces the message, only "Got.kuh." and "Fisk." are appended
            String poruka = "";

            // Only the exact value 3 means ordered; a status such as 7 also has bit 0x04 set, so
            // the next block replaces the red background.
            if (status == 3) {
                holder.tvStatus.setBackgroundColor(0xFFFF0000); // Crvena
                poruka = "Naručeno\n";
            }
            if ((status & 0x04) == 0x04) {
                holder.tvStatus.setBackgroundColor(0xFFFFFF00); // Žuta
                poruka = "Pripr.šank\n";
            }
            if ((status & 0x08) == 0x08) {
                holder.tvStatus.setBackgroundColor(0xFFFFFF00); // Žuta
                poruka = "Pripr.kuh.\n";
            }
            // Ready bits clear any preparing message. With both 0x10 and 0x20 set, the text is
            // "Got.šank\nGot.kuh.\n" on purple.
            if (((status & 0x10) == 0x10) | ((status & 0x20) == 0x20)) {
                poruka = "";
                if ((status & 0x10) == 0x10) {
                    poruka = "Got.šank\n";

                    holder.tvStatus.setBackgroundColor(0xFFFF00FF); // Ljubičasta
                }
                if ((status & 0x20) == 0x20) {
                    poruka = poruka + "Got.kuh.\n";
                    holder.tvStatus.setBackgroundColor(0xFFFF00FF); // Ljubičasta
                }
            }
            // Charged replaces everything before it. For example, status 0x50 shows only "Napl."
            // on red, and if the bill is also fiscalised it shows "Napl.\nFisk." on green.
            if ((status & 0x40) == 0x40) {
                poruka = "Napl.\n";
                holder.tvStatus.setBackgroundColor(0xFFFF0000); // Crvena
            }
            if (računNeplaćen.getFiskaliziran()) {
                poruka = poruka + "Fisk.\n";
                holder.tvStatus.setBackgroundColor(0xFF00FF00); // Zelena
            }
            // isBlank also treats a message of only whitespace as empty, so the status text is
            // cleared.
            if (!poruka.isBlank()) {
                holder.tvStatus.setText(poruka);
            } else {
                holder.tvStatus.setText("");
            }
        }

        // The lambda captures this row's bill, so a click reports the bill bound here and not one
        // looked up again by position.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, računNeplaćen);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredRačuniNeplaćeni.size();
    }

    /**
     * New bills are appended to both lists as they come and are not checked against the current
     * search text; the insert notice starts at the old end of the filtered list.
     */
    public void addAll(List<RačunNeplaćen> newRačuni) {
        int startPosition = filteredRačuniNeplaćeni.size();
        filteredRačuniNeplaćeni.addAll(newRačuni);
        računiNeplaćeni.addAll(newRačuni);
        notifyItemRangeInserted(startPosition, newRačuni.size());
    }

    /**
     * The new bill is added at the end of both lists, so its position is the last index of the
     * filtered list.
     */
    public void addPrijenosnica(RačunNeplaćen računNeplaćen) {
        računiNeplaćeni.add(računNeplaćen);
        filteredRačuniNeplaćeni.add(računNeplaćen);
        notifyItemInserted(filteredRačuniNeplaćeni.size() - 1);
    }

    public void clear() {
        računiNeplaćeni.clear();
        filteredRačuniNeplaćeni.clear();
        notifyDataSetChanged();
    }

    /**
     * Counts booked bills over the full list, so the current search does not change the result.
     */
    public int dajBrojProknjiženih() {
        int counter = 0;
        for (RačunNeplaćen r : računiNeplaćeni) {
            if (r.getKnjižen()) counter++;
        }
        return counter;
    }

    /**
     * Matches the search text as a case-insensitive substring of the table label, so "r1" finds
     * "R12A". Empty text restores every bill, and the whole list is redrawn.
     */
    public void filter(String searchText) {
        filteredRačuniNeplaćeni.clear();

        if (searchText.isEmpty()) {
            filteredRačuniNeplaćeni.addAll(računiNeplaćeni);
        } else {
            for (RačunNeplaćen računNeplaćen : računiNeplaćeni) {
                if (računNeplaćen.getBrojStola().toLowerCase().contains(
                        searchText.toLowerCase())) {
                    filteredRačuniNeplaćeni.add(računNeplaćen);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void removePrijenosnica(RačunNeplaćen računNeplaćen) {
        // The bill leaves the full list even when the search hides it; the index comes from the
        // filtered list.
        računiNeplaćeni.remove(računNeplaćen);
        int index = filteredRačuniNeplaćeni.indexOf(računNeplaćen);
        if (index != -1) {
            filteredRačuniNeplaćeni.remove(index);
            notifyItemRemoved(index);
        }
    }
}
