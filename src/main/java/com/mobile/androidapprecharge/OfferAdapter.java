package com.mobile.androidapprecharge;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Least that compiles: the plan tabs; its own issue fills it.
 */
public class OfferAdapter extends FragmentStatePagerAdapter {

    private final int tabCount;

    public OfferAdapter(FragmentManager fm, int tabCount, ArrayList<Integer> subname) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        return new Fragment();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
