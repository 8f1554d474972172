/*
 * Supplies a list of fixed menu items to an AdapterView, binding each item's title, icon and
 * colour into the item_narudzba_action row layout.
 */
package com.telvoria.konobar.akonobar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.telvoria.konobar.R;

import java.util.List;

/**
 * Adapter za stavke menija akcija narudžbe. Svaka stavka ima naslov,
 * ikonu i zaobljenu pozadinu u boji stavke.
 */
public class NarudzbaAnchoredMenuAdapter extends BaseAdapter {

    /**
     * Immutable description of one menu entry; id is what getItemId reports, so a click handler
     * can tell entries apart by id rather than by position.
     */
    public static class Item {
        public final int id;
        public final String title;
        public final @DrawableRes int iconRes;
        public final @ColorInt int bgColor;

        public Item(int id, String title, @DrawableRes int iconRes, @ColorInt int bgColor) {
            this.id = id; this.title = title; this.iconRes = iconRes; this.bgColor = bgColor;
        }
    }

    private final LayoutInflater inflater;
    private final List<Item> items;

    public NarudzbaAnchoredMenuAdapter(Context ctx, List<Item> items) {
        // The list is kept by reference, so later changes to it appear only after
        // notifyDataSetChanged.
        this.items = items;
        this.inflater = LayoutInflater.from(ctx);
    }

    @Override public int getCount() { return items.size(); }
    @Override public Object getItem(int position) { return items.get(position); }
    @Override public long getItemId(int position) { return items.get(position).id; }

    /**
     * Unrounded conversion, e.g. 14 dp at density 3 gives 42.0 px for the corner radius.
     */
    private float dp(Context ctx, float v) {
        return v * ctx.getResources().getDisplayMetrics().density;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; the title, icon and background are all set again below, so a
        // reused row carries nothing over from its previous item.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_narudzba_action, parent, false);
        }

        Item it = items.get(position);

        TextView tvTitle = convertView.findViewById(R.id.tvTitle);
        tvTitle.setText(it.title);

        ImageView ivIcon = convertView.findViewById(R.id.ivIcon);
        ivIcon.setImageResource(it.iconRes);

        // Pozadina stavke: zaobljeni pravokutnik u boji stavke
        final View itemView = convertView;
        // A new drawable is created for each bind and configured in an instance initializer of an
        // anonymous subclass.
        GradientDrawable bg = new GradientDrawable() {
            {
                setCornerRadius(dp(itemView.getContext(), 14f));
                setColor(it.bgColor);
            }
        };
        convertView.setBackground(bg);

        return convertView;
    }
}
