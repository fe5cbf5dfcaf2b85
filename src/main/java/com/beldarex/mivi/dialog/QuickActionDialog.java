/*
 * A cancelable action menu for a collage cell. setAnchorView stores the cell. The change, edit and
 * remove rows each dismiss the dialog and then pass that cell to the first, second or third
 * QuickActionListener method. The collage type given to the constructor decides whether the change
 * row or the remove row appears. onCreate scales the panel, rows and icons from a 720x1280
 * reference to fontManager's size.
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
import com.beldarex.mivi.databinding.OptionsMenuBinding;

import flutter.android.photocollage.frame.CollageFrameCell;

public class QuickActionDialog extends BaseDialog {

    Context context;
    QuickActionListener callback;
    OptionsMenuBinding binding;
    /**
     * The constructor overwrites this with collageType. Only the values 109 and 146 change row
     * visibility in onCreate.
     */
    int mode = 3;
    View anchorView;

    public QuickActionDialog(Context context, int collageType, QuickActionListener callback) {
        super(context, R.style.DialogTheme);
        this.context = context;
        mode = collageType;
        this.callback = callback;
    }

    /**
     * Call before the user taps an option. The handlers cast this view to CollageFrameCell, so it
     * must be one or null; null is passed on as null.
     */
    public void setAnchorView(View view) {
        this.anchorView = view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_quickaction, null, false);
        setContentView(binding.getRoot());
        setCancelable(true);
        fontManager.setTextSize(binding.changeText, 35);
        fontManager.setTextSize(binding.editText, 35);
        fontManager.setTextSize(binding.removeText, 35);
        fontManager.setTextSize(binding.cancelText, 35);

        // 109 shows the change row and hides remove; 146 does the reverse. Any other value leaves
        // both rows as the layout declares them.
        if (mode == 109) {
            binding.removeButton1.setVisibility(View.GONE);
            binding.changeButton1.setVisibility(View.VISIBLE);
        } else if (mode == 146) {
            binding.removeButton1.setVisibility(View.VISIBLE);
            binding.changeButton1.setVisibility(View.GONE);
        }

        FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams(400 * fontManager.width / 720, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        binding.mainLinear.setLayoutParams(lparam);
        binding.mainLinear.setPadding(30 * fontManager.height / 1280, 30 * fontManager.height / 1280, 30 * fontManager.height / 1280, 30 * fontManager.height / 1280);
        // The four rows share one params object: 100/1280 of fontManager.height tall with 15/1280
        // above and below, for example 100 px and 15 px at a height of 1280.
        LinearLayout.LayoutParams lparam2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100 * fontManager.height / 1280);
        lparam2.topMargin = 15 * fontManager.height / 1280;
        lparam2.bottomMargin = 15 * fontManager.height / 1280;
        binding.changeButton1.setLayoutParams(lparam2);
        binding.editButton1.setLayoutParams(lparam2);
        binding.removeButton1.setLayoutParams(lparam2);
        binding.cancelButton1.setLayoutParams(lparam2);
        // Icons are square and sized from height (40/1280), but their margins come from width; the
        // 80/720 left margin indents every icon equally.
        lparam2 = new LinearLayout.LayoutParams(40 * fontManager.height / 1280, 40 * fontManager.height / 1280);
        lparam2.rightMargin = 20 * fontManager.width / 720;
        lparam2.leftMargin = 80 * fontManager.width / 720;
        binding.changeIcon.setLayoutParams(lparam2);
        binding.editIcon.setLayoutParams(lparam2);
        binding.removeIcon.setLayoutParams(lparam2);
        binding.cancelIcon.setLayoutParams(lparam2);

        // Listeners go on changeButton, editButton, removeButton and cancelButton, while the sizes
        // above went to the views ending in 1. The cancel row only dismisses and calls no listener
        // method.
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        binding.changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before the callback closes the dialog even if the listener throws.
                // anchorView is read at click time, so the latest setAnchorView call wins.
                dismiss();
                callback.onFirstOption((CollageFrameCell) anchorView);
            }
        });
        binding.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                callback.onSecondOption((CollageFrameCell) anchorView);
            }
        });
        binding.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                callback.onThirdOption((CollageFrameCell) anchorView);
            }
        });
    }

    public interface QuickActionListener {
        void onFirstOption(CollageFrameCell cell);

        void onSecondOption(CollageFrameCell cell);

        void onThirdOption(CollageFrameCell cell);
    }
}
