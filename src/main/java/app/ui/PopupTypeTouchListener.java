/*
 * Touch handler for RegisterFragment that shows one of two popup menus when the finger lifts. Kind
 * 0 shows a gender menu anchored at genderContainer; any other kind shows a personal/business menu
 * anchored at customerTypeContainer. Each menu's selection goes to an AccountTypeMenuListener,
 * which is given 0 for gender and 1 for account type. Every touch event returns true, so each one
 * is consumed.
 */
package app.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;

import nl.galnolix.galnolix.R;

import resources.ResourceUtils;

public final class PopupTypeTouchListener implements View.OnTouchListener {
	public final int kind;
	public final RegisterFragment owner;
	public final Context context;

	public PopupTypeTouchListener(final RegisterFragment owner, final Context context, final int kind) {
		this.kind = kind;
		this.owner = owner;
		this.context = context;
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent motionEvent) {
		final int kind = this.kind;
		final boolean b = true;
		boolean b2 = true;
		switch (kind) {
			default : {
				final int defaultValue = RegisterFragment.DEFAULT_VALUE;
				// Action 1 is MotionEvent.ACTION_UP, so the menu opens once per tap while earlier
				// events of the gesture are still consumed.
				if (motionEvent.getAction() == 1) {
					final PopupMenu popupMenu = new PopupMenu(this.context,
							this.owner.customerTypeContainer);
					popupMenu.getMenu().add(0, 1, 1, ResourceUtils.getString(R.string.personal));
					popupMenu.getMenu().add(0, 2, 2, ResourceUtils.getString(R.string.business));
					// 1 is passed whatever this.kind holds; for example, kind 5 still gives the
					// listener kind 1.
					popupMenu.setOnMenuItemClickListener(
							new AccountTypeMenuListener(this.owner, 1));
					popupMenu.show();
				}
				return b;
			}
			case 0 : {
				final int defaultValue = RegisterFragment.DEFAULT_VALUE;
				if (motionEvent.getAction() == 1) {
					final PopupMenu popupMenu2 = new PopupMenu(this.context,
							this.owner.genderContainer);
					// Ids 1 and 2 identify the entries to the listener; an entry is skipped when
					// the string checked before it is empty.
					if (!ResourceUtils.getString(R.string.gender_male).isEmpty()) {
						popupMenu2.getMenu().add(0, 1, 1, ResourceUtils.getString(R.string.gender_female));
					}
					if (!ResourceUtils.getString(R.string.gender_female).isEmpty()) {
						popupMenu2.getMenu().add(0, 2, 2, ResourceUtils.getString(R.string.gender_male));
					}
					popupMenu2.setOnMenuItemClickListener(
							new AccountTypeMenuListener(this.owner, 0));
					popupMenu2.show();
				}
				b2 = true;
				return b2;
			}
		}
	}
}
