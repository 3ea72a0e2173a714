/*
 * Combines many unrelated callback interfaces in one object whose behaviour is set by two public
 * fields: kind, a number chosen by the constructor, and target, the object acted on. onItemClick,
 * openUri, showMessage, onSearch and handleStartup switch on kind to cast target to a fragment
 * type, then forward to that fragment or to its hosting MainActivity. The other methods ignore
 * kind and cast target to whatever they need, such as Endpoint, HomeBlockList, Uri, Type or
 * ItemSelector, so a wrong kind or target pairing fails with ClassCastException. None of the
 * methods here reassign kind or target.
 */
package app.ui.navigation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.analytics.StartupHandler;
import app.codec.AppUtils;
import app.codec.PreviewTypes;
import app.home.blocks.HomeBlockList;
import app.product.ApiCallback;
import app.product.DetailPanel;
import app.product.ProductFragment3;
import app.product.ProductFragmentThird;
import app.product.ProductPageFragment10;
import app.product.ProductPageFragment11;
import app.product.ProductPageFragment16;
import app.product.ProductPageFragment2;
import app.product.ProductPageFragment3;
import app.product.ProductPageFragment5;
import app.product.ProductPageFragment8;
import app.ui.PageFragment;
import app.ui.ProductQueryType;
import app.ui.ProductsOverviewFragment;
import app.ui.SearchMode;
import app.ui.UrlFragment;
import app.util.IntArrays;
import app.view.InsetsListener;

import browsing.CategoryActions;

import calls.CallAdapter;
import calls.CallFuture;
import retrofit2.Call;

import catalog.Category;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import compat.SearchHistoryAdapter;
import compat.ViewLayoutCompat;

import connection.PortProvider;

import core.Endpoint;
import util.FragmentTransactionUtils;

import functions.ArrayFunction;
import functions.CollapseChecker;

import items.StartupFragment;

import java.util.Objects;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.URISyntaxException;

import listeners.ChildClickListener;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;

import positions.PositionMapper;

import resources.ResourceUtils;

import results.CombinedResult;

import selection.ItemSelector;

import layout.FieldClickListener;

import tracking.NavigationTracker;

import values.Value;

public final class NavigationCallbacks implements InsetsListener, Continuation, CategoryActions, ChildClickListener,
        PortProvider, ArrayFunction, PositionMapper, StartupHandler, CollapseChecker, CallAdapter
{
    /**
     * Each branch casts target to the fragment type tied to that kind; for example, kind 19 needs
     * a ProductPageFragment2 whose host is a MainActivity.
     */
    @Override
    public final void onItemClick(Category category) {
        // Kinds not listed here, including 6 and 11, fall to the default branch and must hold a
        // ProductFragmentThird.
        switch (kind)
        {
        case 15:
        {
            // Kind 15 does not delegate to openCategory; it builds a products overview for the
            // category itself.
            MainActivity activity = (MainActivity) ((PageFragment) target).hostActivity;
            Bundle arguments = new Bundle();
            // Each value is stored on the activity and in the arguments in one expression, so both
            // always agree.
            arguments.putSerializable("productsPreviewType", activity.productsPreviewType = PreviewTypes.all()[0]);
            arguments.putSerializable("productsSortingType", activity.productsSortingType = category.getSortingType());
            arguments.putSerializable("productsLoadingType", activity.productsLoadingType = ProductQueryType.BY_CATEGORY_ID);
            arguments.putSerializable("pageType", SearchMode.OVERVIEW);
            // -1 is passed as the selected drawer id, alongside the real category id.
            arguments.putLong("selectedNavDrawerId", -1L);
            arguments.putLong("selectedCategoryId", category.getId());
            NavigationTracker.onNavigate();
            Fragment overviewFragment = new ProductsOverviewFragment();
            overviewFragment.setArguments(arguments);

            // The new fragment is handed to the activity with a null second argument.
            activity.addFragment(overviewFragment, null);
            return;
        }
        case 16:
        {
            ((MainActivity) ((UrlFragment) target).hostActivity).openCategoryFromLink(category);
            return;
        }
        case 19:
        {
            ((MainActivity) ((ProductPageFragment2) target).hostActivity).openCategory(category);
            return;
        }
        case 20:
        {
            ((MainActivity) ((ProductPageFragment11) target).hostActivity).openCategory(category);
            return;
        }
        case 21:
        {
            ((MainActivity) ((ProductPageFragment16) target).hostActivity).openCategory(category);
            return;
        }
        case 22:
        {
            ((MainActivity) ((ProductPageFragment5) target).hostActivity).openCategory(category);
            return;
        }
        case 24:
        {
            ((MainActivity) ((ProductPageFragment3) target).hostActivity).openCategory(category);
            return;
        }
        case 25:
        {
            ((MainActivity) ((ProductPageFragment10) target).hostActivity).openCategory(category);
            return;
        }
        default:
        {
            ((MainActivity) ((ProductFragmentThird) target).hostActivity).openCategory(category);
            return;
        }
        }
    } // end onItemClick

    /**
     * Kind 15 parses the string as an intent URI itself; kind 16 calls parseAndHandleUriSafe; all
     * other kinds call parseAndHandleUri on the host activity.
     */
    @Override public final void openUri(String uri) {
        switch (kind)
        {
        case 15:
        {
            MainActivity activity = (MainActivity) ((PageFragment) target).hostActivity;
            try {
                Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
                activity.handleDeepLink(intent);
            }
            catch (URISyntaxException e) {
                // On a malformed URI, the error is recorded in Crashlytics, printed, and shown to
                // the user as a close dialog with the url-not-found text; nothing is rethrown.
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
                AppUtils.createCloseDialog(activity, ResourceUtils
                        .getString(R.string.error_url_not_found)).show();
            }

            return;
        }
        case 16:
        {
            ((MainActivity) ((UrlFragment) target).hostActivity).parseAndHandleUriSafe(uri);

            return;
        }
        case 19:
        {
            ((MainActivity) ((ProductPageFragment2) target).hostActivity).parseAndHandleUri(uri);

            return;
        }
        case 20:
        {
            ((MainActivity) ((ProductPageFragment11) target).hostActivity).parseAndHandleUri(uri);

            return;
        }
        case 21:
        {
            ((MainActivity) ((ProductPageFragment16) target).hostActivity).parseAndHandleUri(uri);

            return;
        }
        case 22:
        {
            ((MainActivity) ((ProductPageFragment5) target).hostActivity).parseAndHandleUri(uri);

            return;
        }
        case 24:
        {
            ((MainActivity) ((ProductPageFragment3) target).hostActivity).parseAndHandleUri(uri);

            return;
        }
        case 25:
        {
            ((MainActivity) ((ProductPageFragment10) target).hostActivity).parseAndHandleUri(uri);

            return;
        }
        default:
        {
            ((MainActivity) ((ProductFragmentThird) target).hostActivity).parseAndHandleUri(uri);

            return;
        }
        }
    } // end openUri

    @Override
    public final void handleStartup(nl.galnolix.galnolix.app.model.gson.startup.StartupLink startup) {
        // handleStartup uses its own kind table: 17 means DetailPanel, 18 means ProductFragment3,
        // and any other kind means ProductPageFragment8.
        switch (kind)
        {
        case 17:
        {
            ((MainActivity) ((DetailPanel) target).hostActivity).handleStartupLink(startup);
            return;
        }
        case 18:
        {
            ((MainActivity) ((ProductFragment3) target).hostActivity).handleStartupLink(startup);
            return;
        }
        default:
        {
            ((MainActivity) ((ProductPageFragment8) target).hostActivity).handleStartupLink(startup);
            return;
        }
        }
    }
    

    @Override
    public final void showMessage(String message) {
        // Every branch does the same thing; only the cast to find the host activity differs by
        // kind.
        switch (kind)
        {
        case 15:
        {
            MainActivity activity = (MainActivity) ((PageFragment) target).hostActivity;
            ResourceUtils.showMessage(activity, message);
            return;
        }
        case 16:
        {
            MainActivity activity = (MainActivity) ((UrlFragment) target).hostActivity;
            ResourceUtils.showMessage(activity, message);
            return;
        }
        case 19:
        {
            MainActivity activity = (MainActivity) ((ProductPageFragment2) target).hostActivity;
            ResourceUtils.showMessage(activity, message);
            return;
        }
        case 20:
        {
            MainActivity activity = (MainActivity) ((ProductPageFragment11) target).hostActivity;
            ResourceUtils.showMessage(activity, message);
            return;
        }
        case 21:
        {
            MainActivity activity = (MainActivity) ((ProductPageFragment16) target).hostActivity;
            ResourceUtils.showMessage(activity, message);
            return;
        }
        case 22:
        {
            MainActivity activity = (MainActivity) ((ProductPageFragment5) target).hostActivity;
            ResourceUtils.showMessage(activity, message);
            return;
        }
        case 24:
        {
            MainActivity activity = (MainActivity) ((ProductPageFragment3) target).hostActivity;
            ResourceUtils.showMessage(activity, message);
            return;
        }
        case 25:
        {
            MainActivity activity = (MainActivity) ((ProductPageFragment10) target).hostActivity;
            ResourceUtils.showMessage(activity, message);
            return;
        }
        default:
        {
            MainActivity activity = (MainActivity) ((ProductFragmentThird) target).hostActivity;
            ResourceUtils.showMessage(activity, message);
            return;
        }
        }
    } // end showMessage

    /**
     * No index is ever skipped.
     */
    @Override 
    public final boolean shouldSkip(int index)
    {
        return false;
    }

    @Override 
    public final void onSearch(String search) {
        // Each kind routes the string to that fragment's own loading method, such as loadPageByUrl
        // for 15 and loadUrl for 16.
        switch (kind) {
        case 15:
        {
            ((PageFragment) target).loadPageByUrl(search);
            return;
        }
        case 16:
        {
            ((UrlFragment) target).loadUrl(search);
            return;
        }
        case 19:
        {
            ((ProductPageFragment2) target).loadProductFromUrl(search);
            return;
        }
        case 20:
        {
            ((ProductPageFragment11) target).showNoConnectionSnackbar(search);
            return;
        }
        case 21:
        {
            ((ProductPageFragment16) target).loadProduct(search);
            return;
        }
        case 22:
        {
            ((ProductPageFragment5) target).loadProduct(search);
            return;
        }
        case 24:
        {
            ((ProductPageFragment3) target).fetchProduct(search);
            return;
        }
        case 25:
        {
            ((ProductPageFragment10) target).fetchProduct(search);
            return;
        }
        default:
        {
            ((ProductFragmentThird) target).fetchProduct(search);
            return;
        }
        }
    }

    /**
     * The selection uses -1 as its second argument; sub and index are ignored, and false is
     * returned every time.
     */
    @Override public final boolean onChildClick(items.ItemList sub, final StartupFragment fragId, int index) {
        ((ItemSelector) target).select(fragId, -1);
        return false;
    }

    /**
     * The passed padding object is changed in place: bottom gains the bottom inset, and start and
     * end gain the side insets.
     */
    @Override public final SearchHistoryAdapter applyWindowInsets(View view, SearchHistoryAdapter insets, FieldClickListener padding) {
        padding.bottom += insets.getBottomInset();
        // A layout direction of 1 means right-to-left, which swaps the side insets. For example,
        // with left 10 and right 20 in RTL, start gains 20 and end gains 10.
        boolean isRtl = ViewLayoutCompat.getLayoutDirection(view) == 1;
        int left = insets.getLeftInset();
        int right = insets.getRightInset();
        int paddingStart = padding.start += isRtl ? right : left;
        int paddingEnd = padding.end += isRtl ? left : right;
        ViewLayoutCompat.setPaddingRelative(view, paddingStart, padding.top, paddingEnd, padding.bottom);
        // The insets are returned as the same object that was passed in.
        return insets;
    }

    /**
     * target must be an Endpoint. If minusOne of its scheme gives 0, the port is 443; if it gives
     * 1, the port is 80.
     */
    @Override public final int getDefaultPort() {
        int i = ((Endpoint) target).scheme;
        switch (IntArrays.minusOne(i)) {
        case 0: return 443;
        case 1: return 80;
        // Any other scheme stops with an AssertionError whose message names the scheme followed by
        // " not handled".
        default: throw new AssertionError(FragmentTransactionUtils.nameOf(i).concat(" not handled"));
        }
    }

    /**
     * Returns -1 for every index, the same value as getOffset.
     */
    @Override public final int getPosition(int index) {
        return -1;
    }

    @Override 
    public final boolean isCollapsed(int depth) {
        // target must be a HomeBlockList; a depth counts as collapsed exactly when its block state
        // is 0.
        return ((HomeBlockList) target).blocks.stateAt(depth) == 0;
    }

    @Override 
    public final int getOffset(int index) {
        return -1;
    }

    /**
     * Retrofit's enqueue runs the call asynchronously, so the future is returned before any
     * response. ApiCallback receives code 3, this object and the future.
     */
    @Override
    public final Object asFuture(Call call) {
        CallFuture y = new CallFuture(call);
        call.enqueue(new ApiCallback(3, this, y));
        return y;
    }

    @Override 
    public final Type getType() {
        // This works when target implements Type, for example a Class stored by the kind 4
        // constructor.
        return (Type) target;
    }
    

    @Override 
    public final String toString() {
        // Only kind 7, the Field constructor, describes its target; every other kind uses
        // Object.toString.
        switch (kind) {
            case 7:
                return ((Field)target).toString();
        }
        return super.toString();
    }

    @Override public final Object then(Task task) {
        // target must be a Uri; the builder starts as a copy of it.
        Uri t = (Uri) target;
        Uri.Builder appendQueryParameter = t.buildUpon();
        if (task.isSuccessful()) {
            FragmentTransactionUtils.consume(task.getResult());
            throw null;
        } else {
            // On failure, the exception message is logged and the Uri is rebuilt with no query
            // parameters added.
            Log.e("GenericIdpActivity", "Unexpected error getting App Check token: ".concat(String.valueOf(task.getException().getMessage())));
            return appendQueryParameter.build();
        }
    }
    
    @Override
    public final Object combine(final Object values) {
        // values must be an Object[] of exactly two elements, a String then a Value. For example,
        // a length of 3 gives "Array of size 2 expected but got 3", and wrong element types fail
        // their casts.
        final Object[] values_ = (Object[]) values;
        if (values_.length != 2)
            throw new IllegalArgumentException("Array of size 2 expected but got " + values_.length);
        final String first = (String) values_[0];
        final Value second = (Value) values_[1];
        return new CombinedResult(first, second);
    }

    public NavigationCallbacks() 
    {
        // Every other constructor calls this one first, so kind is 6 until it is overwritten and
        // target stays null unless set.
        this.kind = 6;
    }
    /**
     * Selects the branch in the kind-switching methods; values are fixed by the constructors or
     * passed in directly.
     */
    public int kind;
    /**
     * The object each method casts and acts on; its required type depends on the method and on
     * kind.
     */
    public Object target;
    
    public NavigationCallbacks(Endpoint j_2Var)
    {
        this();
        kind = 11;
        // Kind 11 has no branch of its own, so the navigation methods treat it as their default
        // case; getDefaultPort reads this Endpoint.
        target = j_2Var;
    }

    /**
     * Lets callers choose any kind, such as 0 for the insets listener in AppBottomNavigationView
     * or 15 for a PageFragment.
     */
    public NavigationCallbacks(Object obj, int i)
    {
        this();
        kind = i;
        target = obj;
    }


    public NavigationCallbacks(Class cls)
    {
        this();
        kind = 4;
        target = cls;
    }

    public NavigationCallbacks(Field field)
    {
        this();
        kind = 7;
        // A null field throws NullPointerException before target is assigned.
        Objects.requireNonNull(field);
        target = field;
    }

    public NavigationCallbacks (int _5spot)
    {
        this();
        // The int argument is ignored: kind stays 6 and target stays null.
        kind = 6;
    }
} // end class NavigationCallbacks
