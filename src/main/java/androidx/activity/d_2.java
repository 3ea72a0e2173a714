/*
 * Packs many unrelated deferred actions into one Runnable: the constructor stores a target object
 * and an integer code, and run() casts the target to the type that code expects and performs one
 * action on it. Actions include running and clearing a pending runnable, recreating an activity,
 * showing the soft keyboard, dispatching ON_PAUSE and ON_STOP events, advancing a side-sheet
 * settle step, and writing a string queue to SharedPreferences. Codes with no case, such as 3, 9
 * and 19, make run() do nothing.
 */
package androidx.activity;

import app.network.ApiCall;
import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.ui.TextChangeWatcher;
import androidx.lifecycle.g0_2;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;

import app.task.IndexedRunnable;

import app.codec.ApiClient;
import app.payment.ui.PressableItem;
import app.ui.CountryPickerDialogFragment;
import app.ui.ExitConfirmDialog;
import app.ui.ItemsOwner;
import app.ui.RegionPickerDialogFragment;
import app.ui.SearchFragment2;
import app.ui.ShopIdPickerDialogFragment;
import app.ui.SocialLoginFragment;
import app.ui.SplashPasswordDialogFragment;
import app.view.MultiHandler;

import compat.ActivityHelper;
import compat.ActivityRecreator;
import compat.RecreationLifecycleCallbacks;

import config.AppConfig;

import drag.DragHelper;

import executors.SerialExecutor;

import flags.ToggleFlags;

import icons.DropdownIconDelegate;
import icons.EndIconDelegate;

import java.lang.reflect.Method;
import java.util.ArrayDeque;


import nl.galnolix.galnolix.app.activity.MainActivity;

import service.ScreenController;

import session.ClientTask;
import session.MainThreadPoster;
import session.PosterClient;
import session.SessionRunnable;
import session.TaskPoster;

import sync.SyncTask;

import tasks.TaskHost;

import views.ProductSortViewHolder;

public final class d_2 implements Runnable {
    /**
     * Picks the action in run(); it must match the runtime type of b, or the cast in that case
     * throws ClassCastException.
     */
    public final int a;
    public final Object b;

    public d_2(Object obj, int type) {
        this.a = type;
        this.b = obj;
    }

    /**
     * Joins every deque entry with the separator in store.d appended after each one, so entries x
     * and y with separator "," give "x,y,", then saves the string under the key in store.c with a
     * blocking commit. The whole join runs while holding the deque's monitor, so code synchronized
     * on it cannot change it mid-loop.
     */
    private final void a() {
        com.google.android.gms.common.api.internal.u_2 store = (com.google.android.gms.common.api.internal.u_2) this.b;
        synchronized (store.e) {
            SharedPreferences.Editor editor = ((SharedPreferences) store.b).edit();
            String key = (String) store.c;
            StringBuilder builder = new StringBuilder();
            for (String entry : (ArrayDeque<String>) store.e) {
                builder.append(entry);
                builder.append((String) store.d);
            }
            editor.putString(key, builder.toString()).commit();
        }
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                ((l_2) this.b).invalidateOptionsMenu();
                return;
            case 1:
                // Runs the pending runnable once, then clears it so a later run does nothing; if
                // the runnable throws, the field is left set.
                k_2 pendingHolder = (k_2) this.b;
                Runnable runnable = pendingHolder.b;
                if (runnable != null) {
                    runnable.run();
                    pendingHolder.b = null;
                    return;
                }
                return;
            case 2:
                n_2.a((n_2) this.b);
                return;
            case 4:
                Activity activity = (Activity) this.b;
                // An activity that is already finishing is left alone.
                if (!activity.isFinishing()) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    // From API 28 the platform recreate() is used directly.
                    if (sdkInt >= 28) {
                        Class<?> threadClass = ActivityRecreator.threadClass;
                        activity.recreate();
                    } else {
                        Class<?> threadClass = ActivityRecreator.threadClass;
                        // On API 26 and 27 the reflective relaunch method is required; if it was
                        // not resolved, the code skips straight to plain recreate().
                        boolean isOreo = sdkInt == 26 || sdkInt == 27;
                        Method method = ActivityRecreator.relaunchMethod;
                        // Relaunch through the activity thread via reflection; plain recreate() if that fails.
                        boolean recreated = false;
                        if (!isOreo || method != null) {
                            // The reflective path also needs at least one resolved stop method.
                            if (ActivityRecreator.stopMethodCompat != null || ActivityRecreator.stopMethod != null) {
                                try {
                                    // Reads the activity token and its main thread by reflection;
                                    // a null for either abandons this path.
                                    Object obj = ActivityRecreator.tokenField.get(activity);
                                    if (obj != null) {
                                        Object obj2 = ActivityRecreator.mainThreadField.get(activity);
                                        if (obj2 != null) {
                                            Application application = activity.getApplication();
                                            // The callbacks are registered before the relaunch so
                                            // they observe the activity being recreated.
                                            RecreationLifecycleCallbacks callbacks = new RecreationLifecycleCallbacks(activity);
                                            application.registerActivityLifecycleCallbacks(callbacks);
                                            Handler handler = ActivityRecreator.mainHandler;
                                            try {
                                                handler.post(new androidx.appcompat.widget.j_2(callbacks, obj, 1));
                                                boolean useRelaunch = sdkInt == 26 || sdkInt == 27;
                                                try {
                                                    if (useRelaunch) {
                                                        // Relaunches through the activity thread with the
                                                        // token and nine arguments; other versions below 28
                                                        // just call recreate().
                                                        method.invoke(obj2, obj, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                                    } else {
                                                        activity.recreate();
                                                    }
                                                } finally {
                                                    // Posted in finally, so this second action runs
                                                    // whether or not the relaunch call throws.
                                                    handler.post(new androidx.appcompat.widget.j_2(application, callbacks, 2));
                                                }
                                                // Set only when nothing threw; any Throwable leaves
                                                // it false and sends control to the fallback below.
                                                recreated = true;
                                            } catch (Throwable unused) {
                                            }
                                        }
                                    }
                                } catch (Throwable unused2) {
                                }
                            }
                        }
                        if (!recreated) {
                            activity.recreate();
                        }
                    }
                }
                return;
            case 5:
                View view = (View) this.b;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                return;
            case 6:
                g0_2 lifecycleOwner = (g0_2) this.b;
                g0_2 processOwner = g0_2.B;
                AppConfig.checkNotNullParameter(lifecycleOwner, "this$0");
                // If b is zero, sets c and dispatches ON_PAUSE through y; ON_STOP follows only
                // when a is also zero and c is true, which may have been set on an earlier run.
                if (lifecycleOwner.b == 0) {
                    lifecycleOwner.c = true;
                    lifecycleOwner.y.B(androidx.lifecycle.m_2.ON_PAUSE);
                }
                if (lifecycleOwner.a == 0 && lifecycleOwner.c) {
                    lifecycleOwner.y.B(androidx.lifecycle.m_2.ON_STOP);
                    lifecycleOwner.d = true;
                    return;
                }
                return;
            case 7:
                TaskHost taskHost = (TaskHost) this.b;
                taskHost.getClass();
                // Queues an IndexedRunnable with code 5 on the host's serial executor instead of
                // running that work on this thread.
                IndexedRunnable indexedRunnable = new IndexedRunnable(taskHost, 5);
                ((SerialExecutor) taskHost.executor).execute(indexedRunnable);
                return;
            case 8:
                ((CarouselLayoutManager) this.b).q0();
                return;
            case 10:
                com.google.android.gms.common.api.internal.l_2 settleRunnable = (com.google.android.gms.common.api.internal.l_2) this.b;
                // Clears c before deciding whether another settle step is needed.
                settleRunnable.c = false;
                DragHelper dragHelper = ((SideSheetBehavior) settleRunnable.e).i;
                // While the drag helper is still settling, the step is rescheduled with the stored
                // value b; once settling ends, y(b) is called only when the sheet's h equals 2.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    settleRunnable.b(settleRunnable.b);
                    return;
                }
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) settleRunnable.e;
                if (sideSheetBehavior.h == 2) {
                    sideSheetBehavior.y(settleRunnable.b);
                    return;
                }
                return;
            case 11:
                ((EndIconDelegate) this.b).setChecked(true);
                return;
            case 12:
                DropdownIconDelegate delegate = (DropdownIconDelegate) this.b;
                // The visibility is read once and used for both the callback and the stored flag,
                // so they agree.
                boolean isPopupShowing = delegate.autoCompleteView.isPopupShowing();
                delegate.setPopupState(isPopupShowing);
                delegate.popupShowing = isPopupShowing;
                return;
            case 13:
                ToggleFlags toggleFlags = (ToggleFlags) this.b;
                boolean active = toggleFlags.active;
                // Keeps active true only when it was true and locked is false: true with locked
                // true becomes false, and false stays false.
                toggleFlags.active = active && !toggleFlags.locked;
                return;
            case 14:
                SyncTask syncTask = (SyncTask) this.b;
                Object lock = SyncTask.lock;
                // Runs the sync with false as its argument.
                syncTask.execute(false);
                return;
            case 15:
                a();
                return;
            case 16:
                ScreenController screenController = (ScreenController) this.b;
                // Logs a warning naming the intent's action, then completes the result source with
                // null.
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + screenController.intent.getAction() + " Releasing WakeLock.");
                screenController.resultSource.trySetResult(null);
                return;
            case 17:
                MainThreadPoster poster = (MainThreadPoster) this.b;
                MultiHandler multiHandler = poster.connection;
                // Releases the connection only when it exists and its state is neither finished
                // nor closed.
                if (multiHandler != null) {
                    ProductSortViewHolder sortState = (ProductSortViewHolder) multiHandler.state;
                    if (!sortState.finished && !sortState.closed) {
                        multiHandler.release();
                    }
                }
                // Cleared in every case, including when the connection is null.
                poster.pendingTask = null;
                return;
            case 18:
                PosterClient client = ((ClientTask) this.b).client;
                TaskPoster taskPoster = client.poster;
                // Posts a SessionRunnable with code 13 for the client; the poster is cast to
                // MainThreadPoster, so any other TaskPoster type throws ClassCastException here.
                SessionRunnable sessionRunnable = new SessionRunnable(client, 13);
                ((MainThreadPoster) taskPoster).post(sessionRunnable);
                return;
            case 20:
                ((PressableItem) this.b).view.setPressed(false);
                return;
        }
    }
}
