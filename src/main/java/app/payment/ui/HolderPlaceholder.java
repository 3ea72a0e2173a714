package app.payment.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of an empty placeholder row; it shows its layout and binds nothing.
 */
public final class HolderPlaceholder extends RecyclerView.ViewHolder {

    public HolderPlaceholder(View view) {
        super(view);
    }
}
