package com.mobile.androidapprecharge;

import android.os.Bundle;

/**
 * SdList for the downline's retailers: the same rows, transfer and password send.
 */
public class RetailerList extends SdList {

    {
        listPage = "retlistnew.aspx";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Retailer List");
    }
}
