/*
 * Binds the activity_splash layout: a RelativeLayout root with one required RotatingImageView
 * found under logoImageView. inflate inflates the layout and passes its root to bind. bind builds
 * the binding or throws a NullPointerException naming the missing ID.
 */
package com.telvoria.konobar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvoria.konobar.R;
import com.telvoria.konobar.RotatingImageView;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RotatingImageView logoImageView;

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the return value is the layout root itself. A true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  private ActivitySplashBinding(@NonNull RelativeLayout rootView,
      @NonNull RotatingImageView logoImageView) {
    this.rootView = rootView;
    this.logoImageView = logoImageView;
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.logoImageView;
      RotatingImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout, matching getRoot's return
      // type.
      return new ActivitySplashBinding((RelativeLayout) rootView, logoImageView);
    }
    // Reached only through break missingId, with id still holding R.id.logoImageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
