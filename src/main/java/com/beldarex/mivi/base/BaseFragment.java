/*
 * Shared helpers for fragments. Every helper goes through the host activity, so the fragment must
 * be attached when they are called. They cover resource lookups, output file paths, toasts in the
 * ScreenSize typeface, a borderless ripple, and launching ProcessActivity with a command array and
 * its total duration.
 */
package com.beldarex.mivi.base;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.beldarex.mivi.ProcessActivity;
import com.beldarex.mivi.R;

import flutter.android.utils.FileUtils;
import flutter.android.utils.ScreenSize;

import java.io.File;

public class BaseFragment extends Fragment {
    public ScreenSize fontManager = ScreenSize.getInstance();

    public int colorOf(int id) {
        return getActivity().getResources().getColor(id);
    }

    public String quote(String m){
        return "\"" + m + "\"";
    }

    public int drawableId(String name) {
        // getIdentifier returns 0 when no drawable has that name, so callers get 0 rather than an
        // exception.
        int id = getActivity().getResources().getIdentifier(name, "drawable",
                getActivity().getPackageName());
        return id;
    }

    public String stringOf(int id) {
        return getActivity().getResources().getString(id);
    }

    public String getFilePath(String fileName) {
        // Joins the output directory and fileName with the platform separator, so "out.mp4"
        // becomes that directory plus "/out.mp4".
        return FileUtils.getOutputDir(getActivity()) + File.separator + fileName;
    }

    public void applyRipple(View view) {
        // Below Lollipop the view is left unchanged, and it does not get the clickable or
        // focusable flags either.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int[] attrs = new int[]{R.attr.selectableItemBackgroundBorderless};
            TypedArray typedArray = getActivity().obtainStyledAttributes(attrs);
            // Falls back to 0 if the theme does not define the attribute, and a background
            // resource of 0 clears the background.
            int backgroundResource = typedArray.getResourceId(0, 0);
            view.setClickable(true);
            view.setFocusable(true);
            view.setBackgroundResource(backgroundResource);

        }
    }

    public void showToast(String m) {
        try {
            Toast toast = Toast.makeText(getActivity(), m, Toast.LENGTH_SHORT);
            LinearLayout group = (LinearLayout) toast.getView();
            TextView messageTextView = (TextView) group.getChildAt(0);
            messageTextView.setTypeface(ScreenSize.getInstance().typeface);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), m, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as startProcess, but it also passes output under "output2", so the launched activity
     * receives two paths.
     */
    public void startProcessWithOutputs(String proDir, String output, String[] cmd, long durationMs) {
        Intent intent = new Intent(getActivity(), ProcessActivity.class);
        intent.putExtra("output", proDir);
        intent.putExtra("output2", output);
        intent.putExtra("data", cmd);
        intent.putExtra("total_duration", durationMs);
        startActivity(intent);
    }

    public void startProcess(String proDir, String[] cmd, long durationMs) {
        Intent intent = new Intent(getActivity(), ProcessActivity.class);
        intent.putExtra("output", proDir);
        intent.putExtra("data", cmd);
        // The duration is sent in milliseconds under "total_duration".
        intent.putExtra("total_duration", durationMs);
        startActivity(intent);
    }
}
