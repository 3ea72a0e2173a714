/*
 * Routes calls from several unrelated interfaces onto one wrapped target object, using the int
 * kind to decide how that object is cast and used. The product-screen callbacks (category chosen,
 * search, copy, link, startup loaded) cast the target to one of several fragment types based on
 * kind, then forward to the MainActivity held in that fragment's host field. ActionHost actions
 * open the filter and sort screens. The remaining methods treat the target as a protobuf
 * CodedOutputStream, a Comparator, a StatusTable, a SharedPreferences store, a URL or a reflective
 * Type used to build an EnumMap. A method called on a target of a different type fails with
 * ClassCastException.
 */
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



import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Internal;
import com.mikepenz.materialize.view.ScrimInsetsRelativeLayout;

import insets.InsetsHolder;
import insets.InsetsListener;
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


import app.product.ProductFragment;
import app.product.ProductFragment2;
import app.product.ProductPageFragment4;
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
import app.codec.StoreSettings;

import catalog.Category;

import core.Checks;
import resources.ResourceUtils;

import timer.TimerCallback;
import be.ItemFilter;
import callbacks.StartupListener;
import listener.ProductActionListener;
import impression.ImpressionCallback;
import androidx.core.content.ContextCompat;

/* Multi-purpose callback; the behaviour of each method is selected by kind and the wrapped target. */
public final class DispatchAdapter implements ObjectConstructor,
    io.reactivex.functions.Function, ItemFilter, StartupListener, ProductActionListener {
  /**
   * Selector read on every dispatching call; it is not final, so reassigning it after construction
   * changes which cast each later callback applies to the same target.
   */
  public int kind;
  /**
   * Shared by every method, each of which casts it to the type it expects; all constructors set it
   * exactly once.
   */
  public final Object target;

  /**
   * Protobuf int32 writes negative values as sign-extended varints, so -1 takes ten bytes on the
   * wire.
   */
  public final void writeInt32(int fieldNumber, int value) throws IOException {
    ((CodedOutputStream) this.target).writeInt32(fieldNumber, value);
  }

  public final void writeInt64(int fieldNumber, long value) throws IOException {
    ((CodedOutputStream) this.target).writeUInt64(fieldNumber, value);
  }

  public final void writeFixed32(int fieldNumber, int value) throws IOException {
    ((CodedOutputStream) this.target).writeFixed32(fieldNumber, value);
  }

  public final void writeFixed64(int fieldNumber, long value) throws IOException {
    ((CodedOutputStream) this.target).writeFixed64(fieldNumber, value);
  }

  /**
   * Worked example: -1 gives (-1 >> 31) = -1 and (-1 << 1) = -2, and -1 ^ -2 = 1; 1 gives 0 ^ 2 =
   * 2; -2 gives -1 ^ -4 = 3. Small magnitudes of either sign therefore stay short varints.
   */
  public final void writeSInt32(int fieldNumber, int value) throws IOException {
    // zigzag encoding
    ((CodedOutputStream) this.target).writeUInt32(fieldNumber, value >> 31 ^ value << 1);
  }

  /**
   * Same mapping on 64 bits: the arithmetic shift by 63 yields all ones for negatives and zero
   * otherwise.
   */
  public final void writeSInt64(int fieldNumber, long value) throws IOException {
    // zigzag encoding
    ((CodedOutputStream) this.target).writeUInt64(fieldNumber, value >> 63 ^ value << 1);
  }

  public final void writeUInt32(int fieldNumber, int value) throws IOException {
    ((CodedOutputStream) this.target).writeUInt32(fieldNumber, value);
  }

  public final void writeUInt64(int fieldNumber, long value) throws IOException {
    ((CodedOutputStream) this.target).writeUInt64(fieldNumber, value);
  }

  /**
   * Sorts the incoming list in place with the target Comparator and returns that same list
   * instance rather than a copy, so an unmodifiable list makes Collections.sort throw
   * UnsupportedOperationException.
   */
  @Override
  public final Object apply(Object o) {
    List list = (List) o;
    Collections.sort(list, (Comparator) this.target);
    return list;
  }

  @Override
  public final void onItemChosen(Category category) {
    // Kind selects which fragment class the target is cast to; every kind other than the listed
    // cases falls to ProductPageFragment17, so an unmatched kind with another target type throws
    // ClassCastException.
    int i = this.kind;
    Object obj = this.target;
    switch (i) {
      case 14:
        MainActivity mainActivity = (MainActivity) ((ProductFragment2) obj).host;
        // getClass() serves only to throw NullPointerException here if the fragment's host is
        // null.
        mainActivity.getClass();
        Bundle bundle = new Bundle();
        // Each assignment expression writes the value into the activity field and the bundle
        // together, so both hold the same value; the first available overview view is used, so an
        // empty array throws ArrayIndexOutOfBoundsException.
        bundle.putSerializable("productsPreviewType", mainActivity.productsPreviewType = StoreSettings.getOverviewAvailableViews()[0]);
        bundle.putSerializable("productsSortingType", mainActivity.productsSortingType = category.getSortingType());
        bundle.putSerializable("productsLoadingType", mainActivity.productsLoadingType = ProductQueryType.BY_CATEGORY_ID);
        bundle.putSerializable("pageType", SearchMode.OVERVIEW);
        // -1 is stored as the nav drawer id while the chosen category's id goes in
        // selectedCategoryId.
        bundle.putLong("selectedNavDrawerId", -1L);
        bundle.putLong("selectedCategoryId", category.getId());
        Checks.prepare();
        Fragment actionHost = new ActionHost();
        actionHost.setArguments(bundle);
        // The arguments must be set before the fragment is handed to the activity, because the
        // ActionHost reads its previewType and pageType from them.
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
        ProductFragment2 linkFragment = (ProductFragment2) obj;
        linkFragment.runSearch(str);
        return;
      }
      case 19: {
        ProductFragment productFragment = (ProductFragment) obj;
        productFragment.runSearch(str);
        return;
      }
      case 20: {
        ProductPageFragment productPageFragment = (ProductPageFragment) obj;
        productPageFragment.runSearch(str);
        return;
      }
      case 21: {
        ProductPageFragment6 productPageFragment6 = (ProductPageFragment6) obj;
        productPageFragment6.runSearch(str);
        return;
      }
      case 22: {
        ProductPageFragment9 productPageFragment9 = (ProductPageFragment9) obj;
        productPageFragment9.runSearch(str);
        return;
      }
      case 23: {
        ProductPageFragment13 productPageFragment13 = (ProductPageFragment13) obj;
        productPageFragment13.runSearch(str);
        return;
      }
      case 24: {
        ProductPageFragment14 productPageFragment14 = (ProductPageFragment14) obj;
        productPageFragment14.runSearch(str);
        return;
      }
      case 25: {
        ProductPageFragment15 productPageFragment15 = (ProductPageFragment15) obj;
        productPageFragment15.runSearch(str);
        return;
      }
      default: {
        ProductPageFragment17 productPageFragment17 = (ProductPageFragment17) obj;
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
        MainActivity mainActivity = (MainActivity) ((ProductFragment2) obj).host;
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
        MainActivity mainActivity = (MainActivity) ((ProductFragment2) obj).host;
        mainActivity.getClass();
        try {
          // Flag 1 is Intent.URI_INTENT_SCHEME, so strings of the form intent:#Intent;... are
          // parsed into full intents, extras and flags included.
          Intent intent = Intent.parseUri(str, 1);
          intent.addCategory(Intent.CATEGORY_BROWSABLE);
          // Clearing the component and selector and requiring the BROWSABLE category mean the
          // parsed string cannot name an explicit target class; only activities that accept
          // browsable intents can receive it.
          intent.setComponent(null);
          intent.setSelector(null);
          // Removes every URI permission grant flag the string may have set, so the receiving
          // activity gets no read, write, persistable or prefix grants through this intent.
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
      // The remaining kinds hand the raw string to the activity, which does its own parsing.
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
    // True for every status except 1, including any value statusOf returns for unknown positions.
    return ((StatusTable) this.target).statusOf(i) != 1;
  }

  /**
   * Files in the no-backup directory are excluded from Android backup, so if the marker is missing
   * while the preferences already hold entries, those entries came from a restore onto this
   * install and are wiped.
   */
  public final void clearIfRestored(Context context) {
    File dir = ContextCompat.getNoBackupFilesDir(context);
    File marker = new File(dir, "com.google.android.gms.appid-no-backup");
    // Once the marker exists, later constructions skip the check entirely, so preferences are
    // cleared at most once per install.
    if (marker.exists()) {
      return;
    }
    try {
      // Only the call that actually creates the file goes on to clear; if another caller created
      // it first, createNewFile returns false and nothing is cleared.
      if (marker.createNewFile()) {
        boolean empty;
        // Reads the preferences under the same lock as clear(), so the emptiness check and the
        // clear do not interleave with another clear on this instance.
        synchronized (this) {
          empty = ((SharedPreferences) this.target).getAll().isEmpty();
        }
        if (!empty) {
          Log.i("FirebaseMessaging", "App restored, clearing state");
          clear();
        }
      }
    } catch (IOException e) {
      // Level 3 is Log.DEBUG; a failure to create the marker is swallowed and logged only when
      // debug logging is enabled for the tag.
      if (Log.isLoggable("FirebaseMessaging", 3)) {
        Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.getMessage());
      }
    }
  }

  /**
   * commit() writes synchronously and its boolean result is ignored, so a failed write goes
   * unreported.
   */
  public final synchronized void clear() {
    ((SharedPreferences) this.target).edit().clear().commit();
  }

  @Override
  public final void onStartupLoaded(StartupResponse startupResponse) {
    // Kind 17 means the target is a ProductFragment2; every other kind casts it to
    // ProductPageFragment4.
    int i = this.kind;
    Object obj = this.target;
    switch (i) {
      case 17:
        ((MainActivity) ((ProductFragment2) obj).host).applyStartup(startupResponse);
        return;
      default:
        ((MainActivity) ((ProductPageFragment4) obj).host).applyStartup(startupResponse);
        return;
    }
  }

  @Override
  public final boolean isInRange(int i) {
    // Same status test as isItemEnabled: every position whose status is not 1 counts as in range.
    return ((StatusTable) this.target).statusOf(i) != 1;
  }

  public final void dismissView(View view) {
    // A detached view keeps its visibility, but the state callback below still fires with 0 in
    // both cases.
    if (view.getParent() != null) {
      view.setVisibility(View.GONE);
    }
    ((ViewStateCallback) this.target).onStateChanged(0);
  }

  /**
   * Passes the ActionHost's current preview and page type to the activity, which opens the filter
   * screen.
   */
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
    MainActivity mainActivity = (MainActivity) host;
    // The preview type is written to the activity before launching so that it survives until the
    // sort result comes back.
    mainActivity.productsPreviewType = previewType;
    Intent intent = new Intent(mainActivity, SortByActivity.class);
    intent.putExtra("selectedSortingType", mainActivity.productsSortingType);
    intent.putExtra("pageType", pageType);
    // Request code 2 identifies this result in the activity's onActivityResult; the current
    // sorting type is sent so that the screen can mark it as selected.
    mainActivity.startActivityForResult(intent, 2);
  }

  public final void writeBool(int fieldNumber, boolean value) throws IOException {
    ((CodedOutputStream) this.target).writeBool(fieldNumber, value);
  }

  public final void writeBytes(int fieldNumber, ByteString value) throws IOException {
    ((CodedOutputStream) this.target).writeBytes(fieldNumber, value);
  }

  public final void writeDouble(int fieldNumber, double value) throws IOException {
    CodedOutputStream output = (CodedOutputStream) this.target;
    output.getClass();
    // Raw bits keep NaN payloads unchanged; for example, 1.0 is written as the eight little-endian
    // bytes of 0x3FF0000000000000.
    output.writeFixed64(fieldNumber, Double.doubleToRawLongBits(value));
  }

  @Override
  public final String toString() {
    switch (this.kind) {
      // Only kind 6 treats the target as a URL; every other kind falls back to the default Object
      // form.
      case 6:
        return ((URL) this.target).toString();
      default:
        return super.toString();
    }
  }

  /**
   * Enums use int32 encoding, so a negative enum number costs ten bytes.
   */
  public final void writeEnum(int fieldNumber, int value) throws IOException {
    ((CodedOutputStream) this.target).writeInt32(fieldNumber, value);
  }

  @Override
  public final Object construct() {
    Type type = (Type) this.target;
    // A raw EnumMap type carries no key class, so it is rejected with a JsonIOException.
    if (!(type instanceof ParameterizedType)) {
      throw new JsonIOException("Invalid EnumMap type: " + type.toString());
    }
    Type keyType = ((ParameterizedType) type).getActualTypeArguments()[0];
    // A wildcard or type variable as the key type cannot supply a Class, so it is rejected the
    // same way.
    if (!(keyType instanceof Class)) {
      throw new JsonIOException("Invalid EnumMap type: " + type.toString());
    }
    return new EnumMap<>((Class) keyType);
  }

  /**
   * Signed fixed-width values share the unsigned writer because only the two's-complement bits are
   * written; -1 goes out as ff ff ff ff.
   */
  public final void writeSFixed32(int fieldNumber, int value) throws IOException {
    ((CodedOutputStream) this.target).writeFixed32(fieldNumber, value);
  }

  public final void writeSFixed64(int fieldNumber, long value) throws IOException {
    ((CodedOutputStream) this.target).writeFixed64(fieldNumber, value);
  }

  /**
   * Unlike the other writers, this one takes the value before the field number, so callers must
   * pass arguments in that order.
   */
  public final void writeFloat(float value, int fieldNumber) throws IOException {
    CodedOutputStream output = (CodedOutputStream) this.target;
    output.getClass();
    output.writeFixed32(fieldNumber, Float.floatToRawIntBits(value));
  }

  /**
   * General form used by the dispatching callbacks; nothing checks that obj matches the type the
   * chosen kind will cast it to.
   */
  public DispatchAdapter(Object obj, int i) {
    this.kind = i;
    this.target = obj;
  }

  public DispatchAdapter(Context context) {
    this.kind = 5;
    // Mode 0 is Context.MODE_PRIVATE; target must be assigned before clearIfRestored runs, because
    // that method reads and clears this store.
    this.target = context.getSharedPreferences("com.google.android.gms.appid", 0);
    clearIfRestored(context);
  }

  public DispatchAdapter(CodedOutputStream output) {
    this.kind = 9;
    // Rejects null at construction so that later write calls never fail on a missing stream.
    if (output == null) {
      throw new NullPointerException("output");
    }
    this.target = output;
  }
}
