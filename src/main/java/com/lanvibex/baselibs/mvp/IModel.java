package com.lanvibex.baselibs.mvp;

/**
 * Marker type for the model of an MVP screen.
 */
public interface IModel {
}
