/*
 * Connects the view fields of HomeFragment to the views in its inflated layout and clears them on
 * unbind. The constructor finds each id in the source view and checks the type wherever the field
 * has a specific class. unbind nulls all seven fields and refuses a second call.
 */
package com.zalnenex.battery.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnenex.battery.R;
import com.zalnenex.battery.base.BaseViewPager2;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.mHomeViewPager2 = Utils.findRequiredViewAsType(source, R.id.home_viewpager2, "field 'mHomeViewPager2'", BaseViewPager2.class);
    // The three indicators are declared as plain View, so they are looked up without a type check.
    target.mOne = Utils.findRequiredView(source, R.id.home_view_one, "field 'mOne'");
    target.mTwo = Utils.findRequiredView(source, R.id.home_view_two, "field 'mTwo'");
    target.three = Utils.findRequiredView(source, R.id.home_view_three, "field 'three'");
    target.mBack = Utils.findRequiredViewAsType(source, R.id.home_back_img, "field 'mBack'", ImageView.class);
    target.mShotdownDevice = Utils.findRequiredViewAsType(source, R.id.home_showdown_img, "field 'mShotdownDevice'", ImageView.class);
    target.home_li = Utils.findRequiredViewAsType(source, R.id.fragment_home_li, "field 'home_li'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a repeated unbind fails the check above instead of clearing again.
    this.target = null;

    target.mHomeViewPager2 = null;
    target.mOne = null;
    target.mTwo = null;
    target.three = null;
    target.mBack = null;
    target.mShotdownDevice = null;
    target.home_li = null;
  }
}
