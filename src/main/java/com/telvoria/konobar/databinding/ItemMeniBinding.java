/*
 * Holds direct references to the card root and eight child views of the item_meni layout, so
 * callers reach them without repeated lookups. Instances come only from bind, called either on a
 * view tree the caller already has or by inflate after it builds the tree. bind finds every child
 * by ID before constructing, so a finished instance never holds a null view.
 */
package com.telvoria.konobar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.telvoria.konobar.R;

public final class ItemMeniBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which narrows the ViewBinding return type to
   * MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnBriIStavku;

  @NonNull
  public final ImageButton btnMinus;

  @NonNull
  public final ImageButton btnNapomena;

  @NonNull
  public final ImageButton btnPlus;

  @NonNull
  public final View rectangleAtTheLeft;

  @NonNull
  public final View rectanglePraznina;

  @NonNull
  public final TextView tvKoliIna;

  @NonNull
  public final TextView tvNaziv;

  /**
   * Private so that bind is the only way to build an instance; each field is final and assigned
   * once here.
   */
  private ItemMeniBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton btnBriIStavku, @NonNull ImageButton btnMinus,
      @NonNull ImageButton btnNapomena, @NonNull ImageButton btnPlus,
      @NonNull View rectangleAtTheLeft, @NonNull View rectanglePraznina,
      @NonNull TextView tvKoliIna, @NonNull TextView tvNaziv) {
    this.rootView = rootView;
    this.btnBriIStavku = btnBriIStavku;
    this.btnMinus = btnMinus;
    this.btnNapomena = btnNapomena;
    this.btnPlus = btnPlus;
    this.rectangleAtTheLeft = rectangleAtTheLeft;
    this.rectanglePraznina = rectanglePraznina;
    this.tvKoliIna = tvKoliIna;
    this.tvNaziv = tvNaziv;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static ItemMeniBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed to the inflater, so the parent only supplies layout params and the
    // view is added by hand below; when attachToParent is true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.item_meni, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeniBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID is reported after the block.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the absent view; for
    // example, if btnNapomena is missing, btnBriIStavku and btnMinus are found, id becomes
    // R.id.btnNapomena, the null check breaks, and that ID is reported.
    missingId: {
      id = R.id.btnBrišiStavku;
      ImageButton btnBriIStavku = ViewBindings.findChildViewById(rootView, id);
      if (btnBriIStavku == null) {
        break missingId;
      }

      id = R.id.btnMinus;
      ImageButton btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btnNapomena;
      ImageButton btnNapomena = ViewBindings.findChildViewById(rootView, id);
      if (btnNapomena == null) {
        break missingId;
      }

      id = R.id.btnPlus;
      ImageButton btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.rectangle_at_the_left;
      View rectangleAtTheLeft = ViewBindings.findChildViewById(rootView, id);
      if (rectangleAtTheLeft == null) {
        break missingId;
      }

      id = R.id.rectangle_praznina;
      View rectanglePraznina = ViewBindings.findChildViewById(rootView, id);
      if (rectanglePraznina == null) {
        break missingId;
      }

      id = R.id.tvKoličina;
      TextView tvKoliIna = ViewBindings.findChildViewById(rootView, id);
      if (tvKoliIna == null) {
        break missingId;
      }

      id = R.id.tvNaziv;
      TextView tvNaziv = ViewBindings.findChildViewById(rootView, id);
      if (tvNaziv == null) {
        break missingId;
      }

      // The cast expects the layout root to be a MaterialCardView; any other root type throws
      // ClassCastException here.
      return new ItemMeniBinding((MaterialCardView) rootView, btnBriIStavku, btnMinus, btnNapomena,
          btnPlus, rectangleAtTheLeft, rectanglePraznina, tvKoliIna, tvNaziv);
    }
    // getResourceName gives the full package:type/entry form, so the message names the exact ID
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
