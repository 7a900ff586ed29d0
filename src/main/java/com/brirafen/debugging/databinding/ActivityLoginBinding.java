/*
 * Binds the six required child views of the activity_login layout to final fields on one holder,
 * with a LinearLayout as the root. Both inflate overloads build the tree and pass its root to
 * bind, which finds each child by id and casts the root. bind can also wrap a tree that is already
 * inflated.
 */
package com.brirafen.debugging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brirafen.debugging.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from R.id.et_password; the field name drops the underscore.
   */
  @NonNull
  public final EditText etPassword;

  @NonNull
  public final AppCompatButton exit;

  @NonNull
  public final AppCompatButton login;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout rlBottom;

  /**
   * A FrameLayout, while rlBottom is a LinearLayout, so the two take different LayoutParams types.
   */
  @NonNull
  public final FrameLayout rlTop;

  /**
   * Private, so a holder exists only after bind has found all six views.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText etPassword,
      @NonNull AppCompatButton exit, @NonNull AppCompatButton login,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout rlBottom,
      @NonNull FrameLayout rlTop) {
    this.rootView = rootView;
    this.etPassword = etPassword;
    this.exit = exit;
    this.login = login;
    this.recyclerView = recyclerView;
    this.rlBottom = rlBottom;
    this.rlTop = rlTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the LayoutParams; attach is false so that bind gets the layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the missing view. The
    // search stops at the first miss; if login is absent, recyclerView, rlBottom and rlTop are not
    // checked.
    missingId: {
      id = R.id.et_password;
      EditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.exit;
      AppCompatButton exit = rootView.findViewById(id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.login;
      AppCompatButton login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rlBottom;
      LinearLayout rlBottom = rootView.findViewById(id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.rlTop;
      FrameLayout rlTop = rootView.findViewById(id);
      if (rlTop == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new ActivityLoginBinding((LinearLayout) rootView, etPassword, exit, login, recyclerView,
          rlBottom, rlTop);
    }
    // getResourceName turns the id into a package:type/entry string, so a missing et_password view
    // gives a message ending in id/et_password.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
