/*
 * Holds direct references to the views of a screen with two audio rows, each with name, detail,
 * thumbnail, volume text and volume seek bar, plus a short/long radio choice, a mix duration label
 * and an action button. A subclass looks the views up and hands them to the protected constructor,
 * which stores each one in a public final field, so callers read views from fields instead of
 * searching the view tree.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract because finding the views and running the binding life cycle are left to a subclass;
 * this type only fixes the set of fields that callers may use.
 */
public abstract class AbstractAudioVolumeBinding extends ViewDataBinding {
    public final LinearLayout actionButton;
    public final ImageView actionIcon;
    public final TextView actionText;
    /**
     * Fields with suffix 1 and 2 form two parallel sets, one per audio row, with the same view
     * types in each set.
     */
    public final TextView audioDetail1;
    public final TextView audioDetail2;
    public final LinearLayout audioLinear1;
    public final LinearLayout audioLinear2;
    public final LinearLayout audioMainLinear1;
    public final LinearLayout audioMainLinear2;
    public final TextView audioName1;
    public final TextView audioName2;
    public final ImageView audioThumbnail1;
    public final ImageView audioThumbnail2;
    public final SeekBar audioVolumeSeekBar1;
    public final SeekBar audioVolumeSeekBar2;
    public final TextView audioVolumeText1;
    public final TextView audioVolumeText2;
    public final ImageView divider1;
    public final ImageView divider2;
    /**
     * longButton and shortButton are held apart from radioGroup, so each button can be reached
     * directly without going through the group.
     */
    public final RadioButton longButton;
    public final TextView mixDuration;
    public final RadioGroup radioGroup;
    public final RadioButton shortButton;

    /**
     * The first three arguments go to the base class unchanged, and every other argument is stored
     * exactly as given with no null check. Because the fields are final, a null argument leaves
     * its field null for the whole life of the binding.
     */
    protected AbstractAudioVolumeBinding(Object _bindingComponent, View _root,
        int _localFieldCount, LinearLayout actionButton, ImageView actionIcon, TextView actionText,
        TextView audioDetail1, TextView audioDetail2, LinearLayout audioLinear1,
        LinearLayout audioLinear2, LinearLayout audioMainLinear1, LinearLayout audioMainLinear2,
        TextView audioName1, TextView audioName2, ImageView audioThumbnail1,
        ImageView audioThumbnail2, SeekBar audioVolumeSeekBar1, SeekBar audioVolumeSeekBar2,
        TextView audioVolumeText1, TextView audioVolumeText2, ImageView divider1,
        ImageView divider2, RadioButton longButton, TextView mixDuration, RadioGroup radioGroup,
        RadioButton shortButton) {
        // Java requires the base constructor to run before any field is assigned, and each final
        // field is then set exactly once here.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.actionIcon = actionIcon;
        this.actionText = actionText;
        this.audioDetail1 = audioDetail1;
        this.audioDetail2 = audioDetail2;
        this.audioLinear1 = audioLinear1;
        this.audioLinear2 = audioLinear2;
        this.audioMainLinear1 = audioMainLinear1;
        this.audioMainLinear2 = audioMainLinear2;
        this.audioName1 = audioName1;
        this.audioName2 = audioName2;
        this.audioThumbnail1 = audioThumbnail1;
        this.audioThumbnail2 = audioThumbnail2;
        this.audioVolumeSeekBar1 = audioVolumeSeekBar1;
        this.audioVolumeSeekBar2 = audioVolumeSeekBar2;
        this.audioVolumeText1 = audioVolumeText1;
        this.audioVolumeText2 = audioVolumeText2;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.longButton = longButton;
        this.mixDuration = mixDuration;
        this.radioGroup = radioGroup;
        this.shortButton = shortButton;
    }
}
