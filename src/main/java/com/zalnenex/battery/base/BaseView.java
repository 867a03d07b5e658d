/*
 * Marker interface with no methods, used as the view type bound for BasePersenter.
 */
package com.zalnenex.battery.base;

public interface BaseView {

}
