package com.beldarex.mivi;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.beldarex.mivi.base.BaseActivity;
import com.beldarex.mivi.databinding.ToolbarBaseBinding;
import com.beldarex.mivi.fragment.*;

import flutter.android.helper.AdHelper;

/**
 * Hosts the screen of one tool, chosen by the section (101 image, 102 video, 103 audio, 110 my works)
 * and the tool type. The intent's extras, with the picked media under "input", become the fragment's
 * arguments; the fragments set their own results.
 */
public class SecondActivity extends BaseActivity {

    ToolbarBaseBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_second);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(fontManager.toolName);
        fontManager.applyToolbarFont(binding.toolbar);
        fontManager.tempDir = getCacheDir().getPath();
        // A tool's pickers list the media of its section unless they ask for another kind.
        if (fontManager.section != 110) {
            fontManager.mediaType = fontManager.section;
        }
        AdHelper.getInstance().showPromoBanner(this, binding.bannerAd);

        if (savedInstanceState == null) {
            Fragment fragment = fragmentFor(fontManager.section, fontManager.toolType);
            if (fragment != null) {
                Bundle arguments = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
                fragment.setArguments(arguments);
                getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, fragment).commit();
            }
        }
    }

    /** The screens reached from inside a tool come first, as they keep the section of the tool. */
    private Fragment fragmentFor(int section, int type) {
        switch (type) {
        }
        if (section == 101) {
            switch (type) {
            }
        } else if (section == 102) {
            switch (type) {
                case 119: return new BlackWhiteFragment();
                case 120: return new EffectFragment2();
                case 124: return new ColorOverlayFragment();
                case 125: return new WatermarkFragment();
            }
        } else if (section == 103) {
            switch (type) {
            }
        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
