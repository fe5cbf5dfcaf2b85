/*
 * Lets the user crop one image, received as the "input" Media argument, with a free or a fixed
 * aspect ratio, and saves the crop on a background ImageSaveTask. The ratio strings fill a
 * horizontal list whose clicks come back to onRatioSelected, which locks or unlocks the crop view.
 * The action button either saves straight into the temp directory or first asks for a name through
 * FileNameDialog, whose confirmation starts the same kind of task. Both saves end in onImageSaved,
 * which hides the loader and then returns the edited Media to the calling activity or opens
 * ResultActivity.
 */
package com.beldarex.mivi.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ads.net.ImageSaveTask;
import com.beldarex.mivi.R;
import com.beldarex.mivi.ResultActivity;
import com.beldarex.mivi.adapter.RatioAdapter;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.CropBlurBinding;
import com.beldarex.mivi.dialog.FileNameDialog;
import com.beldarex.mivi.dialog.LoaderDialog;
import com.beldarex.mivi.model.Media;

import flutter.android.utils.BitmapUtils;
import flutter.android.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class CropFragment extends BaseFragment implements RatioAdapter.OnRatioClickListener, FileNameDialog.FileNameListener, ImageSaveTask.ImageSaveListener
{
    CropBlurBinding binding;

    Media media;

    RatioAdapter ratioAdapter;
    FileNameDialog dialog;
    LoaderDialog loader;

    ArrayList<String> ratios = new ArrayList<>();

    /**
     * When true, as set from the "what" argument, the crop goes to the temp directory and back to
     * the caller instead of through the name dialog and ResultActivity.
     */
    boolean returnResult = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        media = getArguments().getParcelable("input");
    
        try
        {
            // A missing "what" key yields false, and any exception is only logged, leaving the
            // default.
            returnResult = getArguments().getBoolean("what", false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        loader = new LoaderDialog(getActivity());
    
        binding = DataBindingUtil.inflate(inflater, R.layout.crop_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        LinearLayout.LayoutParams recyclerView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Sizes scale with screen height from a 1280 px design in integer math: on a 1920 px high
        // screen, 7 * 1920 / 1280 gives a 10 px margin.
        recyclerView.bottomMargin = 7 * fontManager.height / 1280;
        binding.recyclerView.setLayoutParams(recyclerView);

        LinearLayout.LayoutParams imageFrame = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        imageFrame.rightMargin = imageFrame.leftMargin = imageFrame.bottomMargin = imageFrame.topMargin = 7 * fontManager.height / 1280;
        binding.imageFrame.setLayoutParams(imageFrame);

        LinearLayout.LayoutParams actionButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100 * fontManager.height / 1280);
        binding.actionButton.setLayoutParams(actionButton);

        LinearLayout.LayoutParams actionIcon = new LinearLayout.LayoutParams(60 * fontManager.height / 1280, 60 * fontManager.height / 1280);
        actionIcon.rightMargin = 10 * fontManager.width / 720;
        binding.actionIcon.setLayoutParams(actionIcon);

        applyRipple(binding.actionButton);

        fontManager.setTextSize(binding.actionText, 37);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        binding.recyclerView.setLayoutManager(manager);

        dialog = new FileNameDialog(getActivity(), this);
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (returnResult)
                {
                    // Reuses the media's own name and extension inside the temp directory, so no
                    // name is asked for.
                    String output = fontManager.tempDir + File.separator + media.getName() + "." + media.getExtension();
                    loader.showLoader();
                    // This fragment is passed as the listener, and onImageSaved hides the loader
                    // shown above.
                    new ImageSaveTask(getActivity(), null, binding.cropView.getCroppedImage(), output, false, CropFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                else
                {
                    if (dialog != null)
                    {
                        // The dialog is prefilled with a generated name; confirming it arrives in
                        // onNameConfirmed and cancelling it arrives in onCancel.
                        dialog.show();
                        String outputPath = FileUtils.generateFileName(fontManager.toolKey);
                        dialog.setFileName(outputPath);
                    }
                }
            }
        });

        ratios = new ArrayList<>();
        // Order matters: the adapter reports list positions, and onRatioSelected treats position 0
        // as the free crop and parses every other entry as width:height.
        ratios.add("Free");
        ratios.add("1:1");
        ratios.add("3:2");
        ratios.add("3:4");
        ratios.add("4:3");
        ratios.add("4:5");
        ratios.add("5:3");
        ratios.add("5:4");
        ratios.add("6:5");
        ratios.add("9:16");
        ratios.add("11:8");
        ratios.add("16:9");
    
        ratioAdapter = new RatioAdapter(getActivity(), ratios, this);
        binding.recyclerView.setAdapter(ratioAdapter);

        // Starts unlocked, matching the "Free" entry at the head of the list.
        binding.cropView.setFixedAspectRatio(false);
    
        try
        {
            // If decoding or display throws, the error is only logged and the crop view stays
            // without an image.
            Bitmap bitmap = BitmapUtils.decodeFile(media.getPath());
            binding.cropView.setImageBitmap(bitmap);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onRatioSelected(int position)
    {
        if (position == 0)
        {
            binding.cropView.setFixedAspectRatio(false);
        }
        else
        {
            binding.cropView.setFixedAspectRatio(true);

            String ratio = ratios.get(position);
            // For "16:9" this gives 16 and 9, which become the fixed width and height ratio; the
            // local array hides the field of the same name.
            String[] ratios = ratio.split(":");
            binding.cropView.setAspectRatio(Integer.parseInt(ratios[0]), Integer.parseInt(ratios[1]));
        }
    }

    @Override
    public void onNameConfirmed(String fileName)
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
        
        // Built from the confirmed name, the tool name and the media's extension.
        String output = FileUtils.buildOutputPath(fileName, fontManager.toolName, media.getExtension());

        loader.showLoader();
        new ImageSaveTask(
                getActivity(),
                null,
                binding.cropView.getCroppedImage(),
                output,
                false,
                this
        ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onCancel()
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

    @Override
    public void onImageSaved(String output)
    {
        loader.hideLoader();
        // A null path ends here, with the loader already hidden and no navigation.
        if (output == null) return;

        if (returnResult)
        {
            // The caller receives the same Media with its path pointed at the cropped file, under
            // the key "data" and with result code 11.
            media.setPath(output);
    
            Intent intent = new Intent();
            intent.putExtra("data", media);
    
            getActivity().setResult(11, intent);
            getActivity().finish();
        }
        else
        {
            // Otherwise the saved path is shown in ResultActivity, and this screen is not
            // finished.
            Intent intent = new Intent(getActivity(), ResultActivity.class);
            intent.putExtra("output", output);
            startActivity(intent);
        }
    }
}
