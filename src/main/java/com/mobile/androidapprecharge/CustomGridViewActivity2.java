package com.mobile.androidapprecharge;

import android.content.Context;

/**
 * The tiles of RechargeFragment's service grid, drawn as MoreFragment's are.
 */
public class CustomGridViewActivity2 extends CustomGridViewActivity {

    public CustomGridViewActivity2(Context context, String[] gridViewString, int[] gridViewImageId) {
        super(context, gridViewString, gridViewImageId);
    }
}
