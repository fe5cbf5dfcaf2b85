/*
 * Builds one bottom tool panel for placing photos into templates and decorating the result, and
 * sends each choice to a CollageCallback supplied by the host. onCreateView reads the photo count
 * and an integer mode from the arguments and inflates the binding; onActivityCreated then runs the
 * one setup method that matches the mode, or none. The template, ratio, pattern and sticker lists
 * feed RecyclerView adapters, which report a position back through the listener interfaces this
 * class implements, and that position indexes the same list the adapter was built from. The brush
 * panel keeps its settings in fields and sends them together on each update, and setListener has
 * to be called before any control fires, because every handler uses the listener without a null
 * check.
 */
package com.beldarex.mivi.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;

import com.beldarex.mivi.R;
import com.beldarex.mivi.adapter.PatternAdapter;
import com.beldarex.mivi.adapter.RatioAdapter;
import com.beldarex.mivi.adapter.StickerAdapter;
import com.beldarex.mivi.adapter.TemplateAdapter;
import com.beldarex.mivi.base.BaseApplication;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.AbstractPaintBinding;
import com.beldarex.mivi.dialog.TextStickerDialog;
import com.beldarex.mivi.model.PatternItem;
import com.beldarex.mivi.model.StickerItem2;

import collage.core.photo.utils.DisplayUtils;
import photo.collage.editor.utils.template.TemplateLoader;

import flutter.android.photocollage.model.TemplateItem;
import flutter.android.view.ColorSeekBar;

import java.io.File;
import java.util.ArrayList;

public class CollageFragment extends BaseFragment implements TemplateAdapter.OnTemplateSelectedListener, StickerAdapter.OnStickerSelectedListener, View.OnClickListener, TextStickerDialog.TextStickerListener, RatioAdapter.OnRatioClickListener, PatternAdapter.ImageListener {
    TemplateAdapter templateAdapter;
    /**
     * Read from the "data" argument and used only to keep templates whose slot count equals it.
     */
    int photoCount;
    /**
     * Set through setListener; each handler calls it directly, so a null value here throws as soon
     * as a control fires.
     */
    CollageCallback listener;
    AbstractPaintBinding binding;
    /**
     * Read from the "what" argument; the default 0 matches none of the codes in onActivityCreated,
     * so no panel would be set up.
     */
    int mode = 0;
    /**
     * The filtered template list; TemplateAdapter positions index into this list, not into the
     * full loaded set.
     */
    ArrayList<TemplateItem> templates = new ArrayList<>();

    /**
     * Filled by setupBackgroundPanel; positions reported by PatternAdapter index into it.
     */
    ArrayList<PatternItem> patternItems = new ArrayList<>();
    /**
     * One entry per sticker group, whose count tells how many item files the group has.
     */
    ArrayList<StickerItem2> stickers = new ArrayList<>();
    /**
     * Index into stickers of the group whose items are shown, starting at the first group.
     */
    int stickerGroup = 0;
    /**
     * Items of the current group, rebuilt when the group changes; positions from the second
     * sticker adapter index into it.
     */
    ArrayList<StickerItem2> stickerItems = new ArrayList<>();
    /**
     * Created on the first text-sticker click and reused for later clicks.
     */
    TextStickerDialog dialog;

    ArrayList<String> ratios = new ArrayList<>();
    RatioAdapter ratioAdapter;

    /**
     * Computed once, when the class is initialized, from the application context; its int cast
     * becomes the starting value of the spacing bar.
     */
    private static final float twoDpPx = DisplayUtils.dpToPx(BaseApplication.getAppContext(), 2.0F);

    /**
     * Shows only templates that fit the current photo count and wires the spacing and corner bars
     * to the callback.
     */
    private void setupTemplatePanel() {
        binding.seekBarLinear.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Scales 7 units of a 1280-tall reference to fontManager.height with integer division; a
        // height of 1920 gives 13440 / 1280 = 10.
        layoutParams.bottomMargin = fontManager.height * 7 / 1280;
        layoutParams.topMargin = fontManager.height * 7 / 1280;
        binding.recyclerView.setLayoutParams(layoutParams);
        ArrayList<TemplateItem> templateItems = new ArrayList<>();
        templateItems.addAll(TemplateLoader.loadTemplates(getActivity()));

        templates = new ArrayList<>();
        // With photoCount 3, only templates with exactly three slots are kept; if none match, the
        // adapter gets an empty list.
        for (TemplateItem templateItem : templateItems) {
            if (templateItem.getSlots().size() == photoCount) {
                templates.add(templateItem);
            }
        }
        templateAdapter = new TemplateAdapter(getActivity(), templates, this);
        binding.recyclerView.setAdapter(templateAdapter);

        // Both progress values are set before the listeners are attached, so these starting values
        // are not sent to the callback; the cast also truncates, turning 5.25 into 5.
        binding.spaceSeekBar.setProgress((int) twoDpPx);
        binding.cornerSeekBar.setProgress(0);
        binding.spaceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The space bar feeds setPadding, while the corner bar below feeds setCornerRadius.
                // Both send the raw progress on every change, including changes that do not come
                // from the user.
                listener.setPadding(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        binding.cornerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.setCornerRadius(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    /**
     * Offers a solid color bar or a pattern list; the radio group switches which one is visible,
     * and each sends its own kind of background.
     */
    private void setupBackgroundPanel() {
        binding.radioGroupBackground.setVisibility(View.VISIBLE);
        binding.colorSeekBarBackground.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = fontManager.height * 7 / 1280;
        layoutParams.topMargin = fontManager.height * 7 / 1280;
        binding.recyclerView.setLayoutParams(layoutParams);
        // One LayoutParams instance is given to both the list and the color bar, so they get the
        // same margins.
        binding.colorSeekBarBackground.setLayoutParams(layoutParams);
        // Adds 81 patterns, cb0 to cb80, each with both a drawable id and a file path so that a
        // selection can fall back from one to the other.
        for (int i = 0; i < 81; i++) {
            PatternItem item = new PatternItem();
            item.setResId(drawableId("cb" + i));
            item.setFilePath(getFilePath("cb" + i + ".png"));
            patternItems.add(item);
        }
        PatternAdapter patternAdapter = new PatternAdapter(getActivity(), patternItems, this);
        binding.recyclerView.setAdapter(patternAdapter);
        fontManager.setTextSize(binding.colorRadioButton, 35);
        fontManager.setTextSize(binding.patternRadioButton, 35);
        binding.radioGroupBackground.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Color hides the pattern list and shows the bar; pattern does the reverse. The
                // panel opens with the list visible and the bar hidden.
                if (i == R.id.color) {
                    binding.colorSeekBarBackground.setVisibility(View.VISIBLE);
                    binding.recyclerView.setVisibility(View.GONE);
                } else if (i == R.id.pattern) {
                    binding.colorSeekBarBackground.setVisibility(View.GONE);
                    binding.recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
        binding.colorSeekBarBackground.setOnColorChangeListener(new ColorSeekBar.ColorChangeListener() {
            @Override
            public void onColorChanged(int i) {
                // A color is sent with resId 0 and a null path, so the callback gets only the
                // color; onColorSelected sends nothing.
                listener.applyBackground(0, i, null);
            }

            @Override
            public void onColorSelected(int i) {

            }
        });
    }

    /**
     * Fills the shared list with fixed aspect ratios; a tap sends the matching string to the
     * callback.
     */
    private void setupRatioPanel() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = fontManager.height * 7 / 1280;
        layoutParams.topMargin = fontManager.height * 7 / 1280;
        binding.recyclerView.setLayoutParams(layoutParams);

        // Eleven ratios in a fixed order, which adapter positions follow: position 4 gives "4:5".
        ratios = new ArrayList<>();
        ratios.add("1:1");
        ratios.add("3:2");
        ratios.add("3:4");
        ratios.add("4:3");
        ratios.add("4:5");
        ratios.add("5:3");
        ratios.add("5:4");
        ratios.add("6:5");
        ratios.add("9:16");
        ratios.add("11:8");
        ratios.add("16:9");

        ratioAdapter = new RatioAdapter(getActivity(), ratios, this);
        binding.recyclerView.setAdapter(ratioAdapter);

    }

    /**
     * Shows a list of sticker groups above a list of the current group's items, along with the
     * text-sticker button; the brush and seek-bar areas are hidden.
     */
    private void setupStickerPanel() {
        binding.buttonLinear.setVisibility(View.GONE);
        binding.seekBarLinear.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.VISIBLE);
        binding.recyclerViewSticker.setVisibility(View.VISIBLE);
        binding.textStickerButton.setVisibility(View.VISIBLE);
        binding.paintLinear.setVisibility(View.GONE);
        // The button height scales 60 units of the 1280 reference, so a height of 1280 gives 60
        // and a height of 1920 gives 90.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, fontManager.height * 60 / 1280);
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.topMargin = fontManager.height * 10 / 1280;
        layoutParams.leftMargin = fontManager.height * 40 / 1280;
        layoutParams.rightMargin = fontManager.height * 20 / 1280;
        binding.textStickerButton.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.bottomMargin = fontManager.height * 7 / 1280;
        layoutParams2.topMargin = fontManager.height * 7 / 1280;
        binding.recyclerView.setLayoutParams(layoutParams2);
        fontManager.setTextSize(binding.textStickerButton, 25);
        stickers.add(new StickerItem2(R.drawable.st1, 72));
        stickers.add(new StickerItem2(R.drawable.st2, 67));
        stickers.add(new StickerItem2(R.drawable.st3, 111));
        stickers.add(new StickerItem2(R.drawable.st4, 82));
        stickers.add(new StickerItem2(R.drawable.st5, 39));
        stickers.add(new StickerItem2(R.drawable.st6, 75));
        stickers.add(new StickerItem2(R.drawable.st7, 17));
        stickers.add(new StickerItem2(R.drawable.st8, 28));
        stickers.add(new StickerItem2(R.drawable.st9, 63));
        stickers.add(new StickerItem2(R.drawable.st10, 77));
        // The group list is tagged 104 and the item list 105; onStickerSelected uses this id to
        // tell a group tap from an item tap.
        StickerAdapter stickerAdapter = new StickerAdapter(getActivity(), stickers, 104, this);
        binding.recyclerView.setAdapter(stickerAdapter);

        stickerItems.clear();
        stickerItems = new ArrayList<>();
        // Item files are named by a 1-based group and a 1-based item number, so the first group
        // with a count of 72 yields st1_1.png through st1_72.png.
        for (int j = 0; j < stickers.get(stickerGroup).getCount(); j++) {
            stickerItems.add(new StickerItem2(getFilePath("st" + (stickerGroup + 1) + "_" + (j + 1) + ".png"), 0));
        }
        StickerAdapter stickerAdapter2 = new StickerAdapter(getActivity(), stickerItems, 105, this);
        binding.recyclerViewSticker.setAdapter(stickerAdapter2);
        binding.textStickerButton.setOnClickListener(this);
    }

    /**
     * Current brush settings; every updateBrush call sends all four together, so a change to one
     * keeps the others' last values.
     */
    int hardness, brushSize, brushColor, opacity;

    /**
     * Sets up the paint controls: a color bar, a brush and eraser toggle, three seek bars and a
     * clean button, all reporting through updateBrush or setEraser.
     */
    private void setupBrushPanel() {
        binding.buttonLinear.setVisibility(View.GONE);
        binding.seekBarLinear.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.GONE);
        binding.paintLinear.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = fontManager.height * 10 / 1280;
        binding.paintLinear.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Horizontal margins scale against a 720-wide reference, so a width of 1080 gives 1080 *
        // 10 / 720 = 15.
        layoutParams1.leftMargin = layoutParams1.rightMargin = fontManager.width * 10 / 720;
        layoutParams1.topMargin = layoutParams1.bottomMargin = fontManager.height * 5 / 1280;
        binding.brushSizeLinear.setLayoutParams(layoutParams1);
        binding.brushOpacityLinear.setLayoutParams(layoutParams1);
        binding.erazerLinear.setLayoutParams(layoutParams1);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(fontManager.width * 150 / 720, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.rightMargin = fontManager.width * 15 / 720;
        binding.brushSizeText.setLayoutParams(layoutParams2);
        binding.brushOpacityText.setLayoutParams(layoutParams2);
        binding.erazerSizeText.setLayoutParams(layoutParams2);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, fontManager.height * 50 / 1280);
        layoutParams3.gravity = Gravity.RIGHT;
        layoutParams3.rightMargin = fontManager.height * 15 / 1280;
        layoutParams3.bottomMargin = fontManager.height * 15 / 1280;
        binding.cleanButton.setLayoutParams(layoutParams3);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams4.leftMargin = layoutParams4.rightMargin = fontManager.width * 10 / 720;
        layoutParams4.topMargin = layoutParams4.bottomMargin = fontManager.height * 10 / 1280;
        binding.colorSeekBar.setLayoutParams(layoutParams4);

        fontManager.setTextSize(binding.brushRadioButton, 35);
        fontManager.setTextSize(binding.erazerRadioButton, 35);
        fontManager.setTextSize(binding.brushSizeText, 32);
        fontManager.setTextSize(binding.brushOpacityText, 32);
        fontManager.setTextSize(binding.erazerSizeText, 32);
        fontManager.setTextSize(binding.cleanButton, 25);
        binding.brushLinear.setVisibility(View.VISIBLE);
        binding.erazerLinear.setVisibility(View.GONE);
        // These starting values are set before the listeners exist, so they stay unchanged until
        // the user moves a bar; the opacity bar starts at 100 to match brushSize, the size bar
        // shows hardness and the eraser bar shows opacity.
        hardness = 50;
        brushSize = 100;
        brushColor = Color.BLACK;
        opacity = 50;
        binding.brushOpacitySeekBar.setMax(100);
        binding.brushOpacitySeekBar.setProgress(100);
        binding.brushSizeSeekBar.setMax(100);
        binding.brushSizeSeekBar.setProgress(hardness);
        binding.erazerSizeSeekBar.setMax(100);
        binding.erazerSizeSeekBar.setProgress(opacity);
        // A color change is sent at once, unlike the bars, which send only when a touch ends; the
        // stored color is reused by later bar releases.
        binding.colorSeekBar.setOnColorChangeListener(new ColorSeekBar.ColorChangeListener() {
            @Override
            public void onColorChanged(int i) {
                brushColor = i;
                listener.updateBrush(false, hardness, brushSize, i, opacity);
            }

            @Override
            public void onColorSelected(int i) {

            }
        });
        binding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Switching mode toggles which control group is visible and calls setEraser, but
                // it does not resend the brush values.
                if (i == R.id.brush) {
                    binding.brushLinear.setVisibility(View.VISIBLE);
                    binding.erazerLinear.setVisibility(View.GONE);
                    listener.setEraser(false);
                } else if (i == R.id.erazer) {
                    binding.brushLinear.setVisibility(View.GONE);
                    binding.erazerLinear.setVisibility(View.VISIBLE);
                    listener.setEraser(true);
                }
            }
        });
        // Each bar writes only its own field while it moves and sends the full set once the touch
        // ends, so a drag results in one updateBrush call.
        binding.brushSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This bar writes hardness, which updateBrush receives as its intensity argument.
                hardness = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.updateBrush(false, hardness, brushSize, brushColor, opacity);
            }
        });
        binding.brushOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This bar writes brushSize, which updateBrush receives as its size argument.
                brushSize = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.updateBrush(false, hardness, brushSize, brushColor, opacity);
            }
        });

        binding.erazerSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This bar writes opacity, the last argument of updateBrush.
                opacity = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.updateBrush(false, hardness, brushSize, brushColor, opacity);
            }
        });
        binding.cleanButton.setOnClickListener(this);
    }

    /**
     * The position indexes ratios in the order it was filled, so position 0 sends "1:1".
     */
    @Override
    public void onRatioSelected(int position) {
        listener.applyRatio(ratios.get(position));
    }

    /**
     * The position refers to the filtered templates list given to TemplateAdapter.
     */
    @Override
    public void onTemplateSelected(int position) {
        listener.applyTemplate(templates.get(position));
    }

    public void setListener(CollageCallback listener) {
        this.listener = listener;
    }

    /**
     * Uses the pattern's file path when it is non-null and the file exists; otherwise it falls
     * back to the drawable id, with a null path.
     */
    @Override
    public void onPatternSelected(int position) {
        if (patternItems.get(position).getFilePath() != null && new File(patternItems.get(position).getFilePath()).exists()) {
            listener.applyBackground(0, 0, patternItems.get(position).getFilePath());
        } else {
            listener.applyBackground(patternItems.get(position).getResId(), 0, null);
        }
    }


    /**
     * Runs after onCreateView, so binding, mode and photoCount are already set when a setup method
     * runs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Panel is chosen by the mode code passed in the "what" argument
        if (mode == 143) {
            setupTemplatePanel();
        } else if (mode == 134) {
            setupBrushPanel();
        } else if (mode == 132) {
            setupStickerPanel();
        } else if (mode == 142) {
            setupRatioPanel();
        } else if (mode == 141) {
            setupBackgroundPanel();
        }
    }

    /**
     * Group taps (id 104) swap the item list, and any other id is treated as an item tap that
     * applies a sticker.
     */
    @Override
    public void onStickerSelected(int groupId, int position) {
        if (groupId == 104) {
            // Tapping the group that is already shown does nothing, so its list and adapter are
            // not rebuilt.
            if (stickerGroup != position) {
                stickerGroup = position;
                stickerItems.clear();
                stickerItems = new ArrayList<>();
                for (int j = 0; j < stickers.get(stickerGroup).getCount(); j++) {
                    stickerItems.add(new StickerItem2(getFilePath("st" + (stickerGroup + 1) + "_" + (j + 1) + ".png"), 0));
                }
                StickerAdapter stickerAdapter2 = new StickerAdapter(getActivity(), stickerItems, 105, this);
                binding.recyclerViewSticker.setAdapter(stickerAdapter2);
            }
        } else {
            // As with patterns, an existing file is preferred and is sent with resId 0; otherwise
            // the item's resource id is sent with a null path.
            if (stickerItems.get(position).getPath() != null && new File(stickerItems.get(position).getPath()).exists()) {
                listener.applySticker(0, stickerItems.get(position).getPath());
            } else {
                listener.applySticker(stickerItems.get(position).getResId(), null);
            }
        }
    }

    /**
     * getArguments must be non-null; a missing "data" or "what" key reads as 0, and a mode of 0
     * leaves the panel without a setup.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        photoCount = getArguments().getInt("data");
        mode = getArguments().getInt("what");
        binding = DataBindingUtil.inflate(inflater, R.layout.collage_fragment, container, false);
        return binding.getRoot();
    }

    /**
     * Handles the two buttons this fragment registers itself for, which are matched by view
     * identity.
     */
    @Override
    public void onClick(View view) {
        if (view == binding.textStickerButton) {
            if (dialog == null) {
                dialog = new TextStickerDialog(getActivity(), this);
            }
            dialog.show();
        } else if (view == binding.cleanButton) {
            // Sends isClean true together with the current settings, so the callback gets the same
            // values as a normal update.
            listener.updateBrush(true, hardness, brushSize, brushColor, opacity);
        }

    }

    /**
     * The bitmap built by TextStickerDialog is passed on unchanged; a cancel sends nothing.
     */
    @Override
    public void onConfirm(Bitmap b) {
        listener.applyImage(b);
    }

    @Override
    public void onCancel() {

    }

    /**
     * Receives every panel result. In the calls made here, applyBackground sets exactly one
     * source: a color with (0, color, null), a file with (0, 0, path) or a drawable with (resId,
     * 0, null).
     */
    public interface CollageCallback {
        void applyTemplate(TemplateItem templateItem);

        /**
         * Callers pass hardness as intensity and brushSize as size; the int fields widen to float.
         */
        void updateBrush(boolean isClean, float intensity, float size, int color, float opacity);

        void applyImage(Bitmap b);

        void applyRatio(String ratio);

        void setEraser(boolean isErase);

        /**
         * Called either with a resource id and a null path, or with 0 and an existing file path.
         */
        void applySticker(int resid, String path);

        void applyBackground(int resId, int color, String path);

        void setPadding(int space);

        void setCornerRadius(int corner);
    }
}
