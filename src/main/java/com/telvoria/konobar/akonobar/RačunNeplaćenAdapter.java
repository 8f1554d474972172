/*
 * Shows bills in a RecyclerView from two lists: the full list, which is the caller's own list
 * object, and a filtered copy that every position and count refers to. filter and addAll keep the
 * filtered list to rows whose table number contains the current filter text; addAll,
 * addPrijenosnica and removePrijenosnica notify only the rows they touch, while filter and clear
 * refresh everything. Binding turns a bill's status bits into a coloured strip and short labels,
 * resetting each reused view first. Bulk payment sends booked, non-zero, not yet paid bills to the
 * repository and, on success, sets bit 64 and drops them from the full list.
 */
package com.telvoria.konobar.akonobar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvoria.konobar.GlobalVariables;
import com.telvoria.konobar.R;
import com.telvoria.konobar.database.DatabaseHelper;
import com.telvoria.konobar.postavke.Util;

import java.util.ArrayList;
import java.util.List;

public class RačunNeplaćenAdapter extends RecyclerView.Adapter<RačunNeplaćenAdapter.RačuniNeplaćenViewHolder> {

    /**
     * Not a copy: changes made here, including clear and removals after payment, show in the list
     * the caller passed in.
     */
    private final List<RačunNeplaćen> računiNeplaćeni;
    /**
     * Backs every position and getItemCount, so notify calls must use indexes in this list, not in
     * the full one.
     */
    private final List<RačunNeplaćen> filteredRačuniNeplaćeni;
    private String filterBrojStola = "";   // the table filter applied now, "" for none
    private final OnRačunClickListener listener;
    private Context context;
    /**
     * Read once when the adapter is built; each bind resets the strip to it before status colours
     * apply, so a later change to the saved colour shows only in a new adapter.
     */
    private int savedColor = GlobalVariables.getInstance().getSavedColor();

    // Interface za slušanje događaja na klik
    public interface OnRačunClickListener {
        void onItemClick(RačunNeplaćen računNeplaćen);
    }

    // ViewHolder klasa za prikaz pojedinačnog reda
    public static class RačuniNeplaćenViewHolder extends RecyclerView.ViewHolder {
        TextView tvBrojStola, tvBrojRačuna, tvIznosRn;
        TextView tvStatus;
        TextView tvStavke;
        TextView tvKuhinja, tvŠank, tvFiskalizacija;
        View ral;

        public RačuniNeplaćenViewHolder(@NonNull View itemView) {
            super(itemView);
            tvBrojStola = itemView.findViewById(R.id.tvBrojStola);
            tvBrojRačuna = itemView.findViewById(R.id.tvBrojRačuna);
            tvIznosRn = itemView.findViewById(R.id.tvIznosRn);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvStavke = itemView.findViewById(R.id.tvStavke);
            tvKuhinja = itemView.findViewById(R.id.tvKuhinja);
            tvŠank = itemView.findViewById(R.id.tvŠank);
            tvFiskalizacija = itemView.findViewById(R.id.tvFiskalizacija);
            ral = itemView.findViewById(R.id.rectangle_at_the_left);
        }
    }

    // Konstruktor
    public RačunNeplaćenAdapter(Context context, List<RačunNeplaćen> neplacen, OnRačunClickListener listener) {
        this.računiNeplaćeni = neplacen;
        this.filteredRačuniNeplaćeni = new ArrayList<>(neplacen); // Initially no filter
        this.listener = listener;
        this.context = context;
    }

    @NonNull
    @Override
    public RačuniNeplaćenViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_racun_neplacen, parent, false); // XML layout elementa RecyclerView-a
        return new RačuniNeplaćenViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RačuniNeplaćenViewHolder holder, int position) {
        RačunNeplaćen rac = filteredRačuniNeplaćeni.get(position);
        // Only načinPlaćanja 2 and 3 are marked; any other value leaves the amount without a
        // prefix.
        boolean jeKartica = false;
        boolean jeŽiro = false;

        int status = rac.getStatus();

        if (rac.getNačinPlaćanja() == 2) {
            jeKartica = true;
        }
        if (rac.getNačinPlaćanja() == 3) {
            jeŽiro = true;
        }

        // Postavi vrijednosti polja u jednom redu
        String brojStola;
        brojStola = rac.getBrojStola();
        // A table number starting with 'R' loses its last character, so "R12x" shows as "R12"; an
        // empty one is shown as is.
        if (!brojStola.isEmpty()) {
            if (brojStola.charAt(0) == 'R') {
                brojStola = brojStola.substring(0, brojStola.length() - 1);

            }
        }
        holder.tvBrojStola.setText(brojStola);


        int brRn = rac.getBrojRačuna();
        int brojBrRn = brRn;
        String slovoS = "";
        // Numbers above 100000 show with an "N" prefix and the offset removed, so 100042 shows as
        // "N42"; exactly 100000 is not above the bound and shows unchanged.
        if (brRn > 100000) {
            brojBrRn = brRn - 100000;
            slovoS = "N";
        }

        holder.tvBrojRačuna.setText(slovoS + Integer.toString(brojBrRn));
        String formatIznos = Util.formatDouble(rac.getIznosRn(), 2);
        holder.tvIznosRn.setText(formatIznos);


        // definiranje boja za status računa  - postavlja se spremljena početna boja
        holder.ral.setBackgroundColor(savedColor);
        // An empty or "Nema" items string hides the items view and skips both payment prefixes and
        // all status colours, so the strip keeps the saved colour just set, which a reused holder
        // needs.
        if (rac.getStavke().isEmpty() || rac.getStavke().equals("Nema")) {
            holder.tvStavke.setVisibility(View.GONE);
        } else {
            if (jeKartica == true) {
                holder.tvIznosRn.setText("K " + holder.tvIznosRn.getText());
            }
            if (jeŽiro == true) {
                holder.tvIznosRn.setText("Ž " + holder.tvIznosRn.getText());
            }
            holder.tvStavke.setVisibility(View.VISIBLE);
            String html = rac.getStavke().toString();
            // Procesiranje HTML-a za prikaz s novim redovima (ako se koristi FROM_HTML_MODE_LEGACY)
            holder.tvStavke.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
            // boja trakice u lijevom kutu ItemView-a ovisno o statusu računa

            if ((status & 3) == 3) holder.ral.setBackgroundColor(Color.RED); // naručeno
            // Later checks overwrite earlier ones, so status 11 (bits 1, 2 and 8) is painted red
            // and then yellow; (status & 3) == 3 needs both low bits, so status 1 alone leaves the
            // saved colour.
            if ((status & 4) == 4 || (status & 8) == 8) holder.ral.setBackgroundColor(Color.YELLOW); // u pripremi na šanku ili u kuhinji
            if ((status & 16) == 16 | (status & 32) == 32) holder.ral.setBackgroundColor(Color.GREEN); // gotovo na šanku ili u kuhinji
        }
        // All four labels start hidden on every bind, so only labels for the current bill's bits
        // become visible on a reused holder.
        holder.tvStatus.setVisibility(View.GONE);
        holder.tvKuhinja.setVisibility(View.GONE);
        holder.tvŠank.setVisibility(View.GONE);
        holder.tvFiskalizacija.setVisibility(View.GONE);
        // The large centred label of an item-less bill and the black text of a paid one are undone
        // the same way.
        holder.tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
        Util.setMargins(holder.tvStatus, 0, 0, 0, 0);
        holder.tvStatus.setGravity(Gravity.NO_GRAVITY);
        holder.tvStatus.setTextColor(Color.WHITE);
        // dio koji postavlja pozadine ispod broja računa ovisno o statusu računa
        if (rac.getStavke().equals("Nema")) {   // ako račun nema stavki
            // The raw status number is shown large and centred; with status zero the label gets
            // empty text and stays hidden.
            if (rac.getStatus() > 0) {
                holder.tvStatus.setText(Integer.toString(rac.getStatus()));
                holder.tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24F);
                Util.setMargins(holder.tvStatus, Util.dp(context, 4),Util.dp(context, 4),Util.dp(context, 4),Util.dp(context, 4));
                holder.tvStatus.setGravity(Gravity.CENTER);
                holder.tvStatus.setVisibility(View.VISIBLE);
            } else {
                holder.tvStatus.setText("");
            }
        } else {    // inače postavi oznake sa statusima
            // An empty items string that is not "Nema" still reaches these labels. A preparing or
            // done bit hides "Naručeno" again, so status 7 shows only "Pripr.šank".
            if ((status & 3) == 3) {
                holder.tvStatus.setText("Naručeno");
                holder.tvStatus.setBackgroundColor(Color.RED);
                holder.tvStatus.setVisibility(View.VISIBLE);
            }
            if ((status & 4) == 4) {
                holder.tvŠank.setText("Pripr.šank");
                holder.tvŠank.setBackgroundColor(Color.YELLOW);
                holder.tvŠank.setTextColor(Color.BLACK);
                holder.tvŠank.setVisibility(View.VISIBLE);
                holder.tvStatus.setVisibility(View.GONE);
            }
            if ((status & 8) == 8) {
                holder.tvKuhinja.setText("Pripr.kuh.");
                holder.tvKuhinja.setBackgroundColor(Color.YELLOW);
                holder.tvKuhinja.setTextColor(Color.BLACK);
                holder.tvKuhinja.setVisibility(View.VISIBLE);
                holder.tvStatus.setVisibility(View.GONE);
            }
            if ((status & 16) == 16 | (status & 32) == 32) {
                if ((status & 16) == 16) {
                    holder.tvŠank.setText("Got.šank");
                    holder.tvŠank.setBackgroundColor(Color.GREEN);
                    holder.tvŠank.setTextColor(Color.BLACK);
                    holder.tvŠank.setVisibility(View.VISIBLE);
                    holder.tvStatus.setVisibility(View.GONE);
                }
                if ((status & 32) == 32) {
                    holder.tvKuhinja.setText("Got.kuh.");
                    holder.tvKuhinja.setBackgroundColor(Color.GREEN);
                    holder.tvKuhinja.setTextColor(Color.BLACK);
                    holder.tvKuhinja.setVisibility(View.VISIBLE);
                    holder.tvStatus.setVisibility(View.GONE);
                }
            }
            // Checked after the preparation labels, so a paid bill shows "Napl." even when a bit
            // from 4 to 32 hid the status label; status 71 shows both "Pripr.šank" and "Napl.".
            if ((rac.getStatus() & 64) == 64) {
                holder.tvStatus.setText("Napl.");
                holder.tvStatus.setBackgroundColor(Color.GREEN);
                holder.tvStatus.setTextColor(Color.BLACK);
                holder.tvStatus.setVisibility(View.VISIBLE);
            }
            if (rac.getFiskaliziran()) {
                holder.tvFiskalizacija.setText("Fisk.");
                holder.tvFiskalizacija.setBackgroundColor(Color.BLUE);
                holder.tvFiskalizacija.setVisibility(View.VISIBLE);
            }
        }

        // Postavljanje kliknutog događaja na pojedini element
        holder.itemView.setOnClickListener(v -> {
            // The lambda captures this bind's bill, so a reused holder reports the bill it shows
            // now; with a null listener clicks do nothing.
            if (listener != null) {
                listener.onItemClick(rac);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredRačuniNeplaćeni.size();
    }

    // Ažuriraj prikaz liste s novim podacima
    @SuppressLint("NotifyDataSetChanged")
    public void addAll(List<RačunNeplaćen> newData) {
        // New rows go to the full list, and to the filtered list when they match the table filter
        // applied now. The notified range starts at the old end of the filtered list.
        int startInsertPosition = filteredRačuniNeplaćeni.size();
        // Example: with 5 filtered rows, filter "1" and new tables "10", "2" and "11", two rows
        // are appended and range (5, 2) is notified; an empty newData notifies a count of zero.
        for (RačunNeplaćen r : newData)
            if (odgovaraStolu(r, filterBrojStola)) filteredRačuniNeplaćeni.add(r);
        računiNeplaćeni.addAll(newData);
        notifyItemRangeInserted(startInsertPosition, filteredRačuniNeplaćeni.size() - startInsertPosition);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addPrijenosnica(RačunNeplaćen računNeplaćen) {
        // Appends to both lists without checking the table filter, so the new row shows even when
        // it does not match the current filter.
        računiNeplaćeni.add(računNeplaćen);
        filteredRačuniNeplaćeni.add(računNeplaćen);
        notifyItemInserted(filteredRačuniNeplaćeni.size() - 1);  // Notify adapter of the inserted item
    }

    public void removePrijenosnica(RačunNeplaćen računNeplaćen) {
        // RačunNeplaćen does not override equals, so only the same object is found; a bill hidden
        // by the filter is removed from neither list.
        int position = filteredRačuniNeplaćeni.indexOf(računNeplaćen);
        if (position != -1) {
            filteredRačuniNeplaćeni.remove(position);
            računiNeplaćeni.remove(računNeplaćen);
            notifyItemRemoved(position);
        }
    }

    // Očisti sve računi
    @SuppressLint("NotifyDataSetChanged")
    public void clear() {
        // Because the full list is the caller's list, the caller's list is emptied too.
        računiNeplaćeni.clear();
        filteredRačuniNeplaćeni.clear();
        notifyDataSetChanged();
    }

    // Račun odgovara filtru ako broj stola sadrži traženi tekst, bez obzira na velika i mala slova
    private static boolean odgovaraStolu(RačunNeplaćen račun, String brojStola) {
        // An empty filter matches every bill, since every string contains ""; "r1" matches "R12".
        // Neither the bill's table number nor the filter may be null.
        return račun.getBrojStola().toLowerCase().contains(brojStola.toLowerCase());
    }

    // Filtriraj račune po broju stola
    public void filter(String brojStola) {
        // Stored so addAll applies the same filter to rows loaded later.
        filterBrojStola = brojStola;
        filteredRačuniNeplaćeni.clear();
        if (brojStola.isEmpty()) {
            filteredRačuniNeplaćeni.addAll(računiNeplaćeni);  // No filter
        } else {
            for (RačunNeplaćen account : računiNeplaćeni) {
                if (odgovaraStolu(account, brojStola)) {
                    filteredRačuniNeplaćeni.add(account);
                }
            }
        }
        notifyDataSetChanged();
    }

    public int dajBrojProknjiženih() {
        // Counts over the full list, so bills hidden by the filter are included.
        int brProknjiženih = 0;
        for (RačunNeplaćen računNeplaćen : računiNeplaćeni) {
            if (računNeplaćen.getKnjižen()) {
                brProknjiženih = brProknjiženih + 1;
            }
        }
        return brProknjiženih;
    }

    /**
     * načinPlaćanja below zero keeps each bill's existing payment method. Bills with a zero
     * amount, or not yet booked, are listed in one toast and make the result false.
     */
    public boolean AžurirajRnDaSuPlaćeni(Context context, int načinPlaćanja) {
        // A one-element array so the anonymous callback can set the result flag, which a captured
        // local variable could not.
        boolean[] finalUspješno = new boolean[1];
        finalUspješno[0] = true;
        String poruke = "";
        for (RačunNeplaćen računNeplaćen : računiNeplaćeni) {
            if (računNeplaćen.getIznosRn() != 0 && računNeplaćen.getKnjižen() == true) {        // traži proknjižene račune kod kojih je ukupan iznos različit od nule
                // Bills already carrying bit 64 are skipped without a message and without changing
                // the result.
                if ((računNeplaćen.getStatus() & 64) != 64) { // ako je račun označen kao plaćen, tada ga ne uzimaj u obzir
                    if (načinPlaćanja >= 0) {
                        // Changes the bill object itself, before it is handed to the repository
                        // call below.
                        računNeplaćen.setNačinPlaćanja(načinPlaćanja);
                    }
                    RačunNeplaćenRepository.računNaplaćen(računNeplaćen, new DatabaseHelper.DatabaseCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            if (result) {
                                // On success the paid bit is ORed into the local status and the
                                // bill is dropped from the full list; the filtered list is not
                                // touched here.
                                računNeplaćen.setStatus(računNeplaćen.getStatus() | 64);     // postavi novi status za trenutni ažurirani račun
                                getUnpaidBills(RačunNeplaćenAdapter.this).remove(računNeplaćen);
                            } else {
                                Util.emitirajTonGreška();
                                finalUspješno[0] = false;
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            Util.emitirajTonGreška();
                            finalUspješno[0] = false;
                        }
                    });
                }
            } else {
                // One line per rejected bill: a zero or unbooked bill 15 adds "Iznos računa 15 je
                // nula ili nije knjižen!" to the toast text.
                poruke = poruke + "Iznos računa " + Integer.toString(računNeplaćen.getBrojRačuna()) + " je nula ili nije knjižen!\n";
                finalUspješno[0] = false;
            }
        }
        if (!poruke.isBlank()) {
            Toast.makeText(context, poruke, Toast.LENGTH_SHORT).show();
        }
        return finalUspješno[0];
    }

    // pomoćna funkcija koja vraća listu neplaćenih računa
    public static List getUnpaidBills(RačunNeplaćenAdapter adapter) {
        // Returns the adapter's own full list, not a copy, as a raw List.
        return adapter.računiNeplaćeni;
    }
}
