/*
 * Inflates activity_ads through data binding, hands the image view to AdHelper and wires the close
 * button.
 */
package com.beldarex.mivi;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.beldarex.mivi.databinding.AbstractImageCloseBinding;

import flutter.android.helper.AdHelper;

/**
 * Full-screen promotion of one of the house apps; a tap on the picture opens its store page, the close
 * button just closes.
 */
public class AdsActivity extends AppCompatActivity {

    AbstractImageCloseBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout and returns the binding whose img and close fields are used below.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ads);
        AdHelper.getInstance().bindPromoAndFinish(binding.img, this);
        binding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close tap only finishes the activity; it does not go through AdHelper.
                finish();
            }
        });
    }
}
