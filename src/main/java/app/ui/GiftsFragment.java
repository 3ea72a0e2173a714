/*
 * Lets the user pick a gift product for the cart from gift groups passed in together with a price.
 * onCreateView flattens every group's products into cart items and shows them in a two-column
 * grid. The grid's adapter also receives the price and this fragment as its listener. When a gift
 * is chosen, addGiftToCart resolves its variant, clears the cart helper, adds the gift and goes
 * back. showVariantPicker instead opens a picker dialog for the first option that
 * optionHasAnySelected does not report as chosen.
 */
package app.ui;

import nl.galnolix.galnolix.app.model.gson.startup.BottomTab;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.CartItem;

import config.AppConfig;
import app.analytics.CartManager;
import app.payment.ui.GiftAdapter;
import app.home.blocks.ActionClickListener;
import app.util.DataHolder;
import fonts.FontLoader;
import fonts.FontWeight;
import listeners.GiftsHost;
import listeners.GiftsListener;
import catalog.GiftGroup;
import catalog.GiftProduct;
import product.OptionValue;
import product.ProductOption;
import app.model.ProductVariant;
import resources.ResourceUtils;
import util.FragmentTransactionUtils;
import app.util.UiUtils;

public class GiftsFragment extends Fragment implements GiftsListener
    {
    /** Read by the comparators and listeners that use this class before its first instance. */
    public static int flags;

        public static final int DEFAULT_MODE = 0;

        /**
         * Set in onAttach and cleared in onDetach. It is cast to MainActivity in onCreateView and
         * in addGiftToCart, so the host must be one.
         */
        public GiftsHost callbacks;

        public double price;
        /**
         * Raw list of GiftGroup parcelables. onCreateView iterates it without a null check, so the
         * arguments or saved state must contain it.
         */
        public ArrayList gifts;
        /**
         * Created in onCreateView, so addGiftToCart relies on the view having been created.
         */
        public CartManager cartHelper;

        public GiftAdapter giftsAdapter;
        public RelativeLayout parentLayout;
        public TextView titleText;
        public ImageButton backButton;
        public RecyclerView giftsRecyclerView;

        @Override
        public final void onAttach(Context context)
            {
            super.onAttach(context);
            try
                {
                callbacks = (GiftsHost) getActivity();
                }
            catch (ClassCastException e)
                {
                FirebaseCrashlytics.getInstance().recordException(e);
                throw new ClassCastException(getActivity().toString() + " must implement " + GiftsHost.class.getSimpleName());
                }
            }

        @Override
        public final void onCreate(Bundle savedInstanceState)
            {
            super.onCreate(savedInstanceState);

            // Saved state takes precedence over the arguments. Both should hold the "price" and
            // "gifts" keys; a missing price reads as 0.0.
            if (savedInstanceState != null)
                {
                price = savedInstanceState.getDouble("price");
                gifts = savedInstanceState.getParcelableArrayList("gifts");
                }
            else
                {
                Bundle args = getArguments();
                if (args != null)
                    {
                    price = args.getDouble("price");
                    gifts = args.getParcelableArrayList("gifts");
                    }
                else
                    {
                    throw new IllegalArgumentException("getArguments() == null");
                    }
                }
            }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
            {
            final MainActivity activity = (MainActivity) callbacks;
            // The second argument is true only when the activity has bottom tabs and MENU is one
            // of them; a null tab list counts as false.
            UiUtils.setupActivityBars(activity,
                activity.bottomTabs != null && activity.bottomTabs.contains(BottomTab.MENU), true, 1);
            activity.setNavigationSelection(-1, null);
            activity.updateTabSelection(BottomTab.CART);

            View rootView = inflater.inflate(R.layout.fragment_gifts, container, false);

            cartHelper = new CartManager(inflater.getContext());

            //layout
            this.parentLayout = rootView.findViewById(R.id.parent_layout);

            //toolbar layout
            this.backButton = rootView.findViewById(R.id.back_icon);
            this.titleText = rootView.findViewById(R.id.gifts_title);

            //Gift recycler view
            this.giftsRecyclerView = rootView.findViewById(R.id.gifts_recyclerview);

            //set background color
            Context context = inflater.getContext();
            this.parentLayout.setBackgroundColor(AppConfig.getBackgroundColor(context));

            //back button icon
            this.backButton.setImageResource(R.drawable.icon_triangular_left);

            //title text
            Context context2 = inflater.getContext();
            this.titleText.setText(ResourceUtils.getString(R.string.gifts_title));

            //font
            this.titleText.setTypeface(FontLoader.getTypeface(FontWeight.BOLD));


            //gifts recyclerview adapter
            this.giftsAdapter = new GiftAdapter(price, this);
            // Stable ids are enabled before the adapter is attached, because RecyclerView does not
            // allow the change afterwards.
            this.giftsAdapter.setHasStableIds(true);
            this.giftsRecyclerView.setAdapter(this.giftsAdapter);
            this.giftsRecyclerView.setItemAnimator(null);
            this.giftsRecyclerView.setLayoutManager(new GridLayoutManager(context2, 2));


            //toolbar back button
            this.backButton.setOnClickListener(new ActionClickListener(this, 17));

            final GiftAdapter adapter = this.giftsAdapter;
            final ArrayList gifts = this.gifts;

                {
                //one cart item per product of every gift group
                ArrayList list = new ArrayList();
                // Each product in each group becomes one cart item carrying the group's id and its
                // from amount. Two groups of three and two products give five items, in group
                // order.
                for (GiftGroup giftGroup : (ArrayList<GiftGroup>) gifts)
                    {
                    for (GiftProduct product : giftGroup.getProducts())
                        {
                        list.add(new CartItem(product, giftGroup.getId(),
                            giftGroup.getFromAmount()));
                        }
                    }


                // The adapter's own list is cleared and refilled in place rather than replaced.
                // notifyDataSetChanged then redraws the whole grid, since any position may have
                // changed.
                ArrayList items = adapter.items;
                items.clear();
                items.addAll(list);
                adapter.notifyDataSetChanged();
                }


            return rootView;
            }


        @Override
        public final void onDestroyView()
            {
            super.onDestroyView();
            }


        @Override
        public final void onDetach()
            {
            super.onDetach();

            //remove listener
            this.callbacks = null;
            }

        @Override
        public final void onSaveInstanceState(Bundle outState)
            {
            // The gifts list is saved as is, so onCreate can restore it without the arguments.
            outState.putDouble("price", price);
            outState.putParcelableArrayList("gifts", gifts);
            }

        //Listeners
        @Override
        public final void addGiftToCart(CartItem gift, ArrayList selectedOptionIds)
            {
            //get the selected variant
            ProductVariant selectedVariant = AppConfig.findVariant(gift.getVariants(), selectedOptionIds);

            //set other product details
            gift.setSelectedVariantId(selectedVariant == null ? "" : selectedVariant.getId());
            // When no variant matches the selected options, the variant id is set to an empty
            // string. The options and a quantity of 1 are stored either way.
            gift.setSelectedOptionsIds(selectedOptionIds);
            gift.setQuantity(1);

            // clear runs before addItem, so the gift goes into a helper that has just been
            // cleared.
            cartHelper.clear();

            cartHelper.addItem(gift);

            //go back
            ((MainActivity) callbacks).onBackPressed();
            }

        @Override
        public final void showVariantPicker(final CartItem gift, final ArrayList selectedOptionIds)
            {
            // Walks the options in order. Options for which optionHasAnySelected returns true are
            // skipped, and the first remaining option is handled and ends the loop through the
            // break. If every option is skipped, no dialog opens.
            for (ProductOption item : gift.getOptions())
                {
                if (AppConfig.optionHasAnySelected(item, selectedOptionIds))
                    {
                    continue;
                    }

                //get the selected item for this option
                OptionValue selectedOptionItem = AppConfig.findMatchingValue(item, selectedOptionIds);

                //build items
                String selectedOptionItemId = selectedOptionItem == null ? null : selectedOptionItem.getId();
                // With options Color (already set) and Size (not set), Size is handled. If its
                // value items come back empty, the loop still ends and nothing is shown.
                ArrayList items = AppConfig.buildOptionValueItems(item, selectedOptionItemId, gift.getVariants());
                if (!items.isEmpty())
                    {
                    // A copy of the selection without this option's current value is used, so the
                    // stock filter works from the other selections and the caller's list stays
                    // unchanged.
                    ArrayList<String> altSelectedOpts = new ArrayList<>(selectedOptionIds);
                    altSelectedOpts.remove(selectedOptionItemId);

                    AppConfig.applyStockFilter(altSelectedOpts, items,
                        gift.getVariants(), AppConfig.filterVariantsContaining(gift.getVariants(), altSelectedOpts),
                        2);

                    //dialog with the values of this option
                    final SpinnerItemsFragment it = SpinnerItemsFragment.newInstance(items, item.getName(), false);
                    it.listener = new DataHolder(this, selectedOptionIds, selectedOptionItemId,
                        gift, it, 17);

                    //show dialog
                    FragmentManager fm = this.getChildFragmentManager();
                    // The dialog is added through the child fragment manager, so it belongs to
                    // this fragment. commitAllowingStateLoss avoids an exception if state was
                    // already saved, at the cost of the add being lost on restore.
                    FragmentTransaction transaction = FragmentTransactionUtils.beginTransaction(fm, fm);
                    transaction.add(it, SpinnerItemsFragment.class.getSimpleName());
                    transaction.commitAllowingStateLoss();
                    }
                break;
                }
            }
    }
