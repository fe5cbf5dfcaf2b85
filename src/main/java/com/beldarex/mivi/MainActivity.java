/*
 * onCreate puts three tool fragments into a tabbed pager, gives the image tools a Starter
 * back-reference, and wires the Audio Status card and banner. The content pack download runs
 * through start, onProgress and onFinished, and the static downloadId shows whether one is under
 * way. fontManager.section is 100 on the home screen and 110 while the works list opens, and
 * onResume restores 100. markAdsRemoved passes the purchase on to all three grids and to the menu.
 */
package com.beldarex.mivi;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.android.billingclient.api.BillingFlowParams;
import com.beldarex.mivi.adapter.TabPagerAdapter;
import com.beldarex.mivi.base.BaseApplication;
import com.beldarex.mivi.base.BillingActivity;
import com.beldarex.mivi.databinding.AbstractHomeBinding;
import com.beldarex.mivi.fragment.AudioToolsFragment;
import com.beldarex.mivi.fragment.ImageToolsFragment;
import com.beldarex.mivi.fragment.VideoToolsFragment;

import app.ads.net.MediaZipDownloader;

import flutter.android.helper.AdHelper;

/**
 * Home screen: the image, video and audio tool grids in tabs, a banner, and a card that opens the
 * Audio Status tool. Its menu opens the user's works (the same grids, section 110) and buys the removal
 * of the ads.
 */
public class MainActivity extends BillingActivity implements ImageToolsFragment.Starter, MediaZipDownloader.DownloadListener {

    /** Id of the content pack download under way; 0 or less when none runs. */
    public static long downloadId = 0;

    AbstractHomeBinding binding;
    /**
     * Created with the activity and held in fields, so the card click and markAdsRemoved can reach
     * them directly.
     */
    ImageToolsFragment imageTools = new ImageToolsFragment();
    VideoToolsFragment videoTools = new VideoToolsFragment();
    AudioToolsFragment audioTools = new AudioToolsFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setTitle(stringOf(R.string.app_name));
        fontManager.applyToolbarFont(binding.toolbar);
        fontManager.section = 100;

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(imageTools, stringOf(R.string.image));
        adapter.addFragment(videoTools, stringOf(R.string.video));
        adapter.addFragment(audioTools, stringOf(R.string.music));
        binding.viewpager.setAdapter(adapter);
        // A limit equal to the page count keeps all three tab pages created, not just the
        // neighbours of the visible one.
        binding.viewpager.setOffscreenPageLimit(adapter.getCount());
        binding.tablayout.setupWithViewPager(binding.viewpager);
        fontManager.setTabFont(binding.tablayout);

        // Stays hidden until start begins a download.
        binding.progressBar.setVisibility(View.GONE);
        // Gives the image tools this activity as their Starter, so they can call start.
        imageTools.setStarter(this);
        fontManager.setTextSize(binding.audioStatusName, 32);
        binding.audioStatusCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Audio Status tile is the first image tool; it keeps that tile's lock.
                imageTools.onItemClick(0);
            }
        });
        AdHelper.getInstance().showPromoBanner(this, binding.bannerAd);
    }

    /** Downloads the content pack that unlocks the locked image tools, showing its progress. */
    @Override
    public void start() {
        // Any value above 0 marks a download under way; because the field is static, it is visible
        // beyond this activity instance.
        downloadId = 1;
        binding.progressBar.setProgress(0);
        binding.progressBar.setVisibility(View.VISIBLE);
        // The pool executor lets the download run alongside other AsyncTasks instead of waiting in
        // the serial queue.
        new MediaZipDownloader(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onProgress(int current_value) {
        binding.progressBar.setProgress(current_value);
    }

    @Override
    public void onFinished() {
        binding.progressBar.setVisibility(View.GONE);
        // Set back to 0, marking that no download is under way.
        downloadId = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the works list, a tap on a tile opens the tool again.
        fontManager.section = 100;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Hidden once BaseApplication.adsRemoved is true; invalidateOptionsMenu makes this check
        // run again.
        menu.findItem(R.id.action_remove_ads).setVisible(!BaseApplication.adsRemoved);
        fontManager.applyMenuFont(menu.findItem(R.id.action_works));
        fontManager.applyMenuFont(menu.findItem(R.id.action_remove_ads));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_works) {
            // Set before the launch, and put back to 100 by onResume on return.
            fontManager.section = 110;
            fontManager.toolName = stringOf(R.string.my_works);
            // The extra carries the selected tab index in the order the tabs were added: 0 image,
            // 1 video, 2 audio.
            startActivity(new Intent(this, SecondActivity.class).putExtra("input", binding.viewpager.getCurrentItem()));
            return true;
        } else if (item.getItemId() == R.id.action_remove_ads) {
            // The purchase flow only starts once the product details have loaded; otherwise the
            // user gets a toast.
            if (skuDetailsLoaded) {
                billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
            } else {
                showToast(stringOf(R.string.store_unavailable));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** With the ads removed, the grids drop their ad tiles. */
    @Override
    public void markAdsRemoved() {
        super.markAdsRemoved();
        imageTools.removeAdItems();
        videoTools.removeAdItems();
        audioTools.removeAdItems();
        // Rebuilds the menu so the visibility of the remove-ads item is read again.
        invalidateOptionsMenu();
    }
}
