/*
 * Holds typed references to the views of the activity_racuni_pregled layout, so callers reach them
 * through fields instead of repeated lookups. Either inflate overload inflates the layout and
 * hands the resulting root to bind. bind looks up each required view by its resource ID and passes
 * all of them to the private constructor. A binding exists only once every lookup has succeeded;
 * the first missing view stops bind with a NullPointerException naming that ID. All fields are
 * final, so a binding stays tied to the one view tree it was built from.
 */
package com.telvoria.konobar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.telvoria.konobar.R;

public final class ActivityRacuniPregledBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it receives to ConstraintLayout, so the layout's
   * top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoCompleteTextView autoCompleteTextView;

  @NonNull
  public final ExtendedFloatingActionButton btnObriI;

  @NonNull
  public final ExtendedFloatingActionButton btnSpremi;

  /**
   * but0 through but9, butBackSpace and butC are each looked up under the resource ID of the same
   * name. A missing one fails the whole bind, just like any other field.
   */
  @NonNull
  public final Button but0;

  @NonNull
  public final Button but1;

  @NonNull
  public final Button but2;

  @NonNull
  public final Button but3;

  @NonNull
  public final Button but4;

  @NonNull
  public final Button but5;

  @NonNull
  public final Button but6;

  @NonNull
  public final Button but7;

  @NonNull
  public final Button but8;

  @NonNull
  public final Button but9;

  @NonNull
  public final Button butBackSpace;

  @NonNull
  public final Button butC;

  @NonNull
  public final EditText etBroj;

  @NonNull
  public final EditText etDatum;

  @NonNull
  public final EditText etNarudBa;

  @NonNull
  public final EditText etOpis;

  @NonNull
  public final View linija;

  @NonNull
  public final RadioButton rbGotovina;

  @NonNull
  public final RadioButton rbIralno;

  @NonNull
  public final RadioButton rbKartica;

  @NonNull
  public final RadioGroup rgPlaAnje;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextView tvBrRn;

  @NonNull
  public final TextView tvObradio;

  @NonNull
  public final TextView tvStol;

  /**
   * Delegates with a null parent and attachToParent false, so the root is neither attached nor
   * given layout params from a container.
   */
  @NonNull
  public static ActivityRacuniPregledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRacuniPregledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout's own root
    // rather than parent. parent, when given, only supplies layout params, and attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.activity_racuni_pregled, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment. If a view is missing, the exception is thrown after the root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * Satisfies ViewBinding with the narrower ConstraintLayout return type, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The fields are therefore non-null for the binding's life.
   */
  private ActivityRacuniPregledBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoCompleteTextView autoCompleteTextView,
      @NonNull ExtendedFloatingActionButton btnObriI,
      @NonNull ExtendedFloatingActionButton btnSpremi, @NonNull Button but0, @NonNull Button but1,
      @NonNull Button but2, @NonNull Button but3, @NonNull Button but4, @NonNull Button but5,
      @NonNull Button but6, @NonNull Button but7, @NonNull Button but8, @NonNull Button but9,
      @NonNull Button butBackSpace, @NonNull Button butC, @NonNull EditText etBroj,
      @NonNull EditText etDatum, @NonNull EditText etNarudBa, @NonNull EditText etOpis,
      @NonNull View linija, @NonNull RadioButton rbGotovina, @NonNull RadioButton rbIralno,
      @NonNull RadioButton rbKartica, @NonNull RadioGroup rgPlaAnje,
      @NonNull TextInputLayout textInputLayout, @NonNull TextView tvBrRn,
      @NonNull TextView tvObradio, @NonNull TextView tvStol) {
    this.rootView = rootView;
    this.autoCompleteTextView = autoCompleteTextView;
    this.btnObriI = btnObriI;
    this.btnSpremi = btnSpremi;
    this.but0 = but0;
    this.but1 = but1;
    this.but2 = but2;
    this.but3 = but3;
    this.but4 = but4;
    this.but5 = but5;
    this.but6 = but6;
    this.but7 = but7;
    this.but8 = but8;
    this.but9 = but9;
    this.butBackSpace = butBackSpace;
    this.butC = butC;
    this.etBroj = etBroj;
    this.etDatum = etDatum;
    this.etNarudBa = etNarudBa;
    this.etOpis = etOpis;
    this.linija = linija;
    this.rbGotovina = rbGotovina;
    this.rbIralno = rbIralno;
    this.rbKartica = rbKartica;
    this.rgPlaAnje = rgPlaAnje;
    this.textInputLayout = textInputLayout;
    this.tvBrRn = tvBrRn;
    this.tvObradio = tvObradio;
    this.tvStol = tvStol;
  }

  /**
   * Looks up each required view in a fixed order and returns a binding only if all are found.
   * rootView must be the layout's ConstraintLayout root, or the cast at the end throws
   * ClassCastException.
   */
  @NonNull
  public static ActivityRacuniPregledBinding bind(@NonNull View rootView) {
    // Always holds the ID of the lookup in progress. When a break leaves the block, it still names
    // the view that was missing.
    int id;
    // Any break missingId skips the return and falls through to the throw below. Reaching the
    // return means every lookup in the block found its view.
    missingId: {
      // Lookups stop at the first null, so if several views are missing only the earliest in this
      // order is reported. For example, with both but3 and tvStol absent, the message names but3.
      id = R.id.autoCompleteTextView;
      // The result is cast to the declared type on assignment. A view with this ID but of another
      // class throws ClassCastException rather than being reported as missing.
      AutoCompleteTextView autoCompleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteTextView == null) {
        break missingId;
      }

      // The resource ID here is btnObriši, while the field and local are named btnObriI.
      id = R.id.btnObriši;
      ExtendedFloatingActionButton btnObriI = ViewBindings.findChildViewById(rootView, id);
      if (btnObriI == null) {
        break missingId;
      }

      id = R.id.btnSpremi;
      ExtendedFloatingActionButton btnSpremi = ViewBindings.findChildViewById(rootView, id);
      if (btnSpremi == null) {
        break missingId;
      }

      id = R.id.but0;
      Button but0 = ViewBindings.findChildViewById(rootView, id);
      if (but0 == null) {
        break missingId;
      }

      id = R.id.but1;
      Button but1 = ViewBindings.findChildViewById(rootView, id);
      if (but1 == null) {
        break missingId;
      }

      id = R.id.but2;
      Button but2 = ViewBindings.findChildViewById(rootView, id);
      if (but2 == null) {
        break missingId;
      }

      id = R.id.but3;
      Button but3 = ViewBindings.findChildViewById(rootView, id);
      if (but3 == null) {
        break missingId;
      }

      id = R.id.but4;
      Button but4 = ViewBindings.findChildViewById(rootView, id);
      if (but4 == null) {
        break missingId;
      }

      id = R.id.but5;
      Button but5 = ViewBindings.findChildViewById(rootView, id);
      if (but5 == null) {
        break missingId;
      }

      id = R.id.but6;
      Button but6 = ViewBindings.findChildViewById(rootView, id);
      if (but6 == null) {
        break missingId;
      }

      id = R.id.but7;
      Button but7 = ViewBindings.findChildViewById(rootView, id);
      if (but7 == null) {
        break missingId;
      }

      id = R.id.but8;
      Button but8 = ViewBindings.findChildViewById(rootView, id);
      if (but8 == null) {
        break missingId;
      }

      id = R.id.but9;
      Button but9 = ViewBindings.findChildViewById(rootView, id);
      if (but9 == null) {
        break missingId;
      }

      id = R.id.butBackSpace;
      Button butBackSpace = ViewBindings.findChildViewById(rootView, id);
      if (butBackSpace == null) {
        break missingId;
      }

      id = R.id.butC;
      Button butC = ViewBindings.findChildViewById(rootView, id);
      if (butC == null) {
        break missingId;
      }

      id = R.id.etBroj;
      EditText etBroj = ViewBindings.findChildViewById(rootView, id);
      if (etBroj == null) {
        break missingId;
      }

      id = R.id.etDatum;
      EditText etDatum = ViewBindings.findChildViewById(rootView, id);
      if (etDatum == null) {
        break missingId;
      }

      // The resource ID is etNarudžba, while the field is etNarudBa.
      id = R.id.etNarudžba;
      EditText etNarudBa = ViewBindings.findChildViewById(rootView, id);
      if (etNarudBa == null) {
        break missingId;
      }

      id = R.id.etOpis;
      EditText etOpis = ViewBindings.findChildViewById(rootView, id);
      if (etOpis == null) {
        break missingId;
      }

      id = R.id.linija;
      // Typed as plain View, so a view of any class with this ID satisfies the lookup; only its
      // presence is checked.
      View linija = ViewBindings.findChildViewById(rootView, id);
      if (linija == null) {
        break missingId;
      }

      id = R.id.rbGotovina;
      RadioButton rbGotovina = ViewBindings.findChildViewById(rootView, id);
      if (rbGotovina == null) {
        break missingId;
      }

      // The resource ID is rbŽiralno, while the field is rbIralno.
      id = R.id.rbŽiralno;
      RadioButton rbIralno = ViewBindings.findChildViewById(rootView, id);
      if (rbIralno == null) {
        break missingId;
      }

      id = R.id.rbKartica;
      RadioButton rbKartica = ViewBindings.findChildViewById(rootView, id);
      if (rbKartica == null) {
        break missingId;
      }

      // The resource ID is rgPlaćanje, while the field is rgPlaAnje.
      id = R.id.rgPlaćanje;
      RadioGroup rgPlaAnje = ViewBindings.findChildViewById(rootView, id);
      if (rgPlaAnje == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.tvBrRn;
      TextView tvBrRn = ViewBindings.findChildViewById(rootView, id);
      if (tvBrRn == null) {
        break missingId;
      }

      id = R.id.tvObradio;
      TextView tvObradio = ViewBindings.findChildViewById(rootView, id);
      if (tvObradio == null) {
        break missingId;
      }

      id = R.id.tvStol;
      TextView tvStol = ViewBindings.findChildViewById(rootView, id);
      if (tvStol == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, matching the rootView field
      // that getRoot returns.
      return new ActivityRacuniPregledBinding((ConstraintLayout) rootView, autoCompleteTextView,
          btnObriI, btnSpremi, but0, but1, but2, but3, but4, but5, but6, but7, but8, but9,
          butBackSpace, butC, etBroj, etDatum, etNarudBa, etOpis, linija, rbGotovina, rbIralno,
          rbKartica, rgPlaAnje, textInputLayout, tvBrRn, tvObradio, tvStol);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message shows
    // the readable ID of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing here catches the exception, so the failure reaches whoever called bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
