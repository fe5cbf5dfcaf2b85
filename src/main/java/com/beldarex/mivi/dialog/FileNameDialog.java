/*
 * A non-cancelable dialog asks for one file name and reports the trimmed text, or a cancel,
 * through FileNameListener. onCreate builds the layout, scaling it from a 720x1280 reference to
 * fontManager's size, and wires the two buttons. setFileName prefills the input and needs onCreate
 * to have run, because it uses the binding. Neither button dismisses the dialog here.
 */
package com.beldarex.mivi.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.beldarex.mivi.R;
import com.beldarex.mivi.base.BaseDialog;
import com.beldarex.mivi.databinding.AbstractFileNameDialogBinding;

public class FileNameDialog extends BaseDialog {

    Context context;
    FileNameListener callback;
    AbstractFileNameDialogBinding binding;

    public FileNameDialog(Context context, FileNameListener callback) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_file_name, null, false);
        setContentView(binding.getRoot());
        // Back presses and outside touches do not close the dialog.
        setCancelable(false);
        fontManager.setTextSize(binding.nameLabel, 40);
        fontManager.setTextSize(binding.nameInput, 33);
        fontManager.setTextSize(binding.okButton, 35);
        fontManager.setTextSize(binding.cancelButton, 35);
        // The panel is 660/720 of fontManager.width wide, for example 990 px when the width is
        // 1080, and is centered.
        FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams(660 * fontManager.width / 720, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        binding.mainLinear.setLayoutParams(lparam);
        binding.mainLinear.setPadding(30 * fontManager.height / 1280, 30 * fontManager.height / 1280, 30 * fontManager.height / 1280, 30 * fontManager.height / 1280);
        LinearLayout.LayoutParams lparam2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lparam2.bottomMargin = 30 * fontManager.height / 1280;
        binding.nameLabel.setLayoutParams(lparam2);
        // Both buttons share one params object: 90/1280 of fontManager.height tall, with a 30/1280
        // top gap.
        lparam2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 90 * fontManager.height / 1280);
        lparam2.topMargin = 30 * fontManager.height / 1280;
        binding.okButton.setLayoutParams(lparam2);
        binding.cancelButton.setLayoutParams(lparam2);

        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onCancel();
            }
        });

        binding.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leading and trailing spaces are trimmed, so an all-blank entry reaches the
                // listener as an empty string.
                callback.onNameConfirmed(binding.nameInput.getText().toString().trim());
            }
        });
    }

    /**
     * Uses the binding, so call it after onCreate has run, for example after show().
     */
    public void setFileName(String fileName) {
        binding.nameInput.setText(fileName);
    }

    public interface FileNameListener {
        void onNameConfirmed(String name);

        void onCancel();
    }
}
