package com.zalnenex.battery.mvp.model;

import com.lanvibex.baselibs.mvp.BaseModel;
import com.zalnenex.battery.mvp.contract.MainContract;

/**
 * Model for the main screen; it adds nothing to BaseModel.
 */
public class MainModel extends BaseModel implements MainContract.modle{
}
