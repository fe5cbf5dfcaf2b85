/*
 * Runs an ffmpeg command as a separate process from an Android AsyncTask and reports its output
 * through a ResultCallback. doInBackground joins the constructor's args into one string. buildArgs
 * then turns that string into an argument array, putting the binary from
 * FFmpegBinary.getCommandPrefix first and using escapeQuotedSpaces to keep spaces inside double
 * quotes; the array goes to Runtime.exec. The listener gets onSuccess for each error-stream line,
 * onFailure on an exception, and onComplete afterwards from onPostExecute.
 */
package app.ads.net;

import android.content.Context;
import android.os.AsyncTask;

import com.github.hiteshsondhi88.libffmpeg.parts.FFmpegBinary;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import flutter.android.utils.Logger;
import shared.util.text.format.helpers.CommandFormatter;
import shared.util.text.format.helpers.TextSegments;

public class ConversionTask extends AsyncTask<String, String, String> {

    Context context;
    String[] args;

    ResultCallback listener;
    Process process;

    public ConversionTask(Context ctx, String[] args, ResultCallback callback) {

        context = ctx;
        this.args = args;
        this.listener = callback;
    }

    //--------------------------------------------------------------------------------

    private static final String SPACE_MARKER = String.valueOf('#');
    private String[] buildArgs(Context context, String command) {

        // Drops a leading ffmpeg word (6 characters) only when the text starts with it exactly.
        if (command.startsWith("ffmpeg"))
            command = command.substring(6);


        // Before splitting spaces with regex the quoted sections is marked
        // so it can be excluded during the process.
        String text = escapeQuotedSpaces(command);
        // A leading space yields an empty first element, which the loop below skips.
        String capture[] = text.split(" +");

        List<String> argsList = new ArrayList<String>();
        argsList.add(FFmpegBinary.getCommandPrefix(context)[0]);
        // The second prefix element is added only when it is non-empty.
        if (!FFmpegBinary.getCommandPrefix(context)[1].isEmpty())
            argsList.add(FFmpegBinary.getCommandPrefix(context)[1]);

        for (String word : capture) {
            if (word != null && !word.isEmpty()) {
                // In a replaceAll replacement, backslash-space is a literal space, so each marker
                // becomes a space inside one argument; a # already in the command also becomes a
                // space.
                argsList.add(word.replaceAll(SPACE_MARKER, "\\ "));
            }
        }


        String[] str = new String[argsList.size()];
        for(int i = 0; i< argsList.size(); i++){
            str[i] = argsList.get(i);
        }
        return str;
    }

    private String escapeQuotedSpaces(String text) {

        StringBuilder stringBuilder = new StringBuilder();
        // Splitting drops the quote characters. e.g. -i "a b.mp4" out gives three segments,
        // numbered from 1, and if isQuotedSegment(2) holds the second becomes a#b.mp4.
        String segments[] = text.split("\"");
        int segmentNumber = 0;
        for (String s : segments) {
            segmentNumber++;
            if (TextSegments.isQuotedSegment(segmentNumber)) {
                stringBuilder.append(s.replaceAll(" ", SPACE_MARKER));
            } else {
                stringBuilder.append(s);
            }
        }

        return stringBuilder.toString();
    }

    //--------------------------------------------------------------------------------

    @Override
    protected String doInBackground(String... params) {
        try {

            // params is unused; each constructor arg is appended with a leading space.
            String commandToRun = "";
            for (String a : args) {

                commandToRun += " " + a;

            }

            String[] parts = buildArgs(context, commandToRun);
            Logger.log("COMMAND", CommandFormatter.format(parts));
            process = Runtime.getRuntime().exec(parts);

            // forward each line of the process's error output to the listener
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));

            String line;
            // Only the error stream is read until it ends, and onSuccess fires once per line;
            // standard output is not read.
            while ((line = reader.readLine()) != null) {
                Logger.log("RunCommand readLine: ", line);
                listener.onSuccess(line);
            }

            reader.close();

            process.waitFor();
            process.getOutputStream().close();
            process.getInputStream().close();
            process.getErrorStream().close();

            return null;

        } catch (Exception e) {
            e.printStackTrace();
            // onPostExecute still calls onComplete afterwards, because this method returns
            // normally.
            listener.onFailure(e.getMessage());
        }

        return null;

    }

    public void cancel(){
        try {
            // process is set only after exec returns, so an earlier cancel does nothing.
            if(process!=null){
                process.destroy();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(String result){
        super.onPostExecute(result);
        Logger.log("RunCommand onPostExecute: ", "");
        listener.onComplete();
    }

}
