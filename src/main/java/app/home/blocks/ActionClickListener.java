/*
 * Dispatches clicks from many screens and list rows through one View.OnClickListener. Each
 * instance holds an untyped target and an integer action id, and onClick switches on the id, casts
 * the target to the type that id expects and runs that screen's action. Search rows forward to
 * their adapter's callback, and option rows either open a picker or toggle a selection. Many close
 * buttons route to MainActivity.onBackPressed, and a few cases open new fragments. The creator
 * must pair id and target correctly, because a mismatch only shows up as a ClassCastException at
 * click time.
 */
package app.home.blocks;

import androidx.fragment.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiConfig;
import app.analytics.AnalyticsUtils;
import app.codec.StoreSettings;
import app.product.ProductImagesFragment;
import app.product.ProductPageFragment4;
import app.product.ProductPageFragment6;
import app.ui.CustomerFormFragment;
import app.ui.DescriptionDialogFragment;
import app.ui.DialogHost;
import app.ui.ForgotPasswordFragment;
import app.ui.GiftsFragment;
import app.product.DetailPanel;
import app.ui.OrderDetailsFragment2;
import app.ui.OrdersHistoryFragment;
import app.ui.PasswordFragment;
import app.ui.SearchFragment2;
import app.ui.ShoppingCartFragment;
import app.ui.SpecificationsFragment;
import app.ui.SpinnerItemsFragment;
import app.ui.SplashFragment;
import app.ui.SplashPasswordDialogFragment;
import app.ui.TabbedSignInFragment;
import app.ui.UrlFragment;

import productoptions.ImageOptionViewHolder;
import productoptions.OptionAdapter;
import productoptions.OptionViewHolder;
import app.payment.ui.ProductImageAdapter;
import app.payment.ui.ProductImageViewHolder;
import productoptions.ProductOptionAdapter;
import productoptions.ProductOptionViewHolder;
import productoptions.ProductsAdapter;
import productoptions.ProductsHolder;

import product.OptionValue;
import product.ProductOption;
import app.model.Recommendation;

import app.listeners.DescriptionPresenter;
import app.listeners.FilterListener;
import callbacks.StoreHost;

import app.callbacks.SpinnerItemsCallback;

import util.FragmentTransactionUtils;

import app.util.UiUtils;

import resources.ResourceUtils;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.OptionItem;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick and so fixes the runtime type the target must have; for
     * example, 0 needs a SearchBarHolder and 28 a ProductPageFragment6.
     */
    public final int actionId;
    /**
     * Kept as Object so one listener class serves every case; it is cast inside onClick and never
     * checked beforehand.
     */
    public final Object target;

    public ActionClickListener(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Object obj = target;
        // The action id selects which kind of target this listener was created for
        switch (actionId) {
            // Cases 0 to 6 are the search rows. Each ignores the click while the holder has no
            // adapter position (RecyclerView.NO_POSITION, -1, as during removal or a pending
            // layout), and otherwise asks the adapter's callback, as a DialogHost, to open search.
            case 0:
                SearchBarHolder searchBarHolder = (SearchBarHolder) obj;
                int adapterPosition = searchBarHolder.getAdapterPosition();
                    SearchBarHolder searchBarHolder2 = (SearchBarHolder) obj;
                    if (adapterPosition != -1) {
                    ((DialogHost) searchBarHolder2.adapter.callback).onSearchClicked();
                }
                return;
            case 1:
                SearchIconHolder searchIconHolder = (SearchIconHolder) obj;
                int adapterPosition2 = searchIconHolder.getAdapterPosition();
                    SearchIconHolder searchIconHolder2 = (SearchIconHolder) obj;
                    if (adapterPosition2 != -1) {
                    ((DialogHost) searchIconHolder2.adapter.callback).onSearchClicked();
                }
                return;
            case 2:
                SearchButtonHolder searchButtonHolder = (SearchButtonHolder) obj;
                int adapterPosition3 = searchButtonHolder.getAdapterPosition();
                    SearchButtonHolder searchButtonHolder2 = (SearchButtonHolder) obj;
                    if (adapterPosition3 != -1) {
                    ((DialogHost) searchButtonHolder2.adapter.callback).onSearchClicked();
                }
                return;
            case 3:
                SearchIconTitleHolder searchIconTitleHolder = (SearchIconTitleHolder) obj;
                int adapterPosition4 = searchIconTitleHolder.getAdapterPosition();
                    SearchIconTitleHolder searchIconTitleHolder2 = (SearchIconTitleHolder) obj;
                    if (adapterPosition4 != -1) {
                    ((DialogHost) searchIconTitleHolder2.adapter.callback).onSearchClicked();
                }
                return;
            case 4:
                SearchBarHolder2 searchBarHolder22 = (SearchBarHolder2) obj;
                int adapterPosition5 = searchBarHolder22.getAdapterPosition();
                    SearchBarHolder2 searchBarHolder23 = (SearchBarHolder2) obj;
                    if (adapterPosition5 != -1) {
                    ((DialogHost) searchBarHolder23.adapter.callback).onSearchClicked();
                }
                return;
            case 5:
                SearchBarWithFilterHolder searchBarWithFilterHolder = (SearchBarWithFilterHolder) obj;
                int adapterPosition6 = searchBarWithFilterHolder.getAdapterPosition();
                    SearchBarWithFilterHolder searchBarWithFilterHolder2 = (SearchBarWithFilterHolder) obj;
                    if (adapterPosition6 != -1) {
                    ((DialogHost) searchBarWithFilterHolder2.adapter.callback).onSearchClicked();
                }
                return;
            case 6:
                SimpleSearchBarHolder simpleSearchBarHolder = (SimpleSearchBarHolder) obj;
                int adapterPosition7 = simpleSearchBarHolder.getAdapterPosition();
                    SimpleSearchBarHolder simpleSearchBarHolder2 = (SimpleSearchBarHolder) obj;
                    if (adapterPosition7 != -1) {
                    ((DialogHost) simpleSearchBarHolder2.adapter.callback).onSearchClicked();
                }
                return;
            // Opens a value picker for the product option shown in this row.
            case 7:
                ProductOptionViewHolder productOptionViewHolder = (ProductOptionViewHolder) obj;
                int adapterPosition8 = productOptionViewHolder.getAdapterPosition();
                if (adapterPosition8 != -1) {
                    ProductOptionAdapter productOptionAdapter = productOptionViewHolder.adapter;
                        String selectedValueId = null;
                        // Finds which value of this option is currently chosen by matching the
                        // option against the adapter's selectedIds; selectedValueId stays null
                        // when nothing matches.
                        OptionValue optionValue = StoreSettings.findMatchingValue((ProductOption)
                                productOptionAdapter.visibleOptions.get(productOptionViewHolder.getAdapterPosition()),
                                productOptionAdapter.selectedIds
                        );
                    if (optionValue != null) {
                            selectedValueId = optionValue.getId();
                        }
                        // Builds the picker rows for this option, passing the current value; an
                        // empty list means there is nothing to pick, so no dialog is shown.
                        ArrayList items = StoreSettings.buildOptionValueItems((ProductOption)
                                productOptionAdapter.visibleOptions.get(productOptionViewHolder.getAdapterPosition()), selectedValueId, productOptionAdapter.variants);
                        if (!items.isEmpty()) {
                            // Works on a copy so the adapter's own selection is untouched, then
                            // drops this option's current value so only the other options' choices
                            // remain; remove(null) changes nothing unless the list holds a null.
                            ArrayList<String> selectedIds = new ArrayList(productOptionAdapter.selectedIds);
                            selectedIds.remove(selectedValueId);

                            // applyStockFilter receives the reduced selection, the picker rows,
                            // all variants, the variants that filterVariantsContaining keeps for
                            // the reduced selection, and the adapter's display mode.
                            StoreSettings.applyStockFilter(selectedIds, items, productOptionAdapter.variants,
                                    StoreSettings.filterVariantsContaining(productOptionAdapter.variants, selectedIds),
                                    productOptionAdapter.displayMode);

                            SpinnerItemsFragment instance = SpinnerItemsFragment.newInstance(
                                    items,
                                    ((ProductOption) productOptionAdapter.visibleOptions.get(productOptionViewHolder.getAdapterPosition())).getName(),
                                    true
                            );
                            // The callback is given the holder, the previously selected value and
                            // the picker instance itself.
                            instance.listener = new SpinnerItemsCallback(productOptionViewHolder, selectedValueId, instance, 13, 0);

                            FragmentManager supportFragmentManager = productOptionAdapter.fragmentManager;
                            FragmentTransaction transaction = FragmentTransactionUtils.beginTransaction(supportFragmentManager, supportFragmentManager);
                            // add(fragment, tag) attaches the picker without a container view,
                            // tagged with its class name.
                            transaction.add(instance, SpinnerItemsFragment.class.getSimpleName());

                            // commitAllowingStateLoss commits even after the activity has saved
                            // its state instead of throwing; the added picker can then be lost if
                            // that state is restored.
                            transaction.commitAllowingStateLoss();
                }
            }
            return;
            // Cases 8 and 9 toggle a single selection in an OptionAdapter; taps on inactive items
            // are ignored.
            case 8:
                OptionViewHolder optionViewHolder = (OptionViewHolder) obj;
                int adapterPosition9 = optionViewHolder.getAdapterPosition();
                    OptionViewHolder optionViewHolder2 = (OptionViewHolder) obj;

                    if (adapterPosition9 != -1) {

                        OptionAdapter optionAdapter = optionViewHolder2.adapter;

                        OptionItem optionItem = (OptionItem) optionAdapter.items.get(optionViewHolder2.getAdapterPosition());
                        if (optionItem.isActive()) {
                            // Example: with item 2 selected, tapping item 5 clears item 2, selects
                            // 5 and reports (id of 5, false). Tapping 5 again clears it, finds
                            // previous equal to new, resets selectedPosition to -1 and reports (id
                            // of 5, true).
                            int previousPosition = optionAdapter.selectedPosition;
                            optionAdapter.selectedPosition = optionViewHolder2.getAdapterPosition();
                            List<OptionItem> list = optionAdapter.items;

                            // -1 means nothing was selected, so there is no old row to clear or
                            // redraw.
                            if (previousPosition != -1) {
                                list.get(previousPosition).setSelected(false);
                                optionAdapter.notifyItemChanged(previousPosition);
                            }
                            int newPosition = optionAdapter.selectedPosition;

                            // An equal index means the already selected row was tapped, so it
                            // stays cleared and the selection becomes empty.
                            if (previousPosition != newPosition) {
                                list.get(newPosition).setSelected(true);
                                optionAdapter.notifyItemChanged(optionAdapter.selectedPosition);
                            } else {
                                optionAdapter.selectedPosition = -1;
                            }

                            String optionId = optionItem.getId();
                            // The listener learns both which item was tapped and whether the tap
                            // left nothing selected.
                            boolean deselected = optionAdapter.selectedPosition == -1;

                            optionAdapter.selectionListener.onSelectionChanged(optionId, deselected);
                        }
                    }
                    return;
            case 9:
                // Same toggle as case 8, for image options; here the holder's adapter is cast to
                // OptionAdapter.
                ImageOptionViewHolder imageOptionViewHolder = (ImageOptionViewHolder) obj;
                int adapterPosition10 = imageOptionViewHolder.getAdapterPosition();
                    ImageOptionViewHolder imageOptionViewHolder2 = (ImageOptionViewHolder) obj;
                if (adapterPosition10 != -1) {
                    OptionAdapter optionAdapter2 = (OptionAdapter) imageOptionViewHolder2.adapter;
                    OptionItem item3 = (OptionItem) optionAdapter2.items.get(imageOptionViewHolder2.getAdapterPosition());
                    if (item3.isActive()) {
                        int previousImagePosition = optionAdapter2.selectedPosition;
                        optionAdapter2.selectedPosition = imageOptionViewHolder2.getAdapterPosition();
                        List<OptionItem> list3 = optionAdapter2.items;
                            if (previousImagePosition != -1) {
                            list3.get(previousImagePosition).setSelected(false);
                            optionAdapter2.notifyItemChanged(previousImagePosition);
                        }
                        int newImagePosition = optionAdapter2.selectedPosition;
                        if (previousImagePosition != newImagePosition) {
                            list3.get(newImagePosition).setSelected(true);
                            optionAdapter2.notifyItemChanged(optionAdapter2.selectedPosition);
                        } else {
                            optionAdapter2.selectedPosition = -1;
                        }
                        String imageOptionId = item3.getId();
                        boolean imageDeselected = optionAdapter2.selectedPosition == -1;

                        optionAdapter2.selectionListener.onSelectionChanged(imageOptionId, imageDeselected);
                    }
                }
                return;
            // Opens ProductImagesFragment only once the page has a current product, passing all
            // images and the tapped index under the keys productImages and viewpagerPosition.
            case 10:
                ProductImageViewHolder productImageViewHolder = (ProductImageViewHolder) obj;
                int adapterPosition11 = productImageViewHolder.getAdapterPosition();
                if (adapterPosition11 != -1) {
                    ProductImageAdapter productImageAdapter = productImageViewHolder.adapter;
                    ProductPageFragment4 productPageFragment4 = (ProductPageFragment4) productImageAdapter.navigator;
                       if (productPageFragment4.currentProduct != null) {
                            MainActivity mainActivity = (MainActivity) productPageFragment4.productPageHost;
                            mainActivity.getClass();
                                Fragment imagesFragment = new ProductImagesFragment();
                                Bundle bundle = new Bundle();
                                bundle.putParcelableArrayList("productImages", productImageAdapter.images);
                        bundle.putInt("viewpagerPosition", adapterPosition11);
                        imagesFragment.setArguments(bundle);
                        mainActivity.addFragment(imagesFragment, null);
                    }
                }
                return;
            // Here the target is a ProductsAdapter object that reports its own adapter position.
            // The recommendation at that position goes to the holder's listener, and that position
            // is then notified as changed.
            case 11:
                ProductsAdapter productsAdapter = (ProductsAdapter) obj;
                int adapterPosition12 = productsAdapter.getAdapterPosition();
                if (adapterPosition12 != -1) {
                    ProductsHolder productsHolder = (ProductsHolder) productsAdapter.productsHolder;
                    productsHolder.listener.onRecommendationSelected((Recommendation) productsHolder.items.get(adapterPosition12));
                    productsHolder.notifyItemChanged(adapterPosition12);
                }
                return;
            case 12:
                DetailPanel linkFragment = (DetailPanel) obj;

                // Toggles the bottom sheet between expanded (3) and collapsed (4)
                BottomSheetBehavior behavior = BottomSheetBehavior.from(linkFragment.bottomSheetView);
                int sheetState = behavior.getState();
                // Any other sheet state, such as dragging, settling or hidden, is left unchanged.
                if (sheetState == 3) {
                    behavior.setState(4);
                } else if (sheetState == 4) {
                    behavior.setState(3);
                }
                return;
            // Cases 13, 15, 16, 17, 19, 20, 23, 24 and 27, plus the code after the switch, cast
            // the fragment's listener or callbacks field to MainActivity and call its
            // onBackPressed.
            case 13:
                MainActivity mainActivity2 = (MainActivity) ((PasswordFragment) obj).listener;
                mainActivity2.onBackPressed();
                return;
            // A null presenter makes the click do nothing.
            case 14:
                DescriptionPresenter descriptionPresenter2 = (DescriptionPresenter) ((DescriptionDialogFragment) obj).presenter;
                if (descriptionPresenter2 != null) {
                    descriptionPresenter2.close();
                }
                return;
                case 15:
                    MainActivity mainActivity3 = (MainActivity) ((CustomerFormFragment) obj).listener;
                    mainActivity3.onBackPressed();
                    return;
                    case 16:
                        ForgotPasswordFragment forgotPasswordFragment = (ForgotPasswordFragment) obj;

                        MainActivity mainActivity4 = (MainActivity) forgotPasswordFragment.listener;
                        mainActivity4.onBackPressed();
                        return;
                        case 17:
                            MainActivity mainActivity5 = (MainActivity) ((GiftsFragment) obj).callbacks;
                            mainActivity5.onBackPressed();
                            return;
            // Replaces the current screen with a new SplashFragment built by newInstance(false,
            // true).
            case 18:
                DialogHost dialogHost = (DialogHost) obj;

                MainActivity mainActivity6 = (MainActivity) dialogHost.host;
                mainActivity6.getClass();
                mainActivity6.replaceFragment(SplashFragment.newInstance(false, true));

                return;
            case 19:
                MainActivity mainActivity7 = (MainActivity) ((OrderDetailsFragment2) obj).listener;
                mainActivity7.onBackPressed();
                return;
            case 20:
                MainActivity mainActivity8 = (MainActivity) ((OrdersHistoryFragment) obj).listener;
                mainActivity8.onBackPressed();
                return;
            // Hides the soft keyboard tied to the search field's window before going back, so it
            // does not stay open over the previous screen.
            case 21:
                SearchFragment2 searchFragment2 = (SearchFragment2) obj;

                ((InputMethodManager) searchFragment2.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(searchFragment2.searchEditText.getWindowToken(), 0);
                ((MainActivity) searchFragment2.host).onBackPressed();

                return;
                // Opens GiftsFragment with the gifts loaded without cart products under the key
                // gifts, and the cart's total under the key price.
                case 22:
                    ShoppingCartFragment shoppingCartFragment = (ShoppingCartFragment) obj;
                StoreHost storeHost = shoppingCartFragment.hostListener;
                double totalPrice = shoppingCartFragment.totalPrice;
                ArrayList loadedGiftsWithoutCartProducts = shoppingCartFragment.loadedGiftsWithoutCartProducts;

                MainActivity mainActivity9 = (MainActivity) storeHost;
                mainActivity9.getClass();

                Fragment giftsFragment = new GiftsFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putParcelableArrayList("gifts", loadedGiftsWithoutCartProducts);
                bundle2.putDouble("price", totalPrice);
                giftsFragment.setArguments(bundle2);
                mainActivity9.addFragment(giftsFragment, null);

                return;
                case 23:
                    MainActivity mainActivity10 = (MainActivity) ((TabbedSignInFragment) obj).callbacks;
                    mainActivity10.onBackPressed();
                    return;
                    case 24:
                        MainActivity mainActivity11 = (MainActivity) ((SpecificationsFragment) obj).listener;
                        mainActivity11.onBackPressed();
                        return;
                        // Tells the picker's listener it is closing; without a listener the click
                        // does nothing.
                        case 25:
                            SpinnerItemsFragment spinnerItemsFragment = (SpinnerItemsFragment) obj;

                            FilterListener filterListener2 = spinnerItemsFragment.listener;
                            if (filterListener2 != null) {
                                filterListener2.onClose();
                            }
                            return;
                            // Checks the splash access password; nothing happens at all when the
                            // fragment has no inputValidator.
                            case 26:
                                SplashPasswordDialogFragment splashPasswordDialogFragment = (SplashPasswordDialogFragment) obj;

                                String psw = UiUtils.getText(splashPasswordDialogFragment.passwordField);
                                if (splashPasswordDialogFragment.inputValidator != null) {

                                    int emptyFlag = 0;
                                    splashPasswordDialogFragment.passwordField.setError(null);

                                    boolean cancelIt = false;
                                    View emptyField = null;

                                    // The entry must equal the shop id, ignoring case.
                                    if (!psw.equalsIgnoreCase(ApiConfig.getShopId())) {
                                        splashPasswordDialogFragment.passwordField.setError(ResourceUtils.getString(R.string.password_invalid));
                                        emptyField = splashPasswordDialogFragment.passwordField;
                                        cancelIt = true;
                                    }

                                    // Runs after the match test, so an empty field shows the
                                    // required-field error instead of the invalid one. Both
                                    // branches point emptyField at the password field, so
                                    // requestFocus below never receives null.
                                    if (TextUtils.isEmpty(splashPasswordDialogFragment.passwordField.getText().toString())) {
                                        splashPasswordDialogFragment.passwordField.setError(ResourceUtils.getString(R.string.error_field_required));
                                        emptyField = splashPasswordDialogFragment.passwordField;
                                        emptyFlag = 1;
                                    }

                                    // Either failure keeps the dialog open and puts focus on the
                                    // field.
                                    if (cancelIt || emptyFlag != 0) {
                                        emptyField.requestFocus();
                                    } else {
                                        // On success the event is logged, the keyboard is hidden,
                                        // the SplashFragment held by the validator continues
                                        // startup, and only then is the dialog dismissed.
                                        AnalyticsUtils.logEvent("app_access_granted");
                                        ((InputMethodManager) splashPasswordDialogFragment.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(splashPasswordDialogFragment.passwordField.getWindowToken(), 0);

                                        SplashFragment splashFragment = (SplashFragment) splashPasswordDialogFragment.inputValidator.target;

                                        splashFragment.checkStartupComplete();
                                        splashPasswordDialogFragment.dismiss();
                                    }
                                }
                                return;
                                case 27:
                                    MainActivity mainActivity12 = (MainActivity) ((UrlFragment) obj).listener;
                                    mainActivity12.onBackPressed();
                                    return;
                                    // Opens the shopping cart through the product page's host
                                    // activity.
                                    case 28:
                                        ProductPageFragment6 productPageFragment6 = (ProductPageFragment6) obj;

                                        MainActivity mainActivity13 = (MainActivity) productPageFragment6.productPageHost;

                                        mainActivity13.openShoppingCart();
                                        return;
        }
        // Every case returns, so only ids outside 0 to 28 reach here, and the target must then be
        // a ProductImagesFragment.
        MainActivity mainActivity14 = (MainActivity) ((ProductImagesFragment) obj).listener;
        mainActivity14.onBackPressed();
    }
}
