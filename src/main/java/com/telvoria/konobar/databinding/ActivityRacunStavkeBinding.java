/*
 * Binds the views of the activity_racun_stavke layout to typed final fields, so callers reach each
 * widget without looking it up again. Control runs from the one-argument inflate to the
 * three-argument inflate, which inflates the layout and passes its root to bind. bind finds every
 * required child by id and calls the private constructor only when all of them exist. A binding
 * object therefore always holds non-null views, and its fields never change afterward. The root
 * view is cast to ConstraintLayout, so the layout's top element must be one.
 */
package com.telvoria.konobar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.telvoria.konobar.R;

/**
 * Holds one final reference per required view. Instances come only from bind, so a binding either
 * has every field set or was never created.
 */
public final class ActivityRacunStavkeBinding implements ViewBinding {
  /**
   * The layout root, kept private and exposed through getRoot. bind fills it by casting the view
   * it receives, not by an id lookup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoCompleteTextView autoCompleteTextView;

  /**
   * btn1 through btn20 are twenty separate Button fields. Their declaration order (btn1, btn10 to
   * btn19, btn2, btn20, btn3 and so on) follows text order, not numeric order, and the constructor
   * parameters and bind's call follow the same sequence.
   */
  @NonNull
  public final Button btn1;

  @NonNull
  public final Button btn10;

  @NonNull
  public final Button btn11;

  @NonNull
  public final Button btn12;

  @NonNull
  public final Button btn13;

  @NonNull
  public final Button btn14;

  @NonNull
  public final Button btn15;

  @NonNull
  public final Button btn16;

  @NonNull
  public final Button btn17;

  @NonNull
  public final Button btn18;

  @NonNull
  public final Button btn19;

  @NonNull
  public final Button btn2;

  @NonNull
  public final Button btn20;

  @NonNull
  public final Button btn3;

  @NonNull
  public final Button btn4;

  @NonNull
  public final Button btn5;

  @NonNull
  public final Button btn6;

  @NonNull
  public final Button btn7;

  @NonNull
  public final Button btn8;

  @NonNull
  public final Button btn9;

  @NonNull
  public final Button btnFindBC;

  @NonNull
  public final Button btnMeni;

  @NonNull
  public final Button btnMinus;

  @NonNull
  public final Button btnNaJedan;

  /**
   * Filled in bind from R.id.btnNaruči. The field name and the resource id are spelled
   * differently, so searching for one does not find the other.
   */
  @NonNull
  public final Button btnNaruI;

  @NonNull
  public final Button btnNazad;

  @NonNull
  public final Button btnPlus;

  @NonNull
  public final Button btnScan;

  @NonNull
  public final EditText etBarkod;

  /**
   * Filled in bind from R.id.etKoličina. As with the other fields whose ids contain non-ASCII
   * letters, the Java name does not match the id text.
   */
  @NonNull
  public final EditText etKoliIna;

  @NonNull
  public final ExtendedFloatingActionButton fabScan;

  @NonNull
  public final ExtendedFloatingActionButton fabSpremi;

  /**
   * The eleven Guideline fields are looked up and required like the other views. Removing any
   * guideline from the layout makes bind throw, even though a guideline shows no content.
   */
  @NonNull
  public final Guideline guideline0v;

  @NonNull
  public final Guideline guideline100v;

  @NonNull
  public final Guideline guideline10h;

  @NonNull
  public final Guideline guideline25v;

  @NonNull
  public final Guideline guideline50h;

  @NonNull
  public final Guideline guideline50v;

  @NonNull
  public final Guideline guideline60h;

  @NonNull
  public final Guideline guideline70h;

  @NonNull
  public final Guideline guideline75v;

  @NonNull
  public final Guideline guideline80h;

  @NonNull
  public final Guideline guideline90h;

  /**
   * Filled in bind from R.id.lblKoličina.
   */
  @NonNull
  public final TextView lblKoliIna;

  /**
   * Filled in bind from R.id.rvRačuni.
   */
  @NonNull
  public final RecyclerView rvRaUni;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextView tvNoData;

  /**
   * Private, so only bind can build a binding, and only after every lookup has succeeded. All
   * arguments are positional, and many share the Button type, so swapping two in the call from
   * bind would still compile but would put the wrong view in a field.
   */
  private ActivityRacunStavkeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoCompleteTextView autoCompleteTextView, @NonNull Button btn1,
      @NonNull Button btn10, @NonNull Button btn11, @NonNull Button btn12, @NonNull Button btn13,
      @NonNull Button btn14, @NonNull Button btn15, @NonNull Button btn16, @NonNull Button btn17,
      @NonNull Button btn18, @NonNull Button btn19, @NonNull Button btn2, @NonNull Button btn20,
      @NonNull Button btn3, @NonNull Button btn4, @NonNull Button btn5, @NonNull Button btn6,
      @NonNull Button btn7, @NonNull Button btn8, @NonNull Button btn9, @NonNull Button btnFindBC,
      @NonNull Button btnMeni, @NonNull Button btnMinus, @NonNull Button btnNaJedan,
      @NonNull Button btnNaruI, @NonNull Button btnNazad, @NonNull Button btnPlus,
      @NonNull Button btnScan, @NonNull EditText etBarkod, @NonNull EditText etKoliIna,
      @NonNull ExtendedFloatingActionButton fabScan,
      @NonNull ExtendedFloatingActionButton fabSpremi, @NonNull Guideline guideline0v,
      @NonNull Guideline guideline100v, @NonNull Guideline guideline10h,
      @NonNull Guideline guideline25v, @NonNull Guideline guideline50h,
      @NonNull Guideline guideline50v, @NonNull Guideline guideline60h,
      @NonNull Guideline guideline70h, @NonNull Guideline guideline75v,
      @NonNull Guideline guideline80h, @NonNull Guideline guideline90h,
      @NonNull TextView lblKoliIna, @NonNull RecyclerView rvRaUni,
      @NonNull TextInputLayout textInputLayout, @NonNull TextView tvNoData) {
    // Each assignment copies one constructor argument into the field of the same name. The values
    // are never checked here; bind's null checks are what keep them non-null.
    this.rootView = rootView;
    this.autoCompleteTextView = autoCompleteTextView;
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
    this.btnFindBC = btnFindBC;
    this.btnMeni = btnMeni;
    this.btnMinus = btnMinus;
    this.btnNaJedan = btnNaJedan;
    this.btnNaruI = btnNaruI;
    this.btnNazad = btnNazad;
    this.btnPlus = btnPlus;
    this.btnScan = btnScan;
    this.etBarkod = etBarkod;
    this.etKoliIna = etKoliIna;
    this.fabScan = fabScan;
    this.fabSpremi = fabSpremi;
    this.guideline0v = guideline0v;
    this.guideline100v = guideline100v;
    this.guideline10h = guideline10h;
    this.guideline25v = guideline25v;
    this.guideline50h = guideline50h;
    this.guideline50v = guideline50v;
    this.guideline60h = guideline60h;
    this.guideline70h = guideline70h;
    this.guideline75v = guideline75v;
    this.guideline80h = guideline80h;
    this.guideline90h = guideline90h;
    this.lblKoliIna = lblKoliIna;
    this.rvRaUni = rvRaUni;
    this.textInputLayout = textInputLayout;
    this.tvNoData = tvNoData;
  }

  /**
   * Returns the same object bind received after the cast. Whether it sits in a parent depends on
   * how inflate was called, not on this method.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRacunStavkeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach. LayoutInflater then has no parent to build layout params
    // from, so layout_ attributes on the root element are not applied.
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, is passed to LayoutInflater so the root's layout attributes are turned
   * into params for that parent type.
   */
  @NonNull
  public static ActivityRacunStavkeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned View is the layout root itself.
    // With true, LayoutInflater would return the parent, and bind would search from the wrong
    // view.
    View root = inflater.inflate(R.layout.activity_racun_stavke, parent, false);
    // Attaching is done here by hand so the behaviour matches attachToParent while root stays the
    // layout root. The root keeps the layout params built from parent during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end in bind, so a layout missing any required id fails at inflation time
    // instead of later when a field is used.
    return bind(root);
  }

  /**
   * Looks up every required view under rootView in a fixed order and builds the binding only when
   * all are present. The first missing view stops the search and ends in an exception.
   */
  @NonNull
  public static ActivityRacunStavkeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The only normal exit from this labeled block is the return at its end. Any break jumps past
    // it to the exception code, with id still holding the id that failed.
    missingId: {
      // id is set before each lookup so it already names the view being sought if the lookup
      // returns null. Example: if btn10 is absent, the last assignment is R.id.btn10, the lookups
      // from btn11 onward never run, and the message names btn10.
      id = R.id.autoCompleteTextView;
      AutoCompleteTextView autoCompleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteTextView == null) {
        break missingId;
      }

      id = R.id.btn1;
      Button btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn10;
      Button btn10 = ViewBindings.findChildViewById(rootView, id);
      if (btn10 == null) {
        break missingId;
      }

      id = R.id.btn11;
      Button btn11 = ViewBindings.findChildViewById(rootView, id);
      if (btn11 == null) {
        break missingId;
      }

      id = R.id.btn12;
      Button btn12 = ViewBindings.findChildViewById(rootView, id);
      if (btn12 == null) {
        break missingId;
      }

      id = R.id.btn13;
      Button btn13 = ViewBindings.findChildViewById(rootView, id);
      if (btn13 == null) {
        break missingId;
      }

      id = R.id.btn14;
      Button btn14 = ViewBindings.findChildViewById(rootView, id);
      if (btn14 == null) {
        break missingId;
      }

      id = R.id.btn15;
      Button btn15 = ViewBindings.findChildViewById(rootView, id);
      if (btn15 == null) {
        break missingId;
      }

      id = R.id.btn16;
      Button btn16 = ViewBindings.findChildViewById(rootView, id);
      if (btn16 == null) {
        break missingId;
      }

      id = R.id.btn17;
      Button btn17 = ViewBindings.findChildViewById(rootView, id);
      if (btn17 == null) {
        break missingId;
      }

      id = R.id.btn18;
      Button btn18 = ViewBindings.findChildViewById(rootView, id);
      if (btn18 == null) {
        break missingId;
      }

      id = R.id.btn19;
      Button btn19 = ViewBindings.findChildViewById(rootView, id);
      if (btn19 == null) {
        break missingId;
      }

      id = R.id.btn2;
      Button btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn20;
      Button btn20 = ViewBindings.findChildViewById(rootView, id);
      if (btn20 == null) {
        break missingId;
      }

      id = R.id.btn3;
      Button btn3 = ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.btn4;
      Button btn4 = ViewBindings.findChildViewById(rootView, id);
      if (btn4 == null) {
        break missingId;
      }

      id = R.id.btn5;
      Button btn5 = ViewBindings.findChildViewById(rootView, id);
      if (btn5 == null) {
        break missingId;
      }

      id = R.id.btn6;
      Button btn6 = ViewBindings.findChildViewById(rootView, id);
      if (btn6 == null) {
        break missingId;
      }

      id = R.id.btn7;
      Button btn7 = ViewBindings.findChildViewById(rootView, id);
      if (btn7 == null) {
        break missingId;
      }

      id = R.id.btn8;
      Button btn8 = ViewBindings.findChildViewById(rootView, id);
      if (btn8 == null) {
        break missingId;
      }

      id = R.id.btn9;
      Button btn9 = ViewBindings.findChildViewById(rootView, id);
      if (btn9 == null) {
        break missingId;
      }

      id = R.id.btnFindBC;
      Button btnFindBC = ViewBindings.findChildViewById(rootView, id);
      if (btnFindBC == null) {
        break missingId;
      }

      id = R.id.btnMeni;
      Button btnMeni = ViewBindings.findChildViewById(rootView, id);
      if (btnMeni == null) {
        break missingId;
      }

      id = R.id.btnMinus;
      Button btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btnNaJedan;
      Button btnNaJedan = ViewBindings.findChildViewById(rootView, id);
      if (btnNaJedan == null) {
        break missingId;
      }

      // The resource id and the local variable differ here. The local is named to match the
      // btnNaruI field, and the constructor receives it in that field's position.
      id = R.id.btnNaruči;
      Button btnNaruI = ViewBindings.findChildViewById(rootView, id);
      if (btnNaruI == null) {
        break missingId;
      }

      id = R.id.btnNazad;
      Button btnNazad = ViewBindings.findChildViewById(rootView, id);
      if (btnNazad == null) {
        break missingId;
      }

      id = R.id.btnPlus;
      Button btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.btnScan;
      Button btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      // etBarkod and etKoliIna are both EditText, so the constructor tells them apart only by
      // argument position.
      id = R.id.etBarkod;
      EditText etBarkod = ViewBindings.findChildViewById(rootView, id);
      if (etBarkod == null) {
        break missingId;
      }

      id = R.id.etKoličina;
      EditText etKoliIna = ViewBindings.findChildViewById(rootView, id);
      if (etKoliIna == null) {
        break missingId;
      }

      // fabScan and fabSpremi are ExtendedFloatingActionButton, a Material component type. The
      // lookup expects that class at these ids.
      id = R.id.fabScan;
      ExtendedFloatingActionButton fabScan = ViewBindings.findChildViewById(rootView, id);
      if (fabScan == null) {
        break missingId;
      }

      id = R.id.fabSpremi;
      ExtendedFloatingActionButton fabSpremi = ViewBindings.findChildViewById(rootView, id);
      if (fabSpremi == null) {
        break missingId;
      }

      // The guideline lookups run in the same text order as their fields: 0v, 100v, 10h, 25v and
      // so on.
      id = R.id.guideline0v;
      Guideline guideline0v = ViewBindings.findChildViewById(rootView, id);
      if (guideline0v == null) {
        break missingId;
      }

      id = R.id.guideline100v;
      Guideline guideline100v = ViewBindings.findChildViewById(rootView, id);
      if (guideline100v == null) {
        break missingId;
      }

      id = R.id.guideline10h;
      Guideline guideline10h = ViewBindings.findChildViewById(rootView, id);
      if (guideline10h == null) {
        break missingId;
      }

      id = R.id.guideline25v;
      Guideline guideline25v = ViewBindings.findChildViewById(rootView, id);
      if (guideline25v == null) {
        break missingId;
      }

      id = R.id.guideline50h;
      Guideline guideline50h = ViewBindings.findChildViewById(rootView, id);
      if (guideline50h == null) {
        break missingId;
      }

      id = R.id.guideline50v;
      Guideline guideline50v = ViewBindings.findChildViewById(rootView, id);
      if (guideline50v == null) {
        break missingId;
      }

      id = R.id.guideline60h;
      Guideline guideline60h = ViewBindings.findChildViewById(rootView, id);
      if (guideline60h == null) {
        break missingId;
      }

      id = R.id.guideline70h;
      Guideline guideline70h = ViewBindings.findChildViewById(rootView, id);
      if (guideline70h == null) {
        break missingId;
      }

      id = R.id.guideline75v;
      Guideline guideline75v = ViewBindings.findChildViewById(rootView, id);
      if (guideline75v == null) {
        break missingId;
      }

      id = R.id.guideline80h;
      Guideline guideline80h = ViewBindings.findChildViewById(rootView, id);
      if (guideline80h == null) {
        break missingId;
      }

      id = R.id.guideline90h;
      Guideline guideline90h = ViewBindings.findChildViewById(rootView, id);
      if (guideline90h == null) {
        break missingId;
      }

      id = R.id.lblKoličina;
      TextView lblKoliIna = ViewBindings.findChildViewById(rootView, id);
      if (lblKoliIna == null) {
        break missingId;
      }

      // A missing RecyclerView at this id makes bind throw like any other required view. The
      // binding does nothing about empty data here, which is what tvNoData is looked up for.
      id = R.id.rvRačuni;
      RecyclerView rvRaUni = ViewBindings.findChildViewById(rootView, id);
      if (rvRaUni == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // tvNoData is the last lookup. When it succeeds, every required id has been found and
      // control reaches the return below.
      id = R.id.tvNoData;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      // The cast is not guarded. A root that is not a ConstraintLayout throws ClassCastException
      // here, not the NullPointerException used for missing children.
      return new ActivityRacunStavkeBinding((ConstraintLayout) rootView, autoCompleteTextView,
          btn1, btn10, btn11, btn12, btn13, btn14, btn15, btn16, btn17, btn18, btn19, btn2, btn20,
          btn3, btn4, btn5, btn6, btn7, btn8, btn9, btnFindBC, btnMeni, btnMinus, btnNaJedan,
          btnNaruI, btnNazad, btnPlus, btnScan, etBarkod, etKoliIna, fabScan, fabSpremi,
          guideline0v, guideline100v, guideline10h, guideline25v, guideline50h, guideline50v,
          guideline60h, guideline70h, guideline75v, guideline80h, guideline90h, lblKoliIna,
          rvRaUni, textInputLayout, tvNoData);
    }
    // Reached only through a break. getResourceName turns the numeric id into its readable
    // package:type/entry name, which is easier to trace than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view as a NullPointerException whose message carries the resource name.
    // Callers cannot tell which view failed except by reading that text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
