package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list's scroll listener that gets each scroll step as the distances and the list.
 */
public abstract class ListScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        onScrolled(dx, dy, recyclerView);
    }

    public abstract void onScrolled(int dx, int dy, RecyclerView recyclerView);
}
