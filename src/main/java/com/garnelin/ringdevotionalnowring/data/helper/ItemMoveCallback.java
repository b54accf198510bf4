package com.garnelin.ringdevotionalnowring.data.helper;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.garnelin.ringdevotionalnowring.R;
import app.config.Toaster;
import app.support.PlaybackHelper;

public class ItemMoveCallback extends ItemTouchHelper.Callback {

    private ItemTouchAdapter listener;

    public ItemMoveCallback(ItemTouchAdapter adapter) {
        listener = adapter;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemRemoved(viewHolder.getAdapterPosition());
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        listener.onInteractionEnded();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (PlaybackHelper.getInstance(recyclerView.getContext()).getCurrentIndex() == viewHolder.getLayoutPosition()) {
            Toaster
                    .getInstance(recyclerView.getContext())
                    .show(recyclerView.getContext().getString(R.string.can_not_remove_item));
            return 0;
        }
        return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onChildDraw(Canvas c,
                  RecyclerView recyclerView,
                  RecyclerView.ViewHolder viewHolder,
                  float dX, float dY,
                  int actionState,
                  boolean isCurrentlyActive) {

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            float alpha = 1 - Math.abs(dX) / (float) recyclerView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        listener.onItemMoved(viewHolder.getAdapterPosition(),
                target.getAdapterPosition());
        return true;
    }

    public interface ItemTouchAdapter {
        void onItemMoved(int fromPosition, int toPosition);

        void onItemRemoved(int position);

        void onInteractionEnded();
    }
}
