/*
 * Binds database cursor rows of article name and code into a dropdown list, and gives the same
 * "name (code)" text as the string for a chosen row. Each row is inflated from a single layout
 * whose root is used directly as the text view.
 */
package com.telvoria.konobar.artikal;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.telvoria.konobar.R;

public class ArtikliCursorAdapter extends CursorAdapter {

    /**
     * Cursor and flags are handed unchanged to CursorAdapter, which manages the cursor.
     */
    public ArtikliCursorAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        try {
            TextView tv = (TextView) view;
            // Reads the columns NazivMat and ŠifraMat by name, so a name "Kava" with code "101"
            // shows "Kava (101)".
            String naziv = cursor.getString(cursor.getColumnIndexOrThrow("NazivMat"));
            String sifra = cursor.getString(cursor.getColumnIndexOrThrow("ŠifraMat"));
            String displayText = naziv + " (" + sifra + ")";
            tv.setText(displayText);
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        String naziv = cursor.getString(cursor.getColumnIndexOrThrow("NazivMat"));
        String sifra = cursor.getString(cursor.getColumnIndexOrThrow("ŠifraMat"));
        return naziv + " (" + sifra + ")";
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.custom_dropdown_item, parent, false);
    }
}
