/*
 * Feeds a ViewPager2 from a list given by the caller: page i shows fragments.get(i), and the page
 * count is the list size. The fragment manager and lifecycle passed in host the pages and drive
 * their lifecycle states.
 */
package com.zalnenex.battery.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * ViewPager2 adapter over a fixed list of fragments, one page per fragment in list order.
 */
public class FragmentAdapter extends FragmentStateAdapter {

    private final List<Fragment> fragments;

    public FragmentAdapter(@NonNull List<Fragment> fragments, @NonNull FragmentManager fragmentManager,
                           @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        // The list is kept by reference and is not copied.
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
