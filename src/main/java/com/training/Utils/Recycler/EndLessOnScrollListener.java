package com.training.Utils.Recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once each time the last item comes into view.
 */
public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Row positions and the item count come from this manager, so it must be the one attached to
     * the observed list.
     */
    private LinearLayoutManager linearLayoutManager;
    private int currentPage = 0;
    private int previousTotal = 0;
    private boolean loading = false;

    public EndLessOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = linearLayoutManager.getItemCount();
        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        // A new item total means the last load finished (or the list was refilled)
        if (totalItemCount != previousTotal) {
            previousTotal = totalItemCount;
            // Only a change in the item count clears loading, so a load that adds no rows leaves
            // it set and no further page is asked for.
            loading = false;
        }
        // The count check matters: with 0 items the last visible position is -1, which equals 0 -
        // 1.
        if (!loading && totalItemCount > 0 && lastVisibleItem == totalItemCount - 1) {
            loading = true;
            // Pre-incremented, so the first call gets page 1; the count is never reset here.
            onLoadMore(++currentPage);
        }
    }

    public abstract void onLoadMore(int currentPage);
}
