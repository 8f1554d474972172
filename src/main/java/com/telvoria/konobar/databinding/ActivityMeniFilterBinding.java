/*
 * Binds the menu filter layout to typed references for its two buttons, menu dropdown, search
 * field, list and two input wrappers. Both inflate overloads end in bind, which can also take a
 * root that was inflated elsewhere. bind finds the seven views under the root in a fixed order and
 * builds the holder only when all are present; otherwise it throws an exception naming the first
 * missing id.
 */
package com.telvoria.konobar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telvoria.konobar.R;

public final class ActivityMeniFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnPovratakNaRaUn;

  @NonNull
  public final MaterialButton btnRn;

  @NonNull
  public final MaterialAutoCompleteTextView ddMenus;

  @NonNull
  public final TextInputEditText etSearch;

  @NonNull
  public final RecyclerView rvMeni;

  @NonNull
  public final TextInputLayout tilMenu;

  @NonNull
  public final TextInputLayout tilSearch;

  private ActivityMeniFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnPovratakNaRaUn, @NonNull MaterialButton btnRn,
      @NonNull MaterialAutoCompleteTextView ddMenus, @NonNull TextInputEditText etSearch,
      @NonNull RecyclerView rvMeni, @NonNull TextInputLayout tilMenu,
      @NonNull TextInputLayout tilSearch) {
    this.rootView = rootView;
    // The resource id btnPovratakNaRačun is stored under the field name btnPovratakNaRaUn.
    this.btnPovratakNaRaUn = btnPovratakNaRaUn;
    this.btnRn = btnRn;
    this.ddMenus = ddMenus;
    this.etSearch = etSearch;
    this.rvMeni = rvMeni;
    this.tilMenu = tilMenu;
    this.tilSearch = tilSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeniFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeniFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false in this call, so the parent only supplies layout params. Attaching
    // is done by hand below, so bind receives the same root either way.
    View root = inflater.inflate(R.layout.activity_meni_filter, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeniFilterBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the id of the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.btnPovratakNaRačun;
      MaterialButton btnPovratakNaRaUn = ViewBindings.findChildViewById(rootView, id);
      if (btnPovratakNaRaUn == null) {
        break missingId;
      }

      id = R.id.btnRn;
      MaterialButton btnRn = ViewBindings.findChildViewById(rootView, id);
      if (btnRn == null) {
        break missingId;
      }

      id = R.id.ddMenus;
      MaterialAutoCompleteTextView ddMenus = ViewBindings.findChildViewById(rootView, id);
      if (ddMenus == null) {
        break missingId;
      }

      id = R.id.etSearch;
      TextInputEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.rvMeni;
      RecyclerView rvMeni = ViewBindings.findChildViewById(rootView, id);
      if (rvMeni == null) {
        break missingId;
      }

      id = R.id.tilMenu;
      TextInputLayout tilMenu = ViewBindings.findChildViewById(rootView, id);
      if (tilMenu == null) {
        break missingId;
      }

      id = R.id.tilSearch;
      TextInputLayout tilSearch = ViewBindings.findChildViewById(rootView, id);
      if (tilSearch == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast expects the layout root to be a
      // ConstraintLayout.
      return new ActivityMeniFilterBinding((ConstraintLayout) rootView, btnPovratakNaRaUn, btnRn,
          ddMenus, etSearch, rvMeni, tilMenu, tilSearch);
    }
    // For example, if ddMenus is absent the block breaks with id set to R.id.ddMenus, and the
    // exception message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
