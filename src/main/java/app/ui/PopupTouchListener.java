/*
 * Touch handler that opens a popup menu when the finger lifts on a field of a form fragment. kind
 * picks the type the owner is cast to and which menu is built. Kinds 0 and 2 and the default case
 * show the gender menu for the address, guest address and personal details fragments. Kind 1 shows
 * the personal/business menu for RegisterFragment. Every touch event is consumed by returning
 * true.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;

import nl.galnolix.galnolix.R;

import resources.ResourceUtils;

public final class PopupTouchListener implements View.OnTouchListener {
	/**
	 * 0 is AddressFormFragment, 1 RegisterFragment, 2 EditGuestAddressFragment, and any other
	 * value PersonalDetailsFragment; a mismatched owner throws ClassCastException.
	 */
	public final int kind;
	public final Fragment owner;
	public final Context context;

	public PopupTouchListener(final Fragment owner, final Context context, final int kind) {
		this.kind = kind;
		this.owner = owner;
		this.context = context;
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent motionEvent) {
		final int kind = this.kind;
		boolean b = true;
		switch (kind) {
			default: {
				final PersonalDetailsFragment personalDetailsFragment = (PersonalDetailsFragment) this.owner;
				final int defaultValue = PersonalDetailsFragment.DEFAULT_VALUE;
				// Action 1 is MotionEvent.ACTION_UP. Down and move events are consumed without
				// opening anything, so the menu opens once per tap.
				if (motionEvent.getAction() != 1) {
					return true;
				}
				final PopupMenu popupMenu = new PopupMenu(this.context, personalDetailsFragment.genderContainer);
				// Item ids 1 and 2, with their order equal to the id, tell the click listener
				// which entry was chosen; an entry is left out when the string resource checked
				// before it is empty.
				if (!ResourceUtils.getString(R.string.gender_male).isEmpty()) {
					popupMenu.getMenu().add(0, 1, 1, ResourceUtils.getString(R.string.gender_female));
				}
				if (!ResourceUtils.getString(R.string.gender_female).isEmpty()) {
					popupMenu.getMenu().add(0, 2, 2, ResourceUtils.getString(R.string.gender_male));
				}
				// The item listener's own kind numbering differs from this class: 2 for personal
				// details, 1 for guest address and 0 for the address form.
				popupMenu.setOnMenuItemClickListener(new PopupMenuItemListener(2,
						personalDetailsFragment));
				popupMenu.show();
				return true;
			}
			case 2: {
				final EditGuestAddressFragment editGuestAddressFragment = (EditGuestAddressFragment) this.owner;
				final int unsetValue = EditGuestAddressFragment.UNSET_VALUE;
				if (motionEvent.getAction() != 1) {
					return true;
				}
				final PopupMenu popupMenu2 = new PopupMenu(this.context, editGuestAddressFragment.genderContainer);
				if (!ResourceUtils.getString(R.string.gender_male).isEmpty()) {
					popupMenu2.getMenu().add(0, 1, 1, ResourceUtils.getString(R.string.gender_female));
				}
				if (!ResourceUtils.getString(R.string.gender_female).isEmpty()) {
					popupMenu2.getMenu().add(0, 2, 2, ResourceUtils.getString(R.string.gender_male));
				}
				popupMenu2.setOnMenuItemClickListener(new PopupMenuItemListener(
						1, editGuestAddressFragment));
				popupMenu2.show();
				return true;
			}
			case 1: {
				final RegisterFragment searchFragment = (RegisterFragment) this.owner;
				final int initialValue = RegisterFragment.defaultState;
				if (motionEvent.getAction() != 1) {
					return true;
				}
				final PopupMenu popupMenu3 = new PopupMenu(this.context, searchFragment.customerTypeContainer);
				// This menu has no emptiness checks, so both entries are always added: id 1 is
				// personal and id 2 is business.
				popupMenu3.getMenu().add(0, 1, 1, ResourceUtils.getString(R.string.personal));
				popupMenu3.getMenu().add(0, 2, 2, ResourceUtils.getString(R.string.business));
				// Unlike the gender menus, this listener also receives the context.
				popupMenu3.setOnMenuItemClickListener(new AccountTypeMenuListener2(
						searchFragment, this.context));
				popupMenu3.show();
				return true;
			}
			case 0: {
				final AddressFormFragment addressFormFragment = (AddressFormFragment) this.owner;
				final int noValue = AddressFormFragment.NO_VALUE;
				if (motionEvent.getAction() != 1) {
					b = true;
					return b;
				}
				final PopupMenu popupMenu4 = new PopupMenu(this.context,
						addressFormFragment.genderContainer);
				if (!ResourceUtils.getString(R.string.gender_male).isEmpty()) {
					popupMenu4.getMenu().add(0, 1, 1, ResourceUtils.getString(R.string.gender_female));
				}
				if (!ResourceUtils.getString(R.string.gender_female).isEmpty()) {
					popupMenu4.getMenu().add(0, 2, 2, ResourceUtils.getString(R.string.gender_male));
				}
				popupMenu4.setOnMenuItemClickListener(
						new PopupMenuItemListener(0, addressFormFragment));
				popupMenu4.show();
				b = true;
				return b;
			}
		}
	}
}
