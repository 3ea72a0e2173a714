/*
 * A row that only shows a circular progress indicator. Each of the three constructors makes the
 * indicator visible and does nothing with its extra argument, so callers may pass a type, any
 * object or nothing.
 */
package app.payment.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import nl.galnolix.galnolix.R;

public final class ProgressViewHolder extends RecyclerView.ViewHolder {
	public ProgressViewHolder(View itemView, int type) {
		super(itemView);
		((CircularProgressIndicator) itemView.findViewById(R.id.progress_bar)).setVisibility(View.VISIBLE);
	}

	public ProgressViewHolder(View itemView, Object loading) {
		super(itemView);
		((CircularProgressIndicator) itemView.findViewById(R.id.progress_bar)).setVisibility(View.VISIBLE);
	}

	public ProgressViewHolder(View itemView) {
		super(itemView);
		((CircularProgressIndicator) itemView.findViewById(R.id.progress_bar)).setVisibility(View.VISIBLE);
	}

}
