/*
 * Holds fifteen typed view references for a sticker item layout as public final fields: four
 * LinearLayouts, four ImageViews, three TextViews, two CardViews, a FrameLayout and a StickerView.
 * The class is abstract, so it is used through a subclass that finds these views and passes them
 * to the protected constructor. That constructor sets up ViewDataBinding first and then stores
 * each view.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import flutter.android.view.sticker.StickerView;

public abstract class StickerItemBinding extends ViewDataBinding {
    public final LinearLayout firstLinear;
    public final ImageView firstImage;
    public final TextView firstText;
    public final LinearLayout secondLinear;
    public final CardView firstCard;
    public final ImageView secondImage;
    public final TextView secondText;
    public final LinearLayout thirdLinear;
    public final CardView secondCard;
    public final ImageView thirdImage;
    public final TextView thirdText;
    public final LinearLayout fourthLinear;
    public final ImageView fourthImage;
    public final FrameLayout mainFrame;
    public final StickerView stickerView;

    /**
     * Arguments are matched by position in field order. Swapping two of the same type, such as two
     * LinearLayouts or two ImageViews, compiles but binds the wrong views. A null argument is
     * stored as it is.
     */
    protected StickerItemBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final LinearLayout firstLinear, final ImageView firstImage, final TextView firstText, final LinearLayout secondLinear, final CardView firstCard, final ImageView secondImage, final TextView secondText, final LinearLayout thirdLinear, final CardView secondCard, final ImageView thirdImage, final TextView thirdText, final LinearLayout fourthLinear, final ImageView fourthImage, final FrameLayout mainFrame, final StickerView stickerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstLinear = firstLinear;
        this.firstImage = firstImage;
        this.firstText = firstText;
        this.secondLinear = secondLinear;
        this.firstCard = firstCard;
        this.secondImage = secondImage;
        this.secondText = secondText;
        this.thirdLinear = thirdLinear;
        this.secondCard = secondCard;
        this.thirdImage = thirdImage;
        this.thirdText = thirdText;
        this.fourthLinear = fourthLinear;
        this.fourthImage = fourthImage;
        this.mainFrame = mainFrame;
        this.stickerView = stickerView;
    }
}
