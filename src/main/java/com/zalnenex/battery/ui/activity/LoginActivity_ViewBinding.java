/*
 * Wires LoginActivity's views for ButterKnife. The constructor finds each required view in the
 * source view, casts it into the matching activity field, and routes clicks from seven views to
 * LoginActivity.doClick. The one-argument constructor uses the window's decor view as the source,
 * so the activity's layout must already be set. unbind clears the activity fields and the click
 * listeners, and can succeed only once.
 */
package com.zalnenex.battery.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnenex.battery.R;

import top.androidman.SuperButton;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * These view fields keep each clickable view only so that unbind can remove its listener later.
   */
  private View view7f09013d;

  private View view7f09013b;

  private View view7f09013c;

  private View view7f09013e;

  private View view7f09013f;

  private View view7f090142;

  private View view7f090140;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails fast if an id is missing from the layout, so a layout change that drops one
   * of these views breaks binding at startup.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, using the description string in its message;
    // castView then throws if the view is not the expected type.
    view = Utils.findRequiredView(source, R.id.login_flag, "field 'img_flag' and method 'doClick'");
    target.img_flag = Utils.castView(view, R.id.login_flag, "field 'img_flag'", ImageView.class);
    view7f09013d = view;
    // DebouncingOnClickListener ignores a click that follows another before the main thread has
    // run again, so a rapid double tap reaches doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_auto_connection_img, "field 'auto_connection_img' and method 'doClick'");
    target.auto_connection_img = Utils.castView(view, R.id.login_auto_connection_img, "field 'auto_connection_img'", ImageView.class);
    view7f09013b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_auto_connection_text, "field 'autoconnection_text' and method 'doClick'");
    target.autoconnection_text = Utils.castView(view, R.id.login_auto_connection_text, "field 'autoconnection_text'", TextView.class);
    view7f09013c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_manual_connection_img, "field 'manual_connection_img' and method 'doClick'");
    target.manual_connection_img = Utils.castView(view, R.id.login_manual_connection_img, "field 'manual_connection_img'", ImageView.class);
    view7f09013e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_manual_connection_text, "field 'manual_connection_text' and method 'doClick'");
    target.manual_connection_text = Utils.castView(view, R.id.login_manual_connection_text, "field 'manual_connection_text'", TextView.class);
    view7f09013f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_search_device_bt, "field 'search_device_et' and method 'doClick'");
    target.search_device_et = Utils.castView(view, R.id.login_search_device_bt, "field 'search_device_et'", SuperButton.class);
    view7f090142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    // The recycler view is bound only as a field, with no listener.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.login_recycler, "field 'recyclerview'", RecyclerView.class);
    // The QR button has no field in the activity; its view is kept here only so unbind can detach
    // it.
    view = Utils.findRequiredView(source, R.id.login_qrcode_bt, "method 'doClick'");
    view7f090140 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
  }

  /**
   * A second call throws IllegalStateException because target was already cleared. The activity
   * fields are nulled first, then each stored view loses its click listener.
   */
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_flag = null;
    target.auto_connection_img = null;
    target.autoconnection_text = null;
    target.manual_connection_img = null;
    target.manual_connection_text = null;
    target.search_device_et = null;
    target.recyclerview = null;

    view7f09013d.setOnClickListener(null);
    view7f09013d = null;
    view7f09013b.setOnClickListener(null);
    view7f09013b = null;
    view7f09013c.setOnClickListener(null);
    view7f09013c = null;
    view7f09013e.setOnClickListener(null);
    view7f09013e = null;
    view7f09013f.setOnClickListener(null);
    view7f09013f = null;
    view7f090142.setOnClickListener(null);
    view7f090142 = null;
    view7f090140.setOnClickListener(null);
    view7f090140 = null;
  }
}
