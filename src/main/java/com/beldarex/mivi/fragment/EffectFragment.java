/*
 * Builds one of several editing panels inside a single layout and forwards what the user picks to
 * an EffectListener set by the host. The panel is chosen by the integer stored under "what" in the
 * fragment arguments. onCreateView inflates the binding and reads that mode. onActivityCreated
 * then runs at most one setup method, which hides the views that mode does not use, sizes the rest
 * against a 720 by 1280 reference, fills lists and attaches listeners. Adapter, seek-bar, radio
 * and click callbacks share the mode's state fields (tool values, selected group, pen and brush
 * settings) and turn them into EffectListener calls, so the listener must be set before the user
 * touches anything.
 */
package com.beldarex.mivi.fragment;

import android.graphics.Bitmap;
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
import com.beldarex.mivi.adapter.IconStripAdapter;
import com.beldarex.mivi.adapter.ImageAdapter;
import com.beldarex.mivi.adapter.PatternAdapter;
import com.beldarex.mivi.adapter.StickerAdapter;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.ShapeBinding;
import com.beldarex.mivi.dialog.TextStickerDialog;
import com.beldarex.mivi.model.PatternItem;
import com.beldarex.mivi.model.StickerItem;
import com.beldarex.mivi.model.StickerItem2;

import media.emoji.data.assets.EmojiSource;

import flutter.android.view.ColorSeekBar;
import flutter.android.view.draw.DrawView;

import java.io.File;
import java.util.ArrayList;

public class EffectFragment extends BaseFragment implements PatternAdapter.ImageListener, ImageAdapter.OnImageClickListener, StickerAdapter.OnStickerSelectedListener, TextStickerDialog.TextStickerListener, View.OnClickListener, IconStripAdapter.OnStripItemSelectedListener
{
    /**
     * Sticker entries shown by PatternAdapter in sticker mode; a list index is the adapter
     * position that onPatternSelected receives.
     */
    ArrayList<PatternItem> stickerItems = new ArrayList<>();
    /**
     * Texture entries, filled only in texture mode; onPatternSelected treats index 0 as the entry
     * that hides the opacity controls and is applied by resource id alone.
     */
    ArrayList<PatternItem> textureItems = new ArrayList<>();

    /**
     * Binding for effect_fragment, assigned in onCreateView; every setup method and callback
     * reaches views through it, so none of them may run before inflation.
     */
    ShapeBinding binding;
    /**
     * Adjustment tools in a fixed order; applyAdjustments reads them by position 0 to 7, so the
     * order used in setupAdjustTools must match that method's parameter order.
     */
    ArrayList<StickerItem> toolItems = new ArrayList<>();
    /**
     * Index into toolItems of the tool the shared seek bar currently edits; starts at brightness.
     */
    int selectedTool = 0;
    /**
     * Sticker groups for shape mode, each built from a preview resource and the number of stickers
     * in that group.
     */
    ArrayList<StickerItem2> stickerGroups = new ArrayList<>();
    /**
     * Index of the group whose stickers fill groupStickerItems; starting at 0 lets setupShapeTools
     * build the first group's list straight away.
     */
    int selectedGroup = 0;
    /**
     * Stickers of the selected group, rebuilt whenever a different group is picked; positions
     * match the second StickerAdapter.
     */
    ArrayList<StickerItem2> groupStickerItems = new ArrayList<>();
    /**
     * Created on the first press of thirdButton and reused afterwards, since onCancel does not
     * discard it.
     */
    TextStickerDialog colorDialog;

    /**
     * Drawable ids for the pen strip, looked up by name from pen1 to pen22.
     */
    ArrayList<Integer> penIds = new ArrayList<>();

    /**
     * Mode read from the "what" argument; onPatternSelected and onClick check it again to decide
     * which listener call to make.
     */
    int contentType = 0;
    /**
     * Pen values are sent through applyPen and brush values through applyBrush; each is updated by
     * its own seek bar.
     */
    int penSize, penHardness, brushSize, brushHardness;
    /**
     * brushOpacity stays on the 0..100 seek-bar scale; brushColor is an ARGB int taken from the
     * color bar.
     */
    int brushOpacity, brushColor;
    /**
     * Pen opacity as a fraction from 0 to 1, unlike brushOpacity.
     */
    float penAlpha;

    /**
     * Reads the mode before inflating. getArguments must return a Bundle or this throws; a missing
     * "what" key makes getInt return 0, which matches no mode. The binding is assigned and its
     * root returned in one expression.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bundle bundle = getArguments();
        contentType = bundle.getInt("what");

        return (binding = DataBindingUtil.inflate(inflater, R.layout.effect_fragment, container, false)).getRoot();
    }

    /**
     * Runs after onCreateView, so binding and contentType are ready. Each known code runs one
     * setup method; any other value leaves the views unconfigured and all lists empty.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        if (contentType == 137)
            setupStickers();
        else if (contentType == 131)
            setupTextures();
        else if (contentType == 136)
            setupAdjustTools();
        else if (contentType == 134)
            setupBrushTools();
        else if (contentType == 132)
            setupShapeTools();
        else if (contentType == 116)
            setupBottomMenu();
        else if (contentType == 135)
            setupPenTools();
    }

    /**
     * Builds the sticker list and an opacity slider. Items are numbered from 1, so asset index 0
     * maps to drawable e1 and file e1.png. The slider reaches 100 before its listener is attached,
     * so setup makes no opacity call. The slider and its label row start hidden until an item
     * other than the first is picked.
     */
    private void setupStickers()
    {
        // One item per entry of EmojiSource.assets, so the list length follows that array; the
        // asset string becomes the item's filter name.
        for (int i = 0; i < EmojiSource.assets.length; i++)
        {
            PatternItem item = new PatternItem();
            item.setResId(drawableId("e" + (i + 1)));
            item.setFilePath(getFilePath("e" + (i + 1) + ".png"));
            item.setFilterName(EmojiSource.assets[i]);
            stickerItems.add(item);
        }
        PatternAdapter adapter = new PatternAdapter(getActivity(), stickerItems, this);
        binding.firstRecyclerView.setAdapter(adapter);

        // The 0..100 progress is divided by 100 for applyOpacity, so progress 40 sends 0.4.
        binding.fourthSeekBar.setMax(100);
        binding.fourthSeekBar.setProgress(100);
        binding.fourthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            // Fires on every step of a drag and also on programmatic setProgress, so opacity is
            // applied live while dragging.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                binding.eighthText.setText(stringOf(R.string.opacity) + " " + progress);
                effectListener.applyOpacity(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        // Sizes scale from a 720 by 1280 design: horizontal values use fontManager.width / 720 and
        // vertical ones fontManager.height / 1280. Multiplying before the integer division keeps
        // precision, so a height of 1920 gives 15 * 1920 / 1280 = 22 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = 15 * fontManager.height / 1280;
        params.bottomMargin = 15 * fontManager.height / 1280;
        params.leftMargin = 10 * fontManager.width / 720;
        params.rightMargin = 10 * fontManager.width / 720;
        binding.fifthLinear.setLayoutParams(params);

        // Button height is 60 reference pixels scaled by height, and its side margins are scaled
        // by height as well.
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 60 * fontManager.height / 1280);
        params.leftMargin = 40 * fontManager.height / 1280;
        params.rightMargin = 20 * fontManager.height / 1280;
        binding.secondButton.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 10 * fontManager.height / 1280;
        params.topMargin = 10 * fontManager.height / 1280;
        binding.firstRecyclerView.setLayoutParams(params);

        fontManager.setTextSize(binding.eighthText, 32);
        fontManager.setTextSize(binding.secondButton, 25);

        // Set by hand because the progress was set before the listener existed, so no callback has
        // filled the label yet.
        binding.eighthText.setText(stringOf(R.string.opacity) + " 100");

        binding.fourthSeekBar.setVisibility(View.GONE);
        binding.fifthLinear.setVisibility(View.GONE);

        binding.secondButton.setOnClickListener(new View.OnClickListener()
        {
            // Resets to full opacity. setProgress makes no callback when the bar already sits at
            // 100, so the label and applyOpacity(1f) are set directly to cover that case.
            @Override
            public void onClick(View v)
            {
                binding.fourthSeekBar.setProgress(100);
                binding.eighthText.setText(stringOf(R.string.opacity) + " 100");
                effectListener.applyOpacity(1f);
            }
        });
    }

    /**
     * Same layout and slider as sticker mode, but over 52 texture entries numbered from 0 (thover0
     * to thover51), and the slider sends applyTextureOpacity instead.
     */
    private void setupTextures()
    {
        for (int i = 0; i < 52; i++)
        {
            PatternItem item = new PatternItem();
            item.setResId(drawableId("thover" + i));
            item.setFilePath(getFilePath("thover" + i + ".png"));
            textureItems.add(item);
        }
        PatternAdapter adapter = new PatternAdapter(getActivity(), textureItems, this);
        binding.firstRecyclerView.setAdapter(adapter);

        binding.fourthSeekBar.setMax(100);
        binding.fourthSeekBar.setProgress(100);
        binding.fourthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            // Sends texture opacity live as progress / 100, so 75 gives 0.75.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                binding.eighthText.setText(stringOf(R.string.opacity) + " " + progress);
                effectListener.applyTextureOpacity(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = 15 * fontManager.height / 1280;
        params.bottomMargin = 15 * fontManager.height / 1280;
        params.leftMargin = 10 * fontManager.width / 720;
        params.rightMargin = 10 * fontManager.width / 720;
        binding.fifthLinear.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 60 * fontManager.height / 1280);
        params.leftMargin = 40 * fontManager.height / 1280;
        params.rightMargin = 20 * fontManager.height / 1280;
        binding.secondButton.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 10 * fontManager.height / 1280;
        params.topMargin = 10 * fontManager.height / 1280;
        binding.firstRecyclerView.setLayoutParams(params);

        fontManager.setTextSize(binding.eighthText, 32);
        fontManager.setTextSize(binding.secondButton, 25);

        binding.eighthText.setText(stringOf(R.string.opacity) + " 100");

        binding.fourthSeekBar.setVisibility(View.GONE);
        binding.fifthLinear.setVisibility(View.GONE);

        binding.secondButton.setOnClickListener(new View.OnClickListener()
        {
            // Same reset as in sticker mode: the direct calls make sure 1.0 is applied even if the
            // bar was already at 100.
            @Override
            public void onClick(View v)
            {
                binding.fourthSeekBar.setProgress(100);
                binding.eighthText.setText(stringOf(R.string.opacity) + " 100");
                effectListener.applyTextureOpacity(1f);
            }
        });
    }

    /**
     * Builds eight adjustment tools, each with a start value and a slider maximum, and one shared
     * slider that edits whichever tool is selected. A drag only updates the label. When the drag
     * ends, the value is stored and all eight values are sent together, so the listener receives a
     * full set on each change.
     */
    private void setupAdjustTools()
    {
        // The numbers after the icon are the start value and the slider max. Brightness, contrast,
        // exposure and sharpen run 0..100 from the middle value 50; saturation runs 0..200 from
        // 100, temperature 0..80 from 30, and highlight and vignette 0..100 from 0.
        // defaultToolValue repeats these start values.
        toolItems.add(new StickerItem(stringOf(R.string.brightness), R.drawable.tool_brightness, 50, 100));
        toolItems.add(new StickerItem(stringOf(R.string.contrast), R.drawable.tool_contrast, 50, 100));
        toolItems.add(new StickerItem(stringOf(R.string.exposure), R.drawable.tool_explosure, 50, 100));
        toolItems.add(new StickerItem(stringOf(R.string.highlight), R.drawable.tool_highlight, 0, 100));
        toolItems.add(new StickerItem(stringOf(R.string.saturation), R.drawable.tool_saturation, 100, 200));
        toolItems.add(new StickerItem(stringOf(R.string.sharpen), R.drawable.tool_sharpen, 50, 100));
        toolItems.add(new StickerItem(stringOf(R.string.temperature), R.drawable.tool_temperature, 30, 80));
        toolItems.add(new StickerItem(stringOf(R.string.vignette), R.drawable.tool_vignetee, 0, 100));

        ImageAdapter adapter = new ImageAdapter(getActivity(), toolItems, this);
        binding.firstRecyclerView.setAdapter(adapter);

        // Max is set before progress so a start value above the previous max is not clamped; both
        // are set before the listener, so the label is filled by the explicit call further down.
        binding.fourthSeekBar.setMax(toolItems.get(selectedTool).getMax());
        binding.fourthSeekBar.setProgress(toolItems.get(selectedTool).getValue());
        binding.fourthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            // Only the label follows the drag; nothing is stored or applied until the touch ends.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                updateToolLabel(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            // Stores the final progress in the selected tool, then sends all eight raw slider
            // values in list order; the listener gets 50 for brightness, not the 0 % shown in the
            // label.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                StickerItem item = toolItems.get(selectedTool);
                item.setValue(binding.fourthSeekBar.getProgress());
                toolItems.set(selectedTool, item);
                effectListener.applyAdjustments(
                    toolItems.get(0).getValue(), //brightness
                    toolItems.get(1).getValue(), //contrast
                    toolItems.get(2).getValue(), //exposure
                    toolItems.get(3).getValue(), //highlight
                    toolItems.get(4).getValue(), //saturation
                    toolItems.get(5).getValue(), //sharpen
                    toolItems.get(6).getValue(), //temperature
                    toolItems.get(7).getValue() //vignette
                );
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = 15 * fontManager.height / 1280;
        params.bottomMargin = 15 * fontManager.height / 1280;
        params.leftMargin = 10 * fontManager.width / 720;
        params.rightMargin = 10 * fontManager.width / 720;
        binding.fifthLinear.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 60 * fontManager.height / 1280);
        params.leftMargin = 40 * fontManager.height / 1280;
        params.rightMargin = 20 * fontManager.height / 1280;
        binding.secondButton.setLayoutParams(params);

        fontManager.setTextSize(binding.eighthText, 32);
        fontManager.setTextSize(binding.secondButton, 25);

        // Fills the label for the initial tool, because the earlier setProgress ran before any
        // listener was attached.
        updateToolLabel(toolItems.get(selectedTool).getValue());

        binding.secondButton.setOnClickListener(new View.OnClickListener()
        {
            // Puts the selected tool back to its start value, stores it and sends the full set, as
            // at the end of a drag. The label is updated directly because setProgress makes no
            // callback when the value does not change.
            @Override
            public void onClick(View v)
            {
                int value = defaultToolValue();

                binding.fourthSeekBar.setProgress(value);

                updateToolLabel(value);

                StickerItem item = toolItems.get(selectedTool);
                item.setValue(binding.fourthSeekBar.getProgress());
                toolItems.set(selectedTool, item);

                effectListener.applyAdjustments(
                    toolItems.get(0).getValue(), //brightness
                    toolItems.get(1).getValue(), //contrast
                    toolItems.get(2).getValue(), //exposure
                    toolItems.get(3).getValue(), //highlight
                    toolItems.get(4).getValue(), //saturation
                    toolItems.get(5).getValue(), //sharpen
                    toolItems.get(6).getValue(), //temperature
                    toolItems.get(7).getValue() //vignette
                );
            }
        });
    }

    /**
     * Receives every effect; callbacks call it directly, so the host must set it before the user
     * interacts.
     */
    EffectListener effectListener;
    public void setEffectListener(EffectListener effectListener)
    {
        this.effectListener = effectListener;
    }

    /**
     * Handles a pick from the sticker or texture list. Position 0 hides the opacity slider and its
     * row, and any other position shows them. In sticker mode the item itself is passed on. In
     * texture mode, position 0 uses its resource id; other positions prefer the file when its path
     * is set and the file exists, and otherwise fall back to the resource id. In any other mode
     * only visibility changes.
     */
    @Override
    public void onPatternSelected(int position)
    {
        if (position == 0)
        {
            binding.fourthSeekBar.setVisibility(View.GONE);
            binding.fifthLinear.setVisibility(View.GONE);
        }
        else
        {
            binding.fourthSeekBar.setVisibility(View.VISIBLE);
            binding.fifthLinear.setVisibility(View.VISIBLE);
        }

        if (contentType == 137)
            effectListener.applyStickerItem(stickerItems.get(position));
        else if (contentType == 131)
        {
            // Exactly one source is given: either the resource id with a null path, or 0 with the
            // file path.
            if (position == 0)
                effectListener.applyFrame(textureItems.get(position).getResId(), null);
            else if (textureItems.get(position).getFilePath() != null && new File(textureItems.get(position).getFilePath()).exists())
                effectListener.applyFrame(0, textureItems.get(position).getFilePath());
            else
                effectListener.applyFrame(textureItems.get(position).getResId(), null);
        }
    }

    /**
     * Switches the slider to another adjustment tool without applying anything. selectedTool
     * changes first, so the label update fired by setProgress describes the new tool. Max is set
     * before progress, so saturation's 100 is not clamped to temperature's max of 80. The final
     * updateToolLabel covers the case where the progress stays the same and no callback fires.
     */
    @Override
    public void onItemClick(int position)
    {
        selectedTool = position;
        binding.fourthSeekBar.setMax(toolItems.get(position).getMax());
        binding.fourthSeekBar.setProgress(toolItems.get(selectedTool).getValue());
        updateToolLabel(toolItems.get(selectedTool).getValue());
    }

    @Override
    public void onStickerSelected(int flag, int position)
    {
        // 104: group list, otherwise an item of the selected group
        if (flag == 104)
        {
            // Picking the current group again does nothing, which also skips rebuilding the first
            // group that setupShapeTools already built.
            if (selectedGroup != position)
            {
                selectedGroup = position;

                groupStickerItems.clear();
                groupStickerItems = new ArrayList<>();
                // Group and item are both numbered from 1 in the path, so group index 2 and item
                // index 0 give st3_1.png; the loop count is the group's stored sticker count.
                for (int i = 0; i < stickerGroups.get(selectedGroup).getCount(); i++)
                    groupStickerItems.add(new StickerItem2(getFilePath("st" + (selectedGroup + 1) + "_" + (i + 1) + ".png"), 0));

                // A new adapter with code 105 is set for the fresh list; picks from it come back
                // through the else branch below.
                StickerAdapter adapter = new StickerAdapter(getActivity(), groupStickerItems, 105, this);
                binding.thirdRecyclerView.setAdapter(adapter);
            }
        }
        else
        {
            // Uses the file when its path is set and the file exists, otherwise the item's
            // resource id with a null path.
            if (groupStickerItems.get(position).getPath() != null && new File(groupStickerItems.get(position).getPath()).exists())
                effectListener.applyTexture(0, groupStickerItems.get(position).getPath());
            else
                effectListener.applyTexture(groupStickerItems.get(position).getResId(), null);
        }
    }

    /**
     * Shows the tool value on a readable scale, finding the tool by comparing its name with the
     * localized strings. Centered tools subtract their midpoint, so brightness 30 shows -20 % and
     * saturation 150 shows 50 %. Temperature maps to 2000 + 100 per step, so the 0..80 range shows
     * 2000 K to 10000 K and the start value 30 shows 5000 K. A name matching none of them leaves
     * the label empty.
     */
    private void updateToolLabel(int value)
    {
        String text = "";
        if (toolItems.get(selectedTool).getName().equals(stringOf(R.string.brightness)))
            text = stringOf(R.string.brightness) + " : " + (value - 50) + " %";
        else if (toolItems.get(selectedTool).getName().equals(stringOf(R.string.contrast)))
            text = stringOf(R.string.contrast) + " : " + (value - 50) + " %";
        else if (toolItems.get(selectedTool).getName().equals(stringOf(R.string.exposure)))
            text = stringOf(R.string.exposure) + " : " + (value - 50) + " %";
        else if (toolItems.get(selectedTool).getName().equals(stringOf(R.string.highlight)))
            text = stringOf(R.string.highlight) + " : " + value + " %";
        else if (toolItems.get(selectedTool).getName().equals(stringOf(R.string.saturation)))
            text = stringOf(R.string.saturation) + " : " + (value - 100) + " %";
        else if (toolItems.get(selectedTool).getName().equals(stringOf(R.string.sharpen)))
            text = stringOf(R.string.sharpen) + " : " + (value - 50) + " %";
        else if (toolItems.get(selectedTool).getName().equals(stringOf(R.string.temperature)))
            text = stringOf(R.string.temperature) + " : " + (2000 + value * 100) + " K";
        else if (toolItems.get(selectedTool).getName().equals(stringOf(R.string.vignette)))
            text = stringOf(R.string.vignette) + " : " + value + " %";
        binding.eighthText.setText(text);
    }

    /**
     * Start value of the selected tool, matched by name as in updateToolLabel and equal to the
     * values given in setupAdjustTools; an unmatched name returns 50.
     */
    private int defaultToolValue()
    {
        if (toolItems.get(selectedTool).getName().equals(stringOf(R.string.brightness)))
            return 50;
        if (toolItems.get(selectedTool).getName().equals(stringOf(R.string.contrast)))
            return 50;
        if (toolItems.get(selectedTool).getName().equals(stringOf(R.string.exposure)))
            return 50;
        if (toolItems.get(selectedTool).getName().equals(stringOf(R.string.highlight)))
            return 0;
        if (toolItems.get(selectedTool).getName().equals(stringOf(R.string.saturation)))
            return 100;
        if (toolItems.get(selectedTool).getName().equals(stringOf(R.string.sharpen)))
            return 50;
        if (toolItems.get(selectedTool).getName().equals(stringOf(R.string.temperature)))
            return 30;
        if (toolItems.get(selectedTool).getName().equals(stringOf(R.string.vignette)))
            return 0;
        return 50;
    }

    /**
     * Shows two sticker lists and a button that opens the text sticker dialog. The top list holds
     * ten groups with their sticker counts. The lower list holds the stickers of the selected
     * group, the first group at start, built from file paths. Both adapters report to
     * onStickerSelected, told apart by the codes 104 and 105.
     */
    private void setupShapeTools()
    {
        binding.fifthLinear.setVisibility(View.GONE);
        binding.fourthSeekBar.setVisibility(View.GONE);
        binding.firstRecyclerView.setVisibility(View.VISIBLE);
        binding.thirdRecyclerView.setVisibility(View.VISIBLE);
        binding.thirdButton.setVisibility(View.VISIBLE);
        binding.eleventhLinear.setVisibility(View.GONE);

        // Button sits at the right, with height and margins scaled from the 1280 reference height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 60 * fontManager.height / 1280);
        params.gravity = Gravity.RIGHT;
        params.topMargin = 10 * fontManager.height / 1280;
        params.leftMargin = 40 * fontManager.height / 1280;
        params.rightMargin = 20 * fontManager.height / 1280;
        binding.thirdButton.setLayoutParams(params);

        fontManager.setTextSize(binding.thirdButton, 25);

        // The second argument is the group's sticker count, which bounds the file names built in
        // the loop, so group 1 gives st1_1.png to st1_72.png.
        stickerGroups.add(new StickerItem2(R.drawable.st1, 72));
        stickerGroups.add(new StickerItem2(R.drawable.st2, 67));
        stickerGroups.add(new StickerItem2(R.drawable.st3, 111));
        stickerGroups.add(new StickerItem2(R.drawable.st4, 82));
        stickerGroups.add(new StickerItem2(R.drawable.st5, 39));
        stickerGroups.add(new StickerItem2(R.drawable.st6, 75));
        stickerGroups.add(new StickerItem2(R.drawable.st7, 17));
        stickerGroups.add(new StickerItem2(R.drawable.st8, 28));
        stickerGroups.add(new StickerItem2(R.drawable.st9, 63));
        stickerGroups.add(new StickerItem2(R.drawable.st10, 77));
        StickerAdapter adapter = new StickerAdapter(getActivity(), stickerGroups, 104, this);
        binding.firstRecyclerView.setAdapter(adapter);

        groupStickerItems.clear();
        groupStickerItems = new ArrayList<>();
        for (int i = 0; i < stickerGroups.get(selectedGroup).getCount(); i++)
            groupStickerItems.add(new StickerItem2(getFilePath("st" + (selectedGroup + 1) + "_" + (i + 1) + ".png"), 0));

        StickerAdapter adapter2 = new StickerAdapter(getActivity(), groupStickerItems, 105, this);
        binding.thirdRecyclerView.setAdapter(adapter2);

        // onClick opens the dialog, and a confirmed bitmap comes back through onConfirm.
        binding.thirdButton.setOnClickListener(this);
    }

    /**
     * Builds the pen panel: a strip of 22 pen icons, a paint/erase radio group, and three sliders
     * for opacity, size and hardness. Opacity is applied on every change, while size and hardness
     * are applied when a drag ends, each with book false. firstButton sends the same values with
     * book true. Start values are size 26, opacity 1 and hardness 25.
     */
    private void setupPenTools()
    {
        binding.fifthLinear.setVisibility(View.GONE);
        binding.fourthSeekBar.setVisibility(View.GONE);
        binding.firstRecyclerView.setVisibility(View.GONE);
        binding.eleventhLinear.setVisibility(View.VISIBLE);
        binding.secondRecyclerView.setVisibility(View.VISIBLE);
        binding.firstLinear.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = 10 * fontManager.height / 1280;
        binding.eleventhLinear.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 10 * fontManager.width / 720;
        params.rightMargin = 10 * fontManager.width / 720;
        params.topMargin = 5 * fontManager.height / 1280;
        params.bottomMargin = 5 * fontManager.height / 1280;
        binding.fourthLinear.setLayoutParams(params);
        binding.thirdLinear.setLayoutParams(params);
        binding.sixthLinear.setLayoutParams(params);

        // Each of the three labels gets the same fixed width of 150 reference pixels scaled by
        // width.
        params = new LinearLayout.LayoutParams(150 * fontManager.width / 720, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = 15 * fontManager.width / 720;
        binding.secondText.setLayoutParams(params);
        binding.firstText.setLayoutParams(params);
        binding.thirdText.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 50 * fontManager.height / 1280);
        params.gravity = Gravity.RIGHT;
        params.rightMargin = 15 * fontManager.height / 1280;
        params.bottomMargin = 15 * fontManager.height / 1280;
        binding.firstButton.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 10 * fontManager.width / 720;
        params.rightMargin = 10 * fontManager.width / 720;
        params.topMargin = 10 * fontManager.height / 1280;
        params.bottomMargin = 10 * fontManager.height / 1280;
        binding.colorSeekBar.setLayoutParams(params);

        binding.firstRadioButton.setText(stringOf(R.string.draw));

        fontManager.setTextSize(binding.firstRadioButton, 35);
        fontManager.setTextSize(binding.secondRadioButton, 35);
        fontManager.setTextSize(binding.secondText, 32);
        fontManager.setTextSize(binding.firstText, 32);
        fontManager.setTextSize(binding.thirdText, 32);
        fontManager.setTextSize(binding.firstButton, 25);

        binding.secondLinear.setVisibility(View.VISIBLE);
        binding.sixthLinear.setVisibility(View.GONE);

        // Drawables pen1 to pen22, numbered from 1; a pick sends its position to applyLayerIndex.
        for (int i = 0; i < 22; i++)
            penIds.add(drawableId("pen" + (i + 1)));
        penAdapter = new IconStripAdapter(getActivity(), penIds, this);
        binding.secondRecyclerView.setAdapter(penAdapter);

        penSize = 26;
        penAlpha = 1f;
        penHardness = 25;

        binding.firstSeekBar.setMax(255);
        // The 0..1 fraction is scaled back to 0..255, so the bar starts full.
        binding.firstSeekBar.setProgress((int) (penAlpha * 255));

        // The size slider gets (20 - 6) / 1 = 14 steps.
        binding.secondSeekBar.setMax((penSizeMax - penSizeMin) / penSizeStep);
        // Progress 0 matches the start size 26 under the formula in onProgressChanged below.
        binding.secondSeekBar.setProgress(0);

        binding.thirdSeekBar.setMax(100);
        binding.thirdSeekBar.setProgress(penHardness);

        binding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            // Shows either the paint controls or the erase controls and switches the listener's
            // draw mode; secondLinear is shown at setup, matching the paint branch.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == R.id.brush)
                {
                    binding.secondLinear.setVisibility(View.VISIBLE);
                    binding.sixthLinear.setVisibility(View.GONE);

                    effectListener.setPaintMode(DrawView.DrawMode.PAINT);
                }
                else if (checkedId == R.id.erazer)
                {
                    binding.secondLinear.setVisibility(View.GONE);
                    binding.sixthLinear.setVisibility(View.VISIBLE);

                    effectListener.setPaintMode(DrawView.DrawMode.ERASE);
                }
            }
        });

        binding.secondSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            // Size falls as the slider moves right: 6 + 20 - 1 * progress, so progress 0 gives 26
            // and the max of 14 gives 12. The value is only stored here and sent when the drag
            // ends.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                penSize = penSizeMin + penSizeMax - (penSizeStep * progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                effectListener.applyPen(false, penSize, penAlpha, penHardness);
            }
        });
        binding.firstSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            // Unlike size and hardness, opacity is sent on every change, not only at the end of a
            // drag.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // penAlpha is kept as a 0..1 fraction (progress 255 gives 1.0), the same scale
                // as its initial value.
                penAlpha = progress / 255f;
                effectListener.applyPen(false, penSize, penAlpha, penHardness);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
        binding.thirdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            // Hardness keeps the raw 0..100 progress and is sent when the drag ends.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                penHardness = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                effectListener.applyPen(false, penSize, penAlpha, penHardness);
            }
        });

        // onClick picks pen or brush by contentType, because firstButton serves both panels.
        binding.firstButton.setOnClickListener(this);
    }

    /**
     * Uses the same layout as the pen panel, without the icon strip but with a color bar. Start
     * values are size 50, opacity 100, hardness 50 and opaque black, and size, opacity and
     * hardness all stay on their 0..100 slider scale. Color changes are applied at once and the
     * sliders when a drag ends. The radio group toggles the eraser instead of setting a draw mode.
     */
    private void setupBrushTools()
    {
        binding.fifthLinear.setVisibility(View.GONE);
        binding.fourthSeekBar.setVisibility(View.GONE);
        binding.firstRecyclerView.setVisibility(View.GONE);
        binding.eleventhLinear.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = 10 * fontManager.height / 1280;
        binding.eleventhLinear.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 10 * fontManager.width / 720;
        params.rightMargin = 10 * fontManager.width / 720;
        params.topMargin = 5 * fontManager.height / 1280;
        params.bottomMargin = 5 * fontManager.height / 1280;
        binding.fourthLinear.setLayoutParams(params);
        binding.thirdLinear.setLayoutParams(params);
        binding.sixthLinear.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(150 * fontManager.width / 720, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = 15 * fontManager.width / 720;
        binding.secondText.setLayoutParams(params);
        binding.firstText.setLayoutParams(params);
        binding.thirdText.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 50 * fontManager.height / 1280);
        params.gravity = Gravity.RIGHT;
        params.rightMargin = 15 * fontManager.height / 1280;
        params.bottomMargin = 15 * fontManager.height / 1280;
        binding.firstButton.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 10 * fontManager.width / 720;
        params.rightMargin = 10 * fontManager.width / 720;
        params.topMargin = 10 * fontManager.height / 1280;
        params.bottomMargin = 10 * fontManager.height / 1280;
        binding.colorSeekBar.setLayoutParams(params);

        fontManager.setTextSize(binding.firstRadioButton, 35);
        fontManager.setTextSize(binding.secondRadioButton, 35);
        fontManager.setTextSize(binding.secondText, 32);
        fontManager.setTextSize(binding.firstText, 32);
        fontManager.setTextSize(binding.thirdText, 32);
        fontManager.setTextSize(binding.firstButton, 25);

        binding.secondLinear.setVisibility(View.VISIBLE);
        binding.sixthLinear.setVisibility(View.GONE);

        brushSize = 50;
        brushOpacity = 100;
        // ARGB with full alpha and zero color channels, which is opaque black.
        brushColor = 0xFF000000;
        brushHardness = 50;

        // Sliders are set before their listeners are attached, so setup sends no brush call.
        binding.firstSeekBar.setMax(100);
        binding.firstSeekBar.setProgress(100);

        binding.secondSeekBar.setMax(100);
        binding.secondSeekBar.setProgress(brushSize);

        binding.thirdSeekBar.setMax(100);
        binding.thirdSeekBar.setProgress(brushHardness);

        binding.colorSeekBar.setOnColorChangeListener(new ColorSeekBar.ColorChangeListener()
        {
            // Applies on each color change and keeps the color for the slider callbacks;
            // onColorSelected is left empty.
            @Override
            public void onColorChanged(int color)
            {
                brushColor = color;
                effectListener.applyBrush(false, brushSize, brushOpacity, color, brushHardness);
            }

            @Override
            public void onColorSelected(int color) { }
        });
        binding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            // Paint shows secondLinear and erase shows sixthLinear; the choice goes to setEraser,
            // where the pen panel uses setPaintMode.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == R.id.brush)
                {
                    binding.secondLinear.setVisibility(View.VISIBLE);
                    binding.sixthLinear.setVisibility(View.GONE);

                    effectListener.setEraser(false);
                }
                else if (checkedId == R.id.erazer)
                {
                    binding.secondLinear.setVisibility(View.GONE);
                    binding.sixthLinear.setVisibility(View.VISIBLE);

                    effectListener.setEraser(true);
                }
            }
        });
        // Size, opacity and hardness are stored on every change but call applyBrush only when the
        // touch ends, each time with book false.
        binding.secondSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                brushSize = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                effectListener.applyBrush(false, brushSize, brushOpacity, brushColor, brushHardness);
            }
        });
        binding.firstSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                brushOpacity = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                effectListener.applyBrush(false, brushSize, brushOpacity, brushColor, brushHardness);
            }
        });
        binding.thirdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                brushHardness = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                effectListener.applyBrush(false, brushSize, brushOpacity, brushColor, brushHardness);
            }
        });

        binding.firstButton.setOnClickListener(this);
    }

    /**
     * Shows only a row of four tappable entries, each with a ripple background, an icon and a
     * label. Their taps go to onClick, which sends a distinct code for each to applyPenChange.
     */
    private void setupBottomMenu()
    {
        binding.fifthLinear.setVisibility(View.GONE);
        binding.fourthSeekBar.setVisibility(View.GONE);
        binding.firstRecyclerView.setVisibility(View.GONE);
        binding.thirdRecyclerView.setVisibility(View.GONE);
        binding.thirdButton.setVisibility(View.GONE);
        binding.eleventhLinear.setVisibility(View.GONE);
        binding.thirteenthLinear.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Here all three margins scale by height, including the side margins.
        params.leftMargin = 7 * fontManager.height / 1280;
        params.bottomMargin = 7 * fontManager.height / 1280;
        params.rightMargin = 7 * fontManager.height / 1280;
        binding.thirteenthLinear.setLayoutParams(params);

        // Icons are square with both sides scaled by width, so a 1080-pixel-wide screen gives 80 *
        // 1080 / 720 = 120 pixels.
        params = new LinearLayout.LayoutParams(80 * fontManager.width / 720, 80 * fontManager.width / 720);
        binding.thirdImage.setLayoutParams(params);
        binding.fourthImage.setLayoutParams(params);
        binding.firstImage.setLayoutParams(params);
        binding.secondImage.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 7 * fontManager.height / 1280;
        binding.sixthText.setLayoutParams(params);
        binding.seventhText.setLayoutParams(params);
        binding.fourthText.setLayoutParams(params);
        binding.fifthText.setLayoutParams(params);

        applyRipple(binding.tenthLinear);
        applyRipple(binding.twelfthLinear);
        applyRipple(binding.eighthLinear);
        applyRipple(binding.ninthLinear);
        fontManager.setTextSize(binding.sixthText, 25);
        fontManager.setTextSize(binding.seventhText, 25);
        fontManager.setTextSize(binding.fourthText, 25);
        fontManager.setTextSize(binding.fifthText, 25);

        binding.tenthLinear.setOnClickListener(this);
        binding.twelfthLinear.setOnClickListener(this);
        binding.eighthLinear.setOnClickListener(this);
        binding.ninthLinear.setOnClickListener(this);
    }

    /**
     * Adapter for the pen icon strip, created in setupPenTools.
     */
    IconStripAdapter penAdapter;
    /**
     * Pen size bounds and step: the size slider gets (max - min) / step positions, and its
     * callback maps them to sizes 26 down to 12.
     */
    int penSizeMax = 20, penSizeMin = 6, penSizeStep = 1;

    /**
     * Passes the strip position unchanged, so position 0 stands for pen1.
     */
    @Override
    public void onStripItemSelected(int position)
    {
        effectListener.applyLayerIndex(position);
    }

    /**
     * Called by TextStickerDialog when the user confirms; the bitmap goes straight to the
     * listener.
     */
    @Override
    public void onConfirm(Bitmap bitmap)
    {
        effectListener.applyBitmap(bitmap);
    }

    /**
     * Cancel needs no action, and the dialog stays cached in colorDialog for reuse.
     */
    @Override
    public void onCancel() { }

    /**
     * One click handler for every mode, telling views apart by identity. firstButton appears in
     * both pen and brush modes, so contentType decides which call to repeat with book true. The
     * four bottom-menu entries map in order to the codes 106 to 109.
     */
    @Override
    public void onClick(View v)
    {
        if (v == binding.thirdButton)
        {
            if (colorDialog == null)
                colorDialog = new TextStickerDialog(getActivity(), this);
            colorDialog.show();
        }
        else if (v == binding.firstButton)
        {
            if (contentType == 134)
                effectListener.applyBrush(true, brushSize, brushOpacity, brushColor, brushHardness);
            else if (contentType == 135)
                effectListener.applyPen(true, penSize, penAlpha, penHardness);
        }
        else if (v == binding.tenthLinear)
            effectListener.applyPenChange(106);
        else if (v == binding.twelfthLinear)
            effectListener.applyPenChange(107);
        else if (v == binding.eighthLinear)
            effectListener.applyPenChange(108);
        else if (v == binding.ninthLinear)
            effectListener.applyPenChange(109);
    }

    /**
     * Implemented by the host to carry out what this panel selects; the fragment only collects
     * values and calls these methods.
     */
    public interface EffectListener
    {
        void applyStickerItem(PatternItem item);
        /**
         * One source is given per call: a resource id with a null path, or 0 with a file path.
         */
        void applyFrame(int textureId, String texturePath);
        void applyBitmap(Bitmap bitmap);
        void setEraser(boolean eraser);
        /**
         * Receives raw slider values in toolItems order, not the offsets shown in the label.
         */
        void applyAdjustments(int brightness, int contrast, int exposure, int highlight, int saturation, int sharpen, int temperature, int vignette);
        void applyTexture(int textureId, String texturePath);
        /**
         * Both opacity calls take a value from 0 to 1, computed as slider progress / 100.
         */
        void applyOpacity(float alpha);
        void applyTextureOpacity(float alpha);
        void applyLayerIndex(int index);
        /**
         * Alpha here receives brushOpacity on the 0..100 scale, while applyPen's alpha is a 0..1
         * fraction; book is true only when the call comes from firstButton.
         */
        void applyBrush(boolean book, float size, float alpha, int color, float hardness);
        void applyPen(boolean book, int size, float alpha, int hardness);
        void applyPenChange(int what);
        void setPaintMode(DrawView.DrawMode mode);
    }
}
