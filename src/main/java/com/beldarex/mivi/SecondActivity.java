/*
 * Acts as the single host for every tool screen. onCreate sets up the toolbar, stores the cache
 * directory as tempDir, aligns mediaType with the section, and only on first creation asks
 * fragmentFor which fragment to show. fragmentFor checks the types that work in every section
 * first, then the section's own table, and may add a "what" flag to the intent before its extras
 * are copied. The copied extras become the fragment's arguments, and the fragment replaces
 * whatever is in main_frame.
 */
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
        // Set on every creation, before any fragment is made.
        fontManager.tempDir = getCacheDir().getPath();
        // A tool's pickers list the media of its section unless they ask for another kind.
        if (fontManager.section != 110) {
            fontManager.mediaType = fontManager.section;
        }
        AdHelper.getInstance().showPromoBanner(this, binding.bannerAd);

        // On re-creation the fragment manager restores the earlier fragment, so a new one is made
        // only the first time.
        if (savedInstanceState == null) {
            // fragmentFor runs before the extras are copied, so any flag it puts on the intent
            // reaches the fragment.
            Fragment fragment = fragmentFor(fontManager.section, fontManager.toolType);
            // An unknown section or type gives null, and the frame stays empty.
            if (fragment != null) {
                // The extras are copied into a new Bundle for the fragment; with no extras the
                // fragment gets an empty Bundle.
                Bundle arguments = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
                fragment.setArguments(arguments);
                getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, fragment).commit();
            }
        }
    }

    /** The screens reached from inside a tool come first, as they keep the section of the tool. */
    private Fragment fragmentFor(int section, int type) {
        // These four types match in every section, ahead of the section tables; e.g. 145 always
        // gives CropFragment, while 122 gives it only in section 101.
        switch (type) {
            case 145:
                // Crop one image and hand it back to the tool that asked.
                getIntent().putExtra("what", true);
                return new CropFragment();
            case 138:
                // Edit one image and hand it back to the tool that asked.
                getIntent().putExtra("what", true);
                return new PhotoEffectFragment();
            case 144: return new MediaPickerFragment();
            case 153: return new MediaListFragment();
        }
        // The same type number means a different tool in each section; e.g. 111 is ResizeFragment
        // for images and CutFragment2 for videos.
        if (section == 101) {
            switch (type) {
                case 130: return new PhotoVideoFragment();
                case 159: return new MediaOverlayFragment();
                case 122: return new CropFragment();
                case 148: return new CompressFragment();
                case 111: return new ResizeFragment();
                case 155: return new SquareImageFragment();
                case 106: return new MirrorFragment();
                case 116: return new RotateFragment();
                case 120: return new PhotoEffectFragment();
                case 112: return new GifFragment();
                case 109: return new PhotoCollageFragment();
                case 146: return new PhotoCollageFragment2();
            }
        } else if (section == 102) {
            switch (type) {
                case 102: return new CutFragment3();
                case 103: return new ConvertFragment2();
                case 107: return new ExtractAudioFragment();
                case 108: return new CutFragment4();
                case 110: return new CutAudioFragment3();
                case 111: return new CutFragment2();
                case 112: return new CutFragment5();
                case 118: return new CutFragment6();
                case 101: return new JoinVideoFragment();
                case 104: return new ReverseFragment2();
                case 105: return new ReplaceFragment();
                case 106: return new MirrorVideoFragment();
                case 113: return new CutFrameFragment();
                case 114: return new ThumbnailFragment2();
                case 116: return new RotateVideoFragment();
                case 121: return new SplitFragment();
                case 122: return new CropFragment2();
                case 123: return new AudioMixFragment();
                case 126: return new VideoBlurFragment();
                case 127: return new BoxBlurCropFragment();
                case 119: return new BlackWhiteFragment();
                case 120: return new EffectFragment2();
                case 124: return new ColorOverlayFragment();
                case 125: return new WatermarkFragment();
            }
        } else if (section == 103) {
            switch (type) {
                case 101: return new JoinAudioFragment();
                case 102: return new CutAudioFragment();
                case 103: return new ConvertFragment();
                case 104: return new ReverseFragment();
                case 108: return new CutAudioFragment2();
                case 121: return new ThumbnailFragment();
                case 128: return new CutFragment();
                case 129: return new MixerFragment();
            }
        } else if (section == 110) {
            // My works: the tool grids, whose tiles open the list of a tool's outputs (153).
            return new WorkFragment();
        }
        // Reached for a section other than 101, 102, 103 and 110, or for a type missing from its
        // section's table; onCreate then adds no fragment.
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
