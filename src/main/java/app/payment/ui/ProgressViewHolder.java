package app.payment.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import nl.galnolix.galnolix.R;

/**
 * All three constructors do the same: the extra type or loading argument is ignored and the
 * progress bar is always shown.
 */
public final class ProgressViewHolder extends RecyclerView.ViewHolder {
	public ProgressViewHolder(View itemView, int type) {
		super(itemView);
		((w5.i_2) itemView.findViewById(R.id.progress_bar)).setVisibility(View.VISIBLE);
	}

	public ProgressViewHolder(View itemView, Object loading) {
		super(itemView);
		((w5.i_2) itemView.findViewById(R.id.progress_bar)).setVisibility(View.VISIBLE);
	}

	public ProgressViewHolder(View itemView) {
		super(itemView);
		((w5.i_2) itemView.findViewById(R.id.progress_bar)).setVisibility(View.VISIBLE);
	}

}
