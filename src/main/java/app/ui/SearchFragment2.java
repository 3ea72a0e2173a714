/*
 * Runs the product search screen: a text field with suggestions built from loaded hints and stored
 * recent searches, an optional barcode scanner button, and submission into a product overview. The
 * enableBarcodeScanner flag arrives through newInstance arguments. It is kept across recreation,
 * together with the typed input and the loaded hints, by onSaveInstanceState and onCreate.
 * Listeners created in onCreateView call back into this fragment. performSearch records the query
 * in the recent-search table and then opens ProductsOverviewFragment with search arguments.
 * onPause cancels the running search call and any pending handler work.
 */
package app.ui;

import nl.galnolix.galnolix.app.model.gson.startup.NavigationTab;
import nl.galnolix.galnolix.app.model.gson.startup.NavigationUrl;
import app.analytics.PageType;
import app.network.ApiCall;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.adapter.ClickHandler;
import app.analytics.CartManager;
import app.analytics.DebugLog;
import app.analytics.MenuRegistry;
import listeners.SearchHistoryView;
import app.callbacks.SearchHost;
import app.codec.AnalyticsLogger;
import config.AppConfig;
import app.decoration.DividerDecoration;
import app.decoration.DividerStyle;
import fonts.FontLoader;
import fonts.FontWeight;
import app.home.blocks.ActionClickListener;
import app.payment.ui.SearchHintsAdapter;
import resources.ResourceUtils;
import app.startup.StartupStore;
import app.state.SharedState;
import app.util.UiUtils;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.barcodedetection.LiveBarcodeScanningActivity;

public class SearchFragment2 extends Fragment implements SearchHistoryView {
    public static final int DEFAULT_INDEX = 0;


    public static final int ZERO_INT = 0;
    /**
     * The typed text and loaded hints are handed to the hints adapter when the view is built and
     * are written to the saved state bundle.
     */
    public String userInput = "";
    public ArrayList<String> loadedHints = new ArrayList<>();
    /**
     * Set in onAttach and cleared in onDetach, so it is null while the fragment is detached.
     */
    public SearchHost host;
    public SearchHintsAdapter hintsAdapter;
    public Handler handler;
    public ApiCall searchCall;
    public CartManager sessionStore;
    public ImageButton backIcon;
    public ImageButton endIcon;
    public EditText searchEditText;
    public boolean enableBarcodeScanner;
    public RecyclerView hintsRecycler;
    public RelativeLayout parentLayout;

    /**
     * Creating the fragment through this factory is required: onCreate throws
     * IllegalArgumentException when there is neither saved state nor arguments.
     */
    public static SearchFragment2 newInstance(boolean enableBarcodeScanner) {
        SearchFragment2 fragment = new SearchFragment2();
        Bundle args = new Bundle();
        args.putBoolean("enableBarcodeScanner", enableBarcodeScanner);
        fragment.setArguments(args);
        return fragment;
    }

    @Override // androidx.fragment.app.s_2
    public final void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that does not implement SearchHost is reported to Crashlytics and then
        // rethrown as a ClassCastException naming the activity and the interface.
        try {
            this.host = (SearchHost)getActivity();
        }
        catch (ClassCastException classCastException) {
            FirebaseCrashlytics.getInstance().recordException(classCastException);
            String activityName = getActivity().toString();
            Class hostClass = SearchHost.class;
            String hostName = hostClass.getSimpleName();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(activityName);
            stringBuilder.append(" must implement ");
            stringBuilder.append(hostName);
            throw new ClassCastException(stringBuilder.toString());
        }
    }

    @Override // androidx.fragment.app.s_2
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the arguments. Its keys match those written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            this.userInput = savedInstanceState.getString("userInput");
            this.loadedHints = savedInstanceState.getStringArrayList("loadedHints");
            this.enableBarcodeScanner = savedInstanceState.getBoolean("enableBarcodeScanner");
        } else {
            Bundle arguments = this.getArguments();
            if (arguments == null) {
                throw new IllegalArgumentException("getArguments() == null");
            }
            this.enableBarcodeScanner = arguments.getBoolean("enableBarcodeScanner");
        }
    }

    @Override // androidx.fragment.app.s_2
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        MainActivity mainActivity = (MainActivity)this.host;
        UiUtils.setupBars(mainActivity, false, false, 1);
        mainActivity.setNavigationSelection(-1L, NavigationUrl.URL_SEARCH);
        MenuRegistry bottomTabs = mainActivity.bottomTabs;
        NavigationTab navigationTab;
        // The search tab is passed only when bottom tabs exist and include SEARCH; otherwise
        // updateTabSelection receives null.
        if (bottomTabs != null) {
            navigationTab = NavigationTab.SEARCH;
            if (!bottomTabs.hasTab(navigationTab)) {
                navigationTab = null;
            }
        } else {
            navigationTab = null;
        }
        mainActivity.updateTabSelection(navigationTab);
        View view = inflater.inflate(R.layout.fragment_search, group, false);
        this.sessionStore = new CartManager(inflater.getContext());
        this.parentLayout = (RelativeLayout)view.findViewById(R.id.parent_layout);
        this.backIcon = (ImageButton)view.findViewById(R.id.back_icon);
        this.searchEditText = (EditText)view.findViewById(R.id.search_edittext);
        this.endIcon = (ImageButton)view.findViewById(R.id.end_icon);
        this.hintsRecycler = (RecyclerView)view.findViewById(R.id.search_hints_recyclerview);
        Context context = inflater.getContext();
        this.parentLayout.setBackgroundColor(AppConfig.getBackgroundColor(context));
        this.backIcon.setImageResource(R.drawable.icon_triangular_left);
        // With the scanner enabled, the end button always shows the barcode icon. Without it, the
        // button shows a close icon and is visible and clickable only while the field already
        // holds text. Otherwise it is INVISIBLE, keeping its space, and not clickable.
        if (this.enableBarcodeScanner) {
            this.endIcon.setImageResource(R.drawable.icon_barcode);
        } else {
            this.endIcon.setImageResource(R.drawable.icon_barcode_close);
            if (this.searchEditText.getText().toString().length() > 0) {
                this.endIcon.setVisibility(View.VISIBLE);
                this.endIcon.setClickable(true);
            } else {
                this.endIcon.setVisibility(View.INVISIBLE);
                this.endIcon.setClickable(false);
            }
        }
        Context context1 = inflater.getContext();
        this.searchEditText.setHint(ResourceUtils.getString(R.string.find_product));
        this.searchEditText.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        // A new handler is made with each view; onPause removes everything queued on it.
        this.handler = new Handler();
        (this.hintsAdapter = new SearchHintsAdapter(this.loadedHints, this.sessionStore.getRecentSearches(), this.userInput, this)).setHasStableIds(true);
        // The adapter was built with stable ids from the loaded hints, the recent searches and the
        // typed input. Item animations are switched off on the next line.
        this.hintsRecycler.setAdapter(this.hintsAdapter);
        this.hintsRecycler.setItemAnimator(null);
        UiUtils.setLinearLayoutManager(1, this.hintsRecycler);
        DividerStyle dividerStyle = DividerStyle.DEFAULT;
        float margin;
        // The divider uses the default style's color, and its size is passed as both of the two
        // float arguments that follow.
        this.hintsRecycler.addItemDecoration(new DividerDecoration(context1, dividerStyle.color, margin = dividerStyle.size, margin));
        // Posting defers the task until the edit text has been attached. The listeners set next
        // are the entry points for typing, the keyboard action, the back button and the end
        // button.
        this.searchEditText.post(new PostedTask(this, 23));
        this.searchEditText.addTextChangedListener(new TextChangeWatcher(this, 5));
        this.searchEditText.setOnEditorActionListener(new SearchEditorActionListener(2, this));
        this.backIcon.setOnClickListener(new ActionClickListener(this, 21));
        this.endIcon.setOnClickListener(new ClickHandler(20, this, context1));
        return view;
    }

    @Override // androidx.fragment.app.s_2
    public final void onDetach() {
        super.onDetach();
        this.host = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cancelling here stops a search request that is still running when the screen leaves the
        // foreground. removeCallbacksAndMessages(null) drops every pending item on the handler.
        ApiCall apiCall = this.searchCall;
        if (apiCall != null) {
            apiCall.cancel();
        }
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 10 is handled. For each permission in the result, a granted CAMERA
        // permission (result 0, PERMISSION_GRANTED) makes the host start
        // LiveBarcodeScanningActivity for a result with request code 4. An empty result, as from a
        // cancelled request, starts nothing.
        if (requestCode == 10) {
            for (int index = 0; index < permissions.length; index++) {
                String permission = permissions[index];
                int grantResult = grantResults[index];
                if (permission.equals("android.permission.CAMERA") && grantResult == 0) {
                    SearchHost host = this.host;
                    if (host != null) {
                        MainActivity mainActivity = (MainActivity)host;
                        mainActivity.startActivityForResult(new Intent(mainActivity, LiveBarcodeScanningActivity.class), 4);
                    }
                }
            }
        }
    }

    @Override // androidx.fragment.app.s_2
    public final void onSaveInstanceState(Bundle outState) {
        outState.putString("userInput", this.userInput);
        outState.putStringArrayList("loadedHints", this.loadedHints);
        outState.putBoolean("enableBarcodeScanner", this.enableBarcodeScanner);
    }

    /**
     * Hides the keyboard, logs a "search" analytics event, records the query among recent searches
     * and opens the product overview for it.
     */
    public final void performSearch(String query) {
        ((InputMethodManager)getActivity().getSystemService("input_method")).hideSoftInputFromWindow(this.searchEditText.getWindowToken(), 0);
        FragmentActivity activity = getActivity();
        Bundle bundle = new Bundle();
        bundle.putString("search_term", query);
        AnalyticsLogger.logEvent(activity, "search", bundle);
        CartManager sessionStore = this.sessionStore;
        // Locking the CartManager makes the containsSearch check and the insert or update that
        // follows one step for threads locking the same instance. As a result, two concurrent
        // searches here for the same text cannot both insert a row.
        synchronized (sessionStore) {
            // Runs of whitespace collapse to one space and the ends are trimmed, so "  red   shoes
            // " is stored as "red shoes". The unnormalized query is still what the overview
            // receives below.
            String normalizedQuery = query.replaceAll("\\s+", " ").trim();
            // A new query gets a row stamped with the current time. A repeated query only has its
            // date_time_ms updated, which keeps one row per normalized text.
            if (!sessionStore.containsSearch(normalizedQuery)) {
                ContentValues contentValues = new ContentValues();
                SQLiteDatabase writableDatabase = sessionStore.getWritableDatabase();
                AtomicReference state = SharedState.state;
                contentValues.put("date_time_ms", Long.valueOf(System.currentTimeMillis()));
                contentValues.put("search_input", normalizedQuery);
                writableDatabase.insert("recent_search_history_table", null, contentValues);
                DebugLog.trace();
                writableDatabase.close();
            } else {
                SQLiteDatabase writableDatabase = sessionStore.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                AtomicReference state = SharedState.state;
                contentValues.put("date_time_ms", Long.valueOf(System.currentTimeMillis()));
                // The where clause is "search_input = ?", with the normalized query bound as its
                // argument.
                writableDatabase.update("recent_search_history_table", contentValues, String.format("%s = ?", "search_input"),
                        new String[]{normalizedQuery});
                DebugLog.trace();
                writableDatabase.close();
            }
        }
        MainActivity mainActivity = (MainActivity)this.host;
        Bundle args = new Bundle();
        // Each chained assignment stores a value on MainActivity and puts the same value into the
        // arguments: the first available overview view, the startup's default sorting for search,
        // and loading by search input.
        args.putSerializable("productsPreviewType", mainActivity.productsPreviewType = AppConfig.getOverviewAvailableViews()[0]);
        args.putSerializable("productsSortingType", mainActivity.productsSortingType = StartupStore.getStartup().getGeneral().getDefaultSortingSearch());
        args.putSerializable("productsLoadingType", mainActivity.productsLoadingType = ProductQueryType.BY_SEARCH_INPUT);
        args.putSerializable("pageType", PageType.SEARCH);
        // The drawer id -1 matches the one passed to setNavigationSelection in onCreateView.
        args.putLong("selectedNavDrawerId", -1L);
        args.putString("searchInput", query);
        // The title joins the searched_for string and the query in double quotes. For the query
        // red shoes, it reads that string, a space, then "red shoes".
        args.putString("toolbarTitle", String.format("%s \"%s\"", ResourceUtils.getString(R.string.searched_for), query));
        StartupStore.verify();
        Fragment fragment = new ProductsOverviewFragment();
        fragment.setArguments(args);
        mainActivity.addFragment(fragment, null);
    }
}
