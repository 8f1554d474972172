/*
 * Holds the card root and eight child views of the item_racun_kuhinja layout: a LinearLayout, a
 * plain View and six TextViews. Callers either inflate the layout through inflate, which then
 * calls bind, or call bind on an existing tree. bind resolves each child by ID in a fixed order
 * and throws on the first missing one, so a returned instance always has all eight views.
 */
package com.telvoria.konobar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.telvoria.konobar.R;

public final class ItemRacunKuhinjaBinding implements ViewBinding {
  /**
   * Private; getRoot returns it with the narrower MaterialCardView type.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout llPodStolom;

  @NonNull
  public final View rectangleAtTheLeft;

  @NonNull
  public final TextView tvBrojRaUna;

  @NonNull
  public final TextView tvBrojStola;

  @NonNull
  public final TextView tvKonobar;

  @NonNull
  public final TextView tvMinuta;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvStavke;

  /**
   * Reached only from bind, once all eight children were found.
   */
  private ItemRacunKuhinjaBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout llPodStolom, @NonNull View rectangleAtTheLeft,
      @NonNull TextView tvBrojRaUna, @NonNull TextView tvBrojStola, @NonNull TextView tvKonobar,
      @NonNull TextView tvMinuta, @NonNull TextView tvStatus, @NonNull TextView tvStavke) {
    this.rootView = rootView;
    this.llPodStolom = llPodStolom;
    this.rectangleAtTheLeft = rectangleAtTheLeft;
    this.tvBrojRaUna = tvBrojRaUna;
    this.tvBrojStola = tvBrojStola;
    this.tvKonobar = tvKonobar;
    this.tvMinuta = tvMinuta;
    this.tvStatus = tvStatus;
    this.tvStavke = tvStavke;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRacunKuhinjaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRacunKuhinjaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done apart from inflation, so the parent serves for layout params only unless
    // attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.item_racun_kuhinja, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRacunKuhinjaBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID is reported after the block.
    int id;
    // The labeled block turns every failed lookup into a jump to the reporting code below; since
    // id is set before each search, it still names the missing view after the jump, e.g. with
    // tvMinuta absent the first five lookups succeed and R.id.tvMinuta is reported.
    missingId: {
      id = R.id.llPodStolom;
      // findChildViewById is generic, so the result is cast to LinearLayout on assignment; a view
      // with this ID of another type throws ClassCastException rather than taking the break.
      LinearLayout llPodStolom = ViewBindings.findChildViewById(rootView, id);
      if (llPodStolom == null) {
        break missingId;
      }

      id = R.id.rectangle_at_the_left;
      View rectangleAtTheLeft = ViewBindings.findChildViewById(rootView, id);
      if (rectangleAtTheLeft == null) {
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

      id = R.id.tvKonobar;
      TextView tvKonobar = ViewBindings.findChildViewById(rootView, id);
      if (tvKonobar == null) {
        break missingId;
      }

      id = R.id.tvMinuta;
      TextView tvMinuta = ViewBindings.findChildViewById(rootView, id);
      if (tvMinuta == null) {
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

      // The root itself must be a MaterialCardView for this cast to succeed.
      return new ItemRacunKuhinjaBinding((MaterialCardView) rootView, llPodStolom,
          rectangleAtTheLeft, tvBrojRaUna, tvBrojStola, tvKonobar, tvMinuta, tvStatus, tvStavke);
    }
    // Turns the numeric ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
