/*
 * Gives typed, non-null access to the required views of the activity_sql_settings layout. These
 * are one Button, seven EditTexts, two ExtendedFloatingActionButtons and a RecyclerView under a
 * ConstraintLayout root. Either inflate overload inflates the layout and hands the root to bind.
 * bind looks up each view by ID in declaration order and calls the private constructor only when
 * all are present. A missing view ends bind with a NullPointerException that names the first
 * absent ID, so a partly filled binding can never be returned.
 */
package com.telvoria.konobar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.telvoria.konobar.R;

public final class ActivitySqlSettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind fills it by casting the view it is given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSaveProfile;

  @NonNull
  public final EditText etBrojMaloprodaje;

  @NonNull
  public final EditText etDatabaseName;

  @NonNull
  public final EditText etInstanceName;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etProfileName;

  @NonNull
  public final EditText etServerName;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final ExtendedFloatingActionButton fabSaveProfile;

  @NonNull
  public final ExtendedFloatingActionButton fabTestVeze;

  /**
   * The binding only locates this RecyclerView; setting its adapter and layout manager is left to
   * the caller.
   */
  @NonNull
  public final RecyclerView rvProfiles;

  /**
   * Same as the three-argument inflate with no parent and no attachment.
   */
  @NonNull
  public static ActivitySqlSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySqlSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params here. Attaching is done by the check below, so
    // the value passed to bind is always the layout root.
    View root = inflater.inflate(R.layout.activity_sql_settings, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment. A missing view therefore throws after the root has already
    // joined parent.
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Private, so that bind, after checking every lookup, is the only way to build an instance.
   */
  private ActivitySqlSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSaveProfile, @NonNull EditText etBrojMaloprodaje,
      @NonNull EditText etDatabaseName, @NonNull EditText etInstanceName,
      @NonNull EditText etPassword, @NonNull EditText etProfileName,
      @NonNull EditText etServerName, @NonNull EditText etUsername,
      @NonNull ExtendedFloatingActionButton fabSaveProfile,
      @NonNull ExtendedFloatingActionButton fabTestVeze, @NonNull RecyclerView rvProfiles) {
    this.rootView = rootView;
    this.btnSaveProfile = btnSaveProfile;
    this.etBrojMaloprodaje = etBrojMaloprodaje;
    this.etDatabaseName = etDatabaseName;
    this.etInstanceName = etInstanceName;
    this.etPassword = etPassword;
    this.etProfileName = etProfileName;
    this.etServerName = etServerName;
    this.etUsername = etUsername;
    this.fabSaveProfile = fabSaveProfile;
    this.fabTestVeze = fabTestVeze;
    this.rvProfiles = rvProfiles;
  }

  @NonNull
  public static ActivitySqlSettingsBinding bind(@NonNull View rootView) {
    // Tracks the ID currently being looked up, so the message after the block names the view that
    // failed.
    int id;
    // A break out of this block skips the return and lands on the throw; only a full pass over all
    // lookups reaches the constructor.
    missingId: {
      id = R.id.btnSaveProfile;
      // A view found under this ID but of a class other than Button throws ClassCastException on
      // assignment instead of being reported missing.
      Button btnSaveProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveProfile == null) {
        break missingId;
      }

      id = R.id.etBrojMaloprodaje;
      EditText etBrojMaloprodaje = ViewBindings.findChildViewById(rootView, id);
      if (etBrojMaloprodaje == null) {
        break missingId;
      }

      id = R.id.etDatabaseName;
      EditText etDatabaseName = ViewBindings.findChildViewById(rootView, id);
      if (etDatabaseName == null) {
        break missingId;
      }

      id = R.id.etInstanceName;
      EditText etInstanceName = ViewBindings.findChildViewById(rootView, id);
      if (etInstanceName == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etProfileName;
      EditText etProfileName = ViewBindings.findChildViewById(rootView, id);
      if (etProfileName == null) {
        break missingId;
      }

      id = R.id.etServerName;
      EditText etServerName = ViewBindings.findChildViewById(rootView, id);
      if (etServerName == null) {
        break missingId;
      }

      id = R.id.etUsername;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.fabSaveProfile;
      // Both floating buttons must be present as ExtendedFloatingActionButton. fabSaveProfile is
      // checked first, so it is the one named if both are absent.
      ExtendedFloatingActionButton fabSaveProfile = ViewBindings.findChildViewById(rootView, id);
      if (fabSaveProfile == null) {
        break missingId;
      }

      id = R.id.fabTestVeze;
      ExtendedFloatingActionButton fabTestVeze = ViewBindings.findChildViewById(rootView, id);
      if (fabTestVeze == null) {
        break missingId;
      }

      id = R.id.rvProfiles;
      RecyclerView rvProfiles = ViewBindings.findChildViewById(rootView, id);
      if (rvProfiles == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The cast needs the layout root to
      // be a ConstraintLayout.
      return new ActivitySqlSettingsBinding((ConstraintLayout) rootView, btnSaveProfile,
          etBrojMaloprodaje, etDatabaseName, etInstanceName, etPassword, etProfileName,
          etServerName, etUsername, fabSaveProfile, fabTestVeze, rvProfiles);
    }
    // For example, if etPassword were absent, lookups stop there and the message names its
    // resource ID, even when later views such as rvProfiles are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is not caught here, so it propagates out of bind and any inflate call that led
    // to it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
