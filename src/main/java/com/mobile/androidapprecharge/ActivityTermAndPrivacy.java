/*
 * Shows the terms and the privacy policy as two tabs: a ViewPager whose pages are the two
 * fragments, tied to a TabLayout. The titles array sets both the page count and each tab's label.
 */
package com.mobile.androidapprecharge;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * The terms and the privacy policy, one tab each, as the server's page shows them.
 */
public class ActivityTermAndPrivacy extends FormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.layout.activity_term_and_privacy, "Terms & Privacy");

        final String[] titles = {"Terms & Conditions", "Privacy Policy"};
        ViewPager viewPager = findViewById(R.id.viewPager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed; the other
        // stays merely started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Every position other than 0 yields FragmentPrivacy, so a third title would need
                // its own case here.
                return position == 0 ? new FragmentTerms() : new FragmentPrivacy();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
    }
}
