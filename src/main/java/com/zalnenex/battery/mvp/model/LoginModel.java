package com.zalnenex.battery.mvp.model;

import com.lanvibex.baselibs.mvp.BaseModel;
import com.zalnenex.battery.mvp.contract.LoginContract;

/**
 * Model for the login screen; it adds nothing to BaseModel.
 */
public class LoginModel extends BaseModel implements LoginContract.Model{
}
