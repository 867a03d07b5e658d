package com.lanvibex.baselibs.mvp;

/**
 * Empty model that screen models extend.
 */
public class BaseModel implements IModel {
}
