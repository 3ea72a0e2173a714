/*
 * Static helpers grouped by the data they handle: decoding from a BufferedReader or DataInput
 * (lines, compact durations, zone records), string building (margin trimming, value appending,
 * duration formatting), Android dialogs and toasts, catalog category trees, product filtering and
 * customer addresses. The category helpers recurse through getSubCategories; some stop at the
 * first match, and others collect every match or the path to it. filterProductIds reads the caches
 * behind AppConfig.getCache(). The address helpers judge addresses through isCompleteAddress,
 * whose rules, like those of equalsForStore, follow StoreSettings.getShopType2(). readEncodedValue
 * reads its offsets through readDuration, and createException and throwIfFailure wrap and unwrap a
 * Failure.
 */
package app.codec;

import nl.galnolix.galnolix.app.model.FilterSource;
import android.content.Context;
import android.widget.Toast;
import android.content.DialogInterface;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.DataInput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import app.handlers.DialogDismissListener;
import app.ui.SearchMode;
import catalog.Category;
import app.model.Product;
import nl.galnolix.galnolix.app.model.FilterGroup;
import app.model.product.ProductFilterValue;
import collections.CollectionUtils;
import config.AppConfig;
import coroutines.ContextElements;
import fn.UnaryFunction;
import functions.ListCollector;
import functions.Transforms;
import handling.ExceptionHandler;
import handling.ExceptionHandlers;
import joiner.CollectionJoiner;
import keys.ContextKeys;
import lines.LineSequence;
import androidx.appcompat.app.AlertDialog;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.CategoryFilter;
import nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress;
import resources.ResourceUtils;
import result.Failure;
import seq.ItemSequence;
import seq.OnceSequence;
import tasks.Task;
import tasks.TaskQueue;
import tasks.TaskRunner;
import util.StringUtils;
import tz.CachedZone;
import tz.FixedZone;
import tz.PrecalculatedZone;
import zone.UtcZone;
import zone.Zone;

public abstract class AppUtilsKt {
    /**
     * Collects every line of the reader into a new list and closes the reader on both normal and
     * exceptional exit; each line is handed to a ListCollector built over the returned list.
     */
    public static final ArrayList readAllLines(BufferedReader reader) {
        ArrayList lines = new ArrayList();
        ListCollector collector = new ListCollector(lines, 7);
        try {
            LineSequence lineSequence = new LineSequence(reader);
            ItemSequence sequence = lineSequence;
            // Wrapped in OnceSequence unless it already is one, so the lines are consumed through
            // a single-use iterator.
            Iterator it = (!(sequence instanceof OnceSequence) ? new OnceSequence(lineSequence) : sequence).iterator();
            while (it.hasNext()) {
                collector.invoke(it.next());
            }
        } catch (Throwable th) {
            // On failure the reader is closed, with the throwable passed to closeFinally, before
            // that same throwable propagates; no list is returned.
            try {
                throw th;
            } finally {
                ApiClient.closeFinally(reader, th);
            }
        }
        // Normal completion closes the reader with a null cause.
        ApiClient.closeFinally(reader, null);
        return lines;
    }

    // Reads a compactly encoded duration; the top two bits of the first byte select the unit.
    public static long readDuration(DataInput dataInput) throws IOException {
        long value;
        long unit;
        int readUnsignedByte = dataInput.readUnsignedByte();
        switch (readUnsignedByte >> 6) {
            // Top bits 01: three more bytes follow. The first byte's low six bits, sign-extended,
            // become bits 24–29 of a 30-bit signed count scaled by 60000. For example, 0x40 00 00
            // 05 gives 5 × 60000 = 300000, and 0x7F FF FF FF gives -60000.
            case 1:
                value = ((((readUnsignedByte << 26) >> 2) | (dataInput.readUnsignedByte() << 16) | (dataInput.readUnsignedByte() << 8)) | dataInput.readUnsignedByte());
                unit = 60000;
                break;
            // Top bits 10: four more bytes follow. The first byte's low six bits, sign-extended,
            // become bits 32–37 of a 38-bit signed count scaled by 1000; for example, 0x80 00 00
            // 00 07 gives 7000.
            case 2:
                value = ((((long) readUnsignedByte << 58) >> 26) | ((long) dataInput.readUnsignedByte() << 24) | (dataInput.readUnsignedByte() << 16) | (dataInput.readUnsignedByte() << 8) | dataInput.readUnsignedByte());
                unit = 1000;
                break;
            // Top bits 11: the next eight bytes are returned as a raw long with no scaling.
            case 3:
                return dataInput.readLong();
            // Top bits 00: the byte alone carries the value. Its low six bits are read as a signed
            // -32..31 and scaled by 1800000, so 0x02 gives 3600000 and 0x3F gives -1800000.
            default:
                value = ((long) (readUnsignedByte << 26)) >> 26;
                unit = 1800000;
                break;
        }
        return value * unit;
    }

    /**
     * Counterpart of createException: throws the exception held by a Failure unwrapped, even when
     * it is checked, and returns normally for any other value, null included.
     */
    public static final void throwIfFailure(Object obj) {
        try {
            if (obj instanceof Failure) {
                throw ((Failure) obj).exception;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Strips a '|' margin. Blank first and last lines are dropped. Each other line whose first
     * non-whitespace character is '|' keeps only what follows it, and lines without the margin
     * stay unchanged. For example, lines "", "   |a", "  b", "" become "a" and "  b" before
     * joining.
     */
    public static String trimMargin(String str) {
        AppConfig.checkNotNullParameter(str, "<this>");
        if (!StringUtils.isBlank("|")) {
            List lines = StringUtils.lines(str);
            // Only a capacity hint for the builder; the line-count term adds nothing.
            int length = str.length() + (lines.size() * 0);
            UnaryFunction transform = Transforms.DEFAULT_TRANSFORM;
            Iterable iterable = lines;
            int lastIndex = CollectionUtils.getLastIndex(lines);
            ArrayList result = new ArrayList();
            int index = 0;
            for (Object item : iterable) {
                int nextIndex = index + 1;
                // index turns negative only when the counter overflows past Integer.MAX_VALUE
                // lines.
                if (index < 0) {
                    CollectionUtils.throwIndexOverflow();
                    throw null;
                } else {
                    Object value = item;
                    int lineIndex = index;
                    String trimmed = null;
                    // A line is dropped (trimmed stays null and nothing is added) only when it is
                    // the first or last line and blank; a blank middle line passes through
                    // unchanged via the fallback below.
                    if (!(lineIndex == 0 || lineIndex == lastIndex) || !StringUtils.isBlank((String) value)) {
                        String line = (String) value;
                        int lineLength = line.length();
                        int firstNonBlank = 0;
                        while (true) {
                            // firstNonBlank ends as the index of the first non-whitespace char, or
                            // -1 for an all-whitespace line.
                            if (firstNonBlank >= lineLength) {
                                firstNonBlank = -1;
                                break;
                            } else if (!ApiClient.isWhitespace(line.charAt(firstNonBlank))) {
                                break;
                            } else {
                                firstNonBlank++;
                            }
                        }
                        if (!(firstNonBlank == -1 || !StringUtils.regionMatches(firstNonBlank, line, "|", false))) {
                            trimmed = line.substring("|".length() + firstNonBlank);
                            AppConfig.checkNotNullExpressionValue(trimmed, "this as java.lang.String).substring(startIndex)");
                        }
                        // When the margin is absent, or the transform yields null, the untouched
                        // line is kept.
                        if (trimmed == null || (trimmed = (String) transform.invoke(trimmed)) == null) {
                            trimmed = (String) value;
                        }
                    }
                    if (trimmed != null) {
                        result.add(trimmed);
                    }
                    index = nextIndex;
                }
            }
            StringBuilder sb = new StringBuilder(length);
            CollectionJoiner.joinTo(result, sb);
            String joined = sb.toString();
            AppConfig.checkNotNullExpressionValue(joined, "mapIndexedNotNull { inde\u2026\"\\n\")\n        .toString()");
            return joined;
        }
        throw new IllegalArgumentException("marginPrefix must be non-blank string.".toString());
    }

    /**
     * Calls Throwable.addSuppressed through reflection and swallows any Exception from the lookup
     * or the call, so such a failure is ignored rather than passed to the caller.
     */
    public static void addSuppressedSafely(Throwable target, Throwable suppressed) {
        try {
            Throwable.class.getDeclaredMethod("addSuppressed", new Class[]{Throwable.class}).invoke(target, new Object[]{suppressed});
        } catch (Exception ignored) {
        }
    }

    /**
     * Logs at FINE as queue name, message, colon, task name. %-22s pads shorter messages with
     * trailing spaces to 22 chars so task names line up; for example, "starting" gains 14 spaces,
     * and longer messages are kept whole.
     */
    public static final void logRecord(Task task, TaskQueue queue, String message) {
        String formatted = String.format("%-22s", new Object[]{message});
        AppConfig.checkNotNullExpressionValue(formatted, "format(format, *args)");
        TaskRunner.logger.fine(queue.name + " " + formatted + ": " + task.name);
    }

    /**
     * Appends obj by the first matching rule: the transform's result if a transform is given, else
     * null or a CharSequence as is, a Character as one char, and anything else via String.valueOf.
     */
    public static final void appendValue(StringBuilder sb, Object obj, UnaryFunction transform) throws IOException {
        if (transform != null) {
            ((Appendable) sb).append((CharSequence) transform.invoke(obj));
        } else if (obj == null ? true : obj instanceof CharSequence) {
            ((Appendable) sb).append((CharSequence) obj);
        } else if (obj instanceof Character) {
            ((Appendable) sb).append(((Character) obj).charValue());
        } else {
            ((Appendable) sb).append((CharSequence) String.valueOf(obj));
        }
    }

    public static void checkProvidedNotNull(Object obj) {
        if (obj == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
    }

    /**
     * Returns null for null items. Otherwise the search mode's ordinal picks the source: 0 gives
     * CATEGORY and 1 gives SEARCH_CATEGORY, both with id -1001, the category label and depth 0.
     * Any later ordinal gives null, so reordering SearchMode's constants changes which case
     * applies.
     */
    public static CategoryFilter buildCategoryModel(SearchMode searchMode, ArrayList items) {
        if (items == null) {
            return null;
        }
        switch (searchMode.ordinal()) {
            case 0:
                return new CategoryFilter(FilterSource.CATEGORY, -1001L, ResourceUtils.getString(R.string.category), items, 0);
            case 1:
                return new CategoryFilter(FilterSource.SEARCH_CATEGORY, -1001L, ResourceUtils.getString(R.string.category), items, 0);
            default:
                return null;
        }
    }

    /**
     * Builds, without showing, a two-button dialog; with setCancelable(false) the back key does
     * not dismiss it, so one of the buttons must close it.
     */
    public static AlertDialog createConfirmDialog(Context context, String title, String message, String negativeText, DialogInterface.OnClickListener negativeListener, String positiveText, DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(negativeText, negativeListener);
        builder.setPositiveButton(positiveText, positiveListener);
        builder.setCancelable(false);
        return builder.create();
    }

    /**
     * Same as createConfirmDialog with a third, neutral button; also not cancelable.
     */
    public static AlertDialog createDialogWithActions(Context context, String title, String message, String neutralText, DialogInterface.OnClickListener neutralListener, String negativeText, DialogInterface.OnClickListener negativeHandler, String positiveText, DialogInterface.OnClickListener positiveHandler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNeutralButton(neutralText, neutralListener);
        builder.setNegativeButton(negativeText, negativeHandler);
        builder.setPositiveButton(positiveText, positiveHandler);
        builder.setCancelable(false);
        return builder.create();
    }

    /** A short toast of message, for the caller to show. */
    public static Toast makeMessage(Context context, String message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * Alias of makeMessage; the returned toast is not shown here.
     */
    public static Toast makeToast(Context context, String message) {
        return makeMessage(context, message);
    }

    /**
     * Cancelable one-button dialog whose close button uses a DialogDismissListener built with 6.
     */
    public static AlertDialog createCloseDialog(Context context, String message) {
        DialogDismissListener dialogDismissListener = new DialogDismissListener(6);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(ResourceUtils.getString(R.string.alert_dialog_close), dialogDismissListener);
        builder.setCancelable(true);
        return builder.create();
    }

    /**
     * Wraps a non-null exception in a Failure, which throwIfFailure later rethrows; a null
     * exception is rejected by checkNotNullParameter.
     */
    public static final Failure createException(Throwable exception) {
        AppConfig.checkNotNullParameter(exception, "exception");
        return new Failure(exception);
    }

    /**
     * Returns ids of products that pass every given filter; a null argument skips its filter. The
     * start set is a copy of the category's cached ids, or of all cached product ids, so the later
     * retainAll and remove never change the cache. Within a filter group the selected values are
     * ORed, across groups they are ANDed, and then the price bounds apply. For example, category
     * {1,2,3,4}, with red → {1,2,3} and M → {2,3,9} in different groups, gives {2,3}.
     */
    public static LinkedHashSet filterProductIds(Long categoryId, Long[] filterValueIds, Double[] priceRange) {
        int matches;
        LinkedHashSet result = new LinkedHashSet();
        if (categoryId != null) {
            LinkedHashSet categoryProducts = (LinkedHashSet) AppConfig.getCache().productIdsByKey.get(categoryId);
            // A missing or empty category entry ends early with an empty set.
            if (categoryProducts == null || categoryProducts.isEmpty()) {
                return new LinkedHashSet();
            }
            result.addAll(categoryProducts);
        } else {
            LinkedHashSet allProducts = new LinkedHashSet(AppConfig.getCache().products.keySet());
            if (allProducts.isEmpty()) {
                return new LinkedHashSet();
            }
            result.addAll(allProducts);
        }
        if (!(filterValueIds == null || filterValueIds.length == 0)) {
            ArrayList groups = new ArrayList();
            ArrayList categories = filters.FilterRepository.getFilterGroups();
            int size = categories.size();
            int filterIndex = 0;
            while (filterIndex < size) {
                Object obj = categories.get(filterIndex);
                filterIndex++;
                FilterGroup filter = (FilterGroup) obj;
                LinkedHashSet group = new LinkedHashSet();
                Iterator<ProductFilterValue> it = filter.getProductFilterValues().iterator();
                while (it.hasNext()) {
                    ProductFilterValue next = it.next();
                    // A value counts as selected when its id appears in filterValueIds.
                    if (ArrayUtils.indexOf(0, Long.valueOf(next.getId()), filterValueIds) != -1) {
                        matches = 1;
                    } else {
                        matches = 0;
                    }
                    if (matches != 0) {
                        Long valueId = next.getId();
                        LinkedHashSet valueProducts = (LinkedHashSet) AppConfig.getCache().productIdsByKey.get(valueId);
                        // A selected value with no cache entry empties the whole result, not just
                        // its group.
                        if (valueProducts == null) {
                            return new LinkedHashSet();
                        }
                        group.addAll(valueProducts);
                    }
                }
                // Groups with no selected values, or whose selected values have only empty product
                // sets, add no constraint.
                if (!group.isEmpty()) {
                    groups.add(group);
                }
            }
            int groupIndex = 0;
            while (true) {
                if (groupIndex >= groups.size()) {
                    break;
                }
                // Intersecting in turn keeps only products present in every non-empty group.
                result.retainAll((Collection) groups.get(groupIndex));
                groupIndex++;
            }
        }
        if (priceRange != null) {
            Iterator it2 = result.iterator();
            while (it2.hasNext()) {
                // Each remaining id is looked up in the product cache as a Recommendation.
                // priceRange[0] and [1] are inclusive bounds: with [10, 20], a price of 20 stays
                // and 20.5 is removed.
                app.model.Recommendation product = (app.model.Recommendation) AppConfig.getCache().products.get((Long) it2.next());
                if (product.getPrice() < priceRange[0].doubleValue() || product.getPrice() > priceRange[1].doubleValue()) {
                    it2.remove();
                }
            }
        }
        return result;
    }

    /**
     * Returns the first complete billing address at once. Otherwise it returns the last complete
     * default address seen, or null when there is none or the list is null or empty.
     */
    public static CustomerAddress findBillingAddress(ArrayList addresses) {
        CustomerAddress fallback = null;
        if (addresses != null && !addresses.isEmpty()) {
            Iterator it = addresses.iterator();
            while (it.hasNext()) {
                CustomerAddress address = (CustomerAddress) it.next();
                if (address.isBillingAddress() && isCompleteAddress(address)) {
                    return address;
                }
                if (address.isDefault() && isCompleteAddress(address)) {
                    fallback = address;
                }
            }
        }
        return fallback;
    }

    /**
     * Same search as findBillingAddress, with the delivery flag in place of the billing one.
     */
    public static CustomerAddress findDeliveryAddress(ArrayList addresses) {
        CustomerAddress fallback = null;
        if (addresses != null && !addresses.isEmpty()) {
            Iterator it = addresses.iterator();
            while (it.hasNext()) {
                CustomerAddress address = (CustomerAddress) it.next();
                if (address.isDeliveryAddress() && isCompleteAddress(address)) {
                    return address;
                }
                if (address.isDefault() && isCompleteAddress(address)) {
                    fallback = address;
                }
            }
        }
        return fallback;
    }

    /**
     * Rounds a nanosecond count half away from zero to the nearest µs, ms or s and right-aligns it
     * in six chars. Each unit switches where rounding would reach 1000, so 999499 ns gives "999
     * µs" and 999500 gives "  1 ms".
     */
    public static final String formatDuration(long nanos) {
        String str;
        // Negative values subtract the half unit because integer division truncates toward zero,
        // giving symmetric rounding; for example, -1500000 ns becomes -2 ms, just as 1500000
        // becomes 2 ms.
        if (nanos <= -999500000) {
            // The trailing space in " s " gives seconds the same width as the two-char units.
            str = ((nanos - 500000000) / 1000000000) + " s ";
        } else if (nanos <= -999500) {
            str = ((nanos - 500000) / 1000000) + " ms";
        } else if (nanos <= 0) {
            str = ((nanos - 500) / 1000) + " µs";
        } else if (nanos < 999500) {
            str = ((nanos + 500) / 1000) + " µs";
        } else if (nanos < 999500000) {
            str = ((nanos + 500000) / 1000000) + " ms";
        } else {
            str = ((nanos + 500000000) / 1000000000) + " s ";
        }
        String format = String.format("%6s", new Object[]{str});
        AppConfig.checkNotNullExpressionValue(format, "format(format, *args)");
        return format;
    }

    /**
     * Pre-order flattening of the whole tree into CategoryFilter rows, each child right after its
     * parent with depth one higher; for example, A with child B at depth 0 gives A@0, B@1.
     */
    public static ArrayList flattenCategories(int depth, ArrayList categories) {
        ArrayList result = new ArrayList();
        Iterator it = categories.iterator();
        while (it.hasNext()) {
            Category category = (Category) it.next();
            result.add(new CategoryFilter(FilterSource.CATEGORY, category.getId(), category.getName(), depth));
            if (category.getSubCategories() != null) {
                result.addAll(flattenCategories(depth + 1, category.getSubCategories()));
            }
        }
        return result;
    }

    /**
     * Like flattenCategories, but keeps only categories that carry a listed id themselves or in
     * some descendant; children of a dropped category are never visited.
     */
    public static ArrayList flattenSearchCategories(int depth, ArrayList categories, long[] ids) {
        ArrayList result = new ArrayList();
        Iterator it = categories.iterator();
        while (it.hasNext()) {
            Category category = (Category) it.next();
            if (containsCategoryId(category, ids)) {
                result.add(new CategoryFilter(FilterSource.SEARCH_CATEGORY, category.getId(), category.getName(), depth));
                if (category.getSubCategories() != null) {
                    result.addAll(flattenSearchCategories(depth + 1, category.getSubCategories(), ids));
                }
            }
        }
        return result;
    }

    /**
     * Depth-first search returning the first category with the id as a CATEGORY filter; its depth
     * is 0 whatever level it was found at.
     */
    public static CategoryFilter findCategoryById(long id, ArrayList categories) {
        Iterator it = categories.iterator();
        while (it.hasNext()) {
            Category category = (Category) it.next();
            if (id == category.getId()) {
                return new CategoryFilter(FilterSource.CATEGORY, category.getId(), category.getName(), 0);
            }
            if (category.getSubCategories() != null) {
                CategoryFilter found = findCategoryById(id, category.getSubCategories());
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Widens the range so max - min ends just above 1: spans of 0, exactly 1 or below 1 all end at
     * about 1.01, and larger spans keep max. For example, min 5 and max 5.4 give 5.4 + 0.6 + 0.01,
     * about 6.01; a reversed range such as 5 to 4 also lands near 6.01.
     */
    public static double adjustRange(double min, double max) {
        double span = max - min;
        if (Double.compare(span, 0.0d) == 0) {
            max += 1.01d;
        } else if (Double.compare(span, 1.0d) == 0) {
            // 0.010000000000000009 is the double that 1.01 - 1.0 evaluates to.
            max += 0.010000000000000009d;
        } else if (Double.compare(span, 1.0d) < 0) {
            max += (1.0d - span) + 0.010000000000000009d;
        }
        return max;
    }

    /**
     * For each match, returns the chain from this level down to the category with the id,
     * ancestors first. For example, A > B > C searched for C gives [A, B, C]. A matching
     * category's own subtree is not searched, and several matches give their chains one after
     * another.
     */
    public static ArrayList filterCategoriesById(long id, ArrayList categories) {
        ArrayList result = new ArrayList();
        Iterator it = categories.iterator();
        while (it.hasNext()) {
            Category category = (Category) it.next();
            if (id == category.getId()) {
                result.add(category);
            } else if (category.getSubCategories() != null) {
                ArrayList path = filterCategoriesById(id, category.getSubCategories());
                if (!path.isEmpty()) {
                    result.add(category);
                    result.addAll(path);
                }
            }
        }
        return result;
    }

    /**
     * First match in the pre-order walk of findCategoriesByIds, or null.
     */
    public static Category findCategory(long id, ArrayList categories) {
        ArrayList found = findCategoriesByIds(new long[]{id}, categories);
        if (found.isEmpty()) {
            return null;
        }
        return (Category) found.get(0);
    }

    /**
     * Collects every category whose id is listed, in pre-order. A match does not stop the descent
     * into its children, and a category is added once even if its id appears twice in ids.
     */
    public static ArrayList findCategoriesByIds(long[] ids, ArrayList categories) {
        ArrayList result = new ArrayList();
        Iterator it = categories.iterator();
        while (it.hasNext()) {
            Category category = (Category) it.next();
            int length = ids.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                } else if (ids[i] == category.getId()) {
                    result.add(category);
                    break;
                } else {
                    i++;
                }
            }
            if (category.getSubCategories() != null) {
                result.addAll(findCategoriesByIds(ids, category.getSubCategories()));
            }
        }
        return result;
    }

    /**
     * Depth-first search comparing parsed Uris with equals, returning the first match; a category
     * whose url parses to null never matches.
     */
    public static Category findCategoryByUrl(String url, ArrayList categories) {
        Uri parsedUrl = ImageUrlResolver.parseUri(url);
        Iterator it = categories.iterator();
        while (it.hasNext()) {
            Category category = (Category) it.next();
            Uri categoryUri = ImageUrlResolver.parseUri(category.getUrl());
            if (categoryUri != null && categoryUri.equals(parsedUrl)) {
                return category;
            }
            if (category.getSubCategories() != null) {
                Category found = findCategoryByUrl(url, category.getSubCategories());
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Keeps complete addresses in their original order; null or empty input gives an empty list,
     * not null.
     */
    public static ArrayList filterValidAddresses(ArrayList addresses) {
        ArrayList result = new ArrayList();
        if (addresses != null && !addresses.isEmpty()) {
            Iterator it = addresses.iterator();
            while (it.hasNext()) {
                CustomerAddress address = (CustomerAddress) it.next();
                if (isCompleteAddress(address)) {
                    result.add(address);
                }
            }
        }
        return result;
    }

    /**
     * Sends the exception to the handler stored in the context under EXCEPTION_HANDLER; without
     * one, or when that handler throws, it goes to ExceptionHandlers.handleUncaught.
     */
    public static final void handleCoroutineException(ContextElements context, Throwable exception) {
        try {
            ExceptionHandler handler = (ExceptionHandler) context.get(ContextKeys.EXCEPTION_HANDLER);
            if (handler != null) {
                handler.handleException(context, exception);
                return;
            }
        } catch (Throwable handlerError) {
            // A handler failure distinct from the original is wrapped in a RuntimeException that
            // carries the original as suppressed, so neither is lost; if the handler rethrew the
            // original, that is passed on as is.
            if (exception != handlerError) {
                RuntimeException runtimeException = new RuntimeException("Exception while trying to handle coroutine exception", handlerError);
                IconResources.addSuppressed(runtimeException, exception);
                exception = runtimeException;
            }
            ExceptionHandlers.handleUncaught(context, exception);
            return;
        }
        ExceptionHandlers.handleUncaught(context, exception);
    }

    /**
     * True when the category or any descendant has one of the ids; an empty ids array gives false.
     */
    public static boolean containsCategoryId(Category category, long[] ids) {
        for (long id : ids) {
            if (category.getId() == id) {
                return true;
            }
            if (category.getSubCategories() != null) {
                for (Category subCategory : category.getSubCategories()) {
                    if (containsCategoryId(subCategory, ids)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Compares two strings by shop type. LIGHTSPEED uses case-insensitive whole-string equality,
     * and SHOPIFY compares only the parts before the first '|', so "abc|1" equals "ABC|2". Other
     * shop types give false.
     */
    public static boolean equalsForStore(String first, String second) {
        switch (StoreSettings.getShopType2()) {
            case LIGHTSPEED:
                return first.equalsIgnoreCase(second);
            case SHOPIFY:
                // Both strings must contain '|'; otherwise indexOf returns -1 and substring
                // throws.
                return first.substring(0, first.indexOf("|")).equalsIgnoreCase(second.substring(0, second.indexOf("|")));
            default:
                return false;
        }
    }

    /**
     * An address is complete when every field required by the shop type is non-null and not blank
     * after trim. Any other shop type makes every address incomplete, so the find and filter
     * helpers then return null or an empty list.
     */
    public static boolean isCompleteAddress(CustomerAddress customerAddress) {
        boolean z = false;
        switch (StoreSettings.getShopType2()) {
            // LIGHTSPEED requires id, attention-of name, street, house number, zip code, city and
            // country code.
            case LIGHTSPEED:
                if (!(customerAddress.getId() == null || customerAddress.getId().trim().isEmpty() || customerAddress.getTheAttentionOf() == null || customerAddress.getTheAttentionOf().trim().isEmpty() || customerAddress.getStreet() == null || customerAddress.getStreet().trim().isEmpty() || customerAddress.getHouseNumber() == null || customerAddress.getHouseNumber().trim().isEmpty() || customerAddress.getZipCode() == null || customerAddress.getZipCode().trim().isEmpty() || customerAddress.getCity() == null || customerAddress.getCity().trim().isEmpty() || customerAddress.getCountryCode() == null || customerAddress.getCountryCode().trim().isEmpty())) {
                    z = true;
                }
                return z;
            // SHOPIFY swaps the attention-of name for separate first and last names and keeps the
            // other fields.
            case SHOPIFY:
                if (!(customerAddress.getId() == null || customerAddress.getId().trim().isEmpty() || customerAddress.getFirstName() == null || customerAddress.getFirstName().trim().isEmpty() || customerAddress.getLastName() == null || customerAddress.getLastName().trim().isEmpty() || customerAddress.getStreet() == null || customerAddress.getStreet().trim().isEmpty() || customerAddress.getHouseNumber() == null || customerAddress.getHouseNumber().trim().isEmpty() || customerAddress.getZipCode() == null || customerAddress.getZipCode().trim().isEmpty() || customerAddress.getCity() == null || customerAddress.getCity().trim().isEmpty() || customerAddress.getCountryCode() == null || customerAddress.getCountryCode().trim().isEmpty())) {
                    z = true;
                }
                return z;
            default:
                return false;
        }
    }

    // The first byte selects the zone encoding: 'C' cached, 'F' fixed, 'P' precalculated.
    public static Zone readEncodedValue(DataInput dataInput, String id) throws IOException {
        int readUnsignedByte = dataInput.readUnsignedByte();
        if (readUnsignedByte == 67) {
            PrecalculatedZone zone = PrecalculatedZone.readFrom(dataInput, id);
            // A precalculated zone is wrapped in CachedZone unless it already is one.
            return (Object) zone instanceof CachedZone ? (CachedZone) (Object) zone : new CachedZone(zone);
        } else if (readUnsignedByte == 70) {
            // Fixed-zone fields are read in this order: UTF name key, then wall and standard
            // offsets, each a readDuration value narrowed to int.
            String nameKey = dataInput.readUTF();
            int wallOffset = (int) readDuration(dataInput);
            int standardOffset = (int) readDuration(dataInput);
            FixedZone fixedZone = new FixedZone(id, wallOffset, standardOffset, nameKey);
            UtcZone utc = Zone.UTC;
            // A fixed zone equal to Zone.UTC is replaced by that shared instance.
            return fixedZone.equals(utc) ? utc : fixedZone;
        } else if (readUnsignedByte == 80) {
            return PrecalculatedZone.readFrom(dataInput, id);
        } else {
            // Any other leading byte is rejected.
            throw new IOException("Invalid encoding");
        }
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable leaves unchanged with no throws
        // clause demanded; the RuntimeException return type lets callers write throw
        // sneakyThrow(th).
        throw (T) thrown;
    }
}
