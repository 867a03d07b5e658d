/*
 * Presenter base that keeps its view and Context in private fields that subclasses cannot reach.
 */
package com.zalnenex.battery.base;

import android.content.Context;

 public abstract class BasePersenter<V extends  BaseView> {
     private V mview;
     private Context context;
     public BasePersenter(V v,Context context) {
        mview = v;
        this.context = context;
    }
}
