package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;

import auth.AuthUser;
import auth.EnrolledFactors;

import authfactor.PrimaryFactor;
import authfactor.SecondaryFactor;

import com.google.android.gms.internal.firebase_auth_api.ua_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Internal;
import com.google.protobuf.Schema;
import com.mikepenz.materialize.view.ScrimInsetsRelativeLayout;

import insets.InsetsHolder;
import insets.InsetsListener;
import insets.ViewApi;
import insets.ViewRegistry;

import app.payment.ui.StatusTable;

import java.util.Optional;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import app.ui.SearchMode;
import app.ui.ProductQueryType;
import app.ui.ActionHost;
import app.ui.LinkFragment;

import me.ActionAfter;

import app.product.ProductFragment;
import app.product.ProductFragment2;
import app.product.ProductListFragment;
import app.product.ProductPageFragment;
import app.product.ProductPageFragment6;
import app.product.ProductPageFragment9;
import app.product.ProductPageFragment13;
import app.product.ProductPageFragment14;
import app.product.ProductPageFragment15;
import app.product.ProductPageFragment17;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.activity.SortByActivity;
import nl.galnolix.galnolix.app.model.gson.startup.OverviewType;
import nl.galnolix.galnolix.app.model.gson.startup.StartupResponse;

import callbacks.MainActivityView;

import app.codec.AppUtilsKt;
import app.codec.LineLogger;
import app.codec.RecaptchaTokenCall;
import app.codec.StoreSettings;

import catalog.Category;

import core.Checks;
import resources.ResourceUtils;

import resolve.Resolver;
import pool.RealPool;
import tasks.Runners;
import timer.TimerCallback;
import rx.EventSource;
import rxemitter.Emitter;
import mapping.ListMapper;
import be.ItemFilter;
import callbacks.StartupListener;
import listener.ProductActionListener;
import fiam.InAppDisplay;
import impression.ImpressionCallback;
import analytics.AnalyticsEvents;
import relay.EventRelay;
import compat.ContextDirs;
import compat.ContextLocks;

/* Multi-purpose callback; the behaviour of each method is selected by kind and the wrapped target. */
public final class DispatchAdapter implements Continuation, TimerCallback, EventSource, ObjectConstructor,
    InsetsListener, ListMapper, ItemFilter, StartupListener, ProductActionListener, Resolver {
  /**
   * kind decides which type target is cast to. A kind paired with the wrong target fails with a
   * ClassCastException at the first dispatch.
   */
  public int kind;
  public final Object target;

  public DispatchAdapter(AuthUser user) {
    this.kind = 1;
    com.bumptech.glide.f_2.h(user);
    this.target = user;
  }

  public final void writeGroup(int fieldNumber, Schema schema, Object value) throws IOException {
    CodedOutputStream output = (CodedOutputStream) this.target;
    com.google.protobuf.a_2 message = (com.google.protobuf.a_2) value;
    // start-group and end-group wire types around the nested message
    output.O(fieldNumber, 3);
    // Passes the stream's back-reference, which the CodedOutputStream constructor points at this
    // adapter, so nested fields are written through the same adapter.
    schema.a(message, output.a);
    output.O(fieldNumber, 4);
  }

  public final void writeInt32(int fieldNumber, int value) throws IOException {
    ((CodedOutputStream) this.target).I(fieldNumber, value);
  }

  public final void writeInt64(int fieldNumber, long value) throws IOException {
    ((CodedOutputStream) this.target).R(fieldNumber, value);
  }

  public final void writeMessage(int fieldNumber, Schema schema, Object value) throws IOException {
    ((CodedOutputStream) this.target).K(fieldNumber, (com.google.protobuf.a_2) value, schema);
  }

  public final void writeFixed32(int fieldNumber, int value) throws IOException {
    ((CodedOutputStream) this.target).E(fieldNumber, value);
  }

  public final void writeFixed64(int fieldNumber, long value) throws IOException {
    ((CodedOutputStream) this.target).G(fieldNumber, value);
  }

  /**
   * Zigzag keeps small magnitudes short as varints: 0 becomes 0, -1 becomes 1, 1 becomes 2, -2
   * becomes 3, and Integer.MIN_VALUE becomes 0xFFFFFFFF.
   */
  public final void writeSInt32(int fieldNumber, int value) throws IOException {
    // zigzag encoding
    ((CodedOutputStream) this.target).P(fieldNumber, value >> 31 ^ value << 1);
  }

  /**
   * Same mapping on 64 bits: -1 becomes 1, 1 becomes 2, Long.MIN_VALUE becomes all ones.
   */
  public final void writeSInt64(int fieldNumber, long value) throws IOException {
    // zigzag encoding
    ((CodedOutputStream) this.target).R(fieldNumber, value >> 63 ^ value << 1);
  }

  public final void writeUInt32(int fieldNumber, int value) throws IOException {
    ((CodedOutputStream) this.target).P(fieldNumber, value);
  }

  public final void writeUInt64(int fieldNumber, long value) throws IOException {
    ((CodedOutputStream) this.target).R(fieldNumber, value);
  }

  /**
   * Sorts the given list in place with the wrapped comparator and returns that same list, not a
   * copy.
   */
  @Override
  public final Object apply(Object o) {
    List list = (List) o;
    Collections.sort(list, (Comparator) this.target);
    return list;
  }

  /**
   * Handles kinds 14 and 19 to 25. Any other kind falls to the default and must wrap a
   * ProductPageFragment17.
   */
  @Override
  public final void onItemChosen(Category category) {
    int i = this.kind;
    Object obj = this.target;
    switch (i) {
      case 14:
        // The assignments inside the bundle puts also update the activity's preview, sorting and
        // loading state. The first available overview view is always chosen.
        MainActivity mainActivity = (MainActivity) ((LinkFragment) obj).host;
        mainActivity.getClass();
        Bundle bundle = new Bundle();
        bundle.putSerializable("productsPreviewType", mainActivity.productsPreviewType = StoreSettings.getOverviewAvailableViews()[0]);
        bundle.putSerializable("productsSortingType", mainActivity.productsSortingType = category.getSortingType());
        bundle.putSerializable("productsLoadingType", mainActivity.productsLoadingType = ProductQueryType.BY_CATEGORY_ID);
        bundle.putSerializable("pageType", SearchMode.OVERVIEW);
        bundle.putLong("selectedNavDrawerId", -1L);
        bundle.putLong("selectedCategoryId", category.getId());
        Checks.prepare();
        Fragment actionHost = new ActionHost();
        // The arguments must be attached before showFragment hands the fragment over.
        actionHost.setArguments(bundle);
        mainActivity.addFragment(actionHost, null);
        return;
      case 19:
        ((MainActivity) ((ProductFragment) obj).host).openCategory(category);
        return;
      case 20:
        ((MainActivity) ((ProductPageFragment) obj).host).openCategory(category);
        return;
      case 21:
        ((MainActivity) ((ProductPageFragment6) obj).host).openCategory(category);
        return;
      case 22:
        ((MainActivity) ((ProductPageFragment9) obj).host).openCategory(category);
        return;
      case 23:
        ((MainActivity) ((ProductPageFragment13) obj).host).openCategory(category);
        return;
      case 24:
        ((MainActivity) ((ProductPageFragment14) obj).host).openCategory(category);
        return;
      case 25:
        ((MainActivity) ((ProductPageFragment15) obj).host).openCategory(category);
        return;
      default:
        ((MainActivity) ((ProductPageFragment17) obj).host).openCategory(category);
        return;
    }
  }

  @Override
  public final void onSearchQuery(String str) {
    int i = this.kind;
    Object obj = this.target;
    switch (i) {
      case 14: {
        LinkFragment linkFragment = (LinkFragment) obj;
        int marker = LinkFragment.INIT_MARKER;
        linkFragment.runSearch(str);
        return;
      }
      case 19: {
        ProductFragment productFragment = (ProductFragment) obj;
        int marker = ProductFragment.INIT_MARKER;
        productFragment.runSearch(str);
        return;
      }
      case 20: {
        ProductPageFragment productPageFragment = (ProductPageFragment) obj;
        int marker = ProductPageFragment.INIT_MARKER;
        productPageFragment.runSearch(str);
        return;
      }
      case 21: {
        ProductPageFragment6 productPageFragment6 = (ProductPageFragment6) obj;
        int marker = ProductPageFragment6.INIT_MARKER;
        productPageFragment6.runSearch(str);
        return;
      }
      case 22: {
        ProductPageFragment9 productPageFragment9 = (ProductPageFragment9) obj;
        int marker = ProductPageFragment9.INIT_MARKER;
        productPageFragment9.runSearch(str);
        return;
      }
      case 23: {
        ProductPageFragment13 productPageFragment13 = (ProductPageFragment13) obj;
        int marker = ProductPageFragment13.INIT_MARKER;
        productPageFragment13.runSearch(str);
        return;
      }
      case 24: {
        ProductPageFragment14 productPageFragment14 = (ProductPageFragment14) obj;
        int marker = ProductPageFragment14.INIT_MARKER;
        productPageFragment14.runSearch(str);
        return;
      }
      case 25: {
        ProductPageFragment15 productPageFragment15 = (ProductPageFragment15) obj;
        int marker = ProductPageFragment15.INIT_MARKER;
        productPageFragment15.runSearch(str);
        return;
      }
      default: {
        ProductPageFragment17 productPageFragment17 = (ProductPageFragment17) obj;
        int marker = ProductPageFragment17.INIT_MARKER;
        productPageFragment17.runSearch(str);
        return;
      }
    }
  }

  @Override
  public final void onCopyText(String str) {
    int i = this.kind;
    Object obj = this.target;
    switch (i) {
      case 14: {
        MainActivity mainActivity = (MainActivity) ((LinkFragment) obj).host;
        mainActivity.getClass();
        ResourceUtils.copyText(mainActivity, str);
        return;
      }
      case 19: {
        MainActivity mainActivity = (MainActivity) ((ProductFragment) obj).host;
        mainActivity.getClass();
        ResourceUtils.copyText(mainActivity, str);
        return;
      }
      case 20: {
        MainActivity mainActivity = (MainActivity) ((ProductPageFragment) obj).host;
        mainActivity.getClass();
        ResourceUtils.copyText(mainActivity, str);
        return;
      }
      case 21: {
        MainActivity mainActivity = (MainActivity) ((ProductPageFragment6) obj).host;
        mainActivity.getClass();
        ResourceUtils.copyText(mainActivity, str);
        return;
      }
      case 22: {
        MainActivity mainActivity = (MainActivity) ((ProductPageFragment9) obj).host;
        mainActivity.getClass();
        ResourceUtils.copyText(mainActivity, str);
        return;
      }
      case 23: {
        MainActivity mainActivity = (MainActivity) ((ProductPageFragment13) obj).host;
        mainActivity.getClass();
        ResourceUtils.copyText(mainActivity, str);
        return;
      }
      case 24: {
        MainActivity mainActivity = (MainActivity) ((ProductPageFragment14) obj).host;
        mainActivity.getClass();
        ResourceUtils.copyText(mainActivity, str);
        return;
      }
      case 25: {
        MainActivity mainActivity = (MainActivity) ((ProductPageFragment15) obj).host;
        mainActivity.getClass();
        ResourceUtils.copyText(mainActivity, str);
        return;
      }
      default: {
        MainActivity mainActivity = (MainActivity) ((ProductPageFragment17) obj).host;
        mainActivity.getClass();
        ResourceUtils.copyText(mainActivity, str);
        return;
      }
    }
  }

  @Override
  public final void onLinkOpened(String str) {
    int i = this.kind;
    Object obj = this.target;
    switch (i) {
      case 14: {
        MainActivity mainActivity = (MainActivity) ((LinkFragment) obj).host;
        mainActivity.getClass();
        try {
          // Flag 1 is Intent.URI_INTENT_SCHEME, so "intent:" URIs are parsed into a full Intent,
          // extras and flags included.
          Intent intent = Intent.parseUri(str, 1);
          // Requiring BROWSABLE and dropping any explicit component or selector leaves only
          // activities that accept browser links. URI permission grant flags carried in the parsed
          // URI are cleared, so opening the link cannot pass access to this app's content.
          intent.addCategory(Intent.CATEGORY_BROWSABLE);
          intent.setComponent(null);
          intent.setSelector(null);
          intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
              | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
              | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
              | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
          mainActivity.handleDeepLink(intent);
        } catch (URISyntaxException e) {
          FirebaseCrashlytics.getInstance().recordException(e);
          e.printStackTrace();
          AppUtilsKt.makeMessage(mainActivity, ResourceUtils.getString(R.string.error_url_not_found)).show();
        }
        return;
      }
      case 19:
        ((MainActivity) ((ProductFragment) obj).host).parseAndHandleUri(str);
        return;
      case 20:
        ((MainActivity) ((ProductPageFragment) obj).host).parseAndHandleUri(str);
        return;
      case 21:
        ((MainActivity) ((ProductPageFragment6) obj).host).parseAndHandleUri(str);
        return;
      case 22:
        ((MainActivity) ((ProductPageFragment9) obj).host).parseAndHandleUri(str);
        return;
      case 23:
        ((MainActivity) ((ProductPageFragment13) obj).host).parseAndHandleUri(str);
        return;
      case 24:
        ((MainActivity) ((ProductPageFragment14) obj).host).parseAndHandleUri(str);
        return;
      case 25:
        ((MainActivity) ((ProductPageFragment15) obj).host).parseAndHandleUri(str);
        return;
      default:
        ((MainActivity) ((ProductPageFragment17) obj).host).parseAndHandleUri(str);
        return;
    }
  }

  @Override
  public final boolean isItemEnabled(int i) {
    return ((StatusTable) this.target).statusOf(i) != 1;
  }

  @Override
  public final void onTimerFinish() {
    // The impression is reported only when both a message and callbacks are present. Otherwise the
    // timer ends silently.
    InAppDisplay display = (InAppDisplay) this.target;
    if (display.state.message != null && display.state.callbacks != null) {
      ua_2.k("Impression timer onFinish for: " + (String) display.state.message.metadata.campaignId);
      ((ImpressionCallback) display.state.callbacks).onImpression();
    }
  }

  @Override
  public final void subscribe(Emitter emitter) {
    LineLogger.log("Subscribing to analytics events.");
    AnalyticsEvents events = (AnalyticsEvents) this.target;
    // Each subscribe replaces the handle stored on events.
    events.handle = events.connector.registerListener("fiam", new EventRelay(emitter, 5));
  }

  /**
   * A missing marker in the no-backup directory with non-empty preferences is treated as restored
   * state. That directory is excluded from backup, so the marker never comes back with a restore
   * while the preferences can. Returns at once when the marker already exists.
   */
  public final void clearIfRestored(Context context) {
    Object lock = ContextLocks.LOCK;
    File dir = ContextDirs.getNoBackupDir(context);
    File marker = new File(dir, "com.google.android.gms.appid-no-backup");
    if (marker.exists()) {
      return;
    }
    try {
      // createNewFile returns false if the file appeared in the meantime, so only the caller that
      // actually creates the marker may clear.
      if (marker.createNewFile()) {
        boolean empty;
        // Reads under the same monitor that the synchronized clear() holds.
        synchronized (this) {
          empty = ((SharedPreferences) this.target).getAll().isEmpty();
        }
        if (!empty) {
          Log.i("FirebaseMessaging", "App restored, clearing state");
          clear();
        }
      }
    } catch (IOException e) {
      // Level 3 is Log.DEBUG. A failure to create the marker is only logged, and the preferences
      // are left as they are.
      if (Log.isLoggable("FirebaseMessaging", 3)) {
        Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.getMessage());
      }
    }
  }

  public final synchronized void clear() {
    ((SharedPreferences) this.target).edit().clear().commit();
  }

  @Override
  public final Object resolve(Object o) {
    ActionAfter key = (ActionAfter) o;
    // The wrapped resolver may return null, but this method always returns an Optional and never
    // null.
    return Optional.ofNullable(((Resolver) this.target).resolve(key));
  }

  /**
   * Kind 17 wraps a ProductFragment2. Every other kind is treated as a ProductListFragment.
   */
  @Override
  public final void onStartupLoaded(StartupResponse startupResponse) {
    int i = this.kind;
    Object obj = this.target;
    switch (i) {
      case 17:
        ((MainActivity) ((ProductFragment2) obj).host).applyStartup(startupResponse);
        return;
      default:
        ((MainActivity) ((ProductListFragment) obj).host).applyStartup(startupResponse);
        return;
    }
  }

  /**
   * Returns a new list on each call, with primary factors before secondary ones. With no enrolled
   * factors it returns an empty list, never null.
   */
  public final ArrayList getEnrolledFactors() {
    EnrolledFactors factors = ((AuthUser) this.target).enrolledFactors;
    ArrayList list;
    if (factors != null) {
      list = new ArrayList<>();
      for (PrimaryFactor factor : (List<PrimaryFactor>) factors.primaryFactors) {
        list.add(factor);
      }
      for (SecondaryFactor factor : (List<SecondaryFactor>) factors.secondaryFactors) {
        list.add(factor);
      }
    } else {
      list = new ArrayList<>();
    }
    return list;
  }

  @Override
  public final boolean isInRange(int i) {
    return ((StatusTable) this.target).statusOf(i) != 1;
  }

  /**
   * Visibility 8 is View.GONE. The view is hidden only while it has a parent, but the state
   * callback with 0 is fired either way.
   */
  public final void dismissView(View view) {
    if (view.getParent() != null) {
      view.setVisibility(8);
    }
    ((ViewStateCallback) this.target).onStateChanged(0);
  }

  public final void openPreviewTypes() {
    ActionHost actionHost = (ActionHost) this.target;
    MainActivityView host = actionHost.host;
    OverviewType previewType = actionHost.previewType;
    SearchMode pageType = actionHost.pageType;
    ((MainActivity) host).openFilter(previewType, pageType);
  }

  public final void openSortBy() {
    ActionHost actionHost = (ActionHost) this.target;
    MainActivityView host = actionHost.host;
    OverviewType previewType = actionHost.previewType;
    SearchMode pageType = actionHost.pageType;
    // The preview type is stored on the activity before launch. Its onActivityResult receives the
    // result under request code 2.
    MainActivity mainActivity = (MainActivity) host;
    mainActivity.productsPreviewType = previewType;
    Intent intent = new Intent(mainActivity, SortByActivity.class);
    intent.putExtra("selectedSortingType", mainActivity.productsSortingType);
    intent.putExtra("pageType", pageType);
    mainActivity.startActivityForResult(intent, 2);
  }

  public final void writeBool(int fieldNumber, boolean value) throws IOException {
    ((CodedOutputStream) this.target).A(fieldNumber, value);
  }

  public final void writeBytes(int fieldNumber, ByteString value) throws IOException {
    ((CodedOutputStream) this.target).C(fieldNumber, value);
  }

  /**
   * Stores the raw IEEE-754 bits as fixed64, so NaN payloads and -0.0 are kept exactly.
   */
  public final void writeDouble(int fieldNumber, double value) throws IOException {
    CodedOutputStream output = (CodedOutputStream) this.target;
    output.getClass();
    output.G(fieldNumber, Double.doubleToRawLongBits(value));
  }

  /**
   * Both branches return the task from callWithToken. A failed token fetch does not fail this
   * continuation; the call goes ahead with the "NO_RECAPTCHA" string.
   */
  @Override
  public final Object then(Task task) {
    RecaptchaTokenCall call = (RecaptchaTokenCall) this.target;
    Task result;
    if (!task.isSuccessful()) {
      Throwable exception = task.getException();
      com.bumptech.glide.f_2.h(exception);
      Log.e("RecaptchaCallWrapper",
          "Failed to get Recaptcha token, error - " + exception.getMessage()
          + "\n\n Failing open with a fake token.");
      result = call.callWithToken("NO_RECAPTCHA");
    } else {
      result = call.callWithToken((String) task.getResult());
    }
    return result;
  }

  @Override
  public final String toString() {
    // Only kind 6 wraps a URL and delegates to it. Every other kind uses the identity-based
    // Object.toString.
    switch (this.kind) {
      case 6:
        return ((URL) this.target).toString();
      default:
        return super.toString();
    }
  }

  /**
   * Enums are written as int32 varints, so a negative enum value takes ten bytes.
   */
  public final void writeEnum(int fieldNumber, int value) throws IOException {
    ((CodedOutputStream) this.target).I(fieldNumber, value);
  }

  /**
   * The inset rectangle is allocated once and then reused. The layout is redrawn on the next
   * animation frame, and the insets are consumed, so children do not receive them.
   */
  @Override
  public final InsetsHolder onApplyInsets(View view, InsetsHolder insets) {
    ScrimInsetsRelativeLayout layout = (ScrimInsetsRelativeLayout) this.target;
    if (layout.b == null) {
      layout.b = new Rect();
    }
    layout.b.set(insets.left(), insets.top(), insets.right(), insets.bottom());
    layout.setWillNotDraw(layout.a == null);
    WeakHashMap views = ViewRegistry.VIEWS;
    ViewApi.invalidateOnAnimation(layout);
    layout.getClass();
    return insets.impl.consume();
  }

  /**
   * Only a parameterized type whose first argument is a concrete Class is accepted. For example,
   * EnumMap<Color, String> yields new EnumMap(Color.class). A raw EnumMap, or a key given as a
   * type variable or wildcard, throws JsonIOException.
   */
  @Override
  public final Object construct() {
    Type type = (Type) this.target;
    if (!(type instanceof ParameterizedType)) {
      throw new JsonIOException("Invalid EnumMap type: " + type.toString());
    }
    Type keyType = ((ParameterizedType) type).getActualTypeArguments()[0];
    if (!(keyType instanceof Class)) {
      throw new JsonIOException("Invalid EnumMap type: " + type.toString());
    }
    return new EnumMap<>((Class) keyType);
  }

  /**
   * Signed and unsigned fixed fields share the same bit pattern, so these writers reuse the
   * fixed32 and fixed64 calls.
   */
  public final void writeSFixed32(int fieldNumber, int value) throws IOException {
    ((CodedOutputStream) this.target).E(fieldNumber, value);
  }

  public final void writeSFixed64(int fieldNumber, long value) throws IOException {
    ((CodedOutputStream) this.target).G(fieldNumber, value);
  }

  /**
   * The argument order here is value first, then field number, unlike the other writers. Like
   * writeDouble, it writes the raw bits, as fixed32.
   */
  public final void writeFloat(float value, int fieldNumber) throws IOException {
    CodedOutputStream output = (CodedOutputStream) this.target;
    output.getClass();
    output.E(fieldNumber, Float.floatToRawIntBits(value));
  }

  public DispatchAdapter(Object obj, int i) {
    this.kind = i;
    this.target = obj;
  }

  public DispatchAdapter(TimeUnit unit) {
    this(createPool(unit));
  }

  /**
   * Passing 28 builds the same pool as DispatchAdapter(TimeUnit.MINUTES).
   */
  public DispatchAdapter(int i) {
    // kind 28 wraps a pool with a one-minute unit, every other kind a fresh SparseArray
    this(i != 28 ? new SparseArray<>() : createPool(TimeUnit.MINUTES), i);
  }

  public DispatchAdapter(RealPool pool) {
    this.kind = 28;
    this.target = pool;
  }

  /**
   * The target must be assigned before clearIfRestored runs, because that method reads the
   * preferences through this.target.
   */
  public DispatchAdapter(Context context) {
    this.kind = 5;
    this.target = context.getSharedPreferences("com.google.android.gms.appid", 0);
    clearIfRestored(context);
  }

  public DispatchAdapter(CodedOutputStream output) {
    this.kind = 9;
    Charset charset = Internal.a;
    if (output == null) {
      throw new NullPointerException("output");
    }
    this.target = output;
    // The stream keeps a back-reference to this adapter, and writeGroup hands it to nested
    // schemas. The null check has to come before this line.
    output.a = this;
  }

  /**
   * A null unit is rejected before any pool is built.
   */
  private static RealPool createPool(TimeUnit unit) {
    Checks.checkNotNull(unit, "timeUnit");
    return new RealPool(Runners.INSTANCE, unit);
  }
}
