/*
 * Builds one of several editing control panels inside a single inflated layout, chosen by an
 * integer code in the fragment arguments, and forwards each user choice to a host-supplied
 * CollageListener. onCreateView reads the code and inflates the layout. onActivityCreated then
 * calls the matching setup method, which shows the views that panel needs, sizes them against a
 * 720x1280 reference, fills a RecyclerView adapter and attaches listeners. Adapter and dialog
 * callbacks come back into this fragment, which resolves the chosen item to a file path or a
 * resource id before calling the listener. The host must call setListener before the user can
 * touch anything, and the public setters need the view to exist.
 */
package com.beldarex.mivi.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;

import com.beldarex.mivi.R;
import com.beldarex.mivi.adapter.PatternAdapter;
import com.beldarex.mivi.adapter.RatioAdapter;
import com.beldarex.mivi.adapter.StickerAdapter;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.AbstractPaintBinding;
import com.beldarex.mivi.dialog.TextStickerDialog;
import com.beldarex.mivi.model.PatternItem;
import com.beldarex.mivi.model.StickerItem2;

import flutter.android.view.ColorSeekBar;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as the callback target for its own adapters, the text sticker dialog and the clean and text
 * sticker buttons, so all user input from the panels is routed through this class.
 */
public class CollageFragment3 extends BaseFragment implements StickerAdapter.OnStickerSelectedListener, View.OnClickListener,
        TextStickerDialog.TextStickerListener, RatioAdapter.OnRatioClickListener, PatternAdapter.ImageListener {

    /**
     * Assigned in onCreateView; every setup method and public setter reads it, so none of them may
     * run before the view is created.
     */
    AbstractPaintBinding binding;

    /**
     * Panel code from the "what" argument. onImageClick also branches on it, so the pattern (141)
     * and texture (140) codes must match those used in onActivityCreated.
     */
    int type = 0;
    /**
     * Filled only by setupPatternPanel; onPatternSelected indexes it by adapter position.
     */
    ArrayList<PatternItem> patternItems = new ArrayList<>();
    /**
     * Filled only by setupOpacityPanel; index 0 is treated specially in onPatternSelected.
     */
    ArrayList<PatternItem> textureItems = new ArrayList<>();
    /**
     * Sticker packs: each entry holds the pack's drawable and how many stickers the pack contains.
     */
    ArrayList<StickerItem2> stickerItems = new ArrayList<>();
    /**
     * Index into stickerItems of the pack whose stickers are listed in stickerFrames; starts at
     * the first pack.
     */
    int selectedStickerPack = 0;
    /**
     * Stickers of the selected pack, rebuilt whenever a different pack is chosen.
     */
    ArrayList<StickerItem2> stickerFrames = new ArrayList<>();
    /**
     * Ratio labels in adapter order; onRatioSelected forwards the string at the tapped position.
     */
    ArrayList<String> ratios = new ArrayList<>();
    /**
     * Dereferenced by every callback without a null check, so it must be set through setListener
     * first.
     */
    CollageListener listener;
    RatioAdapter ratioAdapter;
    /**
     * Created on the first text sticker button tap and reused for later taps.
     */
    TextStickerDialog mediaDialog;

    /**
     * Current brush settings, always sent together to onBrushChanged; size, opacity and hardness
     * follow seek bars with a 0 to 100 range.
     */
    int strokeSize, strokeAlpha, strokeColor, strokeHardness;

    private void setupPatternPanel() {
        binding.radioGroupBackground.setVisibility(View.VISIBLE);
        binding.colorSeekBarBackground.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Multiplying before dividing keeps small margins from truncating to zero: with a height
        // of 1920, 7 * 1920 / 1280 = 13440 / 1280 = 10 pixels, whereas 7 / 1280 would already be
        // 0.
        p.bottomMargin =  7 * fontManager.height / 1280;
        p.topMargin =  7 * fontManager.height / 1280;
        binding.recyclerView.setLayoutParams(p);
        // The same LayoutParams instance is given to both views, so they share identical margins.
        binding.colorSeekBarBackground.setLayoutParams(p);

        // Builds 81 entries, cb0 to cb80, each with both a drawable id and a file path so
        // onPatternSelected can pick whichever is available.
        for (int i=0; i<81; i++) {
            PatternItem item = new PatternItem();
            item.setResId(drawableId("cb" + i));
            item.setFilePath(getFilePath("cb" + i + ".png"));

            patternItems.add(item);
        }

        PatternAdapter adapter = new PatternAdapter(getActivity(), patternItems, this);
        binding.recyclerView.setAdapter(adapter);

        fontManager.setTextSize(binding.colorRadioButton, 35);
        fontManager.setTextSize(binding.patternRadioButton, 35);

        // Switches the panel between the colour bar and the pattern list; only one of the two is
        // visible at a time.
        binding.radioGroupBackground.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.color) {
                    binding.colorSeekBarBackground.setVisibility(View.VISIBLE);
                    binding.recyclerView.setVisibility(View.GONE);
                }
                else if (checkedId == R.id.pattern) {
                    binding.colorSeekBarBackground.setVisibility(View.GONE);
                    binding.recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });

        binding.colorSeekBarBackground.setOnColorChangeListener(new ColorSeekBar.ColorChangeListener() {
            @Override
            public void onColorChanged(int colorBarPosition) {
                // A colour choice is sent with resId 0 and a null file, so the listener can tell
                // it apart from a pattern choice.
                listener.onPatternChosen(0, colorBarPosition, null);
            }

            @Override
            public void onColorSelected(int color) {

            }
        });
    }

    /**
     * Shows the border controls: the colour bar reports through onColorChanged and the seek bar
     * through onSizeChanged.
     */
    private void setupColorPanel() {
        binding.buttonLinear.setVisibility(View.GONE);
        binding.seekBar.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.GONE);

        binding.borderMainLinear.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Horizontal sizes scale by width against 720 and vertical sizes by height against 1280;
        // with a width of 1080, 10 * 1080 / 720 = 15 pixels.
        p.leftMargin = p.rightMargin = 10 * fontManager.width / 720;
        p.topMargin = p.bottomMargin = 10 * fontManager.height / 1280;
        binding.colorSeekBarBorder.setLayoutParams(p);

        p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        p.leftMargin = p.rightMargin = 10 * fontManager.width / 720;
        p.topMargin = p.bottomMargin = 5 * fontManager.height / 1280;
        binding.borderLinear.setLayoutParams(p);

        p = new LinearLayout.LayoutParams(200 * fontManager.width / 720,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        p.rightMargin = 15 * fontManager.width / 720;
        binding.borderText.setLayoutParams(p);

        fontManager.setTextSize(binding.borderText, 35);

        binding.colorSeekBarBorder.setOnColorChangeListener(new ColorSeekBar.ColorChangeListener() {
            @Override
            public void onColorChanged(int i) {
                listener.onColorChanged(i);
            }

            @Override
            public void onColorSelected(int i) {

            }
        });

        // Range 0 to 25 starting at 3; the listener is attached afterwards, so this starting value
        // is not reported to the host.
        binding.borderSeekBar.setMax(25);
        binding.borderSeekBar.setProgress(3);

        binding.borderSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Reports on every progress change, including each step of a drag, unlike the
                // brush seek bars, which report only when the drag ends.
                listener.onSizeChanged(i);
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
     * Shows the paint controls: a brush and eraser toggle, size, opacity and eraser seek bars, a
     * colour bar and a clean button.
     */
    private void setupBrushPanel() {
        binding.buttonLinear.setVisibility(View.GONE);
        binding.seekBar.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.GONE);
        binding.paintLinear.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        p.topMargin = 10 * fontManager.height / 1280;
        binding.paintLinear.setLayoutParams(p);

        p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        p.leftMargin = p.rightMargin = 10 * fontManager.width / 720;
        p.topMargin = p.bottomMargin = 5 * fontManager.height / 1280;
        binding.brushSizeLinear.setLayoutParams(p);

        // The opacity and eraser rows reuse the params object built for the size row, giving all
        // three the same margins.
        binding.brushOpacityLinear.setLayoutParams(p);

        binding.erazerLinear.setLayoutParams(p);

        p = new LinearLayout.LayoutParams(150 * fontManager.width / 720,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        p.rightMargin = 15 * fontManager.width / 720;
        binding.brushSizeText.setLayoutParams(p);

        binding.brushOpacityText.setLayoutParams(p);

        binding.erazerSizeText.setLayoutParams(p);

        p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                50 * fontManager.height / 1280);
        p.gravity = Gravity.RIGHT;
        p.rightMargin = p.bottomMargin = 15 * fontManager.height / 1280;
        binding.cleanButton.setLayoutParams(p);

        p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        p.leftMargin = p.rightMargin = 10 * fontManager.width / 720;
        p.topMargin = p.bottomMargin = 10 * fontManager.height / 1280;
        binding.colorSeekBar.setLayoutParams(p);

        fontManager.setTextSize(binding.brushRadioButton, 35);
        fontManager.setTextSize(binding.erazerRadioButton, 35);
        fontManager.setTextSize(binding.brushSizeText, 32);
        fontManager.setTextSize(binding.brushOpacityText, 32);
        fontManager.setTextSize(binding.erazerSizeText, 32);
        fontManager.setTextSize(binding.cleanButton, 25);

        binding.brushLinear.setVisibility(View.VISIBLE);
        binding.erazerLinear.setVisibility(View.GONE);

        // These defaults must match the starting positions set on the seek bars below, because
        // setProgress runs before the listeners are attached and so does not update the fields.
        strokeSize = 50;
        strokeAlpha = 100;
        strokeColor = Color.BLACK;
        strokeHardness = 50;

        binding.brushOpacitySeekBar.setMax(100);
        binding.brushOpacitySeekBar.setProgress(100);

        binding.brushSizeSeekBar.setMax(100);
        binding.brushSizeSeekBar.setProgress(strokeSize);

        binding.erazerSizeSeekBar.setMax(100);
        // The eraser seek bar writes strokeHardness, not a separate eraser size field.
        binding.erazerSizeSeekBar.setProgress(strokeHardness);

        binding.colorSeekBar.setOnColorChangeListener(new ColorSeekBar.ColorChangeListener() {
            @Override
            public void onColorChanged(int i) {
                // Colour changes reach the host at once, carrying the last stored size, opacity
                // and hardness.
                strokeColor = i;
                listener.onBrushChanged(false, strokeSize, strokeAlpha, strokeColor, strokeHardness);
            }

            @Override
            public void onColorSelected(int i) {

            }
        });

        binding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Switching mode swaps which settings row is visible and tells the host whether
                // the eraser is on.
                if (i == R.id.brush) {
                    binding.brushLinear.setVisibility(View.VISIBLE);
                    binding.erazerLinear.setVisibility(View.GONE);
                    listener.onEraserToggled(false);
                }
                else if (i == R.id.erazer) {
                    binding.brushLinear.setVisibility(View.GONE);
                    binding.erazerLinear.setVisibility(View.VISIBLE);
                    listener.onEraserToggled(true);
                }
            }
        });

        binding.brushSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only stores the value; the host is told once, in onStopTrackingTouch, with all
                // four settings.
                strokeSize = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onBrushChanged(false, strokeSize, strokeAlpha, strokeColor, strokeHardness);
            }
        });

        binding.brushOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Stored only; the host gets 0 to 100 here, not the 0 to 1 alpha that the opacity
                // panel sends.
                strokeAlpha = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onBrushChanged(false, strokeSize, strokeAlpha, strokeColor, strokeHardness);
            }
        });

        binding.erazerSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Stored only, like the other brush bars, and sent when the drag ends.
                strokeHardness = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onBrushChanged(false, strokeSize, strokeAlpha, strokeColor, strokeHardness);
            }
        });

        // Handled in onClick, which sends the current settings with clear set to true.
        binding.cleanButton.setOnClickListener(this);
    }

    /**
     * Shows a single button whose tap calls onCancelPressed on the host.
     */
    private void setupResetButton() {
        binding.effectLinear.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                60 * fontManager.height / 1280);
        p.topMargin = 10 * fontManager.height / 1280;
        p.bottomMargin = 10 * fontManager.height / 1280;
        binding.addEffectButton.setLayoutParams(p);

        binding.addEffectButton.setPadding(20 * fontManager.width / 720, 0,
                20 * fontManager.width / 720, 0);

        fontManager.setTextSize(binding.addEffectButton, 30);

        binding.addEffectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelPressed();
            }
        });
    }

    /**
     * Builds 52 texture entries, thover0 to thover51, and an opacity seek bar with a reset row;
     * both start hidden and are shown by onPatternSelected once a texture other than the first is
     * chosen.
     */
    private void setupOpacityPanel() {
        binding.recyclerView.setVisibility(View.VISIBLE);

        for (int i=0; i<52; i++) {
            PatternItem item = new PatternItem();
            item.setResId(drawableId("thover" + i));
            item.setFilePath(getFilePath("thover" + i + ".png"));

            textureItems.add(item);
        }

        PatternAdapter adapter = new PatternAdapter(getActivity(), textureItems, this);
        binding.recyclerView.setAdapter(adapter);

        binding.seekBar.setMax(100);
        binding.seekBar.setProgress(100);
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Keeps the label in step with the bar, for example "Opacity 40" if the opacity
                // string reads "Opacity".
                binding.textView.setText(stringOf(R.string.opacity) + " " + i);
                // Maps the 0 to 100 range onto 0.0 to 1.0; progress 40 gives 0.4f.
                listener.onOpacityChanged(i / 100.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        p.topMargin = p.bottomMargin = 15 * fontManager.height / 1280;
        p.leftMargin = p.rightMargin = 10 * fontManager.width / 720;
        binding.buttonLinear.setLayoutParams(p);

        p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                60 * fontManager.height / 1280);
        p.leftMargin = 40 * fontManager.height / 1280;
        p.rightMargin = 20 * fontManager.height / 1280;
        binding.resetButton.setLayoutParams(p);

        p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        p.bottomMargin = 10 * fontManager.height / 1280;
        p.topMargin = 10 * fontManager.height / 1280;
        binding.recyclerView.setLayoutParams(p);

        fontManager.setTextSize(binding.textView, 32);
        fontManager.setTextSize(binding.resetButton, 25);

        binding.textView.setText(stringOf(R.string.opacity) + " " + 100);

        // Hidden until onPatternSelected receives a position other than 0.
        binding.seekBar.setVisibility(View.GONE);
        binding.buttonLinear.setVisibility(View.GONE);

        binding.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setProgress does not call onProgressChanged when the bar is already at 100, so
                // the label and the listener are also updated directly to cover that case.
                binding.seekBar.setProgress(100);
                binding.textView.setText(stringOf(R.string.opacity) + " " + 100);
                listener.onOpacityChanged(1.0f);
            }
        });
    }

    /**
     * Shows the music row; its buttons only notify the host, which then fills the row through
     * setMusicInfo, setButtonIcon and setActionButtonText.
     */
    private void setupMusicPanel() {
        binding.musicLinear.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                60 * fontManager.height / 1280);
        p.topMargin = 10 * fontManager.height / 1280;
        p.bottomMargin = 10 * fontManager.height / 1280;
        binding.addMusicButton.setLayoutParams(p);

        binding.addMusicButton.setPadding(20 * fontManager.width / 720, 0,
                20 * fontManager.width / 720, 0);

        fontManager.setTextSize(binding.addMusicButton, 30);

        binding.thumbnailImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                130 * fontManager.height / 1280);
        binding.mainLinear.setLayoutParams(p);

        // Both sides are scaled by height so the play icon stays square whatever the screen's
        // aspect ratio.
        p = new LinearLayout.LayoutParams(60 * fontManager.height / 1280,
                60 * fontManager.height / 1280);
        p.leftMargin = 20 * fontManager.width / 720;
        binding.playImage.setLayoutParams(p);

        p = new LinearLayout.LayoutParams(80 * fontManager.height / 1280,
                80 * fontManager.height / 1280);
        p.leftMargin = p.rightMargin = 20 * fontManager.width / 720;
        binding.thumbnailImage.setLayoutParams(p);

        fontManager.setTextSize(binding.nameText, 30);
        fontManager.setTextSize(binding.detailText, 30);

        binding.addMusicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelectMusic();
            }
        });

        binding.playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMusicToggled();
            }
        });
    }

    /**
     * Only sets margins and the adapter; the list's visibility is left as inflated.
     */
    private void setupRatioPanel() {
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        p.bottomMargin = 7 * fontManager.height / 1280;
        p.topMargin = 7 * fontManager.height / 1280;
        binding.recyclerView.setLayoutParams(p);

        // Rebuilt each time the panel is set up, so the list is never duplicated and its order
        // always matches the adapter's positions.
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
     * Shows two lists: the packs in recyclerView and the selected pack's stickers in
     * recyclerViewSticker, plus the text sticker button.
     */
    private void setupStickerPanel() {
        binding.buttonLinear.setVisibility(View.GONE);
        binding.seekBar.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.VISIBLE);
        binding.recyclerViewSticker.setVisibility(View.VISIBLE);
        binding.textStickerButton.setVisibility(View.VISIBLE);
        binding.paintLinear.setVisibility(View.GONE);

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                60 * fontManager.height / 1280);
        p.gravity = Gravity.RIGHT;
        p.topMargin = 10 * fontManager.height / 1280;
        p.leftMargin = 40 * fontManager.height / 1280;
        p.rightMargin = 20 * fontManager.height / 1280;
        binding.textStickerButton.setLayoutParams(p);

        p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        p.bottomMargin = 7 * fontManager.height / 1280;
        p.topMargin = 7 * fontManager.height / 1280;
        binding.recyclerView.setLayoutParams(p);

        fontManager.setTextSize(binding.textStickerButton, 25);

        // The second argument is the number of stickers in that pack, used to build the sticker
        // file names.
        stickerItems.add(new StickerItem2(R.drawable.st1, 72));
        stickerItems.add(new StickerItem2(R.drawable.st2, 67));
        stickerItems.add(new StickerItem2(R.drawable.st3, 111));
        stickerItems.add(new StickerItem2(R.drawable.st4, 82));
        stickerItems.add(new StickerItem2(R.drawable.st5, 39));
        stickerItems.add(new StickerItem2(R.drawable.st6, 75));
        stickerItems.add(new StickerItem2(R.drawable.st7, 17));
        stickerItems.add(new StickerItem2(R.drawable.st8, 28));
        stickerItems.add(new StickerItem2(R.drawable.st9, 63));
        stickerItems.add(new StickerItem2(R.drawable.st10, 77));

        // The 104 tag comes back as the which argument of onStickerSelected and marks a tap on the
        // pack list.
        StickerAdapter stickerAdapter = new StickerAdapter(getActivity(), stickerItems, 104, this);
        binding.recyclerView.setAdapter(stickerAdapter);

        stickerFrames.clear();
        stickerFrames = new ArrayList<>();
        // For the first pack with a count of 72 this gives st1_1.png through st1_72.png.
        for (int i=0; i<stickerItems.get(selectedStickerPack).getCount(); i++) {
            stickerFrames.add(new StickerItem2(getFilePath("st" + (selectedStickerPack + 1) + "_" + (i + 1) + ".png"), 0));
        }

        // The 105 tag marks taps on individual stickers.
        StickerAdapter adapter2 = new StickerAdapter(getActivity(), stickerFrames, 105, this);
        binding.recyclerViewSticker.setAdapter(adapter2);

        binding.textStickerButton.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The "what" argument picks the panel built later in onActivityCreated; it is read here,
        // before the view exists, so that type is set by the time onActivityCreated dispatches on
        // it.
        type = getArguments().getInt("what");
        binding = DataBindingUtil.inflate(inflater, R.layout.collage_fragment, container, false);

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Codes not listed below, including the 0 that Bundle.getInt returns when the key is
        // missing, set up no panel and leave the layout as inflated.
        super.onActivityCreated(savedInstanceState);

        // The "what" argument selects which panel this fragment shows
        if (type == 132) {
            setupStickerPanel();
        }
        else if (type == 142) {
            setupRatioPanel();
        }
        else if (type == 141) {
            setupPatternPanel();
        }
        else if (type == 140) {
            setupOpacityPanel();
        }
        else if (type == 134) {
            setupBrushPanel();
        }
        else if (type == 147) {
            setupColorPanel();
        }
        else if (type == 138) {
            setupResetButton();
        }
        else if (type == 150) {
            setupMusicPanel();
        }
    }

    /**
     * Called by TextStickerDialog with the rendered text sticker, which is passed on to the host
     * unchanged.
     */
    @Override
    public void onConfirm(Bitmap bitmap) {
        listener.onBitmapChanged(bitmap);
    }

    @Override
    public void onStickerSelected(int which, int position) {
        // 104 is the sticker pack list, anything else is a sticker of the selected pack
        if (which == 104) {
            // Tapping the pack that is already selected does nothing, so the sticker list is not
            // rebuilt.
            if (selectedStickerPack != position) {
                selectedStickerPack = position;
                stickerFrames.clear();
                stickerFrames = new ArrayList<>();
                // Same naming as in setupStickerPanel; the index is one-based in both parts of the
                // name.
                for (int i=0; i<stickerItems.get(selectedStickerPack).getCount(); i++) {
                    stickerFrames.add(new StickerItem2(getFilePath("st" + (selectedStickerPack + 1) + "_" + (i + 1) + ".png"), 0));
                }

                StickerAdapter adapter2 = new StickerAdapter(getActivity(), stickerFrames, 105, this);
                binding.recyclerViewSticker.setAdapter(adapter2);
            }
        }
        else {
            // A sticker whose file exists on disk is sent by path with resId 0; otherwise its
            // resource id is sent with a null path.
            if (stickerFrames.get(position).getPath() != null && new File(stickerFrames.get(position).getPath()).exists()) {
                listener.onStickerChosen(0, stickerFrames.get(position).getPath());
            }
            else {
                listener.onStickerChosen(stickerFrames.get(position).getResId(), null);
            }
        }
    }

    /**
     * Must be called before the user interacts with any panel, because every callback dereferences
     * listener.
     */
    public void setListener(CollageListener listener) {
        this.listener = listener;
    }

    /**
     * Closing the text sticker dialog needs no action here.
     */
    @Override
    public void onCancel() {

    }

    /**
     * Position 3, for example, sends "4:3" to the host.
     */
    @Override
    public void onRatioSelected(int position) {
        listener.onRatioChanged(ratios.get(position));
    }

    /**
     * The same adapter callback serves both the pattern and the texture panels, so type decides
     * which list the position refers to.
     */
    @Override
    public void onPatternSelected(int position) {
        if (type == 141) {
            // Prefers the file on disk and sends it with resId 0; if the path is null or the file
            // is missing, it falls back to the drawable id.
            if (patternItems.get(position).getFilePath() != null && new File(patternItems.get(position).getFilePath()).exists()) {
                listener.onPatternChosen(0, 0, patternItems.get(position).getFilePath());
            }
            else {
                listener.onPatternChosen(patternItems.get(position).getResId(), 0, null);
            }
        }
        else if (type == 140) {
            // The first texture hides the opacity controls; any other texture shows them.
            if (position == 0) {
                binding.seekBar.setVisibility(View.GONE);
                binding.buttonLinear.setVisibility(View.GONE);
            }
            else {
                binding.seekBar.setVisibility(View.VISIBLE);
                binding.buttonLinear.setVisibility(View.VISIBLE);
            }

            // The first texture is always sent by resource id, without checking for a file.
            if (position == 0) {
                listener.onTextureChosen(textureItems.get(position).getResId(), null);
            }
            else if (textureItems.get(position).getFilePath() != null && new File(textureItems.get(position).getFilePath()).exists()) {
                listener.onTextureChosen(0, textureItems.get(position).getFilePath());

            } else {
                listener.onTextureChosen(textureItems.get(position).getResId(), null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.textStickerButton) {
            if (mediaDialog == null) {
                // Created lazily and kept, so later taps show the same dialog instance.
                mediaDialog = new TextStickerDialog(getActivity(), this);
            }
            mediaDialog.show();
        }
        else if (v == binding.cleanButton) {
            // Sends the current settings with clear set to true, which only the clean button does.
            listener.onBrushChanged(true, strokeSize, strokeAlpha, strokeColor, strokeHardness);
        }
    }

    /**
     * Sets the play button image; the host calls it, for example after onMusicToggled, and the
     * view must already exist.
     */
    public void setButtonIcon(int resId) {
        binding.playImage.setImageResource(resId);
    }

    public void setMusicInfo(Uri uri, String name, String details) {
        // Glide loads the image from the uri into the thumbnail and shows the empty_music drawable
        // until it arrives.
        com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(getActivity()).load(uri);
        request.placeholder(R.drawable.empty_music);
        request.into(binding.thumbnailImage);

        // Concatenating with "" turns the value into a String, so a null name or details appears
        // as the text null.
        binding.nameText.setText(name + "");
        binding.detailText.setText(details + "");
    }

    /**
     * Shows or hides the whole music card using a View visibility constant such as View.GONE.
     */
    public void setProgressVisibility(int visibility) {
        binding.musicCard.setVisibility(visibility);
    }

    /**
     * Changes the label of the add music button, which still calls onSelectMusic when tapped.
     */
    public void setActionButtonText(String text) {
        binding.addMusicButton.setText(text);
    }

    /**
     * Implemented by the host; each method carries one kind of change out of this fragment.
     */
    public interface CollageListener {
        /**
         * Exactly one source is meaningful: either a file path with resId 0, or a resource id with
         * a null file.
         */
        void onStickerChosen(int resId, String file);

        /**
         * Receives the border seek bar value, 0 to 25.
         */
        void onSizeChanged(int prog);

        /**
         * Called with a colour bar value (resId 0, file null), a pattern file (resId 0, colour 0)
         * or a pattern drawable (colour 0, file null).
         */
        void onPatternChosen(int resId, int color, String file);

        /**
         * Alpha is in the range 0.0 to 1.0.
         */
        void onOpacityChanged(float alpha);

        /**
         * Like onStickerChosen: either a file path with resId 0, or a resource id with a null
         * file.
         */
        void onTextureChosen(int resId, String file);

        void onRatioChanged(String ratio);

        /**
         * Receives the bitmap from the text sticker dialog.
         */
        void onBitmapChanged(Bitmap bitmap);

        /**
         * Receives the border colour bar value.
         */
        void onColorChanged(int color);

        void onCancelPressed();

        void onSelectMusic();

        void onMusicToggled();

        /**
         * Size, alpha and hardness are the 0 to 100 seek bar values widened to float; clear is
         * true only when the clean button is pressed.
         */
        void onBrushChanged(boolean clear, float size, float alpha, int color, float hardness);

        /**
         * True when the eraser radio button is checked, false when the brush radio button is
         * checked.
         */
        void onEraserToggled(boolean enabled);
    }
}
