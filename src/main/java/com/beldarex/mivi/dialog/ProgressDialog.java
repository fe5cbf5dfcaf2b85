/*
 * A non-cancelable dialog shows a circular progress indicator with percentage text, driven by
 * updateProgress. onCreate sizes the views from a 720x1280 reference to fontManager's size, starts
 * the circle at 0 and asks AdHelper to place an ad in binding.frame. updateProgress uses the
 * binding, so it must be called after onCreate.
 */
package com.beldarex.mivi.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.beldarex.mivi.R;
import com.beldarex.mivi.base.BaseDialog;
import com.beldarex.mivi.databinding.AbstractCircleProgressBinding;

import flutter.android.helper.AdHelper;

public class ProgressDialog extends BaseDialog {

    AbstractCircleProgressBinding binding;
    Context context;

    public ProgressDialog(Context context, ProgressListener callback) {
        super(context, R.style.DialogTheme);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_process, null, false);
        setContentView(binding.getRoot());
        setCancelable(false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                fontManager.width * 660 / 720, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        binding.container.setLayoutParams(lp);
        // The progress circle is a square 250/720 of fontManager.width, which is 375 px at a width
        // of 1080, with 40/1280 and 20/1280 of height above and below.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                fontManager.width * 250 / 720, fontManager.width * 250 / 720);
        lp2.topMargin = fontManager.height * 40 / 1280;
        lp2.bottomMargin = fontManager.height * 20 / 1280;
        binding.contentFrame.setLayoutParams(lp2);
        lp2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.bottomMargin = fontManager.height * 20 / 1280;
        binding.subtitleText.setLayoutParams(lp2);

        // The stroke scales with width (15/720), and the circle starts empty until the first
        // update.
        binding.circleProgress.setStrokeWidth(fontManager.width * 15 / 720);
        binding.circleProgress.setProgress(0f);

        fontManager.setTextSize(binding.titleText, 35);
        fontManager.setTextSize(binding.subtitleText, 35);
        binding.frame.setPadding(
                fontManager.width * 20 / 720, fontManager.width * 20 / 720,
                fontManager.width * 20 / 720, fontManager.width * 20 / 720);
        // Ad placement is handed to AdHelper, with binding.frame as the host view.
        AdHelper.getInstance().showRandomProgressAd(context, binding.frame);
    }

    /**
     * Sets the label and the circle from the same value, so 45 shows "45%" and progress 45. No
     * clamping is done, so values outside 0 to 100 pass through as given.
     */
    public void updateProgress(int percent) {
        binding.titleText.setText(percent + "%");
        binding.circleProgress.setProgress(percent);
    }

    public interface ProgressListener {
    }
}
