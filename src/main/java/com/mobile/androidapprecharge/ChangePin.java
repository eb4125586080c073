package com.mobile.androidapprecharge;

/**
 * Drawer "Change PIN": as ChangePwd, for the PIN that recharges send.
 */
public class ChangePin extends ChangePwd {

    public ChangePin() {
        what = "Pin";
    }
}
