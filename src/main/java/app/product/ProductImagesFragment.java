/*
 * Shows a product's images full screen in a swipeable pager with dot indicators and a close
 * button. The image list and start page come from the arguments on first creation and from saved
 * state after recreation, and onSaveInstanceState writes both back under the same keys. onAttach
 * requires the host activity to implement NavigationHost. onCreateView then casts that host to
 * MainActivity to set the system bars and clear the navigation and tab selection while the viewer
 * is open.
 */
package app.product;

import androidx.fragment.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;

import config.AppConfig;
import app.codec.IconResources;
import app.home.blocks.ActionClickListener;
import app.listener.ImageSliderListener;
import callbacks.NavigationHost;
import app.payment.ui.ProductImageAdapter;
import app.util.UiUtils;

import nl.galnolix.galnolix.app.activity.MainActivity;

public class ProductImagesFragment extends Fragment {

    /**
     * A parcelable image list handed to ProductImageAdapter, read under PRODUCT_IMAGES_KEY.
     */
    public ArrayList productImages;
    public NavigationHost listener;
    /**
     * The page the pager opens at; it starts at 0 and is replaced by the value from saved state or
     * arguments.
     */
    public int viewPagerPosition = 0;
    public ViewPager2 viewPager;
    public DotsIndicator dotsIndicator;
    public ProductImageAdapter imageAdapter;
    public ImageButton closeButton;

    /**
     * The same keys are used for the fragment arguments and for saved state, so a caller must
     * supply the list and the position under these names.
     */
    public static final String PRODUCT_IMAGES_KEY = "productImages";
    public static final String VIEWPAGER_POSITION_KEY = "viewpagerPosition";

    public ProductImagesFragment() {}

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // If the activity does not implement NavigationHost, the cast throws; the exception is
        // recorded to Crashlytics and rethrown with a message naming the activity.
        try {
            this.listener = (NavigationHost) getActivity();
        } catch (ClassCastException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            throw new ClassCastException(getActivity().toString() + " must implement " + NavigationHost.class.getSimpleName());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the arguments, so after recreation the stored position
        // is used instead of the initial one.
        if (savedInstanceState != null) {
            this.productImages = savedInstanceState.getParcelableArrayList(PRODUCT_IMAGES_KEY);
            this.viewPagerPosition = savedInstanceState.getInt(VIEWPAGER_POSITION_KEY);
        } else {
            Bundle arguments = this.getArguments();
            if (arguments != null) {
                this.productImages = arguments.getParcelableArrayList(PRODUCT_IMAGES_KEY);
                this.viewPagerPosition = this.getArguments().getInt(VIEWPAGER_POSITION_KEY);
            } else {
                // Creating the fragment with neither arguments nor saved state is rejected.
                throw new IllegalArgumentException("getArguments() == null");
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assumes the NavigationHost is a MainActivity; any other host type throws
        // ClassCastException here.
        MainActivity mainActivity = (MainActivity) this.listener;

        UiUtils.configureSystemBars(mainActivity, false, false, 1);

        mainActivity.setNavigationSelection(-1L, null);
        mainActivity.updateTabSelection(null);

        View view = inflater.inflate(nl.galnolix.galnolix.R.layout.fragment_productpage_images_viewer, container, false);

        // initialize view components
        closeButton = view.findViewById(nl.galnolix.galnolix.R.id.close_icon);
        viewPager = view.findViewById(nl.galnolix.galnolix.R.id.view_pager);
        dotsIndicator = view.findViewById(nl.galnolix.galnolix.R.id.view_pager_dots_indicator);

        Context context = inflater.getContext();
        closeButton.setImageResource(IconResources.getCloseIcon());
        dotsIndicator.setSelectedDotColor(AppConfig.getMainColor(context));

        // image adapter for product images
        imageAdapter = new ProductImageAdapter(this.productImages);

        imageAdapter.setListener(new ImageSliderListener(this, 5));
        viewPager.setAdapter(imageAdapter);

        // open the pager at the stored position
        viewPager.setCurrentItem(viewPagerPosition, false);
        // Keeps one page on each side of the current page built.
        viewPager.setOffscreenPageLimit(1);
        // The indicator is bound only after the adapter has been set on the pager.
        dotsIndicator.setViewPager2(viewPager);

        // dots are only shown for more than one image
        dotsIndicator.setVisibility(imageAdapter.getItemCount() <= 1 ? View.GONE : View.VISIBLE);
        closeButton.setOnClickListener(new ActionClickListener(this, 29));
        return view;
    }

    // Sets the base class flag directly instead of calling super
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Writes under the same keys that onCreate reads, so recreation restores both the list and
        // the page.
        bundle.putParcelableArrayList(PRODUCT_IMAGES_KEY, this.productImages);
        bundle.putInt(VIEWPAGER_POSITION_KEY, this.viewPagerPosition);
    }
}
