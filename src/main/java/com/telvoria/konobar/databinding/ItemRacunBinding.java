/*
 * Holds the card root and nine child views of the item_racun layout, one plain View and eight
 * TextViews. inflate builds the tree from the layout and passes it to bind, and bind may also be
 * called on a tree the caller already holds. bind looks up the nine children in declaration order
 * and constructs only when all are present, so no public field is ever null.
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

public final class ItemRacunBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as MaterialCardView rather than plain View.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final View rectangleAtTheLeft;

  @NonNull
  public final TextView tvBroj;

  @NonNull
  public final TextView tvDatum;

  @NonNull
  public final TextView tvImeKomitIfra;

  @NonNull
  public final TextView tvObradio;

  @NonNull
  public final TextView tvOpis1;

  @NonNull
  public final TextView tvOpis2;

  @NonNull
  public final TextView tvZaEdi;

  @NonNull
  public final TextView tvZavrsena;

  /**
   * Only bind calls this, after every lookup succeeded; fields are final and set once.
   */
  private ItemRacunBinding(@NonNull MaterialCardView rootView,
      @NonNull View rectangleAtTheLeft, @NonNull TextView tvBroj, @NonNull TextView tvDatum,
      @NonNull TextView tvImeKomitIfra, @NonNull TextView tvObradio, @NonNull TextView tvOpis1,
      @NonNull TextView tvOpis2, @NonNull TextView tvZaEdi, @NonNull TextView tvZavrsena) {
    this.rootView = rootView;
    this.rectangleAtTheLeft = rectangleAtTheLeft;
    this.tvBroj = tvBroj;
    this.tvDatum = tvDatum;
    this.tvImeKomitIfra = tvImeKomitIfra;
    this.tvObradio = tvObradio;
    this.tvOpis1 = tvOpis1;
    this.tvOpis2 = tvOpis2;
    this.tvZaEdi = tvZaEdi;
    this.tvZavrsena = tvZavrsena;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent: no layout params from a container and no attach.
   */
  @NonNull
  public static ItemRacunBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRacunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; when attachToParent is true the view is added
    // explicitly below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_racun, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRacunBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID is reported after the block.
    int id;
    // id always holds the ID of the lookup in progress, so the break leaves the culprit in it; for
    // instance, with tvImeKomitIfra absent, rectangle_at_the_left, tvBroj and tvDatum are found,
    // id becomes R.id.tvImeKomitŠifra, and that name goes into the message.
    missingId: {
      id = R.id.rectangle_at_the_left;
      View rectangleAtTheLeft = ViewBindings.findChildViewById(rootView, id);
      if (rectangleAtTheLeft == null) {
        break missingId;
      }

      id = R.id.tvBroj;
      TextView tvBroj = ViewBindings.findChildViewById(rootView, id);
      if (tvBroj == null) {
        break missingId;
      }

      id = R.id.tvDatum;
      TextView tvDatum = ViewBindings.findChildViewById(rootView, id);
      if (tvDatum == null) {
        break missingId;
      }

      id = R.id.tvImeKomitŠifra;
      TextView tvImeKomitIfra = ViewBindings.findChildViewById(rootView, id);
      if (tvImeKomitIfra == null) {
        break missingId;
      }

      id = R.id.tvObradio;
      TextView tvObradio = ViewBindings.findChildViewById(rootView, id);
      if (tvObradio == null) {
        break missingId;
      }

      id = R.id.tvOpis1;
      TextView tvOpis1 = ViewBindings.findChildViewById(rootView, id);
      if (tvOpis1 == null) {
        break missingId;
      }

      id = R.id.tvOpis2;
      TextView tvOpis2 = ViewBindings.findChildViewById(rootView, id);
      if (tvOpis2 == null) {
        break missingId;
      }

      id = R.id.tvZaEdi;
      TextView tvZaEdi = ViewBindings.findChildViewById(rootView, id);
      if (tvZaEdi == null) {
        break missingId;
      }

      id = R.id.tvZavrsena;
      TextView tvZavrsena = ViewBindings.findChildViewById(rootView, id);
      if (tvZavrsena == null) {
        break missingId;
      }

      // ClassCastException results here if the layout root is anything other than a
      // MaterialCardView.
      return new ItemRacunBinding((MaterialCardView) rootView, rectangleAtTheLeft, tvBroj, tvDatum,
          tvImeKomitIfra, tvObradio, tvOpis1, tvOpis2, tvZaEdi, tvZavrsena);
    }
    // Resolves the numeric ID to its package:type/entry name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
