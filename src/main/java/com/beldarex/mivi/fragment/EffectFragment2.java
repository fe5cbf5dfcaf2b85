/*
 * Lets the user pick one of a list of color and filter effects for a video, preview it on a single
 * frame, and then export the whole video with it. onActivityCreated sizes the controls, fills the
 * effect list, and saves a thumbnail of the video as a JPEG. Picking any list item other than the
 * first goes through showEffectControls to renderPreview, which runs a conversion on that JPEG and
 * shows the result when the task completes. Releasing a seek bar or changing the color re-runs the
 * same preview with the current values. The action button opens a file-name dialog, and
 * onNameConfirmed builds export arguments from the same selectedIndex, colorValue and seek-bar
 * positions and passes them to startProcess.
 */
package com.beldarex.mivi.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;

import com.beldarex.mivi.R;
import com.beldarex.mivi.adapter.TextItemAdapter;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.FilterBaseBinding;
import com.beldarex.mivi.dialog.FileNameDialog;
import com.beldarex.mivi.dialog.LoaderDialog;
import com.beldarex.mivi.model.Media;

import app.ads.net.ConversionTask;
import app.ads.net.ResultCallback;

import flutter.android.utils.EffectType;
import flutter.android.utils.FileUtils;
import flutter.android.utils.Logger;
import flutter.android.view.ColorSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * One instance receives every callback: list picks from the adapter, changes from all six seek
 * bars, and results from the file-name dialog. onActivityCreated registers it with each of them.
 * All of these callbacks read and write the same fields, so preview and export always see the same
 * selection and slider values.
 */
public class EffectFragment2 extends BaseFragment implements TextItemAdapter.OnTextItemSelectedListener, SeekBar.OnSeekBarChangeListener, FileNameDialog.FileNameListener {

    /**
     * Read from the "input" argument in onCreateView. Its path feeds the thumbnail and the export
     * input, and onNameConfirmed uses its extension and duration.
     */
    Media media;
    /**
     * showEffectControls shows it at the start of each preview, and the conversion callback hides
     * it on completion or failure.
     */
    LoaderDialog loadingDialog;
    FilterBaseBinding binding;
    /**
     * Filled once from EffectType.asList() and handed to the adapter, so a position from
     * onTextItemSelected indexes straight into this list. Index 0 is treated as the original and
     * just shows the plain thumbnail.
     */
    ArrayList<EffectType> effects = new ArrayList<>();
    /**
     * Starts at 0, so the action button refuses to export until another item is picked. Both
     * showEffectControls and buildExportArgs read it.
     */
    int selectedIndex = 0;
    TextItemAdapter textAdapter;
    /**
     * Frame taken from the video in onActivityCreated. It is shown again whenever index 0 is
     * picked, and it is the bitmap written to originalPath.
     */
    Bitmap thumbnail;
    /**
     * JPEG of the thumbnail in the temp directory; every preview run uses it as input.
     */
    String originalPath;
    /**
     * Per-effect output JPEG, reassigned in showEffectControls before each preview and decoded in
     * the completion callback.
     */
    String effectPath;
    /**
     * Color reported by the color seek bar, black until it changes. Only its low 24 bits reach the
     * Frame drawbox color.
     */
    int colorValue;
    String savedName;
    /**
     * Created once in onActivityCreated and reused. Both dialog callbacks dismiss it first, if it
     * is showing.
     */
    FileNameDialog previewDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires arguments holding a Parcelable under "input"; a fragment created without
        // arguments fails here with a NullPointerException.
        media = getArguments().getParcelable("input");
        // Inflated with attachToRoot false, so the container attaches the returned root itself.
        // Every later view access goes through this binding.
        binding = DataBindingUtil.inflate(inflater, R.layout.veffect_fragment, container, false);
        // Created here, before onActivityCreated, so it already exists when the first preview
        // calls showLoader.
        loadingDialog = new LoaderDialog(getActivity());
        return binding.getRoot();
    }


    // Builds the ffmpeg arguments that apply the selected effect to the whole video.
    private String[] buildExportArgs(String outFile) {
        // Both paths pass through quote before being placed into the array. The method reads
        // selectedIndex and the seek bars at call time, so it uses whatever the user last set.
        String in = quote(media.getPath());
        String out = quote(outFile);
        // Each branch compares enum names as strings, one branch per listed EffectType constant.
        String effectName = effects.get(selectedIndex).name();

        // Stays null if no branch matches, and the null is returned to onNameConfirmed as is.
        String[] args = null;

        if (effectName.equals(EffectType.Sepia.name())) {
            // Sepia is the only export that maps 0:a explicitly. The mapping is optional, so an
            // input with no audio stream exports video only.
            args = new String[]{"-y", "-i", in, "-strict", "experimental", "-filter_complex", "[0:v]colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131[colorchannelmixed];[colorchannelmixed]eq=1.0:0:1.3:2.4:1.0:1.0:1.0:1.0[color_effect]", "-map", "[color_effect]", "-map", "0:a?", "-vcodec", "mpeg4", "-b", "15496k", "-ab", "48000", "-ac", "2", "-ar", "22050", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effectName.equals(EffectType.Vignette.name())) {
            // The vignette slider's max is 50. Worked example: progress 25 gives 25 ×
            // 0.01570796326794897 × 4 ≈ 1.5708, which the format below prints as 1.57.
            double angle = binding.vignetteSeekBar.getProgress() * 0.01570796326794897 * 4.0;
            // Locale.US forces a dot as the decimal mark. In a comma locale, "1,57" would put a
            // comma into the filter string, and a comma separates filters in a filter graph.
            String effectCommand = String.format(Locale.US, "vignette=angle=%.2f", angle);
            // With the check box ticked, the export uses a per-frame expression instead: at angle
            // 1.57 it becomes vignette=1.57+random(1)*1.57:eval=frame. renderPreview builds only
            // the fixed-angle form.
            String vignette = binding.vignetteCheckBox.isChecked() ? String.format(Locale.US, "vignette=%.2f+random(1)*%.2f:eval=frame", angle, angle) : effectCommand;
            // Most branches share this output tail: 30 fps, audio at 48000 bit rate, 2 channels,
            // 22050 Hz, and mpeg4 video at 2097k. Only the filter argument changes between them.
            // -y lets the run overwrite an existing file at out.
            args = new String[]{"-y", "-i", in, "-vf", vignette, "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effectName.equals(EffectType.Luma.name())) {
            args = new String[]{"-y", "-i", in, "-vf", "lutyuv=y=2*val", "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effectName.equals(EffectType.Negate.name())) {
            args = new String[]{"-y", "-i", in, "-vf", "negate", "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effectName.equals(EffectType.Vintage.name())) {
            args = new String[]{"-y", "-i", in, "-vf", "curves=vintage", "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effectName.equals(EffectType.Sharpen.name())) {
            args = new String[]{"-y", "-i", in, "-vf", "unsharp=luma_msize_x=7:luma_msize_y=7:luma_amount=2.5", "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effectName.equals(EffectType.Canny.name())) {
            float pr1 = binding.canny1SeekBar.getProgress();
            float pr2 = binding.canny2SeekBar.getProgress();
            // The low threshold is progress/255, and the high threshold is progress/255 divided by
            // 0.5, which doubles it. Defaults 2 and 10 give 2/255 ≈ 0.0078 → 0.01 and 10/255/0.5 ≈
            // 0.0784 → 0.08. The slider maxima 20 and 50 give 0.08 and 0.39.
            String canny = String.format(Locale.US, "edgedetect=low=%.2f:high=%.2f", pr1 / 255.0f, pr2 / 255.0f / 0.5f);
            args = new String[]{"-y", "-i", in, "-vf", canny, "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effectName.equals(EffectType.Pinky.name())) {
            String pinky = "curves=r=\"0/0 .137255/.113725 .501961/.600000 1/1\":g=\"0/0 .105882/.019608 .850980/.945098 1/1\":b=\".000000/.105882 .494118/.576471 .909804/.992157 1/1\"";
            args = new String[]{"-y", "-i", in, "-vf", pinky, "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effectName.equals(EffectType.Gold.name())) {
            String gold = "curves=r=\"0/0 .062745/.035294 .431373/.537255 1/1\":g=\"0/0 .070588/.000000 .376471/.341176 .729412/.721569 1/1\":b=\"0/0 .180392/.066667 .450980/.321569 1/1\"";
            args = new String[]{"-y", "-i", in, "-vf", gold, "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effectName.equals(EffectType.Blur.name())) {
            // The slider's max is 5, and the same integer fills both boxblur fields. Progress 3
            // gives boxblur=3:3. No Locale is needed because only integers are formatted.
            String blurProgress = String.valueOf(binding.blurSeekBar.getProgress());
            String command = "boxblur=" + blurProgress + ":" + blurProgress;
            args = new String[]{"-y", "-i", in, "-vf", command, "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effectName.equals(EffectType.SwapUV.name())) {
            args = new String[]{"-y", "-i", in, "-vf", "swapuv", "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effectName.equals(EffectType.Thermo.name())) {
            String thermoEffect = "curves=r=\"0.4/0 0.6/1\":g=\".25/1 .75/.5 .9/0 1/1\":b=\"0/1 .25/0 .75/0 1/1\"";
            args = new String[]{"-y", "-i", in, "-vf", thermoEffect, "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effectName.equals(EffectType.Sky.name())) {
            String skyEffect = "curves=r=\"0/0 .027451/.000000 .294118/.231373 .568627/.498039 .858824/.792157 1/1\":g=\"0/0 .274510/.278431 .870588/.866667 1/1\":b=\"0/0 .192157/.258824 .772549/.847059 1/1\"";
            args = new String[]{"-y", "-i", in, "-vf", skyEffect, "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effectName.equals(EffectType.Frame.name())) {
            // Masking with 0xffffff drops alpha, so %06X prints exactly six hex digits: 0xFF336699
            // becomes #336699. Thickness is half the 0–100 slider, truncated, so progress 5 gives
            // t=2 and progress 100 gives t=50.
            String color = String.format(Locale.US, "drawbox=x=0:y=0:w=iw:h=ih:color=#%06X:t=%d", colorValue & 0xffffff, (int) (0.5 * (double) binding.frameSeekBar.getProgress()));
            args = new String[]{"-y", "-i", in, "-vf", color, "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effectName.equals(EffectType.Rainy.name())) {
            String rainy = "curves=r=\"0/0 .207843/.231373 .294118/.301961 .494118/.600000 1/1\":g=\"0/0 .239216/.270588 1/1\":b=\"0/0 .160784/.262745 .356863/.482353 1/1\"";
            args = new String[]{"-y", "-i", in, "-vf", rainy, "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effectName.equals(EffectType.Foggy.name())) {
            String foggy = "curves=r=\"0/0 .400000/.352941 .435294/.423529 1/1\":g=\"0/0 .325490/.286275 .364706/.352941 1/1\":b=\"0/0 .337255/.392157 .474510/.462745 1/1\"";
            args = new String[]{"-y", "-i", in, "-vf", foggy, "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effectName.equals(EffectType.Mist.name())) {
            String mistEffect = "curves=r=\"0/0 .105882/.321569 1/1\":g=\"0/0 .207843/.290196 1/1\":b=\"0/0 .172549/.400000 1/.768627\"";
            args = new String[]{"-y", "-i", in, "-vf", mistEffect, "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effectName.equals(EffectType.Paint.name())) {
            String paint = "edgedetect=mode=colormix:high=0";
            args = new String[]{"-y", "-i", in, "-vf", paint, "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effectName.equals(EffectType.Nature.name())) {
            String natureEffect = "curves=r=\"0/0 .160784/.176471 .286275/.286275 .643137/.588235 .854902/.847059 1/1\":g=\".000000/.105882 .435294/.513725 .858824/.917647 1/1\":b=\"0/0 .027451/.109804 .929412/.956863 1/1\"";
            args = new String[]{"-y", "-i", in, "-vf", natureEffect, "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effectName.equals(EffectType.Noise.name())) {
            // The slider's max is 100. The default 80 from showEffectControls gives
            // noise=alls=80:allf=u.
            String noise = "noise=alls=" + binding.noiseSeekBar.getProgress() + ":allf=u";
            args = new String[]{"-y", "-i", in, "-vf", noise, "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effectName.equals(EffectType.Warm.name())) {
            // Unlike the other branches, this one sets no frame rate, audio or codec options. It
            // passes the curves through -filter_complex and forces the yuvj422p pixel format.
            args = new String[]{"-y", "-i", in, "-filter_complex", "curves=r=\"0/0 .34/.81 1/1\":g=\"0/0 .55/.73 1/1\":b=\"0/0 .60/.56 1/1\"", "-pix_fmt", "yuvj422p", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effectName.equals(EffectType.Blueish.name())) {
            args = new String[]{"-y", "-i", in, "-vf", "curves=r=\"0/0 .117647/0 1/1\":g=\"0/0 .125490/.101961 .345098/.368627 1/1\":b=\"0/0 .305882/.419608 .878431/.929412 1/1\"", "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effectName.equals(EffectType.Haze.name())) {
            args = new String[]{"-y", "-i", in, "-vf", "curves=r=\"0/0 .117647/.203922 .713725/.784314 1/1\":g=\"0/0 .270588/.196078 .596078/.498039 1/1\":b=\"0/0 .298039/.392157 .886275/.882353 1/1\"\n", "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effectName.equals(EffectType.Shiny.name())) {
            args = new String[]{"-y", "-i", in, "-vf", "curves=r=\"0/0 .290196/.258824 .403922/.517647 1/1\":g=\"0/0 .325490/.298039 .368627/.407843 1/1\":b=\"0/0 .156863/.207843 .313725/.325490 1/1\"", "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effectName.equals(EffectType.Cofee.name())) {
            args = new String[]{"-y", "-i", in, "-vf", "curves=r=\"0/0 .309804/.309804 .698039/.631373 1/1\":g=\"0/0 .356863/.364706 1/.894118\":b=\"0/0 .270588/.427451 .498039/.529412 1/.815686\"", "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effectName.equals(EffectType.Fall.name())) {
            args = new String[]{"-y", "-i", in, "-vf", "curves=r=\"0/0 .250980/.247059 .462745/.525490\":g=\"0/0 1/1\":b=\"0/0 .274510/.031373 .384314/.250980 .721569/.600000 .913725/.803922 1/1\"", "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effectName.equals(EffectType.Cold.name())) {
            args = new String[]{"-y", "-i", in, "-vf", "curves=r=\"0/0 .286275/.286275 .533333/.556863 .701961/.698039 .772549/.803922 1/1\":g=\"0/0 .113725/.074510 .168627/.125490 .403922/.352941 1/1\":b=\"0/0 .121569/.145098 .176471/.305882 .450980/.619608 .717647/.709804 .807843/.972549 1/1\"", "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effectName.equals(EffectType.Diamond.name())) {
            args = new String[]{"-y", "-i", in, "-vf", "curves=r=\"0/0 .082353/.250980 .349020/.372549 .541176/.556863 .619608/.584314 1/1\":g=\"0/0 .396078/.380392 .533333/.494118 1/1\":b=\"0/0 .207843/.235294 .450980/.494118 1/1\"", "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effectName.equals(EffectType.Grenery.name())) {
            args = new String[]{"-y", "-i", in, "-vf", "curves=r=\"0/0 .909804/1.000000 1/1\":g=\"0/0 .101961/.188235 1/1\":b=\"0/0 .227451/.070588 1/1\"", "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effectName.equals(EffectType.Soft.name())) {
            args = new String[]{"-y", "-i", in, "-vf", "curves=r=\"0/0 .031373/.000000 .537255/.505882 .803922/.811765 1/1\":g=\"0/0 .101961/.109804 .619608/.619608 1/1\":b=\"0/0 .066667/.184314 .756863/.717647 1/.905882\"", "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effectName.equals(EffectType.Under.name())) {
            args = new String[]{"-y", "-i", in, "-vf", "curves=r=\"0/0 .125490/.105882 .384314/.309804 .835294/.780392 1/1\":g=\"0/0 .082353/.200000 .313725/.388235 .596078/.662745 1/1\":b=\"0/.160784 .301961/.392157 .839216/.839216 1/1\"", "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", out, "-hide_banner"};
        }

        // Returns the array without copying it. The caller embeds nothing further and hands it
        // straight on.
        return args;
    }


    @Override
    public void onNameConfirmed(String fileName) {
        // Dismisses first so the dialog is closed before the export starts.
        if (previewDialog != null && previewDialog.isShowing()) previewDialog.dismiss();
        // The output name combines the confirmed file name, fontManager.toolName and the input
        // media's extension.
        String outPath = FileUtils.buildOutputPath(fileName, fontManager.toolName, media.getExtension());
        long videoTime = media.getDuration();
        // The output path must exist before the arguments are built, because buildExportArgs
        // embeds it in the array. The duration goes to startProcess next to the arguments.
        String[] cmd = buildExportArgs(outPath);
        startProcess(outPath, cmd, videoTime);
    }

    @Override
    public void onCancel() {
        // Only closes the dialog. The selection, slider values and savedName stay as they were, so
        // reopening the dialog continues from the same state.
        if (previewDialog != null && previewDialog.isShowing()) previewDialog.dismiss();
    }


    // Applies the effect to the saved thumbnail and shows the result as a preview.
    private void renderPreview(final String effect) {

        // Input is the JPEG saved from the video thumbnail in onActivityCreated, and output is the
        // per-effect temp file chosen in showEffectControls. Previews therefore run on one still
        // image, not on the video.
        String in = quote(originalPath);
        // renderPreview is called only from showEffectControls, which sets effectPath just before.
        // So out always names the file for the effect being previewed.
        String out = quote(effectPath);

        // If no branch matches, cmd stays null and the guard below starts no task.
        String[] cmd = null;

        if (effect.equals(EffectType.Sepia.name())) {

            // Preview commands leave out the rate, audio and codec settings the export uses,
            // because the output is one JPEG. Sepia here applies the channel mixer alone, without
            // the eq stage the export chains after it.
            cmd = new String[]{"-y", "-i", in, "-filter_complex", "colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131",
                    "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effect.equals(EffectType.Vignette.name())) {
            double angle = binding.vignetteSeekBar.getProgress() * 0.01570796326794897 * 4.0;
            String vignette = String.format(Locale.US, "vignette=angle=%.2f", angle);
            // Several preview commands omit -y. showEffectControls deletes any old file at
            // effectPath before calling here, so out does not exist yet when the command runs.
            cmd = new String[]{"-i", in, "-vf", vignette, "-preset", "ultrafast", out, "-hide_banner"};

        } else if (effect.equals(EffectType.Luma.name())) {

            cmd = new String[]{"-y", "-i", in, "-filter_complex", "lutyuv=y=2*val", "-preset", "ultrafast", out, "-hide_banner"};

        } else if (effect.equals(EffectType.Negate.name())) {

            cmd = new String[]{"-i", in, "-filter_complex", "negate", "-preset", "ultrafast", out, "-hide_banner"};

        } else if (effect.equals(EffectType.Vintage.name())) {

            cmd = new String[]{"-y", "-i", in, "-filter_complex", "curves=vintage", "-preset", "ultrafast", out, "-hide_banner"};

        } else if (effect.equals(EffectType.Sharpen.name())) {

            cmd = new String[]{"-i", in, "-filter_complex", "unsharp=luma_msize_x=7:luma_msize_y=7:luma_amount=2.5", "-preset", "ultrafast", out, "-hide_banner"};

        } else if (effect.equals(EffectType.Canny.name())) {

            float pr1 = binding.canny1SeekBar.getProgress();
            float pr2 = binding.canny2SeekBar.getProgress();
            // Same threshold arithmetic as the export branch, so preview and export agree for the
            // same slider positions.
            String canny = String.format(Locale.US, "edgedetect=low=%.2f:high=%.2f", pr1 / 255.0f, pr2 / 255.0f / 0.5f);
            cmd = new String[]{"-i", in, "-vf", canny, "-preset", "ultrafast", out, "-hide_banner"};

        } else if (effect.equals(EffectType.Pinky.name())) {

            String pinkyEffect = "curves=r=\"0/0 .137255/.113725 .501961/.600000 1/1\":g=\"0/0 .105882/.019608 .850980/.945098 1/1\":b=\".000000/.105882 .494118/.576471 .909804/.992157 1/1\"";
            cmd = new String[]{"-i", in, "-filter_complex", pinkyEffect, "-preset", "ultrafast", out, "-hide_banner"};

        } else if (effect.equals(EffectType.Gold.name())) {
            String goldEffect = "curves=r=\"0/0 .062745/.035294 .431373/.537255 1/1\":g=\"0/0 .070588/.000000 .376471/.341176 .729412/.721569 1/1\":b=\"0/0 .180392/.066667 .450980/.321569 1/1\"";
            cmd = new String[]{"-i", in, "-filter_complex", goldEffect, "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effect.equals(EffectType.Blur.name())) {
            String p = String.valueOf(binding.blurSeekBar.getProgress());
            String blurValue = "boxblur=" + p + ":" + p;
            cmd = new String[]{"-i", in, "-vf", blurValue, "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effect.equals(EffectType.SwapUV.name())) {
            cmd = new String[]{"-i", in, "-filter_complex", "swapuv", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effect.equals(EffectType.Thermo.name())) {
            String thermoEffect = "curves=r=\"0.4/0 0.6/1\":g=\".25/1 .75/.5 .9/0 1/1\":b=\"0/1 .25/0 .75/0 1/1\"";
            cmd = new String[]{"-i", in, "-filter_complex", thermoEffect, "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effect.equals(EffectType.Sky.name())) {
            String skyEffect = "curves=r=\"0/0 .027451/.000000 .294118/.231373 .568627/.498039 .858824/.792157 1/1\":g=\"0/0 .274510/.278431 .870588/.866667 1/1\":b=\"0/0 .192157/.258824 .772549/.847059 1/1\"";
            cmd = new String[]{"-i", in, "-filter_complex", skyEffect, "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effect.equals(EffectType.Frame.name())) {
            // Same color and thickness derivation as the export; the color comes from the
            // colorValue that onColorChanged last stored.
            String color = String.format(Locale.US, "drawbox=x=0:y=0:w=iw:h=ih:color=#%06X:t=%d", colorValue & 0xffffff, (int) (0.5 * (double) binding.frameSeekBar.getProgress()));
            cmd = new String[]{"-i", in, "-vf", color, "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effect.equals(EffectType.Rainy.name())) {
            String rainyEffect = "curves=r=\"0/0 .207843/.231373 .294118/.301961 .494118/.600000 1/1\":g=\"0/0 .239216/.270588 1/1\":b=\"0/0 .160784/.262745 .356863/.482353 1/1\"";
            cmd = new String[]{"-i", in, "-filter_complex", rainyEffect, "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effect.equals(EffectType.Foggy.name())) {
            String foggyEffect = "curves=r=\"0/0 .400000/.352941 .435294/.423529 1/1\":g=\"0/0 .325490/.286275 .364706/.352941 1/1\":b=\"0/0 .337255/.392157 .474510/.462745 1/1\"";
            cmd = new String[]{"-i", in, "-filter_complex", foggyEffect, "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effect.equals(EffectType.Mist.name())) {
            String mistEffect = "curves=r=\"0/0 .105882/.321569 1/1\":g=\"0/0 .207843/.290196 1/1\":b=\"0/0 .172549/.400000 1/.768627\"";
            cmd = new String[]{"-i", in, "-filter_complex", mistEffect, "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effect.equals(EffectType.Paint.name())) {
            String paintEffect = "edgedetect=mode=colormix:high=0";
            cmd = new String[]{"-i", in, "-filter_complex", paintEffect, "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effect.equals(EffectType.Nature.name())) {
            String natureEffect = "curves=r=\"0/0 .160784/.176471 .286275/.286275 .643137/.588235 .854902/.847059 1/1\":g=\".000000/.105882 .435294/.513725 .858824/.917647 1/1\":b=\"0/0 .027451/.109804 .929412/.956863 1/1\"";
            cmd = new String[]{"-i", in, "-filter_complex", natureEffect, "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effect.equals(EffectType.Noise.name())) {
            // Reads the live noise slider, so releasing it re-renders with the new strength.
            String noise = "noise=alls=" + binding.noiseSeekBar.getProgress() + ":allf=u";
            cmd = new String[]{"-i", in, "-vf", noise, "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effect.equals(EffectType.Warm.name())) {
            // Keeps the yuvj422p pixel format that the Warm export also forces.
            cmd = new String[]{"-i", in, "-filter_complex", "curves=r=\"0/0 .34/.81 1/1\":g=\"0/0 .55/.73 1/1\":b=\"0/0 .60/.56 1/1\"", "-pix_fmt", "yuvj422p", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effect.equals(EffectType.Blueish.name())) {
            cmd = new String[]{"-i", in, "-filter_complex", "curves=r=\"0/0 .117647/0 1/1\":g=\"0/0 .125490/.101961 .345098/.368627 1/1\":b=\"0/0 .305882/.419608 .878431/.929412 1/1\"", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effect.equals(EffectType.Haze.name())) {
            cmd = new String[]{"-i", in, "-filter_complex", "curves=r=\"0/0 .117647/.203922 .713725/.784314 1/1\":g=\"0/0 .270588/.196078 .596078/.498039 1/1\":b=\"0/0 .298039/.392157 .886275/.882353 1/1\"\n", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effect.equals(EffectType.Shiny.name())) {
            cmd = new String[]{"-i", in, "-filter_complex", "curves=r=\"0/0 .290196/.258824 .403922/.517647 1/1\":g=\"0/0 .325490/.298039 .368627/.407843 1/1\":b=\"0/0 .156863/.207843 .313725/.325490 1/1\"", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effect.equals(EffectType.Cofee.name())) {
            cmd = new String[]{"-i", in, "-filter_complex", "curves=r=\"0/0 .309804/.309804 .698039/.631373 1/1\":g=\"0/0 .356863/.364706 1/.894118\":b=\"0/0 .270588/.427451 .498039/.529412 1/.815686\"", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effect.equals(EffectType.Fall.name())) {
            cmd = new String[]{"-i", in, "-filter_complex", "curves=r=\"0/0 .250980/.247059 .462745/.525490\":g=\"0/0 1/1\":b=\"0/0 .274510/.031373 .384314/.250980 .721569/.600000 .913725/.803922 1/1\"", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effect.equals(EffectType.Cold.name())) {
            cmd = new String[]{"-i", in, "-filter_complex", "curves=r=\"0/0 .286275/.286275 .533333/.556863 .701961/.698039 .772549/.803922 1/1\":g=\"0/0 .113725/.074510 .168627/.125490 .403922/.352941 1/1\":b=\"0/0 .121569/.145098 .176471/.305882 .450980/.619608 .717647/.709804 .807843/.972549 1/1\"\n", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effect.equals(EffectType.Diamond.name())) {
            cmd = new String[]{"-i", in, "-filter_complex", "curves=r=\"0/0 .082353/.250980 .349020/.372549 .541176/.556863 .619608/.584314 1/1\":g=\"0/0 .396078/.380392 .533333/.494118 1/1\":b=\"0/0 .207843/.235294 .450980/.494118 1/1\"", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effect.equals(EffectType.Grenery.name())) {
            cmd = new String[]{"-i", in, "-filter_complex", "curves=r=\"0/0 .909804/1.000000 1/1\":g=\"0/0 .101961/.188235 1/1\":b=\"0/0 .227451/.070588 1/1\"", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effect.equals(EffectType.Soft.name())) {
            cmd = new String[]{"-i", in, "-filter_complex", "curves=r=\"0/0 .031373/.000000 .537255/.505882 .803922/.811765 1/1\":g=\"0/0 .101961/.109804 .619608/.619608 1/1\":b=\"0/0 .066667/.184314 .756863/.717647 1/.905882\"", "-preset", "ultrafast", out, "-hide_banner"};
        } else if (effect.equals(EffectType.Under.name())) {
            cmd = new String[]{"-i", in, "-filter_complex", "curves=r=\"0/0 .125490/.105882 .384314/.309804 .835294/.780392 1/1\":g=\"0/0 .082353/.200000 .313725/.388235 .596078/.662745 1/1\":b=\"0/.160784 .301961/.392157 .839216/.839216 1/1\"", "-preset", "ultrafast", out, "-hide_banner"};
        }

        // Guards against an unmatched effect name, which leaves cmd null.
        if (cmd != null) {

            // The task gets the activity, the argument array and this callback, and runs on
            // AsyncTask's shared thread pool. Previews started by quick successive changes are not
            // cancelled and may run side by side.
            new ConversionTask(getActivity(), cmd, new ResultCallback() {
                @Override
                public void onComplete() {
                    Logger.log("onFinish", "");
                    // Hides the loader before decoding, so a failed decode still clears it.
                    loadingDialog.hideLoader();

                    try {
                        // decodeFile returns null, rather than throwing, when the file is missing
                        // or unreadable, and setImageBitmap(null) then clears the preview. The
                        // catch covers only other exceptions.
                        Bitmap bitmap = BitmapFactory.decodeFile(effectPath);
                        binding.preview.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(String message) {
                    // Progress messages are only logged; the UI does not change.
                    Logger.log("onProgress", "" + message);
                }


                @Override
                public void onFailure(String message) {
                    Logger.log("onFailure", "" + message);
                    // On failure the loader is hidden and the preview keeps whatever bitmap it
                    // showed before.
                    loadingDialog.hideLoader();
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    @Override
    public void onTextItemSelected(int position) {
        // Stores the position first, because showEffectControls reads selectedIndex. All eight
        // parameter views are hidden so the new effect shows only the ones it needs again.
        selectedIndex = position;
        binding.noiseLinear.setVisibility(View.GONE);
        binding.vignetteLinear.setVisibility(View.GONE);
        binding.blurLinear.setVisibility(View.GONE);
        binding.canny1Linear.setVisibility(View.GONE);
        binding.canny2Linear.setVisibility(View.GONE);
        binding.frameLinear.setVisibility(View.GONE);
        binding.vignetteCheckBox.setVisibility(View.GONE);
        binding.colorSeekBar.setVisibility(View.GONE);


        if (position == 0) {
            // Index 0 shows the in-memory thumbnail with no conversion, and it sets up no
            // parameter controls.
            binding.preview.setImageBitmap(thumbnail);
        } else {
            // Passing true resets the picked effect's controls to their defaults before the
            // preview runs.
            showEffectControls(true);
        }
    }


    /**
     * Called with true only from a list pick. Slider releases and color changes pass false, so the
     * user's values are kept and only the preview is refreshed.
     */
    private void showEffectControls(boolean isFirst) {
        loadingDialog.showLoader();
        String name = effects.get(selectedIndex).name();
        // Each effect gets its own tempDir/<EffectName>.jpg, so switching effects never decodes
        // another effect's output.
        effectPath = fontManager.tempDir + File.separator + name + ".jpg";
        File file = new File(effectPath);
        // The delete result is ignored. Removing the stale file keeps an old result from being
        // decoded, and lets preview commands without -y write freely.
        if (file.exists()) file.delete();

        if (isFirst) {
            if (name.equals(EffectType.Vignette.name())) {
                binding.vignetteLinear.setVisibility(View.VISIBLE);
                binding.vignetteCheckBox.setVisibility(View.VISIBLE);
                // setProgress triggers onProgressChanged only when the value actually changes. The
                // explicit setText keeps the label right even when the slider already sits at 25.
                binding.vignetteSeekBar.setProgress(25);
                binding.vignetteText.setText(stringOf(R.string.vignette) + " : 25");
            } else if (name.equals(EffectType.Canny.name())) {
                binding.canny1Linear.setVisibility(View.VISIBLE);
                binding.canny2Linear.setVisibility(View.VISIBLE);
                // With these defaults, renderPreview computes thresholds of 0.01 and 0.08.
                binding.canny1SeekBar.setProgress(2);
                binding.canny2SeekBar.setProgress(10);
                binding.canny1Text.setText(stringOf(R.string.canny1) + " : 2");
                binding.canny2Text.setText(stringOf(R.string.canny2) + " : 10");
            } else if (name.equals(EffectType.Blur.name())) {
                binding.blurLinear.setVisibility(View.VISIBLE);
                // The default 1 gives boxblur=1:1 on the first preview.
                binding.blurSeekBar.setProgress(1);
                binding.blurText.setText(stringOf(R.string.blur) + " : 1");
            } else if (name.equals(EffectType.Frame.name())) {
                binding.frameLinear.setVisibility(View.VISIBLE);
                // colorValue is not reset here, so a color picked earlier carries over when Frame
                // is selected again.
                binding.colorSeekBar.setVisibility(View.VISIBLE);
                binding.frameSeekBar.setProgress(5);
                binding.frameText.setText(stringOf(R.string.size) + " : 5");
            } else if (name.equals(EffectType.Noise.name())) {
                binding.noiseLinear.setVisibility(View.VISIBLE);
                // The default 80 gives noise=alls=80:allf=u on the first preview.
                binding.noiseSeekBar.setProgress(80);
                binding.noiseText.setText(stringOf(R.string.noise) + " : 80");
            }
        }

        // Runs for every effect, including those without controls; their preview depends only on
        // the effect name.
        renderPreview(name);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // super runs first, so the base class is set up before fontManager values are read below.
        super.onActivityCreated(savedInstanceState);

        // The preview frame takes the full width and half of the height from fontManager.
        int width = fontManager.width;
        int height = fontManager.height / 2;
        LinearLayout.LayoutParams frameParam = new LinearLayout.LayoutParams(width, height);
        binding.mainFrame.setLayoutParams(frameParam);


        LinearLayout.LayoutParams colorBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Sizes scale against a 720×1280 reference with integer math. A width of 1080 gives
        // 10*1080/720 = 15 px; a width of 1000 gives 10000/720, truncated to 13.
        colorBarParams.leftMargin = colorBarParams.rightMargin = 10 * fontManager.width / 720;
        colorBarParams.topMargin = colorBarParams.bottomMargin = 10 * fontManager.height / 1280;
        binding.colorSeekBar.setLayoutParams(colorBarParams);


        LinearLayout.LayoutParams effectControlParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        effectControlParams.leftMargin = effectControlParams.rightMargin = 10 * fontManager.width / 720;
        effectControlParams.topMargin = 5 * fontManager.height / 1280;
        effectControlParams.bottomMargin = 5 * fontManager.height / 1280;
        // The same params object is shared by all six control rows, so changing it changes every
        // row.
        binding.vignetteLinear.setLayoutParams(effectControlParams);
        binding.blurLinear.setLayoutParams(effectControlParams);
        binding.canny1Linear.setLayoutParams(effectControlParams);
        binding.canny2Linear.setLayoutParams(effectControlParams);
        binding.noiseLinear.setLayoutParams(effectControlParams);
        binding.frameLinear.setLayoutParams(effectControlParams);


        // Label width is 200 of 720 reference units; a width of 1080 gives 300 px.
        int textWidth = 200 * fontManager.width / 720;
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(textWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.rightMargin = 15 * fontManager.width / 720;
        binding.vignetteText.setLayoutParams(textParams);
        binding.blurText.setLayoutParams(textParams);
        binding.canny1Text.setLayoutParams(textParams);
        binding.canny2Text.setLayoutParams(textParams);
        binding.noiseText.setLayoutParams(textParams);
        binding.frameText.setLayoutParams(textParams);

        LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        checkBoxParams.leftMargin = checkBoxParams.rightMargin = 10 * fontManager.width / 720;
        checkBoxParams.bottomMargin = 5 * fontManager.height / 1280;
        binding.vignetteCheckBox.setLayoutParams(checkBoxParams);


        LinearLayout.LayoutParams recyclerViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        recyclerViewParams.bottomMargin = 5 * fontManager.height / 1280;
        binding.recyclerView.setLayoutParams(recyclerViewParams);

        // At a height of 1920, the action bar gets 100*1920/1280 = 150 px and the icon gets 90 px.
        int actionHeight = 100 * fontManager.height / 1280;
        LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, actionHeight);
        binding.actionButton.setLayoutParams(actionParams);

        int iconSize = 60 * fontManager.height / 1280;
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.rightMargin = 10 * fontManager.width / 720;
        binding.actionIcon.setLayoutParams(iconParams);

        // Filled before the adapter is built, so the adapter sees the complete list from the
        // start.
        effects.addAll(EffectType.asList());

        textAdapter = new TextItemAdapter(getActivity(), effects, this);
        binding.recyclerView.setAdapter(textAdapter);


        try {
            // Runs synchronously here. Any exception from the thumbnail or the setup that follows
            // is caught and printed, and the rest of the setup still continues.
            thumbnail = ThumbnailUtils.createVideoThumbnail(media.getPath(), MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
            binding.preview.setImageBitmap(thumbnail);

            // A fixed name in tempDir; any existing copy is deleted first so a frame from an
            // earlier video is not reused.
            originalPath = fontManager.tempDir + File.separator + "effect" + ".jpg";

            File file = new File(originalPath);
            if (file.exists()) file.delete();

            try {
                FileOutputStream out = new FileOutputStream(file);
                // JPEG quality 90. A failure while writing is only printed, and the preview still
                // shows the thumbnail because setImageBitmap already ran.
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        fontManager.setTextSize(binding.noiseText, 32);
        fontManager.setTextSize(binding.vignetteText, 32);
        fontManager.setTextSize(binding.vignetteCheckBox, 32);
        fontManager.setTextSize(binding.blurText, 32);
        fontManager.setTextSize(binding.canny1Text, 32);
        fontManager.setTextSize(binding.canny2Text, 32);
        fontManager.setTextSize(binding.frameText, 32);


        // These maxima bound the formulas in both argument builders: blur radius up to 5, frame
        // thickness up to 50 after halving, Canny thresholds up to 0.08 and 0.39.
        binding.noiseSeekBar.setMax(100);
        binding.vignetteSeekBar.setMax(50);
        binding.blurSeekBar.setMax(5);
        binding.canny1SeekBar.setMax(20);
        binding.canny2SeekBar.setMax(50);
        binding.frameSeekBar.setMax(100);


        // Registration makes onStopTrackingTouch the only point where slider moves re-render the
        // preview.
        binding.noiseSeekBar.setOnSeekBarChangeListener(this);
        binding.vignetteSeekBar.setOnSeekBarChangeListener(this);
        binding.blurSeekBar.setOnSeekBarChangeListener(this);
        binding.canny1SeekBar.setOnSeekBarChangeListener(this);
        binding.canny2SeekBar.setOnSeekBarChangeListener(this);
        binding.frameSeekBar.setOnSeekBarChangeListener(this);

        // Only onColorChanged reacts; each reported change stores the color and re-renders without
        // resetting the other controls.
        binding.colorSeekBar.setOnColorChangeListener(new ColorSeekBar.ColorChangeListener() {
            @Override
            public void onColorSelected(int i) {
            }

            @Override
            public void onColorChanged(int i) {
                colorValue = i;
                showEffectControls(false);
            }
        });

        // The default frame color until the color bar reports a change.
        colorValue = colorOf(R.color.black);

        applyRipple(binding.actionButton);
        fontManager.setTextSize(binding.actionText, 37);
        // Generated here and again on every button click, so each opening of the dialog proposes a
        // fresh name.
        savedName = FileUtils.generateFileName(fontManager.toolKey);

        previewDialog = new FileNameDialog(getActivity(), EffectFragment2.this);
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The original entry shows a toast instead of the dialog, so no export is started
                // for index 0.
                if (selectedIndex == 0) {
                    showToast("Its original effect, choose different effect!");
                } else {
                    if (previewDialog != null) {
                        // The dialog is shown first and then filled with the newly generated name.
                        previewDialog.show();
                        savedName = FileUtils.generateFileName(fontManager.toolKey);
                        previewDialog.setFileName(savedName);
                    }
                }
            }
        });
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Only updates the matching label, including for setProgress calls made in code. Rendering
        // waits for onStopTrackingTouch, so dragging does not start a conversion at every step.
        if (seekBar == binding.blurSeekBar)
            binding.blurText.setText(stringOf(R.string.blur) + " : " + progress);
        else if (seekBar == binding.frameSeekBar)
            binding.frameText.setText(stringOf(R.string.size) + " : " + progress);
        else if (seekBar == binding.noiseSeekBar)
            binding.noiseText.setText(stringOf(R.string.noise) + " : " + progress);
        else if (seekBar == binding.vignetteSeekBar)
            binding.vignetteText.setText(stringOf(R.string.vignette) + " : " + progress);
        else if (seekBar == binding.canny1SeekBar)
            binding.canny1Text.setText(stringOf(R.string.canny1) + " : " + progress);
        else if (seekBar == binding.canny2SeekBar)
            binding.canny2Text.setText(stringOf(R.string.canny2) + " : " + progress);
    }

    /**
     * Intentionally empty; touching a slider starts nothing.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        // Ignores which slider was released and re-renders the current effect with all current
        // values.
        showEffectControls(false);
    }
}
