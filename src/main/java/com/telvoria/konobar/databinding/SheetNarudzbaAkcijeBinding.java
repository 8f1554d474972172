/*
 * Binds the order-actions sheet layout, whose root is a MaterialCardView, to typed references for
 * its three action rows. inflate creates the view from the layout and always hands it to bind.
 * bind looks up the children in a fixed order and throws a NullPointerException naming the first
 * id it cannot find. Only bind calls the constructor, so a returned binding never holds a null
 * row.
 */
package com.telvoria.konobar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.telvoria.konobar.R;

public final class SheetNarudzbaAkcijeBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout rowOdustani;

  @NonNull
  public final LinearLayout rowPriprema;

  @NonNull
  public final LinearLayout rowZavrseno;

  private SheetNarudzbaAkcijeBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout rowOdustani, @NonNull LinearLayout rowPriprema,
      @NonNull LinearLayout rowZavrseno) {
    this.rootView = rootView;
    this.rowOdustani = rowOdustani;
    this.rowPriprema = rowPriprema;
    this.rowZavrseno = rowZavrseno;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetNarudzbaAkcijeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetNarudzbaAkcijeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater. When attachToParent is true the view is added
    // by hand, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.sheet_narudzba_akcije, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetNarudzbaAkcijeBinding bind(@NonNull View rootView) {
    int id;
    // The break carries the failed lookup out of the block. id is left at the view that was
    // missing, e.g. rowPriprema when rowOdustani exists but rowPriprema does not.
    missingId: {
      id = R.id.rowOdustani;
      LinearLayout rowOdustani = ViewBindings.findChildViewById(rootView, id);
      if (rowOdustani == null) {
        break missingId;
      }

      id = R.id.rowPriprema;
      LinearLayout rowPriprema = ViewBindings.findChildViewById(rootView, id);
      if (rowPriprema == null) {
        break missingId;
      }

      id = R.id.rowZavrseno;
      LinearLayout rowZavrseno = ViewBindings.findChildViewById(rootView, id);
      if (rowZavrseno == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a MaterialCardView.
      return new SheetNarudzbaAkcijeBinding((MaterialCardView) rootView, rowOdustani, rowPriprema,
          rowZavrseno);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
