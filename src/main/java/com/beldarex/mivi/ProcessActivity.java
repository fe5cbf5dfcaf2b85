/*
 * Runs one media conversion in the background and shows its progress, then opens ResultActivity
 * with the output path. onCreate sizes the ring-shaped progress view from the screen size and
 * starts one of two tasks: a GIF task built from fontManager.pendingGif when the intent has the
 * "special" extra, otherwise a ConversionTask fed the intent's "data" argument array.
 * ConversionTask reports through onSuccess (log lines parsed for elapsed time), onFailure and
 * onComplete, while the GIF task reports through onPercent and onSuccess2. The shared failed flag
 * stops onComplete from opening the result and lets the back key leave without the abort dialog.
 */
package com.beldarex.mivi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.beldarex.mivi.base.BaseActivity;
import com.beldarex.mivi.databinding.ToolbarProgressBinding;
import com.beldarex.mivi.model.GIF;

import app.ads.net.ConversionTask;
import app.ads.net.GifConversionTask;
import app.ads.net.ResultCallback;

import flutter.android.helper.AdHelper;
import flutter.android.utils.FileUtils;
import flutter.android.utils.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ProcessActivity extends BaseActivity implements ResultCallback, GifConversionTask.GifConversionCallback {

    ToolbarProgressBinding binding;

    String outputPath;
    /**
     * An empty string means there is no second output; onComplete compares it with equals, so it
     * must never be set to null.
     */
    String secondOutputPath = "";
    /**
     * updateProgress divides the parsed elapsed time in milliseconds by this value, so it is
     * treated as a length in milliseconds.
     */
    long totalDuration = 0;

    /**
     * Only one of these two tasks is created, depending on the "special" extra, so the other stays
     * null.
     */
    ConversionTask conversionTask;
    GifConversionTask gifTask;

    /*
     *
     * Conversion Fail Flag
     * */

    boolean failed = false;


    /*
     * Start Conversion
     * */

    private void startConversion() {

        // The intent must carry extras here; "output" and "data" are read without checks, while
        // "output2" is optional.
        outputPath = getIntent().getExtras().getString("output");
        totalDuration = getIntent().getExtras().getLong("total_duration");

        String data[] = getIntent().getExtras().getStringArray("data");

        if (getIntent().hasExtra("output2"))
            secondOutputPath = getIntent().getExtras().getString("output2");


        // The activity is passed both as the context and as the ResultCallback that receives
        // progress, failure and completion.
        conversionTask = new ConversionTask(this, data, this);
        conversionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    /*
     * Show Progress
     */

    private void updateProgress(String msg) {

        // Takes a log line such as "... time=00:00:05.00 bitrate=..." and turns the elapsed time
        // into a percentage; lines without both markers are ignored.
        try {

            String p1 = "time=";
            String p2 = " bitrate";

            int index1 = msg.indexOf(p1);
            int index2 = msg.indexOf(p2);

            if (index1 != -1 && index2 != -1) {

                // Adding 5 skips the five characters of "time=", leaving only the clock text
                // before " bitrate".
                String time = msg.substring(index1 + 5, index2);

                if (!time.equals("")) {

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // Prefixing the epoch date and parsing in UTC turns the clock text into
                    // elapsed milliseconds, e.g. "00:00:05.00" gives 5000.
                    Date date = formatter.parse("1970-01-01 " + time);

                    float value = date.getTime();
                    Logger.log("showProgress", value + " , " + totalDuration);
                    // The +1 keeps a zero total from dividing by zero; with value 5000 and
                    // totalDuration 9999 this gives 500000 / 10000 = 50.00%.
                    float progress = ((value * 100f) / (totalDuration + 1));

                    // Clamped because the parsed time can pass the expected total.
                    if (progress > 100)
                        progress = 100;


                    String p = String.format("%.2f", progress) + "%";

                    binding.process.setText(p);
                    binding.progressbar.setProgress(progress);

                }
            }
        } catch (Exception e) {
            // A line that fails to parse only loses that one progress update.
            e.printStackTrace();
        }
    }

    /*
     * Special Conversion
     * */

    private void startSpecialConversion() {
        binding.progressbar.setProgress(0f);
        // The GIF job comes from fontManager.pendingGif, not from the intent, and its own output
        // path replaces any intent value.
        GIF gif = fontManager.pendingGif;
        outputPath = gif.getOutputPath();
        gifTask = new GifConversionTask(this, gif, this);
        gifTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /*
     *
     * Result Callback
     * */

    @Override
    public void onComplete() {
        // Also called after a failure, so the failed flag decides whether the result screen opens.
        Logger.log("onFinish", "");

        if (!failed) {

            // The media scan makes each new file visible to other apps before the result screen
            // shows it.
            FileUtils.scanFile(this, outputPath);

            if (!secondOutputPath.equals(""))
                FileUtils.scanFile(this, secondOutputPath);


            Intent intent = new Intent(this, ResultActivity.class);
            intent.putExtra("output", outputPath);

            if (!secondOutputPath.equals(""))
                intent.putExtra("output2", secondOutputPath);

            startActivity(intent);
            finish();
        }

    }

    @Override
    public void onSuccess(String message) {
        Logger.log("onProgress", "" + message);

        // The task reports failure through this same text channel, so this exact message is
        // matched to set the flag.
        if (message.equals("Conversion failed!")) {

            failed = true;
            runOnUiThread(() -> binding.process.setText("Process Fail!"));
            return;
        }


        // Progress is posted to the UI thread because the views are changed in updateProgress.
        runOnUiThread(() -> updateProgress(message));


    }

    @Override
    public void onBackPressed() {

        // After a failure nothing is left to abort, so back works normally.
        if (failed) {
            super.onBackPressed();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage("Are you sure you want to abort your process?");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // In the GIF path conversionTask is null, so this call throws and is
                            // caught here, letting the steps below still run.
                            conversionTask.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            if (conversionTask != null && conversionTask.getStatus() == AsyncTask.Status.RUNNING) {
                                conversionTask.cancel(true);
                            }
                            if (gifTask != null)
                                gifTask.cancel(true);

                            // Removes a partly written output so that an aborted run leaves no
                            // file behind.
                            if (new File(outputPath).exists()) {
                                new File(outputPath).delete();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        finish();
                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });


        AlertDialog alertDialog = builder.create();
        alertDialog.show();


        // The dialog's views exist only after show(), so the custom typeface is applied after that
        // call.
        TextView messageText = alertDialog.findViewById(android.R.id.message);
        messageText.setTypeface(fontManager.typeface);

        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTypeface(fontManager.typeface);

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTypeface(fontManager.typeface);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        binding = DataBindingUtil.setContentView(this, R.layout.activity_process);

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(stringOf(R.string.processing));
        fontManager.applyToolbarFont(binding.toolbar);


        int size = 350;

        int spacing_1 = 40;

        // Sizes are given for a 720x1280 layout and scaled with integer division, e.g. size 350 on
        // a 1080-wide screen gives 525 and spacing 40 on a 1920-high screen gives 60.
        size = (size * fontManager.width) / 720;
        spacing_1 = (spacing_1 * fontManager.height) / 1280;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.topMargin = params.bottomMargin = spacing_1;

        binding.progressFrame.setLayoutParams(params);

        int stroke_width = 30;
        // A stroke of 30 scales to 45 on a 1080-wide screen.
        stroke_width = (stroke_width * fontManager.width) / 720;


        binding.progressbar.setStrokeWidth(stroke_width);
        binding.progressbar.setProgress(0f);


        fontManager.setTextSize(binding.process, 45);


        // Picks the conversion path.
        if (getIntent().hasExtra("special"))
            startSpecialConversion();
        else
            startConversion();

        AdHelper.getInstance().showRandomBanner(this, binding.adbar, true);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow goes through the same abort dialog as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFailure(String message) {
        // Setting the flag stops onComplete from opening the result screen.
        failed = true;
        runOnUiThread(() -> binding.process.setText("Process Fail!"));
        Logger.log("onFailure", "" + message);
    }

    @Override
    public void onPercent(final int percent) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The GIF task gives whole percentages directly, so no log parsing is needed.
                binding.progressbar.setProgress(percent);

                binding.process.setText(percent + "%");
            }
        });

    }

    @Override
    public void onSuccess2(String outputPath) {

        // Unlike onComplete, this path runs no media scan and passes no second output.
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("output", outputPath);
        startActivity(intent);
        finish();
    }
}
