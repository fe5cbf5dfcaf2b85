/*
 * Shows one of four editing panels, chosen by the integer "what" argument, and forwards the user's
 * choice to a ToolFragmentListener. The panels are a transition list, a filter list, an aspect
 * ratio list, or two buttons that send fixed codes. Each list panel fills its own ArrayList and
 * hands it to an adapter. The adapter's click callback returns a position, which indexes the same
 * list, so adapter order and list order must match. setListener must be called before the user can
 * tap anything, because every callback dereferences listener.
 */
package com.beldarex.mivi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.beldarex.mivi.R;
import com.beldarex.mivi.adapter.ColorAdapter;
import com.beldarex.mivi.adapter.FilterAdapter;
import com.beldarex.mivi.adapter.RatioAdapter;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.EditMusicBinding;

import java.util.ArrayList;

import video.maker.core.effect.EffectItem;
import video.maker.core.effect.FilterType;
import video.maker.core.effect.TransitionType;
import video.maker.core.effect.TrimRange;

public class ToolFragment extends BaseFragment implements ColorAdapter.OnColorClickListener, FilterAdapter.OnFilterClickListener, RatioAdapter.OnRatioClickListener{
    EditMusicBinding binding;
    ToolFragmentListener listener;
    /**
     * onActivityCreated maps 149, 120, 142 and 138 to a panel. Any other value, including the
     * default 0, leaves every panel hidden.
     */
    int fragmentType = 0;
    /**
     * onItemClick indexes this list with adapter positions.
     */
    ArrayList<EffectItem> transitions = new ArrayList<>();
    /**
     * onFilterSelected indexes this list with adapter positions.
     */
    ArrayList<TrimRange> filters = new ArrayList<>();
    ArrayList<String> ratios = new ArrayList<>();

    /**
     * The six entries are appended, not rebuilt, so a second call on the same instance would
     * duplicate them. The top and bottom margins scale 7 px from a 1280 px reference height.
     */
    private void setupTransitions() {
        binding.recyclerView.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams recyclerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        recyclerParams.bottomMargin = 7 * fontManager.height / 1280;
        recyclerParams.topMargin = 7 * fontManager.height / 1280;
        binding.recyclerView.setLayoutParams(recyclerParams);

        transitions.add(new EffectItem(R.drawable.ic_show_leftirght, "LeftRight", TransitionType.HORIZONTAL_TRANS));
        transitions.add(new EffectItem(R.drawable.ic_show_updown, "UpDown", TransitionType.VERTICAL_TRANS));
        transitions.add(new EffectItem(R.drawable.ic_show_gradient, "Gradient", TransitionType.GRADIENT));
        transitions.add(new EffectItem(R.drawable.ic_show_translation, "Tranlation", TransitionType.SCALE_TRANS));
        transitions.add(new EffectItem(R.drawable.ic_show_thaw, "Thaw", TransitionType.THAW));
        transitions.add(new EffectItem(R.drawable.ic_show_scale, "Scale", TransitionType.SCALE));

        ColorAdapter adapter = new ColorAdapter(getActivity(), transitions, this);
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * The two cards share the row equally through their layout weight of 1.
     */
    private void setupTrimControls() {
        // show controls
        binding.editLinear.setVisibility(View.VISIBLE);

        // card layout
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,1);
        cardParams.bottomMargin = cardParams.topMargin = cardParams.rightMargin = cardParams.leftMargin =
                15*fontManager.width/720;

        binding.editImageCard.setLayoutParams(cardParams);
        binding.changeMusicCard.setLayoutParams(cardParams);

        // button layout
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 150*fontManager.height/1280);
        binding.editImageBtn.setLayoutParams(btnParams);
        binding.changeMusicBtn.setLayoutParams(btnParams);

        // icon layout
        int iconSize = 60*fontManager.height/1280;
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.bottomMargin = 10*fontManager.height/1280;
        binding.editImageIcon.setLayoutParams(iconParams);
        binding.changeMusicIcon.setLayoutParams(iconParams);

        // layout
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.leftMargin = linearParams.rightMargin = 10*fontManager.width/720;
        linearParams.bottomMargin = linearParams.topMargin = 5*fontManager.height/720;
        binding.editLinear.setLayoutParams(linearParams);

        // text size
        fontManager.setTextSize(binding.editImageText, 30);
        fontManager.setTextSize(binding.changeMusicText, 30);

        binding.editImageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit-image card sends 151 to onButtonPressed.
                listener.onButtonPressed(151);
            }
        });
        binding.changeMusicCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The change-music card sends 150 to onButtonPressed.
                listener.onButtonPressed(150);
            }
        });
    }

    /**
     * The ten entries keep this order, so adapter position 0 is FilterType.NONE and position 9 is
     * LUT5.
     */
    private void setupFilters() {
        binding.recyclerView.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams recyclerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        recyclerParams.bottomMargin = 7 * fontManager.height / 1280;
        recyclerParams.topMargin = 7 * fontManager.height / 1280;
        binding.recyclerView.setLayoutParams(recyclerParams);

        filters.add(new TrimRange(R.drawable.filter_default, "None", FilterType.NONE));
        filters.add(new TrimRange(R.drawable.gray, "BlackWhite", FilterType.GRAY));
        filters.add(new TrimRange(R.drawable.kuwahara, "Watercolour", FilterType.KUWAHARA));
        filters.add(new TrimRange(R.drawable.snow, "Snow", FilterType.SNOW));
        filters.add(new TrimRange(R.drawable.l1, "Lut_1", FilterType.LUT1));
        filters.add(new TrimRange(R.drawable.cameo, "Cameo", FilterType.CAMEO));
        filters.add(new TrimRange(R.drawable.l2, "Lut_2", FilterType.LUT2));
        filters.add(new TrimRange(R.drawable.l3, "Lut_3", FilterType.LUT3));
        filters.add(new TrimRange(R.drawable.l4, "Lut_4", FilterType.LUT4));
        filters.add(new TrimRange(R.drawable.l5, "Lut_5", FilterType.LUT5));

        FilterAdapter adapter = new FilterAdapter(getActivity(), filters, this);
        binding.recyclerView.setAdapter(adapter);
    }

    private void setupRatios() {
        binding.recyclerView.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams recyclerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        recyclerParams.bottomMargin = 7 * fontManager.height / 1280;
        recyclerParams.topMargin = 7 * fontManager.height / 1280;
        binding.recyclerView.setLayoutParams(recyclerParams);

        // The list is recreated before filling, so repeated calls still give exactly eleven
        // entries.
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

        RatioAdapter adapter = new RatioAdapter(getActivity(), ratios, this);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRatioSelected(int position) {
        // The "w:h" string is passed on exactly as listed, for example "16:9" at position 10.
        listener.onRatioPicked(ratios.get(position));
    }

    @Override
    public void onFilterSelected(int position) {
        listener.onFilterPicked(filters.get(position));
    }

    @Override
    public void onItemClick(int position) {
        listener.onTransitionPicked(transitions.get(position));
    }

    /**
     * This must be called before the fragment is shown, because every pick and button click calls
     * listener without a null check.
     */
    public void setListener(ToolFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // the fragment type comes from the "what" argument
        if (fragmentType == 149) {
            setupTransitions();
        } else if (fragmentType == 120) {
            setupFilters();
        } else if (fragmentType == 142) {
            setupRatios();
        } else if (fragmentType == 138) {
            setupTrimControls();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The type is read before inflation so that onActivityCreated can choose the panel.
        // getArguments must be non-null.
        fragmentType = getArguments().getInt("what");
        binding = DataBindingUtil.inflate(inflater, R.layout.slideshow_fragment, container, false);
        return binding.getRoot();
    }

    /**
     * Only the callback for the panel that is shown fires: ratio, filter or transition picks from
     * the lists, and onButtonPressed from the two trim buttons.
     */
    public interface ToolFragmentListener {
        void onRatioPicked(String ratio);
        void onFilterPicked(TrimRange filter);
        void onTransitionPicked(EffectItem transItem);
        void onButtonPressed(int buttonType);
    }
}
