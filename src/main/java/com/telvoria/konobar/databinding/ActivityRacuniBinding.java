/*
 * Binds the views of the activity_racuni layout to typed final fields: eleven required children
 * plus the root, which must be a ConstraintLayout. inflate builds the layout and hands it to bind.
 * bind checks each id in turn and throws NullPointerException naming the first one it cannot find,
 * so only a complete set reaches the private constructor.
 */
package com.telvoria.konobar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.telvoria.konobar.R;

public final class ActivityRacuniBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton btnNovi;

  @NonNull
  public final EditText etDoDatuma;

  @NonNull
  public final EditText etOdDatuma;

  @NonNull
  public final ImageView ivSync;

  /**
   * Bound to R.id.rvRačuni; the field name and the id name differ.
   */
  @NonNull
  public final RecyclerView rvRaUni;

  /**
   * Bound to R.id.swNeplaćene, and swZavrEnoUWMS below is bound to R.id.swZavršenoUWMS, so neither
   * field name matches its id when searching.
   */
  @NonNull
  public final SwitchCompat swNeplaEne;

  @NonNull
  public final SwitchCompat swPripremauWMS;

  @NonNull
  public final SwitchCompat swZavrEnoUWMS;

  @NonNull
  public final TextView tvDo;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvOd;

  /**
   * Only bind calls this, after every lookup has succeeded; it stores the references as given.
   */
  private ActivityRacuniBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExtendedFloatingActionButton btnNovi, @NonNull EditText etDoDatuma,
      @NonNull EditText etOdDatuma, @NonNull ImageView ivSync, @NonNull RecyclerView rvRaUni,
      @NonNull SwitchCompat swNeplaEne, @NonNull SwitchCompat swPripremauWMS,
      @NonNull SwitchCompat swZavrEnoUWMS, @NonNull TextView tvDo, @NonNull TextView tvNoData,
      @NonNull TextView tvOd) {
    this.rootView = rootView;
    this.btnNovi = btnNovi;
    this.etDoDatuma = etDoDatuma;
    this.etOdDatuma = etOdDatuma;
    this.ivSync = ivSync;
    this.rvRaUni = rvRaUni;
    this.swNeplaEne = swNeplaEne;
    this.swPripremauWMS = swPripremauWMS;
    this.swZavrEnoUWMS = swZavrEnoUWMS;
    this.tvDo = tvDo;
    this.tvNoData = tvNoData;
    this.tvOd = tvOd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that bind received, already cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityRacuniBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRacuniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater: with attachToRoot true it would return the parent,
    // and bind would then search the wrong view. The root is added by hand below instead.
    View root = inflater.inflate(R.layout.activity_racuni, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRacuniBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The lookup order fixes which id the error reports when several are missing: btnNovi is
      // checked first and tvOd last.
      id = R.id.btnNovi;
      ExtendedFloatingActionButton btnNovi = ViewBindings.findChildViewById(rootView, id);
      if (btnNovi == null) {
        break missingId;
      }

      id = R.id.etDoDatuma;
      EditText etDoDatuma = ViewBindings.findChildViewById(rootView, id);
      if (etDoDatuma == null) {
        break missingId;
      }

      id = R.id.etOdDatuma;
      EditText etOdDatuma = ViewBindings.findChildViewById(rootView, id);
      if (etOdDatuma == null) {
        break missingId;
      }

      id = R.id.ivSync;
      ImageView ivSync = ViewBindings.findChildViewById(rootView, id);
      if (ivSync == null) {
        break missingId;
      }

      id = R.id.rvRačuni;
      RecyclerView rvRaUni = ViewBindings.findChildViewById(rootView, id);
      if (rvRaUni == null) {
        break missingId;
      }

      id = R.id.swNeplaćene;
      SwitchCompat swNeplaEne = ViewBindings.findChildViewById(rootView, id);
      if (swNeplaEne == null) {
        break missingId;
      }

      id = R.id.swPripremauWMS;
      SwitchCompat swPripremauWMS = ViewBindings.findChildViewById(rootView, id);
      if (swPripremauWMS == null) {
        break missingId;
      }

      id = R.id.swZavršenoUWMS;
      SwitchCompat swZavrEnoUWMS = ViewBindings.findChildViewById(rootView, id);
      if (swZavrEnoUWMS == null) {
        break missingId;
      }

      id = R.id.tvDo;
      TextView tvDo = ViewBindings.findChildViewById(rootView, id);
      if (tvDo == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.tvOd;
      TextView tvOd = ViewBindings.findChildViewById(rootView, id);
      if (tvOd == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes only after all eleven lookups pass. A missing child is
      // therefore reported before a wrong root type, which throws ClassCastException here.
      return new ActivityRacuniBinding((ConstraintLayout) rootView, btnNovi, etDoDatuma, etOdDatuma,
          ivSync, rvRaUni, swNeplaEne, swPripremauWMS, swZavrEnoUWMS, tvDo, tvNoData, tvOd);
    }
    // id holds the last value set, which is the id whose lookup failed; getResourceName renders it
    // as package:id/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
