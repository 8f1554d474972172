/*
 * Binds the activity_prijava_korisnika layout to typed references for three buttons, two text
 * fields with their input wrappers, an image and a progress bar, and exposes the root again as
 * container. The inflate overloads inflate the layout and hand its root to bind, which can also be
 * called directly. bind looks up nine child views in a fixed order and takes container straight
 * from the root. It returns a holder only when every lookup succeeds; otherwise it throws naming
 * the first missing id.
 */
package com.telvoria.konobar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telvoria.konobar.R;

public final class ActivityPrijavaKorisnikaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnScan;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etUsername;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextInputLayout tiPassword;

  @NonNull
  public final TextInputLayout tiUserName;

  private ActivityPrijavaKorisnikaBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnLogin, @NonNull Button btnScan,
      @NonNull ConstraintLayout container, @NonNull TextInputEditText etPassword,
      @NonNull TextInputEditText etUsername, @NonNull ImageView imageView,
      @NonNull ProgressBar loading, @NonNull TextInputLayout tiPassword,
      @NonNull TextInputLayout tiUserName) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnLogin = btnLogin;
    this.btnScan = btnScan;
    this.container = container;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.imageView = imageView;
    this.loading = loading;
    this.tiPassword = tiPassword;
    this.tiUserName = tiUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrijavaKorisnikaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no parent layout params and is not
    // added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrijavaKorisnikaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is fixed at false; a given parent only provides layout params. The addView below
    // attaches the same root that bind then receives.
    View root = inflater.inflate(R.layout.activity_prijava_korisnika, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrijavaKorisnikaBinding bind(@NonNull View rootView) {
    // Set before every lookup so the throw below can name the view that was missing.
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnScan;
      Button btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      // The root layout itself is the container.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // container has no null check, so it can never be the cause of the missing-view exception;
      // the id lookups resume here.
      id = R.id.etPassword;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etUsername;
      TextInputEditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.tiPassword;
      TextInputLayout tiPassword = ViewBindings.findChildViewById(rootView, id);
      if (tiPassword == null) {
        break missingId;
      }

      id = R.id.tiUserName;
      TextInputLayout tiUserName = ViewBindings.findChildViewById(rootView, id);
      if (tiUserName == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; rootView is cast a second time and passed
      // twice, once as the root and once as container.
      return new ActivityPrijavaKorisnikaBinding((ConstraintLayout) rootView, btnCancel, btnLogin,
          btnScan, container, etPassword, etUsername, imageView, loading, tiPassword, tiUserName);
    }
    // For example, if loading is absent, the checks for etPassword, etUsername and imageView have
    // passed and id holds R.id.loading. The message ends with that id's resource name, and
    // tiPassword and tiUserName are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
