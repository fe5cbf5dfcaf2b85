/*
 * Combines a chosen video with a chosen audio track into one file by running ffmpeg. Two cards
 * launch MediaActivity with request code 105, first writing fontManager.mediaType.
 * onActivityResult stores the picked Media in video or audio according to the result code and
 * fills the matching info panel. The action button requires both picks before it opens the name
 * dialog. onNameConfirmed then builds the ffmpeg argument list and passes it, with the output path
 * and the video's duration, to startProcess.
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

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import flutter.android.utils.FileUtils;

public class ReplaceFragment  extends BaseFragment implements FileNameDialog.FileNameListener{

    AbstractVideoSelectBinding binding;

    FileNameDialog dialog;
    /**
     * Holds only the suggested file name shown in the dialog. onNameConfirmed builds its own local
     * outputPath, which shadows this field.
     */
    String outputPath;
    /**
     * Both are null until picked in MediaActivity. A later pick of the same kind replaces the
     * earlier one.
     */
    Media video, audio;

    @Override
    public void onNameConfirmed(String fileName) {

        if(dialog != null){

            if(dialog.isShowing()) {

                dialog.dismiss();
            }
        }

        String outputPath =
                FileUtils.buildOutputPath(fileName, fontManager.toolName, video.getExtension());

        // The video's duration is what gets passed on. With -shortest the output can end sooner:
        // 45 s of audio over a 60 s video gives 45 s.
        long dur = video.getDuration();
        String queries[] = buildFfmpegArgs(outputPath);
        startProcess(outputPath, queries, dur);
    }

    // Keeps the video stream of the first input and replaces its sound with the second input's audio.
    private String[] buildFfmpegArgs(String outputPath){
        // -y overwrites any existing file at the path. -c:v copy passes the video bitstream
        // through without re-encoding, while -c:a aac re-encodes the audio to AAC. The two -map
        // options take the first video stream of input 0 and the first audio stream of input 1,
        // dropping every other stream, and -shortest stops at the end of the shorter one.
        return new String[]{
                "-y", "-i", quote(video.getPath()),
                "-i", quote(audio.getPath()),
                "-c:v", "copy",
                "-c:a", "aac",
                "-map", "0:v:0", "-map", "1:a:0",
                "-shortest",
                "-preset", "ultrafast",
                quote(outputPath),
                "-hide_banner"
        };
    }

    @Override
    public void onCancel() {

        // Only hides the dialog; the picked video and audio stay selected.
        if(dialog != null){

            if(dialog.isShowing()) {

                dialog.dismiss();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);

        // Sizes scale from a 720 x 1280 reference with integer division. On a 1080 x 1920 screen
        // the cards are 180*1920/1280 = 270 pixels tall, with a bottom margin of 7*1920/1280 = 10
        // pixels (10.5 truncated).
        int h = 180 * fontManager.height / 1280;
        int mar = 7 * fontManager.height / 1280;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, h);
        layoutParams.bottomMargin = mar;

        // One LayoutParams object goes to both views of each video/audio pair, here and in the
        // blocks below, so the two sides stay identically sized.
        binding.selectVideoCard.setLayoutParams(layoutParams);
        binding.selectAudioCard.setLayoutParams(layoutParams);

        int b = 100 * fontManager.height / 1280;
        mar = 5 * fontManager.height / 1280;

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(b, b);
        param.bottomMargin = mar;
        binding.selectVideoIcon.setLayoutParams(param);
        binding.selectAudioIcon.setLayoutParams(param);

        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int start = 10 * fontManager.width / 720;
        mar = 5 * fontManager.height / 1280;

        param1.leftMargin = start;
        param1.bottomMargin = mar;
        param1.topMargin = mar;

        binding.selectedVideoText.setLayoutParams(param1);
        binding.selectedAudioText.setLayoutParams(param1);

        // CENTER_CROP fills the square thumbnail and cuts off whatever overflows, instead of
        // leaving empty bands.
        binding.selectedVideoThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        binding.selectedAudioThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);

        h = 130 * fontManager.height / 1280;

        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, h);

        binding.selectedVideoLinear.setLayoutParams(param2);
        binding.selectedAudioLinear.setLayoutParams(param2);

        b = 80 * fontManager.height / 1280;
        mar = 20 * fontManager.width / 720;

        LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams
                (b, b);

        param3.leftMargin = mar;
        param3.rightMargin = mar;
        binding.selectedVideoThumbnail.setLayoutParams(param3);
        binding.selectedAudioThumbnail.setLayoutParams(param3);

        LinearLayout.LayoutParams param4 = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mar = 20 * fontManager.width /720;

        param4.rightMargin = mar;

        binding.selectedVideoRemove.setLayoutParams(param4);
        binding.selectedAudioRemove.setLayoutParams(param4);

        h = 100 * fontManager.height / 1280;
        LinearLayout.LayoutParams param5 = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, h);

        binding.actionButton.setLayoutParams(param5);

        b = 60 * fontManager.height /1280;
        mar = 10 * fontManager.width / 720;

        LinearLayout.LayoutParams param6 = new LinearLayout.LayoutParams(b, b);
        param6.rightMargin = mar;
        binding.actionIcon.setLayoutParams(param6);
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

        // An initial suggestion only; the click handler below regenerates it each time before the
        // dialog is shown.
        outputPath = FileUtils.generateFileName(fontManager.toolKey);

        dialog = new FileNameDialog(getContext(), this);

        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checks run in order, so with nothing picked only the video message appears.
                // The dialog opens only once both are set.
                if(video == null){

                    showToast("Please select video!");
                    return;
                }

                if(audio == null){

                    showToast("Please select audio!");
                    return;
                }

                if(dialog != null){

                    dialog.show();

                    outputPath = FileUtils.generateFileName(fontManager.toolKey);

                    dialog.setFileName(outputPath);
                }
            }
        });

        binding.selectVideoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // mediaType is written to the shared fontManager (102 here, 103 for audio) before
                // MediaActivity starts. Both cards use request code 105, and the reply is told
                // apart by its result code.
                fontManager.mediaType = 102;
                Intent intent = new Intent(getContext(), MediaActivity.class);
                startActivityForResult(intent, 105);
            }
        });

        binding.selectAudioCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                fontManager.mediaType = 103;
                Intent intent = new Intent(getContext(), MediaActivity.class);
                startActivityForResult(intent, 105);
            }
        });

        // Both selected panels start hidden. showVideoInfo and showAudioInfo make each one visible
        // once its pick arrives.
        binding.selectedVideoMainLinear.setVisibility(View.GONE);
        binding.selectedAudioMainLinear.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstance) {

        // No arguments are read here; the inputs come only from onActivityResult.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.replace_fragment, viewGroup, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityResult(int req, int res, Intent data) {
        super.onActivityResult(req, res, data);

        // Result code 12 carries a video and 13 an audio Media under "data". Any other request or
        // result code, including a cancelled pick, changes nothing.
        if(req == 105){

            if(res == 12){

                Media media = data.getParcelableExtra("data");

                video = media;

                showVideoInfo();
            }

            else if(res == 13){

                Media media = data.getParcelableExtra("data");

                audio = media;

                showAudioInfo();
            }
        }
    }

    private void showVideoInfo(){

        // Glide loads the local video file into the thumbnail, with empty_video shown while the
        // load is pending.
        DrawableTypeRequest request = Glide.with(getContext())
                .load(new File(video.getPath()));
        request.placeholder(R.drawable.empty_video);
        request.into(binding.selectedVideoThumbnail);

        binding.selectedVideoName.setText("" + video.getTitle());
        // The detail line reads duration, size and extension, separated by " | ", with the size
        // printed as getSize returns it.
        binding.selectedVideoDetail.setText(FileUtils.formatDuration(video.getDuration()) + " | " + video.getSize() + " | " + video.getExtension());
        // The select card's text switches to the change label once a video has been chosen.
        binding.selectVideoText.setText(stringOf(R.string.change_video));

        binding.selectedVideoMainLinear.setVisibility(View.VISIBLE);
    }

    private void showAudioInfo(){

        Long id = audio.getAlbumId();
        Uri s;

        // A non-negative album id becomes an album-art Uri through FileUtils. A negative id is
        // parsed as a Uri string as it stands. empty_music shows while the load is pending.
        if(id >= 0) {
            s = FileUtils.getAlbumArtUri(id);
        } else {
            s = Uri.parse(id.toString());
        }

        DrawableTypeRequest request = Glide.with(getContext())
                .load(s);
        request.placeholder(R.drawable.empty_music);
        request.into(binding.selectedAudioThumbnail);

        binding.selectedAudioName.setText("" + audio.getTitle());
        binding.selectedAudioDetail.setText(FileUtils.formatDuration(audio.getDuration()) + " | " + audio.getSize() + " | " + audio.getExtension());
        binding.selectAudioText.setText(stringOf(R.string.change_audio));

        binding.selectedAudioMainLinear.setVisibility(View.VISIBLE);

    }
}
