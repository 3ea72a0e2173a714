/*
 * One class plays two roles, set by mode: a builder (mode 3) that collects a base URL and factory
 * lists, and a built client (mode 4) that build() returns. The store field changes meaning with
 * the mode. In the builder it holds the Platform, which supplies the default executor and the
 * extra factories. In the built client it holds a concurrent map that caches one ServiceMethod per
 * reflected Method. The lookups for call adapters and converters scan the built client's immutable
 * factory lists in order, and the first non-null answer wins.
 */
package app.product;

import android.content.Context;
import android.net.Uri;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import app.analytics.Analytics;
import app.codec.StoreSettings;
import app.listeners.FilterListener;
import app.model.ProductImage;
import product.ProductOption;
import app.model.ProductVariant;
import app.ui.SpinnerItemsFragment;
import app.util.UiUtils;
import me.HttpUrl;
import nl.galnolix.galnolix.app.model.OptionItem;
import nl.galnolix.galnolix.app.model.gson.startup.HideMode;
import qf.BuiltInConverters;
import retrofit2.CallAdapter;
import qf.Converter;
import qf.OptionalConverterFactory;
import qf.Platform;
import qf.ServiceMethod;

/**
 * Depending on {@link #mode} this is an option filter listener of a product page (0 to 2),
 * a client builder (3) or the built client (4).
 */
public final class RetrofitBuilder implements FilterListener {

  /**
   * Creates a builder bound to the Platform.c platform.
   */
  public RetrofitBuilder() {
    this(Platform.c);
  }

  /**
   * Creates the built client with an empty cache. The lists are kept as passed, without being
   * copied.
   */
  public RetrofitBuilder(me.j_2 callFactory, HttpUrl baseUrl,
      List converterFactories, List adapterFactories,
      Executor callbackExecutor, boolean validateEagerly) {
    this.mode = 4;
    this.store = new ConcurrentHashMap<>();
    this.callFactory = callFactory;
    this.baseUrl = baseUrl;
    this.converterFactories = converterFactories; // Copy+unmodifiable at call site.
    this.adapterFactories = adapterFactories; // Copy+unmodifiable at call site.
    this.callbackExecutor = callbackExecutor;
    this.validateEagerly = validateEagerly;
  }

  /**
   * 3 means builder and 4 means built client. The casts of store assume the matching mode.
   */
  public int mode;

  /**
   * In builder mode this is a Platform. In built mode it is a ConcurrentHashMap from Method to
   * ServiceMethod.
   */
  public final Object store;

  public Object callFactory;
  public Object baseUrl;
  public final Object converterFactories;
  public final Object adapterFactories;
  public Object callbackExecutor;
  public boolean validateEagerly;

  /**
   * Starts with empty mutable factory lists. callFactory, baseUrl and callbackExecutor stay null
   * until set.
   */
  public RetrofitBuilder(Platform platform) {
    this.mode = 3;
    converterFactories = new ArrayList<>();
    adapterFactories = new ArrayList<>();
    this.store = platform;
  }


  /**
   * Only baseUrl is required. callFactory and callbackExecutor fall back to defaults when unset.
   */
  public final RetrofitBuilder build() {
    if ((HttpUrl) this.baseUrl == null) {
      throw new IllegalStateException("Base URL required.");
    }
    me.j_2 configuredFactory = (me.j_2) this.callFactory;
    me.j_2 callFactory = configuredFactory == null ? new me.g0_2(new me.f0_2()) : configuredFactory;

    Executor configuredExecutor = (Executor) this.callbackExecutor;
    Executor callbackExecutor = configuredExecutor == null ? ((Platform) store).a() : configuredExecutor;

    ArrayList adapterFactories = new ArrayList<>((List) this.adapterFactories);
    Platform platform = (Platform) this.store;
    qf.l_2 executorFactory = new qf.l_2(callbackExecutor);
    // Platform adapters are appended after the user's factories, so the user's factories are asked
    // first. The executor-backed factory is always last.
    adapterFactories.addAll(platform.a
        ? Arrays.asList(new qf.d_2[]{qf.h_2.a, executorFactory})
        : Collections.singletonList(executorFactory));

    List converters = (List) this.converterFactories;
    // The capacity is the user converters plus the built-in one, plus one optional converter when
    // platform.a is set. With 2 user converters and platform.a true, the list is built-in, user1,
    // user2, optional, which is 4 entries.
    ArrayList converterFactories = new ArrayList<>(converters.size() + 1 + (platform.a ? 1 : 0));
    converterFactories.add(new BuiltInConverters());
    converterFactories.addAll(converters);
    converterFactories.addAll(platform.a
        ? Collections.singletonList(OptionalConverterFactory.a)
        : Collections.emptyList());

    return new RetrofitBuilder(callFactory, (HttpUrl) this.baseUrl, Collections.unmodifiableList(converterFactories),
        Collections.unmodifiableList(adapterFactories), callbackExecutor, this.validateEagerly);
  }

  /**
   * The string is parsed into an HttpUrl. It is rejected unless the last entry of its path-segment
   * list is the empty string, which the error message ties to a trailing slash.
   */
  public final void baseUrl(String baseUrl) {

    Objects.requireNonNull(baseUrl, "baseUrl == null");

    char[] DIGITS = HttpUrl.k;
    me.y_2 httpUrlBuilder = new me.y_2();
    httpUrlBuilder.c(null, baseUrl);
    HttpUrl httpUrl = httpUrlBuilder.a();
    List pathSegments = httpUrl.f;
    if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
      throw new IllegalArgumentException("baseUrl must end in /: " + httpUrl);
    }
    this.baseUrl = httpUrl;
  }

  /**
   * Scanning starts just after the first null entry. With no null entry, indexOf returns -1 and
   * the scan starts at 0. If no factory answers, the exception names every factory that was tried.
   */
  public final CallAdapter callAdapter(Type returnType, Annotation[] annotations) {

    Objects.requireNonNull(returnType, "returnType == null");

    Objects.requireNonNull(annotations, "annotations == null");

    List adapterFactories = (List) this.adapterFactories;
    int start = adapterFactories.indexOf(null) + 1;
    int count = adapterFactories.size();

    for (int index = start; index < count; ++index) {
      CallAdapter adapter = ((qf.d_2) adapterFactories.get(index)).a(returnType, annotations);
      if (adapter != null) {
        return adapter;
      }
    }

    StringBuilder builder = new StringBuilder("Could not locate call adapter for ")
            .append(returnType)
            .append(".\n");
    builder.append("  Tried:");

    for (int i = start, size = adapterFactories.size(); i < size; ++i) {
      builder.append("\n   * ").append(((qf.d_2) adapterFactories.get(i)).getClass().getName());
    }

    throw new IllegalArgumentException(builder.toString());
  }

  /**
   * This uses double-checked caching. The unsynchronized read serves hits, and the recheck under
   * the lock makes sure ServiceMethod.b runs at most once per Method. Calling it in builder mode
   * fails, because store is then a Platform, not a Map.
   */
  public final ServiceMethod serviceMethod(final Method method) {
    ServiceMethod result = (ServiceMethod) ((Map) store).get(method);
    if (result != null) {
      return result;
    }
    synchronized ((Map) store) {
      result = (ServiceMethod) ((Map) store).get(method);
      if (result == null) {
        result = ServiceMethod.b(this, method);
        ((Map) store).put(method, result);
      }
      return result;
    }
  }

  /**
   * This uses the same first-non-null scan as callAdapter, but each factory's a(type) ignores both
   * annotation arrays. Only methodAnnotations is null-checked.
   */
  public final Converter requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations) {

    Objects.requireNonNull(type, "type == null");

    Objects.requireNonNull(methodAnnotations, "methodAnnotations == null");

    List converterFactories = (List) this.converterFactories;
    int start = converterFactories.indexOf(null) + 1;
    int count = converterFactories.size();

    for (int index = start; index < count; ++index) {
      Converter converter = ((qf.i_2) converterFactories.get(index)).a(type);
      if (converter != null) {
        return converter;
      }
    }

    StringBuilder builder = new StringBuilder("Could not locate RequestBody converter for ")
            .append(type)
            .append(".\n");
    builder.append("  Tried:");

    for (int i = start, size = converterFactories.size(); i < size; ++i) {
      builder.append("\n   * ").append(((qf.i_2) converterFactories.get(i)).getClass().getName());
    }

    throw new IllegalArgumentException(builder.toString());
  }

  /**
   * The client passes itself to each factory so that a factory can build on other converters.
   */
  public final Converter responseBodyConverter(Type type, Annotation[] annotations) {

    Objects.requireNonNull(type, "type == null");

    Objects.requireNonNull(annotations, "annotations == null");

    List converterFactories = (List) this.converterFactories;
    int start = converterFactories.indexOf(null) + 1;
    int count = converterFactories.size();

    for (int index = start; index < count; ++index) {
      Converter converter = ((qf.i_2) converterFactories.get(index)).b(type, annotations, this);
      if (converter != null) {
        return converter;
      }
    }

    StringBuilder builder = new StringBuilder("Could not locate ResponseBody converter for ")
            .append(type)
            .append(".\n");
    builder.append("  Tried:");

    for (int i = start, size = converterFactories.size(); i < size; ++i) {
      builder.append("\n   * ").append(((qf.i_2) converterFactories.get(i)).getClass().getName());
    }

    throw new IllegalArgumentException(builder.toString());
  }

  /**
   * Returns nothing and does not check annotations. Its only effects are the type check and
   * touching each factory.
   */
  public final void checkConverters(Type type, Annotation[] annotations) {

    Objects.requireNonNull(type, "type == null");

    List converterFactories = (List) this.converterFactories;
    int count = converterFactories.size();

    // Fails on a null factory entry.
    for (int index = 0; index < count; ++index) {
      ((qf.i_2) converterFactories.get(index)).getClass();
    }
  }


}
