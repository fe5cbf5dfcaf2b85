/*
 * Gives callers direct references to the file name dialog's views so they need no findViewById
 * lookups. A concrete subclass passes each view once through the constructor, and the public final
 * fields never change afterwards. The first three arguments go unchanged to ViewDataBinding.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Common base for the file name dialog: one or two name inputs with their labels and the ok and
 * cancel buttons; fields are set once in the constructor.
 */
public abstract class AbstractFileNameDialogBinding extends ViewDataBinding {
    public final Button cancelButton;
    public final EditText nameInput;
    public final EditText secondNameInput;
    public final LinearLayout mainLinear;
    public final Button okButton;
    public final TextView nameLabel;
    public final TextView secondNameLabel;
    /**
     * This field is typed as a plain View, so only View methods such as setVisibility are
     * available on it without a cast.
     */
    public final View secondNameLayout;

    /**
     * Views come in as cancelButton, nameInput, secondNameInput, mainLinear, okButton, nameLabel,
     * secondNameLabel, secondNameLayout; subclasses must pass them in this order.
     */
    protected AbstractFileNameDialogBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final Button cancelButton, final EditText nameInput, final EditText secondNameInput, final LinearLayout mainLinear, final Button okButton, final TextView nameLabel, final TextView secondNameLabel, final View secondNameLayout) {
        // The binding component, root and local field count must reach ViewDataBinding before any
        // field is set, since Java requires the super call first.
        super(_bindingComponent, _root, _localFieldCount);
        // The two EditTexts and the two TextViews share a type, so swapping them in a subclass
        // call would compile but bind the wrong views.
        this.cancelButton = cancelButton;
        this.nameInput = nameInput;
        this.secondNameInput = secondNameInput;
        this.mainLinear = mainLinear;
        this.okButton = okButton;
        this.nameLabel = nameLabel;
        this.secondNameLabel = secondNameLabel;
        this.secondNameLayout = secondNameLayout;
    }
}
