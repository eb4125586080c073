package com.mobile.androidapprecharge;

import android.os.Bundle;
import android.view.View;

/** Postpaid bill of a mobile number: the Prepaid screen without plans, rechargeType Postpaid. */
public class Postpaid extends Prepaid {

    @Override
    String rechargeType() {
        return "Postpaid";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvPlan.setVisibility(View.GONE);
    }
}
