/*
 * A non-cancelable spinner dialog is shown and hidden through showLoader and hideLoader. Each
 * checks isShowing first, so repeated calls do nothing. Exceptions from show or dismiss are
 * printed instead of being passed to the caller.
 */
package com.beldarex.mivi.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.beldarex.mivi.R;
import com.beldarex.mivi.base.BaseDialog;
import com.beldarex.mivi.databinding.ProgressFrameBinding;

public class LoaderDialog extends BaseDialog {

    Context context;
    ProgressFrameBinding binding;

    public LoaderDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
    }

    /**
     * Any exception from dismiss is printed rather than thrown to the caller.
     */
    public void hideLoader() {
        if (isShowing()) {
            try {
                dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void showLoader() {
        try {
            if (!isShowing()) {
                show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.loader, null, false);
        setContentView(binding.getRoot());
        setCancelable(false);

        // The frame is a square 220/720 of fontManager.width per side, and a 90/720 progress bar
        // is centered in it. At a width of 720 these are 220 px and 90 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                fontManager.width * 220 / 720, fontManager.width * 220 / 720, Gravity.CENTER);
        binding.mainFrame.setLayoutParams(params);

        params = new FrameLayout.LayoutParams(fontManager.width * 90 / 720, fontManager.width * 90 / 720, Gravity.CENTER);
        binding.progressBar.setLayoutParams(params);
    }
}
