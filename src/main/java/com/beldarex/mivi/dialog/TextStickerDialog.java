/*
 * Builds a non-cancelable dialog in which the user types text, picks its color from a
 * ColorSeekBar, picks a typeface through a FontPickerDialog and may add a drop shadow, then
 * renders that text into a bitmap. onCreate inflates the layout, sizes the views against a 720 by
 * 1280 reference, wires the buttons and loads the fonts. The color listener and onFontSelected
 * update the shared textColor and fontIndex fields. On confirm, createTextBitmap reads those
 * fields and the checkbox, and its result goes to TextStickerListener.onConfirm; the cancel button
 * calls onCancel instead.
 */
package com.beldarex.mivi.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.beldarex.mivi.R;
import com.beldarex.mivi.base.BaseDialog;
import com.beldarex.mivi.databinding.ColorPickerBinding;

import flutter.android.utils.FileUtils;
import flutter.android.utils.ScreenSize;
import flutter.android.view.ColorSeekBar;

import java.util.ArrayList;

public class TextStickerDialog extends BaseDialog implements FontPickerDialog.FontSelectListener{
    TextStickerListener listener;
    ColorPickerBinding binding;
    Context context;
    /**
     * Color used both for the edit field preview and for the rendered bitmap; it starts as
     * R.color.black in onCreate and is replaced by each ColorSeekBar change.
     */
    int textColor;
    FontPickerDialog fontDialog;
    /**
     * Index into fonts of the chosen typeface; reset to 0 when the fonts load and set by
     * onFontSelected.
     */
    int fontIndex;
    /**
     * Replaced in onCreate by the list from FileUtils.getFonts; until then it is empty, so lookups
     * by fontIndex need onCreate to have run.
     */
    ArrayList<Typeface> fonts = new ArrayList<>();

    public interface TextStickerListener {
        void onConfirm(Bitmap bmp);
        void onCancel();
    }

    public TextStickerDialog(Context context, TextStickerListener listener) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Renders the trimmed edit text into an ARGB_8888 bitmap sized exactly to the text by drawing
     * an unattached TextView onto a canvas. On any exception it prints the stack trace and returns
     * null, and that null reaches onConfirm unchanged.
     */
    private Bitmap createTextBitmap() {
        try {
            TextView view = new TextView(context);
            view.setText(binding.hexEdit.getText().toString().trim());
            view.setTypeface(fonts.get(fontIndex));
            view.setTextColor(textColor);
            // Size 100 is in scaled pixels, the TextView default unit, so the text is drawn large
            // and its pixel size also follows the device font scale.
            view.setTextSize(100);

            if (binding.checkBox.isChecked()) {
                // Shadow with radius 5, no horizontal offset and 5 downward, in opaque black.
                view.setShadowLayer(5.0f,0.0f,5.0f,0xff000000);
            }

            // A spec of 0 means UNSPECIFIED with no size limit, so the measured width and height
            // are the natural size of the text in the chosen font and size.
            view.measure(0,0);
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();

            // An empty measured width or height makes createBitmap throw, which lands in the catch
            // and yields null.
            Bitmap b = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);

            Canvas c = new Canvas(b);
            // The view needs bounds matching the bitmap before draw; without layout it has zero
            // size and nothing is drawn.
            view.layout(0,0,width,height);
            view.draw(c);
            return b;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onFontSelected(int position) {
        fontIndex = position;
        binding.label.setTypeface(fonts.get(fontIndex));
        binding.hexEdit.setTypeface(fonts.get(fontIndex));

        if (fontDialog != null) {
            if (fontDialog.isShowing()) {
                fontDialog.dismiss();
            }
        }
    }

    /**
     * Tries to restyle the default toast text with the shared typeface by assuming the toast view
     * is a LinearLayout whose first child is a TextView. If the view is absent or shaped
     * otherwise, the cast or lookup throws and a plain unstyled toast is shown instead.
     */
    public void showToast(String text) {
        try {
            Toast toast = Toast.makeText(context,text,Toast.LENGTH_SHORT);
            View v = toast.getView();

            LinearLayout ll = (LinearLayout) v;
            TextView tv = (TextView) ll.getChildAt(0);

            tv.setTypeface(ScreenSize.getInstance().typeface);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_text_sticker, null, false);
        setContentView(binding.getRoot());

        // Back presses and outside touches no longer close the dialog, so it is closed through its
        // buttons.
        setCancelable(false);
        {
            // Title
            fontManager.setTextSize(binding.text1, 40);

            // Summary Text
            fontManager.setTextSize(binding.label1, 40);

            // Value text
            fontManager.setTextSize(binding.value, 40);

            // hex edit
            fontManager.setTextSize(binding.hexEdit, 33);

            // Font button
            fontManager.setTextSize(binding.cancelButton, 25);

            // Done Button
            fontManager.setTextSize(binding.button,35);

            // Cancel button
            fontManager.setTextSize(binding.ok,35);

            int dialogWidth, dialogHeight;
            int width, height;

            // Widths scale against a 720 wide reference and heights against 1280, multiplying
            // before dividing to keep integer precision. For a width of 1080, 1080 * 660 / 720
            // gives a 990 pixel dialog.
            dialogWidth = (fontManager.width * 660)/720;
            dialogHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
            FrameLayout.LayoutParams rowParam = new FrameLayout.LayoutParams(dialogWidth, dialogHeight,Gravity.CENTER);
            binding.linearLayout.setLayoutParams(rowParam);
            // Padding uses the height ratio on all four sides: a height of 1920 gives 1920 * 30 /
            // 1280 = 45 pixels.
            binding.linearLayout.setPadding((fontManager.height *30)/1280, (fontManager.height *30)/1280, (fontManager.height *30)/1280, (fontManager.height *30)/1280);

            // Panel layout
            height = (fontManager.height *100)/1280;
            width = LinearLayout.LayoutParams.MATCH_PARENT;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,height);
            params.topMargin = (fontManager.height * 30)/1280;
            params.bottomMargin = (fontManager.height * 10)/1280;

            // One LayoutParams instance is shared by all four rows, so a later change to params
            // alters every one of them.
            binding.horizontal.setLayoutParams(params);
            binding.textLinear.setLayoutParams(params);
            binding.colorLayout.setLayoutParams(params);
            binding.preview.setLayoutParams(params);

            // this is text layout
            width = (fontManager.width * 180) / 720;
            height = LinearLayout.LayoutParams.WRAP_CONTENT;
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width,height);
            binding.text1.setLayoutParams(params1);
            binding.label1.setLayoutParams(params1);
            binding.value.setLayoutParams(params1);

            // hex layout

            height = (fontManager.height * 80)/1280;
            width = (fontManager.width * 400) / 720;
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width,height);

            binding.hexEdit.setLayoutParams(param);
            binding.hexEdit.setPadding((fontManager.width*10)/720,0,(fontManager.width*10)/720,0);

            // font button layout
            height = (fontManager.height * 70)/1280;
            width = LinearLayout.LayoutParams.WRAP_CONTENT;
            LinearLayout.LayoutParams param9 = new LinearLayout.LayoutParams(width,height);
            param9.leftMargin = (fontManager.height *40)/1280;

            binding.cancelButton.setLayoutParams(param9);
            binding.cancelButton.setPadding((fontManager.width*15)/720,0,(fontManager.width*15)/720,0);

            // Done button
            width = LinearLayout.LayoutParams.MATCH_PARENT;
            height = (fontManager.height * 90)/1280;
            LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(width,height);
            param3.topMargin = (fontManager.height *30)/1280;

            binding.button.setLayoutParams(param3);
            binding.ok.setLayoutParams(param3);
        }

        {

            binding.ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports cancellation before closing; no bitmap is built on this path.
                    listener.onCancel();
                    dismiss();
                }
            });

            binding.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Trimmed, so whitespace-only input counts as empty and is refused with a
                    // toast while the dialog stays open; createTextBitmap trims the same way.
                    String text = binding.hexEdit.getText().toString().trim();
                    if (text.length() > 0) {
                        listener.onConfirm(createTextBitmap());
                        dismiss();
                    } else {
                        showToast("Please enter text!");
                    }
                }
            });
        }

        // Default color for the rendered text until the color bar is moved.
        textColor = context.getResources().getColor(R.color.black);

        {
            // select text color
            binding.colorSeekBar.setOnColorChangeListener(new ColorSeekBar.ColorChangeListener() {
                @Override
                public void onColorSelected(int position) {

                }

                @Override
                public void onColorChanged(int i) {
                    // The edit field shows the picked color at once, and the same value is used
                    // when the bitmap is rendered.
                    textColor = i;
                    binding.hexEdit.setTextColor(textColor);
                }
            });

            // select font
            fonts = FileUtils.getFonts(context);
            // Starting at index 0 requires getFonts to return at least one typeface, otherwise
            // get(0) throws.
            fontIndex = 0;
            binding.label.setTypeface(fonts.get(fontIndex));
            // One picker is built here and reused; the check in the click listener keeps it from
            // being shown twice.
            fontDialog = new FontPickerDialog(context, fonts, this);
            binding.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fontDialog != null && !fontDialog.isShowing()) {
                        fontDialog.show();
                    }
                }
            });
        }
    }
}
