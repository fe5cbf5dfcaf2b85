/*
 * Mixes the audio of two media items into one file, with a separate volume for each and an output
 * length that follows either the longer or the shorter input. onCreateView takes the first two
 * entries of the "input" list. onActivityCreated lays out the views, fills two info cards, and
 * wires two volume seekbars plus a radio group that sets useLongest. Confirming the file-name
 * dialog calls buildFilterArgs, which also sets outputDuration. onNameConfirmed then passes the
 * command and that duration to startProcess.
 */
package com.beldarex.mivi.fragment;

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
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.AbstractAudioVolumeBinding;
import com.beldarex.mivi.dialog.FileNameDialog;
import com.beldarex.mivi.model.Media;

import flutter.android.utils.FileUtils;

import java.util.ArrayList;

public class MixerFragment extends BaseFragment implements FileNameDialog.FileNameListener {

    AbstractAudioVolumeBinding binding;

    Media firstMedia;
    Media secondMedia;
    FileNameDialog exportDialog;
    String outputPath;
    /**
     * Per-input multipliers written into the filter graph; each seekbar maps its progress p to (p
     * + 50) / 100, which gives 0.5 to 2.0 over the 0–150 range.
     */
    float firstVolume = 1f;
    float secondVolume = 1f;
    /**
     * Set only by buildFilterArgs; it stays 0 until an export is built.
     */
    long outputDuration = 0;
    /**
     * Picks the amix duration mode and which input length outputDuration takes; toggled by the
     * radio group.
     */
    boolean useLongest = true;

    /**
     * Builds a filter graph that scales input 0 and input 1, then mixes them. For example, volumes
     * 1.5 and 0.8 in longest mode give
     * "[0:a]volume=1.5[a0];[1:a]volume=0.8[a1];[a0][a1]amix=duration=longest". With lengths 30000
     * and 45000, outputDuration becomes 45000 in longest mode and 30000 in shortest mode.
     */
    private String[] buildFilterArgs(String output) {
        StringBuilder filterBuilder = new StringBuilder();
        filterBuilder.append("[0:a]volume=")
                .append(firstVolume)
                .append("[a0];[1:a]volume=")
                .append(secondVolume);

        // the mixed output follows either the longer or the shorter input
        if (useLongest) {
            filterBuilder.append("[a1];[a0][a1]amix=duration=longest");
            // When the two lengths are equal, both branches take the second input's duration,
            // which is the same value.
            if (firstMedia.getDuration() > secondMedia.getDuration()) {
                outputDuration = firstMedia.getDuration();
            } else {
                outputDuration = secondMedia.getDuration();
            }
        } else {
            filterBuilder.append("[a1];[a0][a1]amix=duration=shortest");
            if (firstMedia.getDuration() < secondMedia.getDuration()) {
                outputDuration = firstMedia.getDuration();
            } else {
                outputDuration = secondMedia.getDuration();
            }
        }


        // The order of the -i arguments fixes the stream labels: firstMedia is 0:a and secondMedia
        // is 1:a in the filter.
        return new String[]{
                "-y", "-i", quote(firstMedia.getPath()),
                "-i", quote(secondMedia.getPath()),
                "-filter_complex",
                filterBuilder.toString(),
                "-preset", "ultrafast",
                quote(output),
                "-hide_banner",
        };
    }

    private void bindFirstMedia() {
        Long id = firstMedia.getAlbumId();
        Uri uri;
        // A non-negative album id is resolved through FileUtils.getAlbumArtUri; a negative id is
        // parsed directly as the text of the number.
        if (id >= 0) {
            uri = FileUtils.getAlbumArtUri(id);
        } else {
            uri = Uri.parse(id.toString());
        }
        com.bumptech.glide.DrawableTypeRequest requestBuilder = com.bumptech.glide.Glide.with(getActivity()).load(uri);

        // The placeholder is shown while the image loads.
        requestBuilder.placeholder(R.drawable.empty_music);
        requestBuilder.into(binding.audioThumbnail1);


        // Concatenating with "" turns a null name into the text "null" instead of throwing.
        binding.audioName1.setText("" + firstMedia.getName());

        // Card detail text in the form duration | size | extension, with the duration passed
        // through FileUtils.formatDuration.
        String details = FileUtils.formatDuration(firstMedia.getDuration()) + " | " + firstMedia.getSize() + " | " + firstMedia.getExtension();
        binding.audioDetail1.setText(details);
    }

    /**
     * Same steps as bindFirstMedia, applied to secondMedia and the second card's views.
     */
    private void bindSecondMedia() {
        Long id = secondMedia.getAlbumId();
        Uri uri;
        if (id >= 0) {
            uri = FileUtils.getAlbumArtUri(id);
        } else {
            uri = Uri.parse(id.toString());
        }
        com.bumptech.glide.DrawableTypeRequest requestBuilder = com.bumptech.glide.Glide.with(getActivity()).load(uri);

        requestBuilder.placeholder(R.drawable.empty_music);
        requestBuilder.into(binding.audioThumbnail2);


        binding.audioName2.setText("" + secondMedia.getName());

        String details = FileUtils.formatDuration(secondMedia.getDuration()) + " | " + secondMedia.getSize() + " | " + secondMedia.getExtension();
        binding.audioDetail2.setText(details);
    }

    @Override
    public void onNameConfirmed(String name) {
        if (exportDialog != null && exportDialog.isShowing()) {
            exportDialog.dismiss();
        }
        // The output takes the first input's extension, whatever the second input's format is.
        String output = FileUtils.buildOutputPath(name, fontManager.toolName, firstMedia.getExtension());

        // buildFilterArgs must run first, because it sets the outputDuration that startProcess
        // receives.
        String[] cmd = buildFilterArgs(output);
        startProcess(output, cmd, outputDuration);
    }

    @Override
    public void onCancel() {
        if (exportDialog != null && exportDialog.isShowing()) {
            exportDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list must hold at least two items; only indexes 0 and 1 are used.
        ArrayList<Media> files = getArguments().getParcelableArrayList("input");
        firstMedia = files.get(0);
        secondMedia = files.get(1);
        binding = (AbstractAudioVolumeBinding) DataBindingUtil
                .inflate(inflater, R.layout.mixer_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        binding.audioThumbnail1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        binding.audioThumbnail2.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // sizes are scaled from a 720x1280 reference screen
        int h = 130 * fontManager.height / 1280;
        LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        binding.audioLinear1.setLayoutParams(mlp);
        binding.audioLinear2.setLayoutParams(mlp);


        int thumb = 80 * fontManager.height / 1280;
        LinearLayout.LayoutParams alp = new LinearLayout.LayoutParams(thumb, thumb);
        alp.leftMargin = alp.rightMargin = 20 * fontManager.width / 720;
        binding.audioThumbnail1.setLayoutParams(alp);
        binding.audioThumbnail2.setLayoutParams(alp);

        // One params object is shared by the two volume labels and the duration text, so changing
        // it affects all three.
        LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dlp.leftMargin = dlp.rightMargin = 15 * fontManager.width / 720;
        dlp.topMargin = dlp.bottomMargin = 7 * fontManager.height / 1280;
        binding.audioVolumeText1.setLayoutParams(dlp);
        binding.audioVolumeText2.setLayoutParams(dlp);
        binding.mixDuration.setLayoutParams(dlp);


        // Worked example: on a screen 1080 pixels wide, the dividers are 700 * 1080 / 720 = 1050
        // pixels wide, centered horizontally.
        int dw = 700 * fontManager.width / 720;
        int dh = 3 * fontManager.height / 1280;
        LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(dw, dh);
        dividerParam.gravity = Gravity.CENTER_HORIZONTAL;
        dividerParam.topMargin = dividerParam.bottomMargin = 15 * fontManager.height / 1280;
        binding.divider1.setLayoutParams(dividerParam);
        binding.divider2.setLayoutParams(dividerParam);

        int bh = 100 * fontManager.height / 1280;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bh);
        binding.actionButton.setLayoutParams(lp);

        int size = 60 * fontManager.height / 1280;
        LinearLayout.LayoutParams ip = new LinearLayout.LayoutParams(size, size);
        ip.rightMargin = 10 * fontManager.width / 720;
        binding.actionIcon.setLayoutParams(ip);

        applyRipple(binding.actionButton);

        fontManager.setTextSize(binding.audioVolumeText1, 30);
        fontManager.setTextSize(binding.audioVolumeText2, 30);
        fontManager.setTextSize(binding.mixDuration, 30);
        fontManager.setTextSize(binding.audioName1, 30);
        fontManager.setTextSize(binding.audioName2, 30);
        fontManager.setTextSize(binding.audioDetail1, 30);
        fontManager.setTextSize(binding.audioDetail2, 30);
        fontManager.setTextSize(binding.shortButton, 30);
        fontManager.setTextSize(binding.longButton, 30);
        fontManager.setTextSize(binding.actionText, 37);


        outputPath = FileUtils.generateFileName(fontManager.toolKey);
        exportDialog = new FileNameDialog(getActivity(), this);

        binding.actionText.setText(stringOf(R.string.mixer));
        binding.actionIcon.setImageResource(R.drawable.ic_mixer);
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (exportDialog != null) {
                    exportDialog.show();
                    outputPath = FileUtils.generateFileName(fontManager.toolKey);
                    exportDialog.setFileName(outputPath);
                }
            }
        });

        bindFirstMedia();
        bindSecondMedia();

        binding.audioVolumeText1.setText(stringOf(R.string.volume) + " : " + firstVolume);
        // Progress 50 maps to 1.0, matching the label just set from firstVolume. The progress is
        // set before the listener is attached, so this initial value does not trigger it.
        binding.audioVolumeSeekBar1.setMax(150);
        binding.audioVolumeSeekBar1.setProgress(50);
        binding.audioVolumeSeekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only the field and label change; the new value takes effect at the next export.
                firstVolume = ((float) (i + 50)) / 100;
                binding.audioVolumeText1.setText(stringOf(R.string.volume) + " : " + firstVolume);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        binding.audioVolumeText2.setText(stringOf(R.string.volume) + " : " + secondVolume);
        binding.audioVolumeSeekBar2.setMax(150);
        binding.audioVolumeSeekBar2.setProgress(50);
        binding.audioVolumeSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                secondVolume = ((float) (i + 50)) / 100;
                binding.audioVolumeText2.setText(stringOf(R.string.volume) + " : " + secondVolume);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Any checked id other than the two known ones leaves useLongest unchanged; the choice
        // takes effect at the next buildFilterArgs.
        binding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId) {
                if (checkedId == R.id.shortt) {
                    useLongest = false;
                } else if (checkedId == R.id.longg) {
                    useLongest = true;
                }
            }
        });

    }

}
