package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.Locale;

import app.adapter.ClickHandler;
import app.analytics.Preferences;
import app.api.ApiConfig;
import app.codec.StoreSettings;
import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;
import resources.ResourceUtils;

/**
 * The country chooser of the splash screen, shown while no country shop is stored. The chosen
 * country's code prefixes the shop id, so later requests go to that country's shop; start-up then
 * loads again. Back needs two presses to leave the app, like the other splash dialogs.
 */
public class SocialLoginFragment extends DialogFragment {
    public static final int POSITION_KEY = 0;

    public SplashFragment splashFragment;
    /** Leads back to the splash screen that opened the chooser. */
    public SplashLink splashDispatcher;
    public boolean backPressedOnce = false;
    /** The kind of shop page of the page link tapped last; none until one is tapped. */
    public LinkType linkType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new ExitConfirmDialog(this, requireActivity(), getTheme(), 0);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_select_country, container, false);
        TextView title = view.findViewById(R.id.title);
        title.setText(ResourceUtils.getString(R.string.select_country));
        title.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        int[] buttonIds = {R.id.country_nl, R.id.country_de, R.id.country_gb, R.id.country_fr};
        CountryCode[] countries = {CountryCode.NL, CountryCode.DE, CountryCode.GB, CountryCode.FR};
        for (int i = 0; i < buttonIds.length; i++) {
            Button button = view.findViewById(buttonIds[i]);
            button.setText(new Locale("", countries[i].code.toUpperCase(Locale.ROOT)).getDisplayCountry());
            button.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
            button.setOnClickListener(new CountrySelectListener(this, i));
        }
        // Each page link sets the kind of page that ClickHandler kind 22 opens for the locale.
        int[] linkIds = {R.id.page_link_first, R.id.page_link_second, R.id.page_link_third, R.id.page_link_fourth};
        for (int i = 0; i < linkIds.length; i++) {
            TextView link = view.findViewById(linkIds[i]);
            LinkType type = LinkType.values()[i];
            link.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
            link.setOnClickListener(v -> {
                linkType = type;
                new ClickHandler(22, this, requireActivity()).onClick(v);
            });
        }
        return view;
    }

    public static final class SplashLink {
        public final SplashFragment owner;

        public SplashLink(SplashFragment owner) {
            this.owner = owner;
        }
    }

    /** Opens one of the shop's own pages, given by its page id, on the shop's website. */
    public final void openPage(Context context, String pageId) {
        String websiteUrl = StoreSettings.getWebsiteUrl();
        ResourceUtils.openUrl(context, websiteUrl + (websiteUrl.endsWith("/") ? "" : "/") + pageId);
    }

    /** Stores the country's shop, closes the chooser and starts the start-up again. */
    public final void selectCountry(CountryCode country) {
        Preferences.putString("selected_country_shop_id", country.code + "-" + ApiConfig.getShopId());
        ApiConfig.loadShopId();
        dismiss();
        if (splashFragment != null) {
            splashFragment.loadStartupData(false);
        }
    }
}
