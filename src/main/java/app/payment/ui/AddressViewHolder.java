/*
 * Holds the views of one address row and sets their labels and fonts once, when the row is
 * created. It wires two clickable parts to AddressClickListener: the edit title gets action 0,
 * which opens the address editor, and the default checkbox gets action 1, which makes the row's
 * address the default. The listeners reach the row's address and the hosting fragment through the
 * adapter field.
 */
package app.payment.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;
import recycler.BaseViewHolder;
import resources.ResourceUtils;

public final class AddressViewHolder extends BaseViewHolder {

    public AddressViewHolder(ItemAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        addressTypeTitle = itemView.findViewById(R.id.address_type_title);
        // editTitle is kept only as a local variable because after setup it needs nothing beyond
        // its text, font and click listener.
        TextView editTitle = itemView.findViewById(R.id.edit_title);
        companyName = itemView.findViewById(R.id.company_name);
        fullName = itemView.findViewById(R.id.full_name);
        addressLine1 = itemView.findViewById(R.id.address_line_1);
        addressLine2 = itemView.findViewById(R.id.address_line_2);
        country = itemView.findViewById(R.id.country);
        phoneNumber = itemView.findViewById(R.id.phone_number);
        defaultTypeContainer = itemView.findViewById(R.id.default_type_container);
        defaultCheckbox = itemView.findViewById(R.id.default_checkbox);

        editTitle.setText(ResourceUtils.getString(R.string.edit));
        defaultCheckbox.setText(ResourceUtils.getString(R.string.default_address_checkbox_profile));

        Typeface semiBoldTypeface = FontLoader.getTypeface(FontWeight.SEMI_BOLD);
        Typeface regularTypeface = FontLoader.getTypeface(FontWeight.REGULAR);
        addressTypeTitle.setTypeface(semiBoldTypeface);
        editTitle.setTypeface(semiBoldTypeface);
        companyName.setTypeface(regularTypeface);
        fullName.setTypeface(regularTypeface);
        addressLine1.setTypeface(regularTypeface);
        addressLine2.setTypeface(regularTypeface);
        country.setTypeface(regularTypeface);
        phoneNumber.setTypeface(regularTypeface);
        defaultCheckbox.setTypeface(regularTypeface);

        // Each listener is created once per holder and reads the current position when clicked, so
        // it stays correct when the holder is rebound to another address.
        editTitle.setOnClickListener(new AddressClickListener(this, 0));
        defaultCheckbox.setOnClickListener(new AddressClickListener(this, 1));
    }

    public final LinearLayout defaultTypeContainer;

    public final TextView addressTypeTitle;

    public final TextView phoneNumber;

    public final TextView country;

    public final TextView addressLine2;

    public final TextView addressLine1;

    public final TextView fullName;

    public final TextView companyName;

    public final CheckBox defaultCheckbox;

    public final ItemAdapter adapter;
}
