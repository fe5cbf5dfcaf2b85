/*
 * Shows the given typefaces as a vertical list and forwards the tapped item's index to
 * FontSelectListener. The view is built in code inside the constructor and set through
 * AlertDialog.setView before the dialog is shown, not inflated in onCreate. FontAdapter reports
 * taps to this dialog, which passes the index on unchanged.
 */
package com.beldarex.mivi.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldarex.mivi.adapter.FontAdapter;

import java.util.ArrayList;

public class FontPickerDialog extends AlertDialog implements FontAdapter.FontItemListener {

    Context context;
    FontSelectListener callback;
    ArrayList<Typeface> typefaces;

    public FontPickerDialog(Context context, ArrayList<Typeface> typefaces, FontSelectListener callback) {
        super(context);
        this.context = context;
        this.typefaces = typefaces;
        this.callback = callback;

        // The recycler fills a container that fills the dialog, with a divider drawn between rows.
        RelativeLayout container = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        RecyclerView recycler = new RecyclerView(this.context);
        recycler.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        recycler.addItemDecoration(new DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL));
        recycler.setAdapter(new FontAdapter(this.context, this.typefaces, this));

        container.addView(recycler, params);
        setView(container);
    }

    @Override
    public void onFontSelected(int index) {
        // The index comes straight from FontAdapter. The dialog stays open after a pick unless the
        // listener closes it.
        callback.onFontSelected(index);
    }

    public interface FontSelectListener {
        void onFontSelected(int index);
    }
}
