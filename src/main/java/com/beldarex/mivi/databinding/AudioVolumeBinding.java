/*
 * Finds the views of the audio volume layout and fills the fields of AbstractAudioVolumeBinding
 * with them. A static table maps each view id to a slot in an array. The public constructor has
 * ViewDataBinding.mapBindings walk the view tree and fill that array, and the private constructor
 * casts each slot to its view type. One dirty flag tracks whether a rebind is pending:
 * invalidateAll sets it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * reports it. No variables or observable fields are bound.
 */
package com.beldarex.mivi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beldarex.mivi.R;

public class AudioVolumeBinding extends AbstractAudioVolumeBinding  {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is kept for the root, so the ids take slots 1 to 23, and the array size passed to
     * mapBindings is 24 (23 + 1).
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.audio_main_linear1, 1);
        sViewsWithIds.put(R.id.audio_linear1, 2);
        sViewsWithIds.put(R.id.audio_thumbnail1, 3);
        sViewsWithIds.put(R.id.audio_name1, 4);
        sViewsWithIds.put(R.id.audio_detail1, 5);
        sViewsWithIds.put(R.id.audio_volume_text1, 6);
        sViewsWithIds.put(R.id.audio_volume_seekbar1, 7);
        sViewsWithIds.put(R.id.divider1, 8);
        sViewsWithIds.put(R.id.audio_main_linear2, 9);
        sViewsWithIds.put(R.id.audio_linear2, 10);
        sViewsWithIds.put(R.id.audio_thumbnail2, 11);
        sViewsWithIds.put(R.id.audio_name2, 12);
        sViewsWithIds.put(R.id.audio_detail2, 13);
        sViewsWithIds.put(R.id.audio_volume_text2, 14);
        sViewsWithIds.put(R.id.audio_volume_seekbar2, 15);
        sViewsWithIds.put(R.id.divider2, 16);
        sViewsWithIds.put(R.id.mix_duration, 17);
        sViewsWithIds.put(R.id.radiogroup, 18);
        // shortt and longg are the ids as the layout names them; they land in shortButton (slot
        // 19) and longButton (slot 20).
        sViewsWithIds.put(R.id.shortt, 19);
        sViewsWithIds.put(R.id.longg, 20);
        sViewsWithIds.put(R.id.action_button, 21);
        sViewsWithIds.put(R.id.action_icon, 22);
        sViewsWithIds.put(R.id.action_text, 23);
    }
    
    private final LinearLayout mRoot;

    /**
     * Starts with all bits set; the constructor's invalidateAll then sets it to 1, and
     * executeBindings brings it to 0.
     */
    private long mDirtyFlags = -1L;

    public AudioVolumeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    /**
     * Casts follow the superclass parameter order, not the slot order. For example, slot 21 comes
     * first because actionButton is the first view parameter, and slot 20 (longg) fills longButton
     * ahead of slot 17 (mixDuration). A view whose type differs from its cast fails here with a
     * ClassCastException.
     */
    private AudioVolumeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[21]
            , (ImageView) bindings[22]
            , (TextView) bindings[23]
            , (TextView) bindings[5]
            , (TextView) bindings[13]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[9]
            , (TextView) bindings[4]
            , (TextView) bindings[12]
            , (ImageView) bindings[3]
            , (ImageView) bindings[11]
            , (SeekBar) bindings[7]
            , (SeekBar) bindings[15]
            , (TextView) bindings[6]
            , (TextView) bindings[14]
            , (ImageView) bindings[8]
            , (ImageView) bindings[16]
            , (RadioButton) bindings[20]
            , (TextView) bindings[17]
            , (RadioGroup) bindings[18]
            , (RadioButton) bindings[19]
            );
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports success for any id and stores nothing, since this binding keeps no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
