/*
 * Shows a list of image strings from the "input" argument in a ViewPager through
 * ImagePagerAdapter, opening at the "start_point" page. onCreateView reads both arguments first,
 * so onActivityCreated can build the adapter and jump to that page.
 */
package com.beldarex.mivi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.beldarex.mivi.R;
import com.beldarex.mivi.adapter.ImagePagerAdapter;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.ViewPagerBinding;

import java.util.ArrayList;

public class PagerFragment extends BaseFragment {
    ViewPagerBinding binding;
    ArrayList<String> images = new ArrayList<>();
    int startPoint;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        images = getArguments().getStringArrayList("input");
        // A missing start_point opens the first page.
        startPoint = getArguments().getInt("start_point", 0);
        binding = DataBindingUtil.inflate(inflater, R.layout.pager_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImagePagerAdapter adapter = new ImagePagerAdapter(getActivity(), images);
        binding.viewpager.setAdapter(adapter);
        binding.viewpager.setCurrentItem(startPoint);
    }
}
