/*
 * The single-name layout is reused with its second name row revealed, so the user confirms two
 * names at once. Both names are reported trimmed through FileNamePairListener, or the user
 * cancels. onCreate scales every size from a 720x1280 reference to fontManager's size, labels the
 * rows with the file_name string plus " 1" and " 2", and wires the buttons. setFileNames prefills
 * both fields and needs onCreate to have run. Neither button dismisses the dialog here.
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

public class FileNamePairDialog extends BaseDialog {

    Context context;
    FileNamePairListener callback;
    AbstractFileNameDialogBinding binding;

    public FileNamePairDialog(Context context, FileNamePairListener callback) {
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
        setCancelable(false);
        fontManager.setTextSize(binding.nameLabel, 40);
        fontManager.setTextSize(binding.nameInput, 33);
        fontManager.setTextSize(binding.secondNameLabel, 40);
        fontManager.setTextSize(binding.secondNameInput, 33);
        fontManager.setTextSize(binding.okButton, 35);
        fontManager.setTextSize(binding.cancelButton, 35);
        FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams(660 * fontManager.width / 720, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        binding.mainLinear.setLayoutParams(lparam);
        binding.mainLinear.setPadding(30 * fontManager.height / 1280, 30 * fontManager.height / 1280, 30 * fontManager.height / 1280, 30 * fontManager.height / 1280);
        LinearLayout.LayoutParams lparam2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each label sits 10/1280 of height above its input, 10 px at a height of 1280. The second
        // label also gets a 30/1280 top gap that separates the two rows.
        lparam2.bottomMargin = 10 * fontManager.height / 1280;
        binding.nameLabel.setLayoutParams(lparam2);
        lparam2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lparam2.bottomMargin = 10 * fontManager.height / 1280;
        lparam2.topMargin = 30 * fontManager.height / 1280;
        binding.secondNameLabel.setLayoutParams(lparam2);
        // Both buttons share this params object, 90/1280 of fontManager.height tall.
        lparam2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 90 * fontManager.height / 1280);
        lparam2.topMargin = 30 * fontManager.height / 1280;
        binding.okButton.setLayoutParams(lparam2);
        binding.cancelButton.setLayoutParams(lparam2);
        // The second row is shown by setting its label, its input and their enclosing layout all
        // to VISIBLE.
        binding.secondNameLabel.setVisibility(View.VISIBLE);
        binding.secondNameInput.setVisibility(View.VISIBLE);
        binding.secondNameLayout.setVisibility(View.VISIBLE);
        // The two labels share the file_name string and differ only by the appended number, so
        // they match the order of the inputs.
        binding.nameLabel.setText(context.getResources().getString(R.string.file_name) + " 1");
        binding.secondNameLabel.setText(context.getResources().getString(R.string.file_name) + " 2");

        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onCancel();
            }
        });

        binding.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both names are trimmed and passed in input order, and either may be empty.
                callback.onNamesConfirmed(
                        binding.nameInput.getText().toString().trim(),
                        binding.secondNameInput.getText().toString().trim()
                );
            }
        });
    }

    /**
     * audioName fills the first input and videoName the second, matching firstName and secondName
     * in onNamesConfirmed. Needs onCreate to have run, because it uses the binding.
     */
    public void setFileNames(String audioName, String videoName) {
        binding.nameInput.setText(audioName);
        binding.secondNameInput.setText(videoName);
    }

    public interface FileNamePairListener {
        void onNamesConfirmed(String firstName, String secondName);

        void onCancel();
    }
}
