/*
 * Binds the views of the activity_racuni_neplaceni layout to typed final fields, so callers can
 * reach each one without looking up ids themselves. A caller either inflates the layout through
 * one of the inflate methods, both of which end in bind, or passes an already inflated root
 * straight to bind. bind looks up thirty-two child views by id in a fixed order. Only when every
 * one is found does it build an instance through the private constructor; otherwise the first
 * missing id ends in an exception that names it. An instance holds nothing but these view
 * references, and getRoot exposes the root.
 */
package com.telvoria.konobar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.telvoria.konobar.R;

public final class ActivityRacuniNeplaceniBinding implements ViewBinding {
  /**
   * The layout's root, as passed to bind and cast there to ConstraintLayout. getRoot returns it so
   * the caller can hand it to setContentView or add it to another parent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field below is set once in the constructor. It can never be null, because
   * bind throws before it constructs an instance if any lookup fails.
   */
  @NonNull
  public final ExtendedFloatingActionButton btnNazad;

  @NonNull
  public final ExtendedFloatingActionButton btnNovi;

  @NonNull
  public final Button butNaplati;

  @NonNull
  public final MaterialCardView cardUkupno;

  @NonNull
  public final MaterialCardView cardZaglavlje;

  @NonNull
  public final EditText etDoDatuma;

  @NonNull
  public final EditText etOdDatuma;

  @NonNull
  public final ImageView ivSync;

  @NonNull
  public final LinearLayout llZaglavlje;

  @NonNull
  public final View rectangleAtTheLeft;

  @NonNull
  public final View rectangleAtTheLeftUk;

  @NonNull
  public final RecyclerView rvRaUni;

  @NonNull
  public final SwitchCompat swNeplaEne;

  @NonNull
  public final SwitchCompat swPriprema;

  @NonNull
  public final SwitchCompat swZavrEno;

  @NonNull
  public final TextView tvBrojRaUna;

  @NonNull
  public final TextView tvBrojStola;

  @NonNull
  public final TextView tvBrojStolaNapl;

  @NonNull
  public final TextView tvDo;

  @NonNull
  public final TextView tvGotovina;

  @NonNull
  public final TextView tvGotovinaZ;

  @NonNull
  public final TextView tvIralno;

  @NonNull
  public final TextView tvIralnoZ;

  @NonNull
  public final TextView tvIznosRn;

  @NonNull
  public final TextView tvKartice;

  @NonNull
  public final TextView tvKarticeZ;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvOd;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvUkupanIznos;

  @NonNull
  public final TextView tvUkupno;

  @NonNull
  public final TextView tvUkupnoZ;

  /**
   * Private, so bind is the only place an instance is made, and that happens only after all
   * thirty-two lookups have returned non-null views.
   */
  private ActivityRacuniNeplaceniBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExtendedFloatingActionButton btnNazad,
      @NonNull ExtendedFloatingActionButton btnNovi, @NonNull Button butNaplati,
      @NonNull MaterialCardView cardUkupno, @NonNull MaterialCardView cardZaglavlje,
      @NonNull EditText etDoDatuma, @NonNull EditText etOdDatuma, @NonNull ImageView ivSync,
      @NonNull LinearLayout llZaglavlje, @NonNull View rectangleAtTheLeft,
      @NonNull View rectangleAtTheLeftUk, @NonNull RecyclerView rvRaUni,
      @NonNull SwitchCompat swNeplaEne, @NonNull SwitchCompat swPriprema,
      @NonNull SwitchCompat swZavrEno, @NonNull TextView tvBrojRaUna, @NonNull TextView tvBrojStola,
      @NonNull TextView tvBrojStolaNapl, @NonNull TextView tvDo, @NonNull TextView tvGotovina,
      @NonNull TextView tvGotovinaZ, @NonNull TextView tvIralno, @NonNull TextView tvIralnoZ,
      @NonNull TextView tvIznosRn, @NonNull TextView tvKartice, @NonNull TextView tvKarticeZ,
      @NonNull TextView tvNoData, @NonNull TextView tvOd, @NonNull TextView tvStatus,
      @NonNull TextView tvUkupanIznos, @NonNull TextView tvUkupno, @NonNull TextView tvUkupnoZ) {
    // Plain assignments with no checks; the non-null guarantee comes entirely from bind having
    // checked every argument first.
    this.rootView = rootView;
    this.btnNazad = btnNazad;
    this.btnNovi = btnNovi;
    this.butNaplati = butNaplati;
    this.cardUkupno = cardUkupno;
    this.cardZaglavlje = cardZaglavlje;
    this.etDoDatuma = etDoDatuma;
    this.etOdDatuma = etOdDatuma;
    this.ivSync = ivSync;
    this.llZaglavlje = llZaglavlje;
    this.rectangleAtTheLeft = rectangleAtTheLeft;
    this.rectangleAtTheLeftUk = rectangleAtTheLeftUk;
    this.rvRaUni = rvRaUni;
    this.swNeplaEne = swNeplaEne;
    this.swPriprema = swPriprema;
    this.swZavrEno = swZavrEno;
    this.tvBrojRaUna = tvBrojRaUna;
    this.tvBrojStola = tvBrojStola;
    this.tvBrojStolaNapl = tvBrojStolaNapl;
    this.tvDo = tvDo;
    this.tvGotovina = tvGotovina;
    this.tvGotovinaZ = tvGotovinaZ;
    this.tvIralno = tvIralno;
    this.tvIralnoZ = tvIralnoZ;
    this.tvIznosRn = tvIznosRn;
    this.tvKartice = tvKartice;
    this.tvKarticeZ = tvKarticeZ;
    this.tvNoData = tvNoData;
    this.tvOd = tvOd;
    this.tvStatus = tvStatus;
    this.tvUkupanIznos = tvUkupanIznos;
    this.tvUkupno = tvUkupno;
    this.tvUkupnoZ = tvUkupnoZ;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers get the concrete root type
   * without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the inflated root gets no layout params from a parent and
   * stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityRacuniNeplaceniBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRacuniNeplaceniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, even when a parent is given. With a non-null parent,
    // LayoutInflater still uses it to build the root's layout params without attaching. Attaching
    // then happens only through the explicit addView below. When attachToParent is true, parent is
    // dereferenced, so the caller must supply one.
    View root = inflater.inflate(R.layout.activity_racuni_neplaceni, parent, false);
    if (attachToParent) {
      // Runs before bind, so the root is already in the parent when the child lookups happen; the
      // lookups themselves work on the detached tree as well.
      parent.addView(root);
    }
    // The result of bind is returned as is, so a layout missing any required id makes inflate
    // throw the same exception bind does.
    return bind(root);
  }

  @NonNull
  public static ActivityRacuniNeplaceniBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name below.
    int id;
    // The labeled block makes every failed lookup jump to the shared error path after the block,
    // skipping the return. Only the path that gets through all checks reaches the constructor.
    missingId: {
      // Lookups run in this order, so when several ids are absent, only the first one in this
      // sequence is reported. Reordering these steps changes which id the message names.
      id = R.id.btnNazad;
      ExtendedFloatingActionButton btnNazad = ViewBindings.findChildViewById(rootView, id);
      if (btnNazad == null) {
        break missingId;
      }

      id = R.id.btnNovi;
      ExtendedFloatingActionButton btnNovi = ViewBindings.findChildViewById(rootView, id);
      if (btnNovi == null) {
        break missingId;
      }

      id = R.id.butNaplati;
      Button butNaplati = ViewBindings.findChildViewById(rootView, id);
      if (butNaplati == null) {
        break missingId;
      }

      id = R.id.cardUkupno;
      MaterialCardView cardUkupno = ViewBindings.findChildViewById(rootView, id);
      if (cardUkupno == null) {
        break missingId;
      }

      id = R.id.cardZaglavlje;
      MaterialCardView cardZaglavlje = ViewBindings.findChildViewById(rootView, id);
      if (cardZaglavlje == null) {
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

      id = R.id.llZaglavlje;
      LinearLayout llZaglavlje = ViewBindings.findChildViewById(rootView, id);
      if (llZaglavlje == null) {
        break missingId;
      }

      id = R.id.rectangle_at_the_left;
      View rectangleAtTheLeft = ViewBindings.findChildViewById(rootView, id);
      if (rectangleAtTheLeft == null) {
        break missingId;
      }

      id = R.id.rectangle_at_the_leftUk;
      View rectangleAtTheLeftUk = ViewBindings.findChildViewById(rootView, id);
      if (rectangleAtTheLeftUk == null) {
        break missingId;
      }

      // The Java names here do not match the resource ids character for character. The pairing is
      // fixed only by this line and by the argument position in the constructor call below, so
      // keep both in step when renaming.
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

      id = R.id.swPriprema;
      SwitchCompat swPriprema = ViewBindings.findChildViewById(rootView, id);
      if (swPriprema == null) {
        break missingId;
      }

      id = R.id.swZavršeno;
      SwitchCompat swZavrEno = ViewBindings.findChildViewById(rootView, id);
      if (swZavrEno == null) {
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

      id = R.id.tvBrojStolaNapl;
      TextView tvBrojStolaNapl = ViewBindings.findChildViewById(rootView, id);
      if (tvBrojStolaNapl == null) {
        break missingId;
      }

      id = R.id.tvDo;
      TextView tvDo = ViewBindings.findChildViewById(rootView, id);
      if (tvDo == null) {
        break missingId;
      }

      id = R.id.tvGotovina;
      TextView tvGotovina = ViewBindings.findChildViewById(rootView, id);
      if (tvGotovina == null) {
        break missingId;
      }

      id = R.id.tvGotovinaZ;
      TextView tvGotovinaZ = ViewBindings.findChildViewById(rootView, id);
      if (tvGotovinaZ == null) {
        break missingId;
      }

      // Same pattern as above: tvIralno is paired with R.id.tvŽiralno by this assignment alone,
      // not by any naming rule the code checks.
      id = R.id.tvŽiralno;
      TextView tvIralno = ViewBindings.findChildViewById(rootView, id);
      if (tvIralno == null) {
        break missingId;
      }

      id = R.id.tvŽiralnoZ;
      TextView tvIralnoZ = ViewBindings.findChildViewById(rootView, id);
      if (tvIralnoZ == null) {
        break missingId;
      }

      id = R.id.tvIznosRn;
      TextView tvIznosRn = ViewBindings.findChildViewById(rootView, id);
      if (tvIznosRn == null) {
        break missingId;
      }

      id = R.id.tvKartice;
      TextView tvKartice = ViewBindings.findChildViewById(rootView, id);
      if (tvKartice == null) {
        break missingId;
      }

      id = R.id.tvKarticeZ;
      TextView tvKarticeZ = ViewBindings.findChildViewById(rootView, id);
      if (tvKarticeZ == null) {
        break missingId;
      }

      // tvNoData is looked up like every other view, so the layout must contain it even if it is
      // hidden at runtime.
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

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvUkupanIznos;
      TextView tvUkupanIznos = ViewBindings.findChildViewById(rootView, id);
      if (tvUkupanIznos == null) {
        break missingId;
      }

      id = R.id.tvUkupno;
      TextView tvUkupno = ViewBindings.findChildViewById(rootView, id);
      if (tvUkupno == null) {
        break missingId;
      }

      id = R.id.tvUkupnoZ;
      TextView tvUkupnoZ = ViewBindings.findChildViewById(rootView, id);
      if (tvUkupnoZ == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Most of them are
      // TextViews or SwitchCompats of the same type, so swapping two compiles silently and binds a
      // field to the wrong view. The cast assumes the root is a ConstraintLayout; any other root
      // type fails here with a ClassCastException rather than with the missing-view message.
      return new ActivityRacuniNeplaceniBinding((ConstraintLayout) rootView, btnNazad, btnNovi,
          butNaplati, cardUkupno, cardZaglavlje, etDoDatuma, etOdDatuma, ivSync, llZaglavlje,
          rectangleAtTheLeft, rectangleAtTheLeftUk, rvRaUni, swNeplaEne, swPriprema, swZavrEno,
          tvBrojRaUna, tvBrojStola, tvBrojStolaNapl, tvDo, tvGotovina, tvGotovinaZ, tvIralno,
          tvIralnoZ, tvIznosRn, tvKartice, tvKarticeZ, tvNoData, tvOd, tvStatus, tvUkupanIznos,
          tvUkupno, tvUkupnoZ);
    }
    // Reached only through a break. At that point id still holds the value assigned just before
    // the failed lookup, which is the missing one. Example: if tvNoData is absent, the 25 lookups
    // before it succeed, id is R.id.tvNoData when the break fires, and getResourceName turns it
    // into a full name of the form package:id/tvNoData.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException whose message carries that resource name, so the failure
    // points at the exact id the layout lacks instead of at a later null dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
