/*
 * Two account kinds, each holding the string resource id of its display label.
 */
package app.ui;

import nl.galnolix.galnolix.R;

public enum AccountType {
	PERSONAL(R.string.personal),
	BUSINESS(R.string.business);

	public final int labelResId;

	AccountType(int labelResId) {
		this.labelResId = labelResId;
	}
}
