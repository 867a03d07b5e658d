/*
 * Connects DeviceFragment's back image field to the view with the matching id and clears it again
 * on unbind, so the fragment keeps no view reference once its view is gone.
 */
package com.zalnenex.battery.ui.device;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnenex.battery.R;

public class DeviceFragment_ViewBinding implements Unbinder {
  private DeviceFragment target;

  @UiThread
  public DeviceFragment_ViewBinding(DeviceFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not an ImageView.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.device_back_img, "field 'mBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceFragment target = this.target;
    // A second unbind call fails here rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
  }
}
