/*
 * Cursor adapter for a dropdown that shows each row as a name followed by a code in parentheses,
 * read from the ImeKomit1 and SifKomit columns.
 */
package com.telvoria.konobar.akonobar;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.telvoria.konobar.R;

public class KupciCursorAdapter extends CursorAdapter {

    public KupciCursorAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.custom_dropdown_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

            try {

            // The inflated custom_dropdown_item root is cast straight to TextView; any exception
            // here is caught below, and the view then keeps whatever text it had before.
            TextView tvTekst = (TextView) view;
            String ImeKomit = cursor.getString(cursor.getColumnIndexOrThrow("ImeKomit1"))+
                    " ("+cursor.getString(cursor.getColumnIndexOrThrow("SifKomit"))+")";
            tvTekst.setText(ImeKomit);
        }
        catch (Exception e) {
            e.printStackTrace();
            String poruka = e.getMessage();
        }
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        // Builds the same text as bindView, e.g. ImeKomit1 "Ana" and SifKomit "12" give "Ana
        // (12)"; unlike bindView, nothing is caught here, so a missing column throws.
        return cursor.getString(cursor.getColumnIndexOrThrow("ImeKomit1"))+
                " ("+cursor.getString(cursor.getColumnIndexOrThrow("SifKomit"))+")";
    }
}
