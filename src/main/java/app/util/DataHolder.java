/*
 * Multi-purpose holder whose behaviour depends on the type fixed at construction and on the five
 * generic slots first to fifth. Each constructor fills the slots for one use: type 0 holds a
 * drawer builder or a layout node with its outline painter, type 3 holds sign-in request parts for
 * buildRequest, type 11 holds a reCAPTCHA task cache for getRecaptchaTask, type 12 holds five
 * strings, type 15 holds a delegate, and type 18 holds a header section handed to HolderJob. The
 * interface methods cast the slots to the types they expect. A method therefore works only on a
 * holder whose slots match, and any other pairing fails with ClassCastException.
 */
package app.util;

import drawerview.DrawerHandle;
import navdrawer.DrawerBuilder;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.actions.ActionContinuation;
import app.apps.AppInstance;
import app.binder.ParcelWriter;
import app.binder.ProxyBase;
import app.auth.credential.VerificationCallback;
import app.codec.ApiClient;
import app.clients.ClientSetup;
import app.clients.ServiceClient;
import app.delegates.Delegate;
import app.listeners.FilterListener;
import util.FragmentTransactionUtils;
import app.jobs.HolderJob;
import app.remote.RemoteClient;
import app.remote.RemoteService;
import app.remote.RequestData;
import app.remote.ResultCallback;
import app.requests.RequestOptions;
import app.sets.SmallSet;
import app.signin.SignInConfig;
import app.support.Checks;
import app.tags.Tag;
import app.tokenflow.CachingContinuation;
import app.ui.GiftsFragment;
import app.ui.SpinnerItemsFragment;

import nl.galnolix.galnolix.app.model.CartItem;
import nl.galnolix.galnolix.app.model.OptionItem;
import nl.galnolix.galnolix.app.model.gson.startup.HeaderStyle;

import app.codec.StoreSettings;

public final class DataHolder extends DrawerHandle implements RemoteCall<ApiClient, Object>, VerificationCallback, FilterListener {
    public final int type;

    public Object first, second;
    public Object third, fourth, fifth;

    /**
     * Type 18, a product page's header section: the pages set its container, header style, page
     * type, click listener and content blocks under these names; HolderJob builds it.
     */
    public Object container, values;
    public Object header, headers, mapping, headerConfig, styleMapping, settings;
    public Object pageType, owner;
    public Object clickListener, auth, actionListener, callback;
    public Object style, store, headerStyle, templateId;

    /** Type 18: builds the header section, as startSession does. */
    public final void build() {
        startSession();
    }

    /**
     * Like build, each of show, apply and attach only starts a HolderJob on this holder.
     */
    public final void show() {
        startSession();
    }

    public final void apply() {
        startSession();
    }

    public final void attach() {
        startSession();
    }

    /** The navigation drawer built from `builder`. */
    public DataHolder(DrawerBuilder builder) {
        // This type 0 holder leaves the five slots null, so toString gives "[]" because fourth and
        // fifth are equal.
        this.type = 0;
        this.builder = builder;
    }

    /**
     * Only types 3, 10 and 18 preset slots, and any other type leaves all five null. Type 18
     * starts with HEADER_1 as the header style in second. Type 3 starts with the default sign-in
     * config in fifth, which buildRequest passes on.
     */
    public DataHolder(int type) {
        this.type = type;
        if (type != 3) {
            if (type != 10) {
                if (type != 18) {
                    return;
                }
                first = null;
                second = HeaderStyle.HEADER_1;
                third = null;
                fourth = null;
                fifth = null;
                return;
            }
            first = null;
            second = null;
            third = null;
            fourth = null;
            fifth = null;
            return;
        }
        fifth = SignInConfig.DEFAULT;
    }

    /**
     * LayoutNode's constructor calls this before that node assigns its owner, so nothing here may
     * reach the node's owner. One OutlinePainter fills second and third, and its innerState fills
     * both fourth and fifth, which toString prints as "[]".
     */
    public DataHolder(LayoutNode layoutNode) {
            this.type = 0;
            Checks.paramNotNull(layoutNode, "layoutNode");
            this.first = layoutNode;
            OutlinePainter outlinePainter = new OutlinePainter((LayoutNode) this.first);
            this.second = outlinePainter;
            this.third = outlinePainter;
            this.fifth = this.fourth = outlinePainter.innerState;
    }

    @Override
    public final void accept(ApiClient client, Object obj) throws android.os.RemoteException {
        RequestOptions options = (RequestOptions) this.first;
        AtomicReference atomicReference = (AtomicReference) this.second;
        FragmentTransactionUtils.check(this.third);
        RequestData requestData = (RequestData) this.fourth;
        FragmentTransactionUtils.check(this.fifth);
        ServiceClient serviceClient = (RemoteClient) client;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj;
        ResultCallback callback = new ResultCallback(options, atomicReference, taskCompletionSource);
        ProxyBase proxy = (RemoteService) serviceClient.getService();
        Parcel parcelObtain = Parcel.obtain();
        parcelObtain.writeInterfaceToken(proxy.descriptor);
        ParcelWriter.putBinder(parcelObtain, callback);
        ParcelWriter.putParcelable(parcelObtain, requestData);
        ParcelWriter.putBinder(parcelObtain, null);
        proxy.send(parcelObtain, 2);
    }

    @Override
    public final void onFilterSelected(OptionItem optionItem) {
        List<String> selectedOptionIds = new ArrayList<>((ArrayList) this.first);
        selectedOptionIds.remove((String) this.second);
        selectedOptionIds.add(optionItem.getId());
        Collections.sort(selectedOptionIds);
        Collections.sort((ArrayList) this.first);
        // Example: first [a, c], second c and a pick of b give [a, b], which differs, so first
        // becomes [a, b]. Picking c again gives [a, c], and nothing happens.
        if (selectedOptionIds.equals(this.first)) {
            return;
        }
        ((ArrayList) this.first).clear();
        ((ArrayList) this.first).addAll(selectedOptionIds);
        // When StoreSettings.allOptionsAvailable accepts the cart item's options with the new
        // selection, the fragment in fifth adds the gift at once; otherwise it shows the variant
        // picker.
        if (StoreSettings.allOptionsAvailable(((CartItem) this.third).getOptions(), (ArrayList) this.first)) {
            ((GiftsFragment) this.fifth).addGiftToCart((CartItem) this.third, (ArrayList) this.first);
        } else {
            ((GiftsFragment) this.fifth).showVariantPicker((CartItem) this.third, (ArrayList) this.first);
        }
    }

    /**
     * The job is built with this holder and not kept here, so any work it does starts from its
     * constructor.
     */
    public final void startSession() {
        new HolderJob(this);
    }

    /**
     * Used with type 3: the five slots become the ClientSetup's account, set, two strings and
     * sign-in config, in slot order.
     */
    public final ClientSetup buildRequest() {
        return new ClientSetup((Account) this.first, (SmallSet) this.second, (String) this.third, (String) this.fourth, (SignInConfig) this.fifth);
    }

    @Override
    public final void onClose() {
        ((ArrayList) this.first).clear();
        ((SpinnerItemsFragment) this.fourth).reloadItems();
    }

    @Override
    public final String toString() {
        // Only type 0 gets the bracketed form, and other types use the inherited text. When fifth
        // and fourth are the same link, as the LayoutNode constructor sets them, the result is
        // "[]". A non-null fifth with a null fourth gives "[" + fifth + "]".
        switch (this.type) {
            case 0:
                {
                    StringBuilder sb = new StringBuilder("[");
                    NodeLink node = (NodeLink) this.fifth;
                    if (node != (NodeLink) this.fourth) {
                        for (; node != null && node != (NodeLink) this.fourth; node = null) {
                            sb.append(String.valueOf(node));
                            if ((NodeLink) this.fourth == null) {
                                sb.append("]");
                                break;
                            }
                            sb.append(",");
                        }
                    } else {
                        sb.append("]");
                    }
                    String string = sb.toString();
                    Checks.valueNotNull(string, "StringBuilder().apply(builderAction).toString()");
                    return string;
                }
            default:
                return super.toString();
        }
    }

    @Override
    public final void onFailure(Status failure) {
        FragmentTransactionUtils.inspect(failure);
        throw null;
    }

    @Override
    public final void onCodeSent(String str) {
        ((VerificationCallback) this.first).onCodeSent(str);
    }

    /**
     * Used with type 11: first maps a tenant key to a reCAPTCHA config task, and fourth is the
     * FirebaseAuth. A null or empty key is looked up as "*", so key null and key "shop" use the
     * entries "*" and "shop". forceRefresh is unboxed, so it must not be null.
     */
    public final Task getRecaptchaTask(String key, Boolean forceRefresh, RecaptchaAction action) {
        int fallback = 1;
        int blank = key != null && !key.isEmpty() ? 0 : 1;
        String cacheKey = "*";
        if (blank != 0) {
            key = "*";
        }
        Task task = (Task) ((Map) this.first).get(key);
        // A cached task is reused unless a refresh is forced. Otherwise a fetch of the config for
        // the auth's tenant id is chained to a CachingContinuation that gets this holder and the
        // cache key.
        if (forceRefresh || task == null) {
            if ((key != null && !key.isEmpty() ? 0 : fallback) == 0) {
                cacheKey = key;
            }
            if (forceRefresh || (task = (Task) ((Map) this.first).get(cacheKey)) == null) {
                FirebaseAuth auth = (FirebaseAuth) this.fourth;
                String authValue = auth.getTenantId();
                FirebaseAuth api = auth;
                api.getClass();
                task = api.getRecaptchaConfig(authValue).continueWithTask(new CachingContinuation(this, cacheKey, 3));
            }
        }
        // Every path, cached or new, ends in an ActionContinuation for the requested action.
        return task.continueWithTask(new ActionContinuation(action));
    }

    public DataHolder(int type, int extra) {
        this.type = type;
    }

    /**
     * Argument order differs from slot order: the first argument goes to fifth.
     */
    public DataHolder(Object fifth, Object first, Object second, Parcelable third, Object fourth, int type) {
        this.type = type;
        this.fifth = fifth;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public DataHolder(String first, String second, String third, String fourth, String fifth) {
        this.type = 12;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Type 11 puts an empty task cache in first, the app in third, the auth in fourth and a Tag in
     * fifth; second stays null.
     */
    public DataHolder(AppInstance app, FirebaseAuth auth) {
        this.type = 11;
        Tag tag = new Tag(23);
        this.first = new HashMap<>();
        this.third = app;
        this.fourth = auth;
        this.fifth = tag;
    }

    public DataHolder(Delegate delegate) {
        this.type = 15;
        this.first = delegate;
    }
}
