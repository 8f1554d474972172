/*
 * Binds the payment-method sheet layout to typed references for its three option rows and its
 * title text. The layout's root is a MaterialCardView. Both inflate overloads inflate the layout
 * and pass the new view to bind. bind looks up each child by id in a fixed order and throws on the
 * first one it cannot find. Objects are created only inside bind, so every field of a returned
 * binding is non-null.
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

public final class SheetNacinPlacanjaBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout rowGotovina;

  @NonNull
  public final LinearLayout rowKartica;

  @NonNull
  public final LinearLayout rowZiralno;

  @NonNull
  public final TextView tvTitle;

  private SheetNacinPlacanjaBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout rowGotovina, @NonNull LinearLayout rowKartica,
      @NonNull LinearLayout rowZiralno, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rowGotovina = rowGotovina;
    this.rowKartica = rowKartica;
    this.rowZiralno = rowZiralno;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetNacinPlacanjaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetNacinPlacanjaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attach and adds the view afterwards. A null parent with
    // attachToParent true therefore fails at addView.
    View root = inflater.inflate(R.layout.sheet_nacin_placanja, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetNacinPlacanjaBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this labeled block with id still holding the id that was not
    // found. The exception below names the first absent view in the order tried: rowGotovina,
    // rowKartica, rowZiralno, then tvTitle.
    missingId: {
      id = R.id.rowGotovina;
      LinearLayout rowGotovina = ViewBindings.findChildViewById(rootView, id);
      if (rowGotovina == null) {
        break missingId;
      }

      id = R.id.rowKartica;
      LinearLayout rowKartica = ViewBindings.findChildViewById(rootView, id);
      if (rowKartica == null) {
        break missingId;
      }

      id = R.id.rowZiralno;
      LinearLayout rowZiralno = ViewBindings.findChildViewById(rootView, id);
      if (rowZiralno == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast expects the layout root to be a MaterialCardView; any other root type throws
      // ClassCastException here.
      return new SheetNacinPlacanjaBinding((MaterialCardView) rootView, rowGotovina, rowKartica,
          rowZiralno, tvTitle);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
