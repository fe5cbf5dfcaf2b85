/*
 * Shows a list of Media passed in the "input" argument as a three-column grid that can be
 * reordered by dragging, lets one item be edited in SecondActivity, and hands the list back to its
 * activity. onCreateView reads the list, onActivityCreated copies each item's path into paths and
 * attaches the adapter and drag helper, and onActivityResult swaps in an edited item. The done
 * menu item returns medias and paths to the host activity with result code 11 and finishes it.
 */
package com.beldarex.mivi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.beldarex.mivi.R;
import com.beldarex.mivi.SecondActivity;
import com.beldarex.mivi.adapter.MediaAdapter;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.BaseRecyclerBinding;
import com.beldarex.mivi.model.Media;

import flutter.android.helper.ItemMoveCallback;

import java.util.ArrayList;
import java.util.Collections;

public class MediaPickerFragment extends BaseFragment implements MediaAdapter.OnMediaActionListener, ItemMoveCallback.OnItemMoveListener {
    ArrayList<Media> medias = new ArrayList<>();
    /**
     * Matches medias by index when built; an entry is overwritten with "change" once its item has
     * been edited.
     */
    ArrayList<String> paths = new ArrayList<>();
    BaseRecyclerBinding binding;
    MediaAdapter mediaAdapter;
    /**
     * Remembers which item was sent for editing, since the result callback carries no position.
     */
    int clickedPosition;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        // Runs after onCreateView has replaced medias with the argument list, so the copied paths
        // come from that list.
        for (int i = 0;i<medias.size();i++) {
            paths.add(medias.get(i).getPath());
        }
        mediaAdapter = new MediaAdapter(getActivity(), medias, this);
        binding.recyclerView.setAdapter(mediaAdapter);
        ItemMoveCallback callback = new ItemMoveCallback(this);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        mediaAdapter.setItemTouchHelper(helper);
        helper.attachToRecyclerView(binding.recyclerView);
    }

    @Override
    public void onEditClick(int position) {
        clickedPosition = position;
        // toolType is set to 138 before launching and to 144 when any result comes back.
        fontManager.toolType = 138;
        Intent intent = new Intent(getActivity(), SecondActivity.class);
        intent.putExtra("input", medias.get(clickedPosition));
        startActivityForResult(intent, 138);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fontManager.toolType = 144;
        // Only result code 11 for request 138 is applied; the returned Media is read from the
        // "data" extra and replaces the item at clickedPosition in place.
        if (resultCode == 11) {
            if (requestCode == 138) {
                Media x = data.getParcelableExtra("data");
                medias.set(clickedPosition, x);
                paths.set(clickedPosition, "change");
                mediaAdapter.notifyItemChanged(clickedPosition);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        medias = getArguments().getParcelableArrayList("input");
        binding = DataBindingUtil.inflate(inflater, R.layout.recycle_fragment,container, false);
        setHasOptionsMenu(true);
        return binding.getRoot();
    }

    private void finishWithResult() {
        Intent i = new Intent();
        i.putParcelableArrayListExtra("data",medias);
        i.putStringArrayListExtra("data2",paths);
        getActivity().setResult(11,i);
        getActivity().finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            finishWithResult();
        }
        // The done item is still passed on to the base handler after finishing.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater i) {
        // Inflates through the activity's inflater rather than the one passed in, then applies the
        // shared menu font to the done item.
        getActivity().getMenuInflater().inflate(R.menu.media, menu);
        fontManager.applyMenuFont(menu.findItem(R.id.action_done));
        super.onCreateOptionsMenu(menu, i);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries in the list, then rebinds every item so each row shows the data
        // now at its position.
        Collections.swap(medias, fromPosition, toPosition);
        mediaAdapter.notifyItemMoved(fromPosition, toPosition);
        mediaAdapter.notifyItemRangeChanged(0, mediaAdapter.getItemCount());
    }

    @Override
    public void onItemClick(int position) {
    }
}
