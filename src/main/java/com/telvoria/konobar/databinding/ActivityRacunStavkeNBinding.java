/*
 * Binds the views of the activity_racun_stavke_n layout to typed final fields, so callers reach
 * them without their own findViewById calls. Either inflate overload inflates the layout and hands
 * the new root to bind. bind looks up each required child by id in a fixed order and passes them
 * all to the private constructor. The first id not found stops bind with a NullPointerException
 * naming that id, so a returned instance always has every field set. Instances hold no other
 * state, and all fields are final and set once.
 */
package com.telvoria.konobar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.telvoria.konobar.R;

public final class ActivityRacunStavkeNBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Twenty numbered buttons, btn1 through btn20, are each bound to the id of the same name. They
   * are declared and looked up in text order, so btn10 to btn19 come before btn2.
   */
  @NonNull
  public final MaterialButton btn1;

  @NonNull
  public final MaterialButton btn10;

  @NonNull
  public final MaterialButton btn11;

  @NonNull
  public final MaterialButton btn12;

  @NonNull
  public final MaterialButton btn13;

  @NonNull
  public final MaterialButton btn14;

  @NonNull
  public final MaterialButton btn15;

  @NonNull
  public final MaterialButton btn16;

  @NonNull
  public final MaterialButton btn17;

  @NonNull
  public final MaterialButton btn18;

  @NonNull
  public final MaterialButton btn19;

  @NonNull
  public final MaterialButton btn2;

  @NonNull
  public final MaterialButton btn20;

  @NonNull
  public final MaterialButton btn3;

  @NonNull
  public final MaterialButton btn4;

  @NonNull
  public final MaterialButton btn5;

  @NonNull
  public final MaterialButton btn6;

  @NonNull
  public final MaterialButton btn7;

  @NonNull
  public final MaterialButton btn8;

  @NonNull
  public final MaterialButton btn9;

  @NonNull
  public final MaterialButton btnMeni;

  /**
   * Bound to R.id.btnNaruči, not to an id spelled like this field, so searching resources by the
   * field name will not find it.
   */
  @NonNull
  public final MaterialButton btnNaruI;

  @NonNull
  public final MaterialButton btnNazad;

  @NonNull
  public final Guideline guideline25v;

  @NonNull
  public final Guideline guideline50v;

  @NonNull
  public final Guideline guideline75v;

  @NonNull
  public final TextView lblUkupanIznos;

  /**
   * Not a looked-up child: bind fills it by casting rootView itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Bound to R.id.rvRačuni; the field name differs from the id name.
   */
  @NonNull
  public final RecyclerView rvRaUni;

  @NonNull
  public final Guideline topSpacer;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvUkupanIznos;

  /**
   * Private, so bind is the only way to build an instance. It stores each argument in the field of
   * the same name and does no checks of its own, relying on bind having already rejected every
   * missing view.
   */
  private ActivityRacunStavkeNBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btn1, @NonNull MaterialButton btn10, @NonNull MaterialButton btn11,
      @NonNull MaterialButton btn12, @NonNull MaterialButton btn13, @NonNull MaterialButton btn14,
      @NonNull MaterialButton btn15, @NonNull MaterialButton btn16, @NonNull MaterialButton btn17,
      @NonNull MaterialButton btn18, @NonNull MaterialButton btn19, @NonNull MaterialButton btn2,
      @NonNull MaterialButton btn20, @NonNull MaterialButton btn3, @NonNull MaterialButton btn4,
      @NonNull MaterialButton btn5, @NonNull MaterialButton btn6, @NonNull MaterialButton btn7,
      @NonNull MaterialButton btn8, @NonNull MaterialButton btn9, @NonNull MaterialButton btnMeni,
      @NonNull MaterialButton btnNaruI, @NonNull MaterialButton btnNazad,
      @NonNull Guideline guideline25v, @NonNull Guideline guideline50v,
      @NonNull Guideline guideline75v, @NonNull TextView lblUkupanIznos,
      @NonNull ConstraintLayout root, @NonNull RecyclerView rvRaUni, @NonNull Guideline topSpacer,
      @NonNull TextView tvNoData, @NonNull TextView tvUkupanIznos) {
    this.rootView = rootView;
    this.btn1 = btn1;
    this.btn10 = btn10;
    this.btn11 = btn11;
    this.btn12 = btn12;
    this.btn13 = btn13;
    this.btn14 = btn14;
    this.btn15 = btn15;
    this.btn16 = btn16;
    this.btn17 = btn17;
    this.btn18 = btn18;
    this.btn19 = btn19;
    this.btn2 = btn2;
    this.btn20 = btn20;
    this.btn3 = btn3;
    this.btn4 = btn4;
    this.btn5 = btn5;
    this.btn6 = btn6;
    this.btn7 = btn7;
    this.btn8 = btn8;
    this.btn9 = btn9;
    this.btnMeni = btnMeni;
    this.btnNaruI = btnNaruI;
    this.btnNazad = btnNazad;
    this.guideline25v = guideline25v;
    this.guideline50v = guideline50v;
    this.guideline75v = guideline75v;
    this.lblUkupanIznos = lblUkupanIznos;
    this.root = root;
    this.rvRaUni = rvRaUni;
    this.topSpacer = topSpacer;
    this.tvNoData = tvNoData;
    this.tvUkupanIznos = tvUkupanIznos;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that was given to bind, already typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityRacunStavkeNBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container; the caller
    // attaches the view returned by getRoot where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRacunStavkeNBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is always false, even when a parent is given; the
    // parent only supplies the root's layout params. With attachToRoot true, the inflater would
    // return the parent, and bind would then search the parent instead of this layout's own root,
    // so attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_racun_stavke_n, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly with no null check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout: it has to be a ConstraintLayout, and every id below
   * must lie in its tree.
   */
  @NonNull
  public static ActivityRacunStavkeNBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss, so the error names only that one id.
      // For example, if btn2 and btn10 are both absent, btn10 is checked first and is the one
      // reported.
      id = R.id.btn1;
      MaterialButton btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn10;
      MaterialButton btn10 = ViewBindings.findChildViewById(rootView, id);
      if (btn10 == null) {
        break missingId;
      }

      id = R.id.btn11;
      MaterialButton btn11 = ViewBindings.findChildViewById(rootView, id);
      if (btn11 == null) {
        break missingId;
      }

      id = R.id.btn12;
      MaterialButton btn12 = ViewBindings.findChildViewById(rootView, id);
      if (btn12 == null) {
        break missingId;
      }

      id = R.id.btn13;
      MaterialButton btn13 = ViewBindings.findChildViewById(rootView, id);
      if (btn13 == null) {
        break missingId;
      }

      id = R.id.btn14;
      MaterialButton btn14 = ViewBindings.findChildViewById(rootView, id);
      if (btn14 == null) {
        break missingId;
      }

      id = R.id.btn15;
      MaterialButton btn15 = ViewBindings.findChildViewById(rootView, id);
      if (btn15 == null) {
        break missingId;
      }

      id = R.id.btn16;
      MaterialButton btn16 = ViewBindings.findChildViewById(rootView, id);
      if (btn16 == null) {
        break missingId;
      }

      id = R.id.btn17;
      MaterialButton btn17 = ViewBindings.findChildViewById(rootView, id);
      if (btn17 == null) {
        break missingId;
      }

      id = R.id.btn18;
      MaterialButton btn18 = ViewBindings.findChildViewById(rootView, id);
      if (btn18 == null) {
        break missingId;
      }

      id = R.id.btn19;
      MaterialButton btn19 = ViewBindings.findChildViewById(rootView, id);
      if (btn19 == null) {
        break missingId;
      }

      id = R.id.btn2;
      MaterialButton btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn20;
      MaterialButton btn20 = ViewBindings.findChildViewById(rootView, id);
      if (btn20 == null) {
        break missingId;
      }

      id = R.id.btn3;
      MaterialButton btn3 = ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.btn4;
      MaterialButton btn4 = ViewBindings.findChildViewById(rootView, id);
      if (btn4 == null) {
        break missingId;
      }

      id = R.id.btn5;
      MaterialButton btn5 = ViewBindings.findChildViewById(rootView, id);
      if (btn5 == null) {
        break missingId;
      }

      id = R.id.btn6;
      MaterialButton btn6 = ViewBindings.findChildViewById(rootView, id);
      if (btn6 == null) {
        break missingId;
      }

      id = R.id.btn7;
      MaterialButton btn7 = ViewBindings.findChildViewById(rootView, id);
      if (btn7 == null) {
        break missingId;
      }

      id = R.id.btn8;
      MaterialButton btn8 = ViewBindings.findChildViewById(rootView, id);
      if (btn8 == null) {
        break missingId;
      }

      id = R.id.btn9;
      MaterialButton btn9 = ViewBindings.findChildViewById(rootView, id);
      if (btn9 == null) {
        break missingId;
      }

      id = R.id.btnMeni;
      MaterialButton btnMeni = ViewBindings.findChildViewById(rootView, id);
      if (btnMeni == null) {
        break missingId;
      }

      id = R.id.btnNaruči;
      MaterialButton btnNaruI = ViewBindings.findChildViewById(rootView, id);
      if (btnNaruI == null) {
        break missingId;
      }

      id = R.id.btnNazad;
      MaterialButton btnNazad = ViewBindings.findChildViewById(rootView, id);
      if (btnNazad == null) {
        break missingId;
      }

      id = R.id.guideline25v;
      Guideline guideline25v = ViewBindings.findChildViewById(rootView, id);
      if (guideline25v == null) {
        break missingId;
      }

      id = R.id.guideline50v;
      Guideline guideline50v = ViewBindings.findChildViewById(rootView, id);
      if (guideline50v == null) {
        break missingId;
      }

      id = R.id.guideline75v;
      Guideline guideline75v = ViewBindings.findChildViewById(rootView, id);
      if (guideline75v == null) {
        break missingId;
      }

      id = R.id.lblUkupanIznos;
      TextView lblUkupanIznos = ViewBindings.findChildViewById(rootView, id);
      if (lblUkupanIznos == null) {
        break missingId;
      }

      // This cast throws ClassCastException if rootView is not a ConstraintLayout, but only after
      // the 27 lookups above have all succeeded; a missing earlier view is reported first.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // The four lookups from here on run after the root cast, so with a wrong root type they are
      // never reached.
      id = R.id.rvRačuni;
      RecyclerView rvRaUni = ViewBindings.findChildViewById(rootView, id);
      if (rvRaUni == null) {
        break missingId;
      }

      id = R.id.topSpacer;
      Guideline topSpacer = ViewBindings.findChildViewById(rootView, id);
      if (topSpacer == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.tvUkupanIznos;
      TextView tvUkupanIznos = ViewBindings.findChildViewById(rootView, id);
      if (tvUkupanIznos == null) {
        break missingId;
      }

      // Reached only when all 31 lookups found a view. rootView ends up in two fields: once as the
      // private rootView and again as the already cast root.
      return new ActivityRacunStavkeNBinding((ConstraintLayout) rootView, btn1, btn10, btn11, btn12,
          btn13, btn14, btn15, btn16, btn17, btn18, btn19, btn2, btn20, btn3, btn4, btn5, btn6,
          btn7, btn8, btn9, btnMeni, btnNaruI, btnNazad, guideline25v, guideline50v, guideline75v,
          lblUkupanIznos, root, rvRaUni, topSpacer, tvNoData, tvUkupanIznos);
    }
    // id still holds the one that failed, since each step sets it before its lookup.
    // getResourceName turns it into the package:id/name form for the message, so when that button
    // is missing the message ends in id/btnNazad.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned: the caller gets either a complete instance or this
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
