package com.mobile.androidapprecharge;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/** The plan tabs of ActivityOffer: page i lists the plans of group subname[i] of the reply in pref opData. */
public class OfferAdapter extends FragmentStatePagerAdapter {
    private final int mNumOfTabs;
    private final ArrayList<Integer> subname;

    public OfferAdapter(FragmentManager fm, int NumOfTabs, ArrayList<Integer> subname) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mNumOfTabs = NumOfTabs;
        this.subname = subname;
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentPlan.newInstance(subname.get(position));
    }

    @Override
    public int getCount() {
        return subname == null ? 0 : Math.min(mNumOfTabs, subname.size());
    }
}
