/*
 * Binds the activity_pregled_artikala layout to typed references for three EditText fields, two
 * Buttons, a MaterialCardView, a plain View, a RecyclerView and a TextView. The inflate overloads
 * inflate the layout and pass its root to bind, which can also be called on a root inflated
 * elsewhere. bind resolves all nine views beneath the root in a fixed order. The holder is built
 * only if every one exists, and the first missing one ends the search with an exception naming its
 * id.
 */
package com.telvoria.konobar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.telvoria.konobar.R;

public final class ActivityPregledArtikalaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnFindBC;

  @NonNull
  public final Button btnScan;

  @NonNull
  public final MaterialCardView cardZaglavlje;

  @NonNull
  public final EditText etBarkod;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final EditText etSifra;

  @NonNull
  public final View rectangleAtTheLeft;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvNoData;

  private ActivityPregledArtikalaBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnFindBC, @NonNull Button btnScan,
      @NonNull MaterialCardView cardZaglavlje, @NonNull EditText etBarkod,
      @NonNull EditText etSearch, @NonNull EditText etSifra, @NonNull View rectangleAtTheLeft,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvNoData) {
    this.rootView = rootView;
    this.btnFindBC = btnFindBC;
    this.btnScan = btnScan;
    this.cardZaglavlje = cardZaglavlje;
    this.etBarkod = etBarkod;
    this.etSearch = etSearch;
    this.etSifra = etSifra;
    this.rectangleAtTheLeft = rectangleAtTheLeft;
    this.recyclerView = recyclerView;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPregledArtikalaBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and no attach: the root is neither attached nor given a parent's
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPregledArtikalaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; a given parent only shapes the root's layout params. The
    // manual addView below keeps the returned root the same object that bind gets.
    View root = inflater.inflate(R.layout.activity_pregled_artikala, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPregledArtikalaBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this labeled block to the throw below, so the return inside
    // is reached only when all nine views were found.
    missingId: {
      id = R.id.btnFindBC;
      Button btnFindBC = ViewBindings.findChildViewById(rootView, id);
      if (btnFindBC == null) {
        break missingId;
      }

      id = R.id.btnScan;
      Button btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.cardZaglavlje;
      MaterialCardView cardZaglavlje = ViewBindings.findChildViewById(rootView, id);
      if (cardZaglavlje == null) {
        break missingId;
      }

      id = R.id.etBarkod;
      EditText etBarkod = ViewBindings.findChildViewById(rootView, id);
      if (etBarkod == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.etSifra;
      EditText etSifra = ViewBindings.findChildViewById(rootView, id);
      if (etSifra == null) {
        break missingId;
      }

      id = R.id.rectangle_at_the_left;
      View rectangleAtTheLeft = ViewBindings.findChildViewById(rootView, id);
      if (rectangleAtTheLeft == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      return new ActivityPregledArtikalaBinding((ConstraintLayout) rootView, btnFindBC, btnScan,
          cardZaglavlje, etBarkod, etSearch, etSifra, rectangleAtTheLeft, recyclerView, tvNoData);
    }
    // Because id is set before each lookup, a missing tvNoData, for example, leaves id as
    // R.id.tvNoData, and the message reports that view's resource name rather than an earlier one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
