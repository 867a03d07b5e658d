package com.lanvibex.baselibs.mvp;

/**
 * Marker type for the view of an MVP screen.
 */
public interface IView {
}
