package app.home.blocks;

import androidx.recyclerview.widget.RecyclerView;

import productoptions.OptionListViewHolder;

/**
 * Keeps the scroll state of a product option's horizontal list of values in the option adapter,
 * by row position, so that the row opens at the same place when it is bound again.
 */
public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final OptionListViewHolder holder;
    public final int position;
    public final int kind;

    public ScrollListener(OptionListViewHolder holder, int position, int kind) {
        this.holder = holder;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (recyclerView.getLayoutManager() != null) {
            holder.adapter.scrollStates.put(position, recyclerView.getLayoutManager().onSaveInstanceState());
        }
    }
}
