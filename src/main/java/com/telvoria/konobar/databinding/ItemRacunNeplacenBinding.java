/*
 * Holds the card root and nine child views of the item_racun_neplacen layout, a plain View plus
 * eight TextViews, so callers can fill them without searching the tree. bind is the single place
 * instances are made; inflate builds the tree from the layout first and then calls it. bind checks
 * the children in a fixed order and constructs only when every one exists, otherwise it throws
 * naming the first missing ID.
 */
package com.telvoria.konobar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.telvoria.konobar.R;

public final class ItemRacunNeplacenBinding implements ViewBinding {
  /**
   * Returned by getRoot as a MaterialCardView and not otherwise exposed.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final View rectangleAtTheLeft;

  @NonNull
  public final TextView tvAnk;

  @NonNull
  public final TextView tvBrojRaUna;

  @NonNull
  public final TextView tvBrojStola;

  @NonNull
  public final TextView tvFiskalizacija;

  @NonNull
  public final TextView tvIznosRn;

  @NonNull
  public final TextView tvKuhinja;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvStavke;

  /**
   * Private, so callers must go through bind or inflate; every field is final and set once.
   */
  private ItemRacunNeplacenBinding(@NonNull MaterialCardView rootView,
      @NonNull View rectangleAtTheLeft, @NonNull TextView tvAnk, @NonNull TextView tvBrojRaUna,
      @NonNull TextView tvBrojStola, @NonNull TextView tvFiskalizacija, @NonNull TextView tvIznosRn,
      @NonNull TextView tvKuhinja, @NonNull TextView tvStatus, @NonNull TextView tvStavke) {
    this.rootView = rootView;
    this.rectangleAtTheLeft = rectangleAtTheLeft;
    this.tvAnk = tvAnk;
    this.tvBrojRaUna = tvBrojRaUna;
    this.tvBrojStola = tvBrojStola;
    this.tvFiskalizacija = tvFiskalizacija;
    this.tvIznosRn = tvIznosRn;
    this.tvKuhinja = tvKuhinja;
    this.tvStatus = tvStatus;
    this.tvStavke = tvStavke;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with a null parent and no attach.
   */
  @NonNull
  public static ItemRacunNeplacenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRacunNeplacenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when attachToParent is true; the explicit addView
    // below then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_racun_neplacen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRacunNeplacenBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID is reported after the block.
    int id;
    // The order of lookups decides which ID is reported: if both tvFiskalizacija and tvStatus are
    // missing, the break happens at tvFiskalizacija, so only R.id.tvFiskalizacija appears in the
    // message.
    missingId: {
      id = R.id.rectangle_at_the_left;
      View rectangleAtTheLeft = ViewBindings.findChildViewById(rootView, id);
      if (rectangleAtTheLeft == null) {
        break missingId;
      }

      id = R.id.tvŠank;
      TextView tvAnk = ViewBindings.findChildViewById(rootView, id);
      if (tvAnk == null) {
        break missingId;
      }

      id = R.id.tvBrojRačuna;
      TextView tvBrojRaUna = ViewBindings.findChildViewById(rootView, id);
      if (tvBrojRaUna == null) {
        break missingId;
      }

      id = R.id.tvBrojStola;
      TextView tvBrojStola = ViewBindings.findChildViewById(rootView, id);
      if (tvBrojStola == null) {
        break missingId;
      }

      id = R.id.tvFiskalizacija;
      TextView tvFiskalizacija = ViewBindings.findChildViewById(rootView, id);
      if (tvFiskalizacija == null) {
        break missingId;
      }

      id = R.id.tvIznosRn;
      TextView tvIznosRn = ViewBindings.findChildViewById(rootView, id);
      if (tvIznosRn == null) {
        break missingId;
      }

      id = R.id.tvKuhinja;
      TextView tvKuhinja = ViewBindings.findChildViewById(rootView, id);
      if (tvKuhinja == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvStavke;
      TextView tvStavke = ViewBindings.findChildViewById(rootView, id);
      if (tvStavke == null) {
        break missingId;
      }

      // A root that is not a MaterialCardView makes this cast throw ClassCastException, even
      // though every child was found.
      return new ItemRacunNeplacenBinding((MaterialCardView) rootView, rectangleAtTheLeft, tvAnk,
          tvBrojRaUna, tvBrojStola, tvFiskalizacija, tvIznosRn, tvKuhinja, tvStatus, tvStavke);
    }
    // getResourceName yields the package:type/entry form, giving a readable name instead of the
    // raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
