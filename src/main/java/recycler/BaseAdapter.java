package recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the app's list adapters. Subclasses create, bind and recycle their BaseViewHolder rows
 * through the BaseViewHolder forms of the adapter methods (the list is handed in as the parent),
 * and may shrink a row for its entry animation in prepareAnimation.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter {

    /** Creates the row of `viewType`; subclasses that create rows this way override it. */
    public BaseViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        throw new IllegalStateException("No row for view type " + viewType);
    }

    public void onBindViewHolder(BaseViewHolder holder, int position) {
    }

    public void onViewRecycled(BaseViewHolder holder) {
    }

    /** Called when a row is attached to the list, before it shows. */
    public void prepareAnimation(BaseViewHolder holder) {
    }

    /** Redraws every row (the lists' name for notifyDataSetChanged). */
    public final void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseViewHolder holder = onCreateViewHolder((RecyclerView) parent, viewType);
        holder.viewType = viewType;
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseViewHolder) {
            onViewRecycled((BaseViewHolder) holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).viewType = holder.getItemViewType();
            prepareAnimation((BaseViewHolder) holder);
        }
    }
}
