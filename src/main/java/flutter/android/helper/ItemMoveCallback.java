/*
 * An ItemTouchHelper callback that only reports drags. Each step of a drag is passed to the
 * listener as a from and a to adapter position, and the listener reorders the data.
 */
package flutter.android.helper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets the rows of a list or grid be dragged to a new place. A drag starts from a row's handle (the
 * adapter calls ItemTouchHelper.startDrag), not from a long press; there is no swipe.
 */
public class ItemMoveCallback extends ItemTouchHelper.Callback {

    private final OnItemMoveListener listener;

    public ItemMoveCallback(OnItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // All four directions are allowed, so cells of a grid can move sideways too. Swipe flags
        // are 0, which is why onSwiped is never needed.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the row now sits at the target position. The
        // listener must move the item and notify the adapter within this same call, or views and
        // data disagree.
        listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    public interface OnItemMoveListener {
        void onItemMove(int fromPosition, int toPosition);
    }
}
