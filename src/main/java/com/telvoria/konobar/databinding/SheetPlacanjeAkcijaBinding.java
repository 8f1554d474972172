/*
 * Binds the payment-action sheet layout to typed references for three action rows and a title. The
 * row ids are the same ones the order-actions binding uses, but they are resolved inside this
 * layout's own tree. inflate creates the view and always passes it on to bind. bind fetches
 * rowOdustani, rowPriprema, rowZavrseno and tvTitle in that order and stops at the first one that
 * is absent. A successful bind yields a binding whose fields are all non-null.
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

public final class SheetPlacanjeAkcijaBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout rowOdustani;

  @NonNull
  public final LinearLayout rowPriprema;

  @NonNull
  public final LinearLayout rowZavrseno;

  @NonNull
  public final TextView tvTitle;

  private SheetPlacanjeAkcijaBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout rowOdustani, @NonNull LinearLayout rowPriprema,
      @NonNull LinearLayout rowZavrseno, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rowOdustani = rowOdustani;
    this.rowPriprema = rowPriprema;
    this.rowZavrseno = rowZavrseno;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetPlacanjeAkcijaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetPlacanjeAkcijaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false at inflation; adding happens below. Passing a null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.sheet_placanje_akcija, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetPlacanjeAkcijaBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves the block with id set to that view's id. Later views are not
    // searched, so only the first missing id is reported.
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

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a MaterialCardView, otherwise this cast throws ClassCastException.
      return new SheetPlacanjeAkcijaBinding((MaterialCardView) rootView, rowOdustani, rowPriprema,
          rowZavrseno, tvTitle);
    }
    // The message uses the readable resource name rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
