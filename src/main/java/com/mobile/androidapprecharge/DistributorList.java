package com.mobile.androidapprecharge;

import android.os.Bundle;

/**
 * SdList for the downline's distributors: the same rows, transfer and password send.
 */
public class DistributorList extends SdList {

    {
        listPage = "distlistnew.aspx";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Distributor List");
    }
}
