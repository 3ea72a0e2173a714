package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the app's list rows; BaseAdapter keeps the row's view type in viewType.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public int viewType;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
