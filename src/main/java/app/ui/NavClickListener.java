/*
 * Click listener for ContactFormFragment whose kind picks the action: 0 opens a country picker, 1
 * opens a region picker for the typed country, and any other value goes back through the hosting
 * MainActivity. Both pickers get a CountryRegionListener bound to the fragment and are added as
 * tagged dialogs on its child fragment manager.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.Country;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;

import app.codec.StoreSettings;
import config.AppConfig;
import app.snackbar.SnackbarFactory;
import util.FragmentTransactionUtils;

public final class NavClickListener implements View.OnClickListener {
  public final ContactFormFragment fragment;
  public final int kind;

  public NavClickListener(ContactFormFragment fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    switch (kind) {
      case 0:
        fragment.getClass();
        CountryPickerDialogFragment newInstance = CountryPickerDialogFragment.newInstance(AppConfig.getCountries());
        newInstance.listener = new CountryRegionListener(fragment);
        FragmentManager activity = fragment.getChildFragmentManager();
        // commitAllowingStateLoss lets the dialog be added even after the state is saved, at the
        // cost of losing it if that state is restored.
        FragmentTransaction transaction = FragmentTransactionUtils.beginTransaction(activity, activity);
        transaction.add(newInstance, CountryPickerDialogFragment.class.getSimpleName());
        transaction.commitAllowingStateLoss();
        return;
      case 1:
        // The country is looked up by the trimmed text of the country field. The region picker
        // opens only for Shopify stores when the lookup finds a country; otherwise the click does
        // nothing.
        Country countryFormInput = SnackbarFactory.findCountry(fragment.countryInput.getText().toString().trim());
        if (StoreSettings.getShopType2() == PlatformType.SHOPIFY && countryFormInput != null) {
          RegionPickerDialogFragment newInstance2 = RegionPickerDialogFragment.newInstance(countryFormInput.getRegions());
          newInstance2.selectionListener = new CountryRegionListener(fragment);
          FragmentManager activity2 = fragment.getChildFragmentManager();
          FragmentTransaction regionTransaction = FragmentTransactionUtils.beginTransaction(activity2, activity2);
          regionTransaction.add(newInstance2, RegionPickerDialogFragment.class.getSimpleName());
          regionTransaction.commitAllowingStateLoss();
          return;
        }
        return;
    }
    ((MainActivity) fragment.hostActivity).onBackPressed();
  }
}
