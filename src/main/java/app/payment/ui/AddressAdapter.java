/*
 * Binds each CustomerAddress in the list to an address card, filling every text view through show,
 * so that a line with no text is hidden. join builds the name and address lines from parts,
 * skipping empty ones. The platform setting decides between the single attention line and first
 * plus last name, and whether the default box shows.
 */
package app.payment.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.codec.StoreSettings;
import app.snackbar.SnackbarFactory;
import callbacks.AddressItemListener;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;
import nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress;
import resources.ResourceUtils;

/**
 * The profile's address list: one card an address (AddressViewHolder) with its type, name, lines,
 * country and phone, and (not on Lightspeed) whether it is the default. Edit and default taps go
 * to the profile.
 */
public final class AddressAdapter extends ItemAdapter {

    public AddressAdapter(ArrayList items, AddressItemListener host) {
        super(items, host);
    }

    @Override
    public long getItemId(int position) {
        final String id = ((CustomerAddress) items.get(position)).getId();
        // Stable ids come from the hash of the address id; an address without an id falls back to
        // its position, which can change as the list does.
        return id == null ? position : id.hashCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final AddressViewHolder holder = (AddressViewHolder) viewHolder;
        final CustomerAddress address = (CustomerAddress) items.get(position);
        // Only an address that is billing and not delivery gets the billing title; one that is
        // both, or neither, is titled delivery.
        holder.addressTypeTitle.setText(ResourceUtils.getString(address.isBillingAddress() && !address.isDeliveryAddress()
                ? R.string.billing_address : R.string.delivery_address));
        show(holder.companyName, address.getCompanyName());
        // A Lightspeed address has one name line and no default flag, as in the address forms.
        final boolean lightspeed = StoreSettings.getPlatformType() == PlatformType.LIGHTSPEED;
        show(holder.fullName, lightspeed ? address.getTheAttentionOf() : join(address.getFirstName(), address.getLastName()));
        // Nested joins skip missing parts: street "Main", number "5" and no extension give "Main
        // 5".
        show(holder.addressLine1, join(join(address.getStreet(), address.getHouseNumber()), address.getExtension()));
        show(holder.addressLine2, join(address.getZipCode(), address.getCity()));
        show(holder.country, SnackbarFactory.getCountryName(address.getCountryCode()));
        show(holder.phoneNumber, address.getPhone());
        holder.defaultTypeContainer.setVisibility(lightspeed ? View.GONE : View.VISIBLE);
        // The box is still set on Lightspeed, where its container is hidden.
        holder.defaultCheckbox.setChecked(address.isDefault());
    }

    private static String join(String first, String second) {
        if (TextUtils.isEmpty(first)) {
            return second;
        }
        // An empty first part returns second unchanged, even when second is empty or null too;
        // when both are present they are joined with one space.
        return TextUtils.isEmpty(second) ? first : first + " " + second;
    }

    private static void show(TextView view, String text) {
        view.setText(text);
        // Empty or null text hides the view, so a missing line takes no space.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
