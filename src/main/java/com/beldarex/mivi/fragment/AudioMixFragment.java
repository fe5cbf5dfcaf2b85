/*
 * Lets the user pick one video and one audio file, shows a summary of each choice, and exports a
 * new file that mixes the audio of both. Tapping either selection card sets the shared
 * fontManager.mediaType and opens MediaActivity. The result comes back through onActivityResult,
 * which stores videoMedia or audioMedia and fills that card's panel. The action button opens
 * FileNameDialog only once both are chosen. The confirmed name then becomes an output path and an
 * ffmpeg-style argument list, which go to startProcess along with the video's duration.
 * onCreateView must run before onActivityCreated, which wires every view held in binding.
 */
package com.beldarex.mivi.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.beldarex.mivi.MediaActivity;
import com.beldarex.mivi.R;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.AbstractVideoSelectBinding;
import com.beldarex.mivi.dialog.FileNameDialog;
import com.beldarex.mivi.model.Media;

import java.io.File;

import flutter.android.utils.FileUtils;

/**
 * Implements FileNameDialog.FileNameListener so the export dialog reports a confirmed name through
 * onNameConfirmed and a dismissal through onCancel.
 */
public class AudioMixFragment extends BaseFragment implements FileNameDialog.FileNameListener {

    AbstractVideoSelectBinding binding;
    /**
     * Regenerated each time the export dialog opens and shown as its default name; onNameConfirmed
     * gets the final name from the dialog, not from this field.
     */
    String outputPath;
    FileNameDialog exportDialog;
    /**
     * Both stay null until the picker returns; the action button refuses to open the export dialog
     * while either is null, so onNameConfirmed can dereference both.
     */
    Media videoMedia, audioMedia;

    /**
     * Input 0 is the video and input 1 is the audio, each quoted by quote(). amix mixes their
     * audio, and -shortest ends the output when the shortest stream ends; -y overwrites an
     * existing output file.
     */
    private String[] buildMixArgs(String outputFileName) {
        return new String[]{
                "-y", "-i",
                quote(videoMedia.getPath()),
                "-i",
                quote(audioMedia.getPath()),
                "-filter_complex",
                "amix",
                "-shortest",
                "-preset",
                "ultrafast",
                quote(outputFileName),
                "-hide_banner"
        };
    }

    private void showAudio() {
        Uri uri;
        // A non-negative album id is turned into an album-art Uri; any other id has its digits
        // parsed as a Uri. The placeholder shows until Glide loads the image.
        Long mid = audioMedia.getAlbumId();
        if (mid >= 0) {
            uri = FileUtils.getAlbumArtUri(mid);
        } else {
            uri = Uri.parse(mid.toString());
        }
        com.bumptech.glide.DrawableTypeRequest glideRequest = com.bumptech.glide.Glide.with(getActivity()).load(uri);
        glideRequest.placeholder(R.drawable.empty_music);
        glideRequest.into(binding.selectedAudioThumbnail);
        // The "" + concatenation prints a null name as "null" instead of throwing.
        binding.selectedAudioName.setText("" + audioMedia.getName());
        binding.selectedAudioDetail.setText(FileUtils.formatDuration(audioMedia.getDuration()) + " | " + audioMedia.getSize() + " | " + audioMedia.getExtension());
        binding.selectAudioText.setText(stringOf(R.string.change_audio));
        binding.selectedAudioMainLinear.setVisibility(View.VISIBLE);
    }

    private void showVideo() {
        com.bumptech.glide.DrawableTypeRequest glideRequest = com.bumptech.glide.Glide.with(getActivity()).load(new File(videoMedia.getPath()));
        glideRequest.placeholder(R.drawable.empty_video);
        glideRequest.into(binding.selectedVideoThumbnail);
        binding.selectedVideoName.setText("" + videoMedia.getName());
        binding.selectedVideoDetail.setText(FileUtils.formatDuration(videoMedia.getDuration()) + " | " + videoMedia.getSize() + " | " + videoMedia.getExtension());
        binding.selectVideoText.setText(stringOf(R.string.change_video));
        binding.selectedVideoMainLinear.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNameConfirmed(String fileName) {
        if (exportDialog != null && exportDialog.isShowing()) {
            exportDialog.dismiss();
        }
        // The output path combines the user's name, the tool name and the video's extension, so
        // the mixed file keeps the video's container type.
        String outputFileName = FileUtils.buildOutputPath(fileName, fontManager.toolName, videoMedia.getExtension());
        long outputDuration = videoMedia.getDuration();
        startProcess(outputFileName, buildMixArgs(outputFileName), outputDuration);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // sizes are scaled from a 720x1280 reference screen
        int cardHeight = 180 * fontManager.height / 1280;
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                cardHeight
        );
        // One params object is shared by both cards, so they always get the same height and
        // margin.
        cardParams.bottomMargin = 7 * fontManager.height / 1280;
        binding.selectVideoCard.setLayoutParams(cardParams);
        binding.selectAudioCard.setLayoutParams(cardParams);

        int iconSize = 100 * fontManager.height / 1280;
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.bottomMargin = 5 * fontManager.height / 1280;
        binding.selectVideoIcon.setLayoutParams(iconParams);
        binding.selectAudioIcon.setLayoutParams(iconParams);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        textParams.leftMargin = 10 * fontManager.width / 720;
        // Chained assignment gives the top and bottom margins the same height-scaled value, e.g. 5
        // * 1920 / 1280 = 7 px.
        textParams.bottomMargin = textParams.topMargin = 5 * fontManager.height / 1280;
        binding.selectedVideoText.setLayoutParams(textParams);
        binding.selectedAudioText.setLayoutParams(textParams);

        binding.selectedVideoThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        binding.selectedAudioThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);

        int selectedHeight = 130 * fontManager.height / 1280;
        LinearLayout.LayoutParams selectedParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                selectedHeight
        );
        binding.selectedVideoLinear.setLayoutParams(selectedParams);
        binding.selectedAudioLinear.setLayoutParams(selectedParams);

        int thumbSize = 80 * fontManager.height / 1280;
        LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams(thumbSize, thumbSize);
        thumbParams.leftMargin = thumbParams.rightMargin = 20 * fontManager.width / 720;
        binding.selectedVideoThumbnail.setLayoutParams(thumbParams);
        binding.selectedAudioThumbnail.setLayoutParams(thumbParams);

        LinearLayout.LayoutParams removeParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        removeParams.rightMargin = 20 * fontManager.width / 720;
        binding.selectedVideoRemove.setLayoutParams(removeParams);
        binding.selectedAudioRemove.setLayoutParams(removeParams);

        int actionHeight = 100 * fontManager.height / 1280;
        LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                actionHeight
        );
        binding.actionButton.setLayoutParams(actionParams);

        int actionIconSize = 60 * fontManager.height / 1280;
        LinearLayout.LayoutParams actionIconParams = new LinearLayout.LayoutParams(actionIconSize, actionIconSize);
        actionIconParams.rightMargin = 10 * fontManager.width / 720;
        binding.actionIcon.setLayoutParams(actionIconParams);

        applyRipple(binding.actionButton);

        fontManager.setTextSize(binding.selectVideoText, 33);
        fontManager.setTextSize(binding.selectAudioText, 33);
        fontManager.setTextSize(binding.selectedVideoText, 33);
        fontManager.setTextSize(binding.selectedAudioText, 33);
        fontManager.setTextSize(binding.selectedVideoName, 30);
        fontManager.setTextSize(binding.selectedAudioName, 30);
        fontManager.setTextSize(binding.selectedVideoDetail, 30);
        fontManager.setTextSize(binding.selectedAudioDetail, 30);
        fontManager.setTextSize(binding.actionText, 37);

        // Pre-filled so outputPath is never null, although the click handler regenerates it before
        // each use.
        outputPath = FileUtils.generateFileName(fontManager.toolKey);
        // Created once here and reused on every export; this fragment receives its callbacks.
        exportDialog = new FileNameDialog(getActivity(), this);

        binding.actionText.setText(stringOf(R.string.mixer));
        binding.actionIcon.setImageResource(R.drawable.ic_mixer);

        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the video first, so the toast names only the first missing input.
                if (videoMedia == null) {
                    showToast("Please select video!");
                } else if (audioMedia == null) {
                    showToast("Please select audio!");
                } else {
                    if (exportDialog != null) {
                        exportDialog.show();
                        // The name is regenerated after show() on each opening, so every export
                        // starts from a fresh default name.
                        outputPath = FileUtils.generateFileName(fontManager.toolKey);
                        exportDialog.setFileName(outputPath);
                    }
                }
            }
        });

        binding.selectVideoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both cards use request code 105 and differ only in the mediaType written to the
                // shared fontManager; onActivityResult tells the two picks apart by result code.
                fontManager.mediaType = 102;
                Intent intent = new Intent(getActivity(), MediaActivity.class);
                startActivityForResult(intent, 105);
            }
        });

        binding.selectAudioCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontManager.mediaType = 103;
                Intent intent = new Intent(getActivity(), MediaActivity.class);
                startActivityForResult(intent, 105);
            }
        });

        // Both selection panels start hidden and become visible only in showVideo or showAudio.
        binding.selectedVideoMainLinear.setVisibility(View.GONE);
        binding.selectedAudioMainLinear.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 12 carries a video and 13 carries an audio file; any other result, such as a
        // cancel, leaves the current selections unchanged.
        if (requestCode == 105) {
            if (resultCode == 12) {
                // Reads the Media stored under the "data" extra and replaces any earlier choice.
                videoMedia = data.getParcelableExtra("data");
                showVideo();
            } else if (resultCode == 13) {
                audioMedia = data.getParcelableExtra("data");
                showAudio();
            }
        }
    }

    @Override
    public void onCancel() {
        // Dismisses only if the dialog is still showing, so a repeated callback does nothing.
        if (exportDialog != null && exportDialog.isShowing()) {
            exportDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates replace_fragment into the AbstractVideoSelectBinding that every other method
        // reads.
        binding = DataBindingUtil.inflate(inflater, R.layout.replace_fragment, container, false);
        return binding.getRoot();
    }
}
