/*
 * Feeds a classic ViewPager from a list given by the caller: page i is fragments.get(i), and the
 * count is the list size.
 */
package com.zalnenex.battery.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager adapter over a fixed list of fragments; only the current page is resumed.
 */
public class FragmentViewpagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public FragmentViewpagerAdapter(@NonNull List<Fragment> fragments, @NonNull FragmentManager fragmentManager) {
        // With this behaviour the pages next to the current one go no further than STARTED, so
        // only the visible page gets onResume.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
