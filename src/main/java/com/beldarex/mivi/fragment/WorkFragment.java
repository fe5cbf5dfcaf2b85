/*
 * Hosts three tabs, image, video and music tools, in a ViewPager tied to a TabLayout, opening on
 * the tab whose index arrives in the "input" argument, or 0 if it is absent.
 */
package com.beldarex.mivi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.beldarex.mivi.R;
import com.beldarex.mivi.adapter.TabPagerAdapter;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.BaseTabPagerBinding;

public class WorkFragment extends BaseFragment {
    BaseTabPagerBinding binding;
    int startIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.work_fragment, container, false);
        startIndex = getArguments().getInt("input", 0);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Pages are managed by the activity's fragment manager, not this fragment's child manager.
        TabPagerAdapter adapter = new TabPagerAdapter(getActivity().getSupportFragmentManager());
        adapter.addFragment(new ImageToolsFragment(), stringOf(R.string.image));
        adapter.addFragment(new VideoToolsFragment(), stringOf(R.string.video));
        adapter.addFragment(new AudioToolsFragment(), stringOf(R.string.music));
        binding.viewPager.setAdapter(adapter);
        // The offscreen limit equals the page count, 3, so every tab fragment stays alive while
        // switching tabs.
        binding.viewPager.setOffscreenPageLimit(adapter.getCount());
        binding.viewPager.setCurrentItem(startIndex);
        // Linking after setAdapter lets the tabs take the adapter's titles; the tab font is
        // applied last because the tabs must exist first.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        fontManager.setTabFont(binding.tabLayout);
    }
}
