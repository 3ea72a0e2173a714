/*
 * Adapts one wrapped object to many callback and factory interfaces. Each constructor stores a
 * target and a kind, and each interface method casts the target to the type it needs, so an
 * instance answers only the calls that match what it was built with. The methods build, toString
 * and onApplyWindowInsets also switch on kind. State lives in the target itself: a set read under
 * its own lock, a queue of pooled entries, a stack for balance, or a byte buffer whose position
 * each read advances.
 */
package app.libraries;

import accessibility.ProductDetailFragment2;

import analytics.AnalyticsStorage;
import analytics.Flags;
import analytics.MeasurementHost;
import analytics.ProductFragmentThird;
import analytics.SessionTracker;
import analytics.SignInListener;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.n4_2;
import androidx.appcompat.widget.n_2;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.snackbar.Snackbar;

import cache.PooledEntry;

import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser$Reader$EndOfFileException;
import com.bumptech.glide.manager.o_2;
import com.google.android.gms.internal.firebase_auth_api.b1_2;
import com.google.android.gms.internal.firebase_auth_api.c0_2;
import com.google.android.gms.internal.firebase_auth_api.c1_2;
import com.google.android.gms.internal.firebase_auth_api.dd;
import com.google.android.gms.internal.firebase_auth_api.ed_2;
import com.google.android.gms.internal.firebase_auth_api.fd_2;
import com.google.android.gms.internal.firebase_auth_api.hc_2;
import com.google.android.gms.internal.firebase_auth_api.n8_2;
import com.google.android.gms.internal.firebase_auth_api.p8_2;
import com.google.android.gms.internal.firebase_auth_api.q_2;
import com.google.android.gms.internal.firebase_auth_api.s3_2;
import com.google.android.gms.internal.firebase_auth_api.u0_2;
import com.google.android.gms.internal.measurement.o7_2;
import com.google.android.gms.internal.measurement.o9_2;
import com.google.android.gms.internal.measurement.p7_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o2_2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import compat.ObjectsHelper;
import compat.Pool;

import crypto.FipsSupport;

import engine.JobListener;
import engine.PaymentMethodCallback;
import engine.VariantOptions;

import executor.TaskExecutor;

import fontmatch.StyleExtractor;

import fonts.AppConstants;

import imageheader.StartupFragment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Queue;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import javax.crypto.NoSuchPaddingException;

import loader.AssetFetcherFactory;
import loader.AssetLoader;
import loader.LoaderFactory;
import loader.LoaderFactoryHolder;
import loader.LoaderRegistry;
import loader.ModelLoader;
import loader.ResourceLoader;
import loader.UriLoader;

import menuview.AfterAddressAction;
import menuview.MenuCallback;
import menuview.MenuModel;
import menuview.PresenterCallback;

import pool.ObjectFactory;

import sheet.EdgeToEdgeCallback;
import sheet.SheetDialog;

import support.HashUtil;

import textstyle.TypefaceView;

import typefaces.FontCallback;

import util.FragmentTransactionUtils;

import viewcompat.InsetsHelper;
import viewcompat.MapPanel;
import viewcompat.OnApplyInsetsListener;
import compat.SearchHistoryAdapter;

public final class ModuleBridge implements PresenterCallback, MenuCallback, StyleExtractor, ProductDetailFragment2, ObjectFactory, LoaderFactoryHolder, AssetFetcherFactory, LoaderFactory, StartupFragment, o_2, n8_2, ed_2, com.google.android.gms.internal.firebase_auth_api.a_2, q_2, OnApplyInsetsListener, FontCallback
{
    public static volatile ModuleBridge instance;
    /**
     * Chosen by the constructor; only build, toString and onApplyWindowInsets read it, and the
     * rest of the behaviour follows from the target's type.
     */
    public final int kind;
    /**
     * Never reassigned; calling a method that expects another target type fails with
     * ClassCastException at its cast.
     */
    public final Object target;

    /**
     * Kind 18; the p8_2 is stored only when FipsSupport.isCompatible(2) passes, otherwise
     * construction throws GeneralSecurityException.
     */
    public ModuleBridge(final p8_2 target) throws GeneralSecurityException {
        super();
        this.kind = 18;
        if (FipsSupport.isCompatible(2)) {
            this.target = target;
            return;
        }
        throw new GeneralSecurityException("Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.");
    }
    
    /**
     * Kind 19; zza_2 later asks this factory for objects, one provider at a time.
     */
    public ModuleBridge(final u0_2 primitiveFactory) {
        super();
        this.kind = 19;
        this.target = primitiveFactory;
    }

    /**
     * Kind 14 gets an empty ArrayDeque, the stack shape balance expects; every other kind gets an
     * empty HashSet, the shape snapshotSet expects.
     */
    public ModuleBridge(final int kind) {
        super();
        this.kind = kind;
        if (kind != 14) {
            this.target = new HashSet();
        }
        else {
            final char[] chars = HashUtil.hexChars;
            this.target = new ArrayDeque(0);
        }
    }

    /**
     * Stores both values unchecked; the caller's kind must match the target's type for the methods
     * later called.
     */
    public ModuleBridge(final int kind, final Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    public ModuleBridge(final Object target, final int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }
    
    /**
     * Kind 13, serving read, skip, getUInt8 and getUInt16 from the buffer's current position.
     */
    public ModuleBridge(final ByteBuffer target) {
        super();
        this.kind = 13;
        this.target = target;
        // Sets the order on the caller's buffer object itself, so anyone else holding that buffer
        // sees the change.
        target.order(ByteOrder.BIG_ENDIAN);
    }
    
    public ModuleBridge() {
        super();
        this.kind = 22;
        this.target = new ArrayDeque();
    }

    /**
     * Checks, in order, the "data:image" prefix, a comma, and ";base64" ending the header; each
     * failure throws IllegalArgumentException. Example: in "data:image/png;base64,QUJD" the comma
     * is at index 21, the header passes, and decoding starts at index 22.
     */
    public static ByteArrayInputStream decodeDataUrl(final String s) {
        if (!s.startsWith("data:image")) {
            throw new IllegalArgumentException("Not a valid image data URL.");
        }
        final int index = s.indexOf(44);
        if (index != -1) {
            if (!s.substring(0, index).endsWith(";base64")) {
                throw new IllegalArgumentException("Not a base64 image data URL.");
            }
            // Base64.decode with flags 0 uses the default alphabet and throws
            // IllegalArgumentException on malformed input; the whole result is held in memory.
            return new ByteArrayInputStream(Base64.decode(s.substring(index + 1), 0));
        }
        else {
            throw new IllegalArgumentException("Missing comma in data URL.");
        }
    }
    
    /**
     * The lock is held only while the wrapper is made; the result is a live read-only view, so
     * later changes to the set show through it.
     */
    public final Set snapshotSet() {
        synchronized ((Set)this.target) {
            return Collections.unmodifiableSet((Set<?>)this.target);
        }
    }

    /**
     * An AfterAddressAction menu first closes its root menu (argument false); the n_2 target's
     * callback e, when set, then receives the original menu and closeAll.
     */
    @Override
    public final void onCloseMenu(final MenuModel menu, final boolean closeAll) {
        if (menu instanceof AfterAddressAction) {
            menu.getRoot().close(false);
        }
        final PresenterCallback callback = ((n_2)this.target).e;
        if (callback != null) {
            callback.onCloseMenu(menu, closeAll);
        }
    }
    
    /**
     * Every call returns a new PaymentMethodCallback built from the n4_2 target's fields a, b, c
     * and d as TaskExecutors, then e, y and z; the casts fail if any field has another type.
     */
    @Override
    public final Object create() {
        final n4_2 holder = (n4_2)this.target;
        return new PaymentMethodCallback((TaskExecutor)holder.a, (TaskExecutor)holder.b, (TaskExecutor)holder.c, (TaskExecutor)holder.d, (JobListener)holder.e, (VariantOptions)holder.y, (Pool)holder.z);
    }
    
    /**
     * Changes the drawer only when DrawerLayout.m accepts the view and h(view) is not 2; then it
     * calls c(view) and returns true, otherwise it returns false with no change.
     */
    @Override
    public final boolean perform(final View view) {
        final DrawerLayout drawerLayout = (DrawerLayout)this.target;
        drawerLayout.getClass();
        if (DrawerLayout.m(view) && drawerLayout.h(view) != 2) {
            drawerLayout.c(view);
            return true;
        }
        return false;
    }
    
    /**
     * key and value are cleared before the entry is queued, so a pooled entry holds no references
     * to them; the method locks this bridge, serializing releases.
     */
    public final synchronized void release(final PooledEntry entry) {
        entry.key = null;
        entry.value = null;
        ((Queue)this.target).offer(entry);
    }
    
    @Override
    public final dd g(final s3_2 matcher, final CharSequence charSequence) {
        return new dd(this, matcher, charSequence);
    }
    
    /**
     * Requires a ContentResolver target; a new fetcher is made for each uri.
     */
    @Override
    public final com.bumptech.glide.load.data.e_2 buildFetcher(final Uri uri) {
        return new com.bumptech.glide.load.data.o_2((ContentResolver)this.target, uri);
    }
    
    /**
     * Copies at most length bytes into array from index 0 and advances the position by that count.
     * Example: 10 bytes remaining and length 4 returns 4, leaving 6; with nothing remaining, or
     * length 0, it returns -1.
     */
    @Override
    public final int read(final byte[] array, final int length) {
        final Buffer target = (Buffer)this.target;
        final int min = Math.min(length, ((ByteBuffer)target).remaining());
        if (min == 0) {
            return -1;
        }
        ((ByteBuffer)target).get(array, 0, min);
        return min;
    }
    
    /**
     * Masking with 0xFF turns the signed byte into 0 to 255, e.g. byte -1 becomes 255; an empty
     * buffer throws EndOfFileException and the position stays put.
     */
    @Override
    public final short getUInt8() throws DefaultImageHeaderParser$Reader$EndOfFileException {
        final Object target = this.target;
        if (((ByteBuffer)target).remaining() >= 1) {
            return (short)(((ByteBuffer)target).get() & 0xFF);
        }
        throw new DefaultImageHeaderParser$Reader$EndOfFileException();
    }
    
    /**
     * Reads the weight field of an AppConstants; isItalic below follows the same cast rule, and
     * any other type fails at the cast.
     */
    @Override
    public final int getWeight(final Object o) {
        return ((AppConstants)o).weight;
    }
    
    /**
     * Uses no target: each call makes a new k_2 for the asset path, passing 0 as its third
     * argument.
     */
    @Override
    public final com.bumptech.glide.load.data.k_2 buildFetcher(final AssetManager assetManager, final String s) {
        return new com.bumptech.glide.load.data.k_2(assetManager, s, 0);
    }
    
    @Override
    public final boolean isItalic(final Object o) {
        return ((AppConstants)o).italic;
    }
    
    /**
     * Returns false with no side effect when the menu is already the presenter's c. Otherwise the
     * menu must be an AfterAddressAction: its item id is stored in the presenter's R before
     * callback e is asked, and false is returned when e is null.
     */
    @Override
    public final boolean onOpenSubMenu(final MenuModel menu) {
        final Object target = this.target;
        final n_2 presenter = (n_2)target;
        final MenuModel currentMenu = presenter.c;
        final boolean handled = false;
        if (menu == currentMenu) {
            return false;
        }
        ((n_2)target).R = ((AfterAddressAction)menu).item.id;
        final PresenterCallback callback = ((n_2)target).e;
        boolean result = handled;
        if (callback != null) {
            result = callback.onOpenSubMenu(menu);
        }
        return result;
    }
    
    /**
     * Java evaluates the left operand first, so the first byte becomes the high one: 0x12 then
     * 0x34 give 0x1234. If only one byte remains, it is consumed before EndOfFileException is
     * thrown.
     */
    @Override
    public final int getUInt16() throws DefaultImageHeaderParser$Reader$EndOfFileException {
        return this.getUInt8() << 8 | this.getUInt8();
    }
    
    /**
     * Starts a session only when the stored session has expired at the current wall-clock time and
     * the process is in the foreground; an unexpired session leaves everything as it was.
     */
    public final void onAppForegrounded() {
        final SessionTracker sessionTracker = (SessionTracker)this.target;
        // Runs the tracker's worker-thread check before any storage is touched.
        sessionTracker.checkOnWorkerThread();
        final AnalyticsStorage storage = ((MeasurementHost)sessionTracker.host).storage;
        MeasurementHost.verifyStorage(storage);
        ((MeasurementHost)sessionTracker.host).clock.getClass();
        if (storage.isSessionExpired(System.currentTimeMillis())) {
            final AnalyticsStorage expiredStorage = ((MeasurementHost)sessionTracker.host).storage;
            MeasurementHost.verifyStorage(expiredStorage);
            // Set before the foreground test, so even when no session starts here, the next
            // updateSession sees the flag and calls startNewSession.
            expiredStorage.newSessionPending.set(true);
            final ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            // 100 is the importance value the platform reports for a foreground process, matching
            // the log line below.
            if (runningAppProcessInfo.importance == 100) {
                final ProductFragmentThird logger = ((MeasurementHost)sessionTracker.host).logger;
                MeasurementHost.verifyLogger(logger);
                logger.verbose.log("Detected application was in foreground");
                ((MeasurementHost)sessionTracker.host).clock.getClass();
                this.startNewSession(false, System.currentTimeMillis());
            }
        }
    }
    
    @Override
    public final void onMenuModeChange(final MenuModel menu) {
        final Toolbar toolbar = (Toolbar)this.target;
        final n_2 presenter = toolbar.a.M;
        // Does nothing when the toolbar's presenter exists and g() reports true.
        if (presenter == null || !presenter.g()) {
            final Iterator iterator = ((CopyOnWriteArrayList)toolbar.c0.c).iterator();
            if (!iterator.hasNext()) {
                toolbar.getClass();
                return;
            }
            FragmentTransactionUtils.cast(iterator.next());
            throw null;
        }
    }
    
    /**
     * Kind 11 pairs the Resources target with the registry's Uri-to-AssetFileDescriptor loader,
     * kind 9 pairs the AssetManager target with this bridge as fetcher factory, and any other kind
     * returns a UriLoader over this bridge; each call builds a new loader.
     */
    @Override
    public final ModelLoader build(final LoaderRegistry loaderRegistry) {
        switch (this.kind) {
            default: {
                return new UriLoader(this);
            }
            case 11: {
                return new ResourceLoader((Resources)this.target, loaderRegistry.build(Uri.class, AssetFileDescriptor.class));
            }
            case 9: {
                return new AssetLoader((AssetManager)this.target, this);
            }
        }
    }
    
    /**
     * Never claims the selection: after a null check on the Toolbar target it returns false.
     */
    @Override
    public final boolean onMenuItemSelected(final MenuModel menu, final MenuItem menuItem) {
        ((Toolbar)this.target).getClass();
        return false;
    }
    
    /**
     * Moves the position forward by the smaller of count and remaining and returns that amount,
     * e.g. 5 remaining and count 100 skip 5. For a non-negative count the int cast cannot
     * overflow, since the minimum is then at most remaining(), an int.
     */
    @Override
    public final long skip(final long count) {
        final Buffer target = (Buffer)this.target;
        final int min = (int)Math.min(((ByteBuffer)target).remaining(), count);
        ((ByteBuffer)target).position(((ByteBuffer)target).position() + min);
        return min;
    }
    
    /**
     * Runs the worker-thread check, then returns with nothing changed when the host is disabled.
     * Otherwise it records timeMillis as last activity, sets the "_sid" user property and the
     * stored session id, clears the pending flag and logs the "_s" event; a referrer event may
     * follow.
     */
    public final void startNewSession(final boolean inBackground, final long timeMillis) {
        final SessionTracker sessionTracker = (SessionTracker)this.target;
        sessionTracker.checkOnWorkerThread();
        if (!((MeasurementHost)sessionTracker.host).isEnabled()) {
            return;
        }
        final AnalyticsStorage storage = ((MeasurementHost)sessionTracker.host).storage;
        MeasurementHost.verifyStorage(storage);
        storage.lastActiveTime.set(timeMillis);
        ((MeasurementHost)sessionTracker.host).clock.getClass();
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        final ProductFragmentThird logger = ((MeasurementHost)sessionTracker.host).logger;
        MeasurementHost.verifyLogger(logger);
        final Long elapsed = elapsedRealtime;
        logger.verbose.logValue(elapsed, "Session started, time");
        // The session id is timeMillis in whole seconds, truncated: 5250 ms gives 5. The logged
        // elapsedRealtime above is not stored.
        final Long sessionId = timeMillis / 1000L;
        final SignInListener events = ((MeasurementHost)sessionTracker.host).events;
        MeasurementHost.verifyEvents(events);
        events.setUserProperty(timeMillis, sessionId, "auto", "_sid");
        final AnalyticsStorage idStorage = ((MeasurementHost)sessionTracker.host).storage;
        MeasurementHost.verifyStorage(idStorage);
        final long sessionIdValue = sessionId;
        idStorage.sessionId.set(sessionIdValue);
        final AnalyticsStorage pendingStorage = ((MeasurementHost)sessionTracker.host).storage;
        MeasurementHost.verifyStorage(pendingStorage);
        // Cleared before the event is logged, so a later updateSession starts another session only
        // after the flag is set again.
        pendingStorage.newSessionPending.set(false);
        final Bundle bundle = new Bundle();
        bundle.putLong("_sid", sessionId);
        // "_aib" = 1 is added only when both the appInBackground flag and inBackground hold;
        // otherwise the bundle carries "_sid" alone.
        if (((MeasurementHost)sessionTracker.host).config.isFlagEnabled((String)null, Flags.appInBackground) && inBackground) {
            bundle.putLong("_aib", 1L);
        }
        final SignInListener sessionEvents = ((MeasurementHost)sessionTracker.host).events;
        MeasurementHost.verifyEvents(sessionEvents);
        sessionEvents.logEvent(timeMillis, bundle, "auto", "_s");
        ((p7_2)o7_2.b.a.zza()).getClass();
        // The referrer event follows only when the sessionReferrer flag is on and the stored
        // referrer is neither null nor empty, as TextUtils.isEmpty tests both.
        if (((MeasurementHost)sessionTracker.host).config.isFlagEnabled((String)null, Flags.sessionReferrer)) {
            final AnalyticsStorage referrerStorage = ((MeasurementHost)sessionTracker.host).storage;
            MeasurementHost.verifyStorage(referrerStorage);
            final String referrer = referrerStorage.referrer.get();
            if (!TextUtils.isEmpty((CharSequence)referrer)) {
                final Bundle bundle2 = new Bundle();
                bundle2.putString("_ffr", referrer);
                final SignInListener referrerEvents = ((MeasurementHost)sessionTracker.host).events;
                MeasurementHost.verifyEvents(referrerEvents);
                referrerEvents.logEvent(timeMillis, bundle2, "auto", "_ssr");
            }
        }
    }
    
    /**
     * Kind 15 appends the target, cast to w_2, as "{fragment=...}" after the default text; every
     * other kind gives Object's default string.
     */
    @Override
    public final String toString() {
        switch (this.kind) {
            default: {
                return super.toString();
            }
            case 15: {
                final StringBuilder sb = new StringBuilder();
                sb.append(super.toString());
                sb.append("{fragment=");
                sb.append((com.bumptech.glide.manager.w_2)this.target);
                sb.append("}");
                return sb.toString();
            }
        }
    }

    // Pushes the piece onto the stack, merging smaller neighbours so that depths stay balanced.
    public final void balance(final o0_2 piece) {
        // Pieces for which n() holds are placed as single units; the rest must be o2_2 and are
        // split recursively below.
        if (piece.n()) {
            final int size = piece.k();
            // A miss returns -(insertion point) - 1, and the two steps turn it into insertion
            // point - 1, the entry just below size. Example: a size between A[2] and A[3] gives
            // -4, then -3, then 2.
            int index = Arrays.binarySearch(o2_2.A, size);
            if (index < 0) {
                index++;
                index = -index - 1;
            }
            // limit is the z value of the next bucket; a top piece at least that long, or an empty
            // stack, lets the piece be pushed as is.
            final int limit = o2_2.z(index + 1);
            final ArrayDeque stack = (ArrayDeque)this.target;
            if (!stack.isEmpty() && ((o0_2)stack.peek()).k() < limit) {
                final int smallLimit = o2_2.z(index);
                o0_2 left = (o0_2)stack.pop();
                // Deeper entries come earlier in the sequence, so each popped piece goes on the
                // left; this gathers every top piece shorter than z(index) into one, which is then
                // joined with the new piece on its right.
                while (!stack.isEmpty() && ((o0_2)stack.peek()).k() < smallLimit) {
                    final o0_2 next = (o0_2)stack.pop();
                    left = new o2_2(next, left);
                }
                o2_2 merged = new o2_2(left, piece);
                while (!stack.isEmpty()) {
                    // Same search conversion as above, using merged.c; the top is absorbed while
                    // it is shorter than z of the following bucket, and the loop stops at the
                    // first piece at least that long.
                    int depth = Arrays.binarySearch(o2_2.A, merged.c);
                    if (depth < 0) {
                        depth++;
                        depth = -depth - 1;
                    }
                    depth++;
                    final int depthLimit = o2_2.z(depth);
                    if (((o0_2)stack.peek()).k() >= depthLimit) {
                        break;
                    }
                    final o0_2 next = (o0_2)stack.pop();
                    merged = new o2_2(next, merged);
                }
                stack.push(merged);
                return;
            }
            stack.push(piece);
            return;
        }
        if (!(piece instanceof o2_2)) {
            throw new IllegalArgumentException("Has a new type of ByteString been created? Found "
                    .concat(String.valueOf(piece.getClass())));
        }
        final o2_2 rope = (o2_2)piece;
        // d before e keeps the left-to-right order on the stack.
        this.balance(rope.d);
        this.balance(rope.e);
    }
    
    /**
     * Runs the worker-thread and initialization checks first. Expiry is tested before
     * lastActiveTime is overwritten below, so the test sees the previous activity time; an expired
     * session sets the pending flag, calls o9_2.b() and, with resetOnExpiry on, notifies the
     * session handler. Every call then records timeMillis and starts a session if the flag is set,
     * whether it was set now or earlier.
     */
    public final void updateSession(final boolean inBackground, final long timeMillis) {
        final SessionTracker sessionTracker = (SessionTracker)this.target;
        sessionTracker.checkOnWorkerThread();
        sessionTracker.checkInitialized();
        final AnalyticsStorage storage = ((MeasurementHost)sessionTracker.host).storage;
        MeasurementHost.verifyStorage(storage);
        if (storage.isSessionExpired(timeMillis)) {
            final AnalyticsStorage expiredStorage = ((MeasurementHost)sessionTracker.host).storage;
            MeasurementHost.verifyStorage(expiredStorage);
            expiredStorage.newSessionPending.set(true);
            o9_2.b();
            if (((MeasurementHost)sessionTracker.host).config.isFlagEnabled((String)null, Flags.resetOnExpiry)) {
                ((MeasurementHost)sessionTracker.host).getSessionHandler().onSessionExpired();
            }
        }
        final AnalyticsStorage activeStorage = ((MeasurementHost)sessionTracker.host).storage;
        MeasurementHost.verifyStorage(activeStorage);
        activeStorage.lastActiveTime.set(timeMillis);
        final AnalyticsStorage pendingStorage = ((MeasurementHost)sessionTracker.host).storage;
        MeasurementHost.verifyStorage(pendingStorage);
        if (pendingStorage.newSessionPending.get()) {
            this.startNewSession(inBackground, timeMillis);
        }
    }
    
    /**
     * Every branch returns the given insets unchanged. Kind 25 targets an AppBarLayout, kind 26 a
     * SheetDialog, and any other kind a Snackbar.
     */
    @Override
    public final SearchHistoryAdapter onApplyWindowInsets(final View view, final SearchHistoryAdapter searchHistoryAdapter) {
        switch (this.kind) {
            case 25: {
                final AppBarLayout appBarLayout = (AppBarLayout)this.target;
                appBarLayout.getClass();
                final WeakHashMap viewMap = MapPanel.cache;
                SearchHistoryAdapter insets = null;
                // Insets are kept only when the bar fits system windows; otherwise null is stored.
                if (InsetsHelper.getFitsSystemWindows((View)appBarLayout)) {
                    insets = searchHistoryAdapter;
                }
                // Work happens only when the value changed: drawing is skipped unless O is set and
                // the top inset is positive, and a layout pass is requested.
                if (!ObjectsHelper.areEqual(appBarLayout.z, insets)) {
                    appBarLayout.z = insets;
                    appBarLayout.setWillNotDraw(appBarLayout.O == null || appBarLayout.getTopInset() <= 0);
                    appBarLayout.requestLayout();
                }
                return searchHistoryAdapter;
            }
            case 26: {
                final SheetDialog sheetDialog = (SheetDialog)this.target;
                final EdgeToEdgeCallback existing = sheetDialog.edgeToEdgeCallback;
                // The old callback is removed before a new one is made for the new insets and
                // bound to the dialog's window, so W never holds the previous one.
                if (existing != null) {
                    sheetDialog.behavior.W.remove(existing);
                }
                (sheetDialog.edgeToEdgeCallback = new EdgeToEdgeCallback(sheetDialog.container, searchHistoryAdapter)).setWindow(sheetDialog.getWindow());
                final BottomSheetBehavior bottomSheetBehavior = sheetDialog.behavior;
                final EdgeToEdgeCallback callback = sheetDialog.edgeToEdgeCallback;
                final ArrayList list = bottomSheetBehavior.W;
                // The contains check keeps the callback from being listed twice.
                if (!list.contains(callback)) {
                    list.add(callback);
                }
                return searchHistoryAdapter;
            }
            default: {
                final Snackbar baseSnackbar = (Snackbar)this.target;
                // The top inset is not copied; only bottom, left and right feed the margin update.
                baseSnackbar.extraBottomInset = searchHistoryAdapter.getBottomInset();
                baseSnackbar.extraLeftInset = searchHistoryAdapter.getLeftInset();
                baseSnackbar.extraRightInset = searchHistoryAdapter.getRightInset();
                baseSnackbar.updateMargins();
                return searchHistoryAdapter;
            }
        }
    }
    
    /**
     * Recalculates only when applyTypeface reports true; otherwise the retrieved typeface has no
     * further effect here.
     */
    @Override
    public final void onFontRetrieved(final Typeface typeface) {
        final TypefaceView typefaceView = (TypefaceView)this.target;
        if (typefaceView.applyTypeface(typeface)) {
            typefaceView.recalculate(false);
        }
    }
    
    /**
     * Serializes message to the OutputStream target and closes the stream in finally, even when
     * serialization throws, so a second call on the same instance meets a closed stream.
     */
    public final void writeTo(final hc_2 message) throws IOException {
        final OutputStream outputStream = (OutputStream)this.target;
        try {
            final int size = message.e();
            final Logger logger = c1_2.b;
            // The buffer size is the message's e() capped at 4096: 100 gives 100, 10000 gives
            // 4096.
            final int bufferSize = size > 4096 ? 4096 : size;
            final b1_2 output = new b1_2(outputStream, bufferSize);
            message.a(output);
            if (output.f > 0) {
                output.x();
            }
        }
        finally {
            outputStream.close();
        }
    }
    
    /**
     * Casts the result to c0_2 and forwards it to the q_2 target; another result type fails at the
     * cast.
     */
    @Override
    public final void t(final com.google.android.gms.internal.firebase_auth_api.k_2 result) {
        final c0_2 converted = (c0_2)result;
        ((q_2)this.target).t(converted);
    }
    
    @Override
    public final void zza(final String s) {
        ((q_2)this.target).zza(s);
    }
    
    /**
     * Tries the two named providers in array order, skipping any that are not installed; the first
     * provider for which b succeeds supplies the result, and any exception moves on to the next.
     */
    @Override
    public final Object zza_2(final String s) throws NoSuchAlgorithmException, NoSuchPaddingException {
        final String[] array = { "GmsCore_OpenSSL", "AndroidOpenSSL" };
        final fd_2 factory = fd_2.b;
        final ArrayList<Provider> list = new ArrayList<Provider>();
        for (int i = 0; i < 2; ++i) {
            final Provider provider = Security.getProvider(array[i]);
            if (provider != null) {
                list.add(provider);
            }
        }
        for (final Provider provider2 : list) {
            try {
                return ((u0_2)this.target).b(s, provider2);
            }
            catch (Exception ex) {
                continue;
            }
        }
        // When none is installed or all fail, b is called with a null provider and its exceptions
        // reach the caller.
        return ((u0_2)this.target).b(s, (Provider)null);
    }
}
