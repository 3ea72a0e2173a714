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
   * Builder bound to the platform held in Platform.c.
   */
  public RetrofitBuilder() {
    this(Platform.c);
  }

  /**
   * Built client (mode 4). The store field starts as an empty concurrent map that caches one
   * ServiceMethod per interface method. The lookup methods read the factory lists in order.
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
   * Option filter listener for one option on a product page. Fields are reused here: store is the
   * shared list of selected value ids, callFactory is the value id this option held before,
   * baseUrl is the Context, and validateEagerly picks the add-to-cart path that takes that
   * Context. mode selects the page type: 0, 1, or anything else.
   */
  public RetrofitBuilder(ProductPageFragment4 page, ArrayList selection, String previousValueId,
      boolean withContext, Context context, ProductOption option, SpinnerItemsFragment valuesView, int mode) {
    this.mode = mode;
    this.callbackExecutor = page;
    this.store = selection;
    this.callFactory = previousValueId;
    this.validateEagerly = withContext;
    this.baseUrl = context;
    this.converterFactories = option;
    this.adapterFactories = valuesView;
  }

  public int mode;

  public final Object store;

  public Object callFactory;
  public Object baseUrl;
  public final Object converterFactories;
  public final Object adapterFactories;
  public Object callbackExecutor;
  public boolean validateEagerly;

  /**
   * Builder (mode 3). store holds the platform, and build() appends its defaults after the
   * configured factories.
   */
  public RetrofitBuilder(Platform platform) {
    this.mode = 3;
    converterFactories = new ArrayList<>();
    adapterFactories = new ArrayList<>();
    this.store = platform;
  }


  /**
   * Produces a mode-4 instance from this builder's state. A base URL is required, and the call
   * factory and callback executor fall back to defaults when unset. Both lists are copied, so each
   * call yields an independent client, unaffected by later changes to this builder.
   */
  public final RetrofitBuilder build() {
    if ((HttpUrl) this.baseUrl == null) {
      throw new IllegalStateException("Base URL required.");
    }
    me.j_2 configuredFactory = (me.j_2) this.callFactory;
    me.j_2 callFactory = configuredFactory == null ? new me.g0_2(new me.f0_2()) : configuredFactory;

    Executor configuredExecutor = (Executor) this.callbackExecutor;
    Executor callbackExecutor = configuredExecutor == null ? ((Platform) store).a() : configuredExecutor;

    // Configured adapter factories come first and the platform defaults last, so a configured
    // factory that accepts a return type wins over them. With platform.a set, two defaults are
    // appended; otherwise one.
    ArrayList adapterFactories = new ArrayList<>((List) this.adapterFactories);
    Platform platform = (Platform) this.store;
    qf.l_2 executorFactory = new qf.l_2(callbackExecutor);
    adapterFactories.addAll(platform.a
        ? Arrays.asList(new qf.d_2[]{qf.h_2.a, executorFactory})
        : Collections.singletonList(executorFactory));

    List converters = (List) this.converterFactories;
    // The capacity is exact: 2 configured factories with platform.a set give 1 + 2 + 1 = 4
    // entries.
    ArrayList converterFactories = new ArrayList<>(converters.size() + 1 + (platform.a ? 1 : 0));
    // The built-in converters go first, so they are consulted before any configured factory. The
    // optional converter, when present, comes last.
    converterFactories.add(new BuiltInConverters());
    converterFactories.addAll(converters);
    converterFactories.addAll(platform.a
        ? Collections.singletonList(OptionalConverterFactory.a)
        : Collections.emptyList());

    return new RetrofitBuilder(callFactory, (HttpUrl) this.baseUrl, Collections.unmodifiableList(converterFactories),
        Collections.unmodifiableList(adapterFactories), callbackExecutor, this.validateEagerly);
  }

  /**
   * Parses the string and keeps it only when its path ends in a slash.
   */
  public final void baseUrl(String baseUrl) {

    Objects.requireNonNull(baseUrl, "baseUrl == null");

    char[] DIGITS = HttpUrl.k;
    me.y_2 httpUrlBuilder = new me.y_2();
    httpUrlBuilder.c(null, baseUrl);
    HttpUrl httpUrl = httpUrlBuilder.a();
    List pathSegments = httpUrl.f;
    // A path ending in a slash leaves an empty last segment. "/api/" yields [api, ""] and is
    // accepted; "/api" yields [api] and is rejected.
    if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
      throw new IllegalArgumentException("baseUrl must end in /: " + httpUrl);
    }
    this.baseUrl = httpUrl;
  }

  /**
   * Clears this page's selection and restores the preselection where allowed. Then it redraws
   * values, prices, delivery, images, buttons and variants from the product itself.
   */
  @Override
  public final void onClose() {
    Object valuesView = adapterFactories;
    Object option = converterFactories;
    Object page = callbackExecutor;
    Object selectionHolder = store;
    switch (mode) {
      case 0: {
        ArrayList selection = (ArrayList) selectionHolder;
        // Kept before clearing so the old and the new variant can both be looked up.
        ArrayList previous = new ArrayList<>(selection);
        selection.clear();
        DetailPanel panel = (DetailPanel) page;
        // The preselection is restored only when the store allows it and the hide mode is HIDE or
        // PREVIEW. Otherwise the selection stays empty.
        if (StoreSettings.canPreselect(panel.options, panel.variants)
            && (StoreSettings.getHideMode() == HideMode.HIDE || StoreSettings.getHideMode() == HideMode.PREVIEW)) {
          selection.addAll(StoreSettings.getPreselection(panel.options, panel.variants));
        }
        ArrayList values = StoreSettings.buildOptionValues((ProductOption) option, null, panel.variants);
        StoreSettings.updateValueStates(values, panel.variants, 1);
        ((SpinnerItemsFragment) valuesView).setItems(values);
        ProductVariant previousVariant = StoreSettings.findVariant(panel.variants, previous);
        if (previousVariant != null) {
          previousVariant.getId();
        }
        ProductVariant currentVariant = StoreSettings.findVariant(panel.variants, selection);
        if (currentVariant != null) {
          currentVariant.getId();
        }
        // The selection is applied to the options before the views below are refreshed from the
        // product.
        StoreSettings.applySelection(panel.options, selection);
        panel.showPrices(panel.product.getOriginalPriceRespectVat(), panel.product.getPriceRespectVat());
        panel.updateDeliveryInfo(panel.product.getDeliveryTimeFrame(), panel.product.getVariants());
        panel.setImages(panel.product.getImages());
        ProductPageFragment4.updateAddToCartButton(panel.addToCartButton, panel.product);
        panel.setExpressCheckoutVisible(!StoreSettings.isSoldOut(panel.product.getVariants(), true)
            && StoreSettings.isExpressCheckoutEnabled());
        panel.showVariants(panel.product.getVariants());
        return;
      }
      case 1: {
        ArrayList selection = (ArrayList) selectionHolder;
        ArrayList previous = new ArrayList<>(selection);
        selection.clear();
        ProductPageFragment17 fragment = (ProductPageFragment17) page;
        if (StoreSettings.canPreselect(fragment.productOptions, fragment.productVariants)
            && (StoreSettings.getHideMode() == HideMode.HIDE || StoreSettings.getHideMode() == HideMode.PREVIEW)) {
          selection.addAll(StoreSettings.getPreselection(fragment.productOptions, fragment.productVariants));
        }
        ArrayList values = StoreSettings.buildOptionValues((ProductOption) option, null, fragment.productVariants);
        StoreSettings.updateValueStates(values, fragment.productVariants, 1);
        ((SpinnerItemsFragment) valuesView).setItems(values);
        ProductVariant previousVariant = StoreSettings.findVariant(fragment.productVariants, previous);
        if (previousVariant != null) {
          previousVariant.getId();
        }
        ProductVariant currentVariant = StoreSettings.findVariant(fragment.productVariants, selection);
        if (currentVariant != null) {
          currentVariant.getId();
        }
        StoreSettings.applySelection(fragment.productOptions, selection);
        fragment.showPrices(fragment.product.getOriginalPriceRespectVat(), fragment.product.getPriceRespectVat(),
            fragment.product.isManyPrices());
        fragment.updateDeliveryInfo(fragment.product.getDeliveryTimeFrame(), fragment.product.getVariants());
        fragment.setImages(fragment.product.getImages());
        ProductPageFragment4.updateAddToCartButton(fragment.addToCartButton, fragment.product);
        fragment.setExpressCheckoutVisible(!StoreSettings.isSoldOut(fragment.product.getVariants(), true)
            && StoreSettings.isExpressCheckoutEnabled());
        fragment.showVariants(fragment.product.getVariants());
        // This page type also returns its quantity to 1 on reset.
        fragment.selectedQuantity = 1;
        fragment.showQuantity(1);
        return;
      }
      default: {
        ArrayList selection = (ArrayList) selectionHolder;
        ArrayList previous = new ArrayList<>(selection);
        selection.clear();
        ProductPageFragment12 fragment = (ProductPageFragment12) page;
        if (StoreSettings.canPreselect(fragment.options, fragment.variants)
            && (StoreSettings.getHideMode() == HideMode.HIDE || StoreSettings.getHideMode() == HideMode.PREVIEW)) {
          selection.addAll(StoreSettings.getPreselection(fragment.options, fragment.variants));
        }
        ArrayList values = StoreSettings.buildOptionValues((ProductOption) option, null, fragment.variants);
        StoreSettings.updateValueStates(values, fragment.variants, 1);
        ((SpinnerItemsFragment) valuesView).setItems(values);
        ProductVariant previousVariant = StoreSettings.findVariant(fragment.variants, previous);
        if (previousVariant != null) {
          previousVariant.getId();
        }
        ProductVariant currentVariant = StoreSettings.findVariant(fragment.variants, selection);
        if (currentVariant != null) {
          currentVariant.getId();
        }
        StoreSettings.applySelection(fragment.options, selection);
        fragment.showPrices(fragment.product.getOriginalPriceRespectVat(), fragment.product.getPriceRespectVat());
        fragment.updateDeliveryInfo(fragment.product.getDeliveryTimeFrame(), fragment.product.getVariants());
        fragment.setImages(fragment.product.getImages());
        ProductPageFragment4.updateAddToCartButton(fragment.addToCartButton, fragment.product);
        fragment.setExpressCheckoutVisible(!StoreSettings.isSoldOut(fragment.product.getVariants(), true)
            && StoreSettings.isExpressCheckoutEnabled());
        fragment.showVariants(fragment.product.getVariants());
        return;
      }
    }
  }

  /**
   * Replaces this option's previous value with the toggled one. A complete selection is added to
   * the cart and then reset. An incomplete one rebuilds all options.
   */
  @Override
  public final void onFilterSelected(OptionItem item) {
    Object page = callbackExecutor;
    Object selectionHolder = store;
    switch (mode) {
      case 0: {
        ArrayList selection = (ArrayList) selectionHolder;
        ArrayList previous = new ArrayList<>(selection);
        ArrayList newSelection = new ArrayList<>(selection);
        // Only the first occurrence is removed. If the previous id is not in the list, nothing is
        // removed and the new id is simply appended.
        newSelection.remove((String) callFactory);
        newSelection.add(item.getId());
        // Both lists are sorted so the comparison ignores order; this also reorders the live
        // selection. Choosing the value already selected changes nothing, and no view is updated.
        Collections.sort(newSelection);
        Collections.sort(selection);
        if (!newSelection.equals(selection)) {
          selection.clear();
          selection.addAll(newSelection);
          DetailPanel panel = (DetailPanel) page;
          if (StoreSettings.isSelectionComplete(panel.options, selection)) {
            panel.updateVariantState(StoreSettings.findVariant(panel.variants, selection), false);
            // With the Context flag set, the Context-taking path is used. Either path receives a
            // copy, so clearing the selection below does not alter what was passed.
            if (!validateEagerly) {
              panel.addToCart(new ArrayList<>(selection));
            } else {
              panel.addToCartWithCustomer((Context) baseUrl, new ArrayList<>(selection));
            }
            // After a cart add the selection starts over, from the preselection where allowed.
            selection.clear();
            if (StoreSettings.canPreselect(panel.options, panel.variants)
                && (StoreSettings.getHideMode() == HideMode.HIDE || StoreSettings.getHideMode() == HideMode.PREVIEW)) {
              selection.addAll(StoreSettings.getPreselection(panel.options, panel.variants));
            }
          } else {
            panel.rebuildAllOptions((Context) baseUrl, selection, validateEagerly);
          }
          ProductVariant previousVariant = StoreSettings.findVariant(panel.variants, previous);
          if (previousVariant != null) {
            previousVariant.getId();
          }
          ProductVariant currentVariant = StoreSettings.findVariant(panel.variants, selection);
          if (currentVariant != null) {
            currentVariant.getId();
          }
          StoreSettings.applySelection(panel.options, selection);
          // The variant image replaces the gallery only when the saved selection is incomplete,
          // and only if both the image and the thumbnail URI resolve. Otherwise the product's own
          // images are shown. When no variant matches, the images are left as they are.
          if (!StoreSettings.isSelectionComplete(panel.options, panel.savedSelection)) {
            ProductVariant variant = StoreSettings.findVariant(panel.variants, selection);
            if (variant != null) {
              if (variant.getImage() != null) {
                Uri imageUri = Analytics.getImageUri(variant);
                if (imageUri != null) {
                  Uri thumbnailUri = UiUtils.thumbnailUri(variant);
                  if (thumbnailUri != null) {
                    panel.setImages(new ArrayList<>(Collections.singletonList(
                        new ProductImage(imageUri.toString(), thumbnailUri.toString()))));
                  } else {
                    panel.setImages(panel.product.getImages());
                  }
                } else {
                  panel.setImages(panel.product.getImages());
                }
              } else {
                panel.setImages(panel.product.getImages());
              }
            }
            panel.updateOptionViews(false);
          }
        }
        return;
      }
      case 1: {
        ArrayList selection = (ArrayList) selectionHolder;
        ArrayList previous = new ArrayList<>(selection);
        ArrayList newSelection = new ArrayList<>(selection);
        newSelection.remove((String) callFactory);
        newSelection.add(item.getId());
        Collections.sort(newSelection);
        Collections.sort(selection);
        if (!newSelection.equals(selection)) {
          selection.clear();
          selection.addAll(newSelection);
          ProductPageFragment17 fragment = (ProductPageFragment17) page;
          if (StoreSettings.isSelectionComplete(fragment.productOptions, selection)) {
            fragment.updateVariantState(StoreSettings.findVariant(fragment.productVariants, selection), false);
            if (!validateEagerly) {
              fragment.addToCart(new ArrayList<>(selection));
            } else {
              fragment.addToCartWithCustomer((Context) baseUrl, new ArrayList<>(selection));
            }
            selection.clear();
            if (StoreSettings.canPreselect(fragment.productOptions, fragment.productVariants)
                && (StoreSettings.getHideMode() == HideMode.HIDE || StoreSettings.getHideMode() == HideMode.PREVIEW)) {
              selection.addAll(StoreSettings.getPreselection(fragment.productOptions, fragment.productVariants));
            }
          } else {
            fragment.rebuildAllOptions((Context) baseUrl, selection, validateEagerly);
          }
          ProductVariant previousVariant = StoreSettings.findVariant(fragment.productVariants, previous);
          if (previousVariant != null) {
            previousVariant.getId();
          }
          ProductVariant currentVariant = StoreSettings.findVariant(fragment.productVariants, selection);
          if (currentVariant != null) {
            currentVariant.getId();
          }
          StoreSettings.applySelection(fragment.productOptions, selection);
          if (!StoreSettings.isSelectionComplete(fragment.productOptions, fragment.savedSelection)) {
            ProductVariant variant = StoreSettings.findVariant(fragment.productVariants, selection);
            if (variant != null) {
              if (variant.getImage() != null) {
                Uri imageUri = Analytics.getImageUri(variant);
                if (imageUri != null) {
                  Uri thumbnailUri = UiUtils.thumbnailUri(variant);
                  if (thumbnailUri != null) {
                    fragment.setImages(new ArrayList<>(Collections.singletonList(
                        new ProductImage(imageUri.toString(), thumbnailUri.toString()))));
                  } else {
                    fragment.setImages(fragment.product.getImages());
                  }
                } else {
                  fragment.setImages(fragment.product.getImages());
                }
              } else {
                fragment.setImages(fragment.product.getImages());
              }
            }
            fragment.updateOptionViews(false);
          }
        }
        return;
      }
      default: {
        ArrayList selection = (ArrayList) selectionHolder;
        ArrayList previous = new ArrayList<>(selection);
        ArrayList newSelection = new ArrayList<>(selection);
        newSelection.remove((String) callFactory);
        newSelection.add(item.getId());
        Collections.sort(newSelection);
        Collections.sort(selection);
        if (!newSelection.equals(selection)) {
          selection.clear();
          selection.addAll(newSelection);
          ProductPageFragment12 fragment = (ProductPageFragment12) page;
          if (StoreSettings.isSelectionComplete(fragment.options, selection)) {
            fragment.updateVariantState(StoreSettings.findVariant(fragment.variants, selection), false);
            if (!validateEagerly) {
              fragment.addToCart(new ArrayList<>(selection));
            } else {
              fragment.addToCartWithCustomer((Context) baseUrl, new ArrayList<>(selection));
            }
            selection.clear();
            if (StoreSettings.canPreselect(fragment.options, fragment.variants)
                && (StoreSettings.getHideMode() == HideMode.HIDE || StoreSettings.getHideMode() == HideMode.PREVIEW)) {
              selection.addAll(StoreSettings.getPreselection(fragment.options, fragment.variants));
            }
          } else {
            fragment.rebuildAllOptions((Context) baseUrl, selection, validateEagerly);
          }
          ProductVariant previousVariant = StoreSettings.findVariant(fragment.variants, previous);
          if (previousVariant != null) {
            previousVariant.getId();
          }
          ProductVariant currentVariant = StoreSettings.findVariant(fragment.variants, selection);
          if (currentVariant != null) {
            currentVariant.getId();
          }
          StoreSettings.applySelection(fragment.options, selection);
          if (!StoreSettings.isSelectionComplete(fragment.options, fragment.savedSelection)) {
            ProductVariant variant = StoreSettings.findVariant(fragment.variants, selection);
            if (variant != null) {
              if (variant.getImage() != null) {
                Uri imageUri = Analytics.getImageUri(variant);
                if (imageUri != null) {
                  Uri thumbnailUri = UiUtils.thumbnailUri(variant);
                  if (thumbnailUri != null) {
                    fragment.setImages(new ArrayList<>(Collections.singletonList(
                        new ProductImage(imageUri.toString(), thumbnailUri.toString()))));
                  } else {
                    fragment.setImages(fragment.product.getImages());
                  }
                } else {
                  fragment.setImages(fragment.product.getImages());
                }
              } else {
                fragment.setImages(fragment.product.getImages());
              }
            }
            fragment.updateOptionViews(false);
          }
        }
        return;
      }
    }
  }

  /**
   * Returns the first adapter that accepts the return type, scanning in list order. Entries up to
   * and including the first null are skipped. With no null, indexOf gives -1 and the scan starts
   * at 0.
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

    // The message lists every factory that was tried, in order, to show why none matched.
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
   * Cached per method. The first get runs without a lock. The second get, under the lock, makes
   * ServiceMethod.b run at most once per method, so every caller gets the same instance. This
   * works only in mode 4, where store is a map.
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
   * Same scan as callAdapter, over the converter factories. The first non-null converter wins, so
   * the built-in converters take precedence.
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
   * Same scan for response bodies; each factory is also given this instance.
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
   * Scans every entry from index 0. The lookups above instead skip past the first null.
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
