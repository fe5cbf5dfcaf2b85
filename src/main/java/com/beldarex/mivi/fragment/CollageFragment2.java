/*
 * Builds one of several collage editing panels inside a single inflated layout and turns the
 * user's choices in that panel into calls on a CollageListener. onCreateView reads the tool code,
 * and onActivityCreated uses it to pick one setup method. Each setup method shows or hides parts
 * of the shared binding, sizes them from fontManager's width and height, fills a list adapter and
 * attaches handlers. Later, the adapter, seek bar, color bar, button and dialog callbacks come
 * back here, look up the chosen item in the list that setup filled, and pass on a drawable id,
 * file path, color or number.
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
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.AbstractPaintBinding;
import com.beldarex.mivi.dialog.TextStickerDialog;
import com.beldarex.mivi.model.PatternItem;
import com.beldarex.mivi.model.StickerItem2;

import flutter.android.view.ColorSeekBar;

import java.io.File;
import java.util.ArrayList;

/**
 * Registers itself with its adapters, buttons and dialog, so every pick arrives at one of the
 * override methods below. Those methods turn positions into items before calling listener.
 */
public class CollageFragment2 extends BaseFragment implements StickerAdapter.OnStickerSelectedListener, View.OnClickListener, TextStickerDialog.TextStickerListener, RatioAdapter.OnRatioClickListener,PatternAdapter.ImageListener {
    /**
     * Receives every edit. It is set through setListener, and the callbacks below read it without
     * a null check, so it must be set before the user touches the panel.
     */
    CollageListener listener;
    AbstractPaintBinding binding;
    /**
     * Copied from the arguments in onCreateView; both onActivityCreated and onPatternSelected
     * branch on it, so the panel stays fixed for the life of this view.
     */
    int mode = 0;


    /**
     * setupBackground fills this list with 81 entries and setupOpacity fills overlayItems with 52;
     * onPatternSelected uses the adapter position to index whichever list matches mode.
     */
    ArrayList<PatternItem> backgroundItems = new ArrayList<>();
    ArrayList<PatternItem> overlayItems = new ArrayList<>();
    /**
     * Sticker categories; the second constructor argument is read back through getCount as the
     * number of part images in that category.
     */
    ArrayList<StickerItem2> stickerItems = new ArrayList<>();
    /**
     * Position in stickerItems of the category whose parts are shown; it starts at 0, so the first
     * category's parts appear on first setup.
     */
    int stickerIndex = 0;
    /**
     * Part images of the current category, rebuilt whenever the category changes; positions
     * reported by the 105 adapter index into it.
     */
    ArrayList<StickerItem2> stickerParts = new ArrayList<>();
    /**
     * Holds labels only after setupRatio runs; onRatioSelected forwards the selected entry as is.
     */
    ArrayList<String> ratios = new ArrayList<>();
    RatioAdapter ratioAdapter;
    /**
     * Current brush settings. Every updateBrush call sends all four, so moving one slider also
     * resends the other three stored values.
     */
    int brushSize, brushAlpha, brushColor, brushSoftness;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Build the panel for the tool code passed in the "what" argument
        if(mode==147)setupBorder();
        else if (mode == 134) setupBrush();
        else if (mode == 132) setupSticker();
        else if (mode == 142) setupRatio();
        else if (mode == 141) setupBackground();
        else if(mode==140) setupOpacity();
    }

    /**
     * Starts with the pattern list shown and the color bar hidden, and the radio group swaps the
     * two. A color change goes straight to setBackground, while a pattern pick goes through
     * onPatternSelected.
     */
    private void setupBackground() {
        binding.radioGroupBackground.setVisibility(View.VISIBLE);
        binding.colorSeekBarBackground.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins scale with fontManager.height over 1280 using integer math; a height of 1920
        // gives 1920*7/1280 = 13440/1280 = 10 after truncation.
        param.bottomMargin=fontManager.height*7/1280;
        param.topMargin=fontManager.height*7/1280;
        binding.recyclerView.setLayoutParams(param);
        // The list and the color bar share one params object, so both get the same margins.
        binding.colorSeekBarBackground.setLayoutParams(param);
        // Builds cb0 through cb80. Each item keeps both a drawable id and a file path, so
        // onPatternSelected can use the file when it exists and fall back to the resource.
        for(int i=0;i<81;i++) {
            PatternItem patternItem = new PatternItem();
            patternItem.setResId(drawableId("cb"+i));
            patternItem.setFilePath(getFilePath("cb"+i+".png"));
            backgroundItems.add(patternItem);
        }
        PatternAdapter adapter = new PatternAdapter(getActivity(),backgroundItems,this);
        binding.recyclerView.setAdapter(adapter);

        fontManager.setTextSize(binding.colorRadioButton,35);
        fontManager.setTextSize(binding.patternRadioButton,35);

        binding.radioGroupBackground.setOnCheckedChangeListener((group, checkedId) -> {
            if(checkedId==R.id.color){
                binding.colorSeekBarBackground.setVisibility(View.VISIBLE);
                binding.recyclerView.setVisibility(View.GONE);
            }
            else if(checkedId==R.id.pattern){
                binding.colorSeekBarBackground.setVisibility(View.GONE);
                binding.recyclerView.setVisibility(View.VISIBLE);
            }
        });
        binding.colorSeekBarBackground.setOnColorChangeListener(new ColorSeekBar.ColorChangeListener() {
            @Override
            public void onColorChanged(int colorBarPosition) {
                // A drawable of 0 and a null file leave the color as the only value in use.
                listener.setBackground(0,colorBarPosition,null);
            }

            @Override
            public void onColorSelected(int i) {

            }
        });
    }

    /**
     * Hides the shared list and slider and shows the border group. Color changes go to
     * setBorderColor and width changes go to setBorderWidth at once, without waiting for the touch
     * to end.
     */
    private void setupBorder() {
        binding.buttonLinear.setVisibility(View.GONE);
        binding.seekBar.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.GONE);
        binding.borderMainLinear.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        param.leftMargin=param.rightMargin=fontManager.width*10/720;
        param.topMargin=param.bottomMargin=fontManager.height*10/1280;
        binding.colorSeekBarBorder.setLayoutParams(param);
        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        param1.leftMargin=param1.rightMargin=fontManager.width*10/720;
        param1.topMargin=fontManager.height*5/1280;
        param1.bottomMargin=fontManager.height*5/1280;
        binding.borderLinear.setLayoutParams(param1);
        // The -2 height is WRAP_CONTENT; the label width is 200/720 of fontManager.width, so a
        // width of 1080 gives 300.
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(fontManager.width*200/720,-2);
        param2.rightMargin=fontManager.width*15/720;
        binding.borderText.setLayoutParams(param2);
        fontManager.setTextSize(binding.borderText,35);
        binding.colorSeekBarBorder.setOnColorChangeListener(new ColorSeekBar.ColorChangeListener() {
            @Override
            public void onColorChanged(int colorBarPosition) {
                listener.setBorderColor(colorBarPosition);
            }

            @Override
            public void onColorSelected(int i) {

            }
        });
        // Max and start progress are set before the listener is attached, so the starting width of
        // 3 is not sent. setBorderWidth is first called when the progress changes, with values
        // from 0 to 25.
        binding.borderSeekBar.setMax(25);
        binding.borderSeekBar.setProgress(3);
        binding.borderSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so changes made in code are forwarded as well as drags.
                listener.setBorderWidth(progress);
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
     * Leaves visibility as the layout defines it and only sizes and fills the list.
     */
    private void setupRatio() {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        param.bottomMargin=fontManager.height*7/1280;
        param.topMargin=fontManager.height*7/1280;
        binding.recyclerView.setLayoutParams(param);
        // A new list is assigned and the adapter gets this same reference, so positions 0 through
        // 10 map to "1:1" through "16:9".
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
        ratioAdapter = new RatioAdapter(getActivity(), ratios,this);
        binding.recyclerView.setAdapter(ratioAdapter);
    }

    /**
     * Shows two lists: categories in recyclerView and the current category's parts in
     * recyclerViewSticker. The text button opens the text dialog through onClick.
     */
    private void setupSticker() {
        binding.buttonLinear.setVisibility(View.GONE);
        binding.seekBar.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.VISIBLE);
        binding.recyclerViewSticker.setVisibility(View.VISIBLE);
        binding.textStickerButton.setVisibility(View.VISIBLE);
        binding.paintLinear.setVisibility(View.GONE);
        // The button height is 60/1280 of fontManager.height, and its horizontal margins also
        // scale by height rather than width.
        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,60*fontManager.height/1280);
        param1.gravity = Gravity.RIGHT;
        param1.topMargin=10*fontManager.height/1280;
        param1.leftMargin=40*fontManager.height/1280;
        param1.rightMargin=20*fontManager.height/1280;
        binding.textStickerButton.setLayoutParams(param1);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        param.bottomMargin=fontManager.height*7/1280;
        param.topMargin=fontManager.height*7/1280;
        binding.recyclerView.setLayoutParams(param);
        fontManager.setTextSize(binding.textStickerButton,25);

        // The second value of each category is its part count, which sets how many file names are
        // built for it.
        stickerItems.add(new StickerItem2(R.drawable.st1,72));
        stickerItems.add(new StickerItem2(R.drawable.st2,67));
        stickerItems.add(new StickerItem2(R.drawable.st3,111));
        stickerItems.add(new StickerItem2(R.drawable.st4,82));
        stickerItems.add(new StickerItem2(R.drawable.st5,39));
        stickerItems.add(new StickerItem2(R.drawable.st6,75));
        stickerItems.add(new StickerItem2(R.drawable.st7,17));
        stickerItems.add(new StickerItem2(R.drawable.st8,28));
        stickerItems.add(new StickerItem2(R.drawable.st9,63));
        stickerItems.add(new StickerItem2(R.drawable.st10,77));
        // 104: sticker category list, 105: parts of the selected category
        StickerAdapter adapter = new StickerAdapter(getActivity(),stickerItems,104,this);
        binding.recyclerView.setAdapter(adapter);
        // Builds the parts for stickerIndex the same way onStickerSelected rebuilds them later;
        // the first category's count of 72 yields st1_1.png through st1_72.png, because the index
        // is 0-based and the names are 1-based.
        stickerParts.clear();stickerParts = new ArrayList<>();
        for(int i=0;i<stickerItems.get(stickerIndex).getCount();i++){
            stickerParts.add(new StickerItem2(getFilePath("st"+(stickerIndex+1)+"_"+(i+1)+".png"),0));
        }
        // A new adapter is bound because stickerParts now refers to a new list.
        StickerAdapter adapter1 = new StickerAdapter(getActivity(),stickerParts,105,this);
        binding.recyclerViewSticker.setAdapter(adapter1);
        binding.textStickerButton.setOnClickListener(this);
    }
    /**
     * Starts in brush mode with the eraser group hidden; the radio group swaps the groups and
     * reports the mode through setEraser. Color changes reach updateBrush at once, while size,
     * opacity and softness are stored on every move and sent only when the touch ends.
     */
    private void setupBrush() {
        binding.buttonLinear.setVisibility(View.GONE);
        binding.seekBar.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.GONE);
        binding.paintLinear.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        param.topMargin=10*fontManager.height/1280;
        binding.paintLinear.setLayoutParams(param);
        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        param1.leftMargin=param1.rightMargin=fontManager.width*10/720;
        param1.topMargin=fontManager.height*5/1280;
        param1.bottomMargin=fontManager.height*5/1280;
        binding.brushSizeLinear.setLayoutParams(param1);
        // param1 is shared by three rows so they keep matching margins.
        binding.brushOpacityLinear.setLayoutParams(param1);
        binding.erazerLinear.setLayoutParams(param1);
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(fontManager.width*150/720,-2);
        param2.rightMargin=fontManager.width*15/720;
        binding.brushSizeText.setLayoutParams(param2);
        binding.brushOpacityText.setLayoutParams(param2);
        binding.erazerSizeText.setLayoutParams(param2);
        LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,50*fontManager.height/1280);
        param3.gravity=Gravity.RIGHT;
        param3.rightMargin=fontManager.height*15/1280;
        param3.bottomMargin=fontManager.height*15/1280;
        binding.cleanButton.setLayoutParams(param3);
        LinearLayout.LayoutParams param4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        param4.leftMargin=param4.rightMargin=fontManager.width*10/720;
        param4.topMargin=param4.bottomMargin=fontManager.height*10/1280;
        binding.colorSeekBar.setLayoutParams(param4);
        fontManager.setTextSize(binding.brushRadioButton,35);
        fontManager.setTextSize(binding.erazerRadioButton,35);
        fontManager.setTextSize(binding.brushSizeText,32);
        fontManager.setTextSize(binding.brushOpacityText,32);
        fontManager.setTextSize(binding.erazerSizeText,32);
        fontManager.setTextSize(binding.cleanButton,25);
        binding.brushLinear.setVisibility(View.VISIBLE);
        binding.erazerLinear.setVisibility(View.GONE);
        // Seeded before the seek bars are set up, so the bars start at these values.
        brushSize = 50;brushAlpha = 100;brushColor= Color.BLACK;brushSoftness=50;
        // Progress is set before the listeners are attached, so these starting values do not call
        // updateBrush; the receiver first gets settings when the user changes one.
        binding.brushOpacitySeekBar.setMax(100);
        binding.brushOpacitySeekBar.setProgress(100);
        binding.brushSizeSeekBar.setMax(100);
        binding.brushSizeSeekBar.setProgress(brushSize);
        binding.spaceSeekBar.setMax(100);
        binding.spaceSeekBar.setProgress(brushSoftness);
        binding.colorSeekBar.setOnColorChangeListener(new ColorSeekBar.ColorChangeListener() {
            @Override
            public void onColorChanged(int colorBarPosition) {
                // The color is stored so that later slider calls, which resend all four settings,
                // carry the last chosen color.
                brushColor = colorBarPosition;
                listener.updateBrush(false,brushSize,brushAlpha,brushColor,brushSoftness);
            }

            @Override
            public void onColorSelected(int i) {

            }
        });
        binding.radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if(checkedId==R.id.brush){
                binding.brushLinear.setVisibility(View.VISIBLE);
                binding.erazerLinear.setVisibility(View.GONE);
                listener.setEraser(false);
            }
            else if(checkedId==R.id.erazer){
                binding.brushLinear.setVisibility(View.GONE);
                binding.erazerLinear.setVisibility(View.VISIBLE);
                listener.setEraser(true);
            }
        });
        binding.brushSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only stored here. Sending waits for onStopTrackingTouch, so one drag makes a
                // single updateBrush call with the final value.
                brushSize = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.updateBrush(false,brushSize,brushAlpha,brushColor,brushSoftness);
            }
        });
        binding.brushOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                brushAlpha = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.updateBrush(false,brushSize,brushAlpha,brushColor,brushSoftness);
            }
        });
        binding.spaceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                brushSoftness = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.updateBrush(false,brushSize,brushAlpha,brushColor,brushSoftness);
            }
        });
        // onClick handles this button and sends the current settings with clear set to true.
        binding.cleanButton.setOnClickListener(this);
    }

    /**
     * Fills the overlay list and sets up an opacity slider with a reset button. The slider and
     * button row stay hidden until onPatternSelected reports a position other than 0.
     */
    private void setupOpacity() {
        binding.recyclerView.setVisibility(View.VISIBLE);
        // Builds thover0 through thover51, 52 items in all.
        for(int i=0;i<52;i++) {
            PatternItem patternItem = new PatternItem();
            patternItem.setResId(drawableId("thover"+i));
            patternItem.setFilePath(getFilePath("thover"+i+".png"));
            overlayItems.add(patternItem);
        }
        PatternAdapter adapter = new PatternAdapter(getActivity(),overlayItems,this);
        binding.recyclerView.setAdapter(adapter);
        binding.seekBar.setMax(100);
        binding.seekBar.setProgress(100);
        // Attached after setProgress(100), so the starting value does not call setOpacity.
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                binding.textView.setText(stringOf(R.string.opacity)+" "+progress);
                // Maps 0..100 to 0..1; a progress of 40 shows the opacity label followed by 40 and
                // sends 0.4f.
                listener.setOpacity(progress/100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        param.topMargin=param.bottomMargin=15*fontManager.height/1280;
        param.leftMargin=param.rightMargin=fontManager.width*10/720;
        binding.buttonLinear.setLayoutParams(param);
        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,fontManager.height*60/1280);
        param1.leftMargin=fontManager.height*40/1280;
        param1.rightMargin=fontManager.height*20/1280;
        binding.resetButton.setLayoutParams(param1);
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        param2.bottomMargin=param2.topMargin=10*fontManager.height/1280;
        binding.recyclerView.setLayoutParams(param2);
        fontManager.setTextSize(binding.textView,32);
        fontManager.setTextSize(binding.resetButton,25);
        binding.textView.setText(stringOf(R.string.opacity)+" "+100);
        binding.seekBar.setVisibility(View.GONE);
        binding.buttonLinear.setVisibility(View.GONE);
        binding.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setProgress reports only a changed value, so the label and opacity are also set
                // directly for the case where the bar was already at 100.
                binding.seekBar.setProgress(100);
                binding.textView.setText(stringOf(R.string.opacity)+" "+100);
                listener.setOpacity(100/100f);
            }
        });
    }

    @Override
    public void onRatioSelected(int pos) {
        // Relies on the ratio adapter being the caller, since ratios is filled only by setupRatio;
        // pos is an index into its 11 labels.
        listener.setAspectRatio(ratios.get(pos));
    }


    public void setListener(CollageListener collageListener){
        this.listener = collageListener;
    }

    /**
     * One PatternAdapter callback serves two lists, so mode decides which list the position
     * indexes. In either list, a non-null path to an existing file is sent with drawable 0;
     * otherwise the drawable id is sent with a null path.
     */
    @Override
    public void onPatternSelected(int position) {
        if(mode==141) {
            if (backgroundItems.get(position).getFilePath() != null && new File(backgroundItems.get(position).getFilePath()).exists()) {
                listener.setBackground(0, 0, backgroundItems.get(position).getFilePath());
            } else listener.setBackground(backgroundItems.get(position).getResId(), 0, null);
        }
        else if(mode==140){
            // Position 0 hides the slider and reset row and is sent as a drawable id without a
            // file check; any other position shows them.
            if(position==0){
                binding.seekBar.setVisibility(View.GONE);
                binding.buttonLinear.setVisibility(View.GONE);
            }
            else {
                binding.seekBar.setVisibility(View.VISIBLE);
                binding.buttonLinear.setVisibility(View.VISIBLE);
            }
            if(position!=0) {
                if (overlayItems.get(position).getFilePath() != null && new File(overlayItems.get(position).getFilePath()).exists()) {
                    listener.setOverlay(0, overlayItems.get(position).getFilePath());
                } else listener.setOverlay(overlayItems.get(position).getResId(), null);
            }
            else listener.setOverlay(overlayItems.get(position).getResId(), null);
        }
    }

    /**
     * what says which adapter called: 104 switches category, and any other value is a part pick.
     * Selecting the current category again changes nothing, so its parts list is not rebuilt.
     */
    @Override
    public void onStickerSelected(int what, int position) {
        if(what==104){

            if(stickerIndex!=position){
                stickerIndex = position;
                // Switching to position 2 with a count of 111 builds st3_1.png through
                // st3_111.png.
                stickerParts.clear();stickerParts = new ArrayList<>();
                for(int i=0;i<stickerItems.get(stickerIndex).getCount();i++){
                    stickerParts.add(new StickerItem2(getFilePath("st"+(stickerIndex+1)+"_"+(i+1)+".png"),0));
                }
                StickerAdapter adapter1 = new StickerAdapter(getActivity(),stickerParts,105,this);
                binding.recyclerViewSticker.setAdapter(adapter1);
            }
        }
        else {
            // A part whose file exists is sent as a path with drawable 0; otherwise its resource
            // id is sent with a null path.
            if(stickerParts.get(position).getPath()!=null && new File(stickerParts.get(position).getPath()).exists()){
                listener.setSticker(0,stickerParts.get(position).getPath());
            }
            else listener.setSticker(stickerParts.get(position).getResId(),null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tool code comes from the "what" argument and must be read here, before
        // onActivityCreated runs, because onActivityCreated picks the panel to build from it. Any
        // code other than 147, 134, 132, 142, 141 or 140 builds no panel.
        mode = getArguments().getInt("what");
        // Inflated with attachToRoot false; the returned root is what the fragment shows.
        binding = DataBindingUtil.inflate(inflater, R.layout.collage_fragment,container,false);
        return binding.getRoot();
    }

    /**
     * Each of the two buttons gets this listener from a different setup method.
     */
    @Override
    public void onClick(View view) {
        if(view==binding.textStickerButton){
            // The dialog is created on first use and kept in pickerDialog for later clicks.
            if(pickerDialog==null) pickerDialog = new TextStickerDialog(getActivity(),this);
            pickerDialog.show();
        }
        else if(view==binding.cleanButton){
            listener.updateBrush(true,brushSize,brushAlpha,brushColor,brushSoftness);
        }
    }

    @Override
    public void onConfirm(Bitmap bitmap) {
        // The bitmap from the dialog is passed on unchanged.
        listener.applyBitmap(bitmap);
    }

    @Override
    public void onCancel() {

    }

    TextStickerDialog pickerDialog;
    /**
     * Callers in this class pass 0 for an unused drawable id or color and null for an unused path,
     * so the set argument shows where a background, sticker or overlay comes from.
     */
    public interface CollageListener {
        void setBackground(int drawable,int color,String file);
        void setSticker(int drawable,String filePath);
        void setOverlay(int drawable,String overlayFile);
        void setOpacity(float opacity);
        void setBorderColor(int color);
        void setAspectRatio(String ratio);
        void setBorderWidth(int width);
        void setEraser(boolean erazer);
        /**
         * Size, alpha and softness arrive as the int slider values from 0 to 100, widened to
         * float.
         */
        void updateBrush(boolean clear,float size,float alpha,int color,float softness);
        void applyBitmap(Bitmap bitmap);
    }
}
