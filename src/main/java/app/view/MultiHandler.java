/*
 * Bundles many unrelated helpers into one class: each constructor sets kind and fills first and
 * second, and the methods then cast those two slots to the types their behaviour expects, so each
 * method only works on an instance built for it. With an ArrayList in first it builds formatters:
 * the append methods add printer/parser pairs and clear the cached result in second, which
 * resolveFormatter rebuilds for toFormatter and toParser. Other instances validate and store HTTP
 * headers, hold a cross-process file lock, convert JSON response bodies, serialize DOM nodes, and
 * react to cart, payment, load-balancer and sign-in events.
 */
package app.view;

import payment.PaymentModelRoome;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.internal.GenericIdpActivity;
import com.google.firebase.auth.internal.zzbo;
import com.google.gson.JsonIOException;
import com.google.gson.v_2;

import layout.FieldClickListener;

import compat.InsetsApplier;
import compat.SearchHistoryAdapter;

import app.payment.ui.DeliveryMethodAdapter;
import app.payment.ui.PaymentMethodViewHolder;
import app.payment.ui.ProductAdapter;

import format.InternalParser;
import format.ListSearchFragment;
import format.VariantOptions;

import java.util.Collections;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicLong;

import screen.ListScreen;
import screen.PlayFragment;

import okhttp3.ResponseBody;

import app.product.ProductFragment3;
import fragment.StoreFragment;

import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.Choice;
import nl.galnolix.galnolix.app.model.PlayCard;

import callback.ItemHost;
import callback.OptionListener;
import callback.SelectionListener;

import action.ActionListener;

import node.NodeVisitor;

import convert.Converter;

import filter.TreeVisitor;

import org.jsoup.SerializationException;


import catalog.Category;
import app.model.Product;
import app.model.ProductVariant;

import channel.AddressGroup;
import channel.Attributes;
import channel.LinkState;
import channel.PlatformType;
import channel.ProductSortViewHolder;
import channel.StateInfo;
import channel.StateListener;

import balancer.Balancer;
import balancer.StateRef;

import headers.HeadersBuilder;

import tasks.TaskTracker;

import tabs.TabIntent;

import browser.TabIntentBuilder;

import links.DynamicLink;

import registry.Registry;

import time.FieldType;

import dom.OutputSettings;

import tree.Container;
import tree.Element;

import item.Item;


import app.task.IndexedRunnable;


import json.JsonTokenReader;

import setup.PlaySetupPrecondition;

import nav.Links;

import app.util.UiUtils;

/**
 * Shared callback holder; {@code kind} selects the behaviour of the methods that switch on it,
 * and {@code first}/{@code second} hold the objects each behaviour works on.
 */
public final class MultiHandler
    implements InsetsApplier,
        OnCompleteListener,
        Continuation,
        TreeVisitor,
        StateListener,
        SelectionListener,
        ActionListener,
        OptionListener,
        NodeVisitor,
        Converter {

  public int kind;
  public Object first;
  public Object second;

  /**
   * Sets only kind and leaves both slots null until something assigns them.
   */
  public MultiHandler(int i1, int i2) {
    kind = i1;
  }

  /**
   * Copies one string from rawSource to targetB under a new key, skipping null or empty values so
   * no blank entries reach the target bundle.
   */
  public static void copyString(String replacementKey, String key, Bundle rawSource, Bundle targetB) {
    String rawValue = rawSource.getString(replacementKey);
    if (!TextUtils.isEmpty(rawValue)) {
      targetB.putString(key, rawValue);
    }
  }

  /**
   * Compares substring against cs from offset without allocating; e.g. cs "Content-Type", offset 8
   * and "Type" gives true, while offset 10 fails the length check because only 2 chars remain.
   */
  public static boolean regionMatches(CharSequence cs, int offset, String substring) {
    int length = substring.length();
    if (cs.length() - offset < length) {
      return false;
    }
    for (int index = 0; index < length; ++index) {
      if (cs.charAt(offset + index) != substring.charAt(index)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Works like regionMatches, but chars that differ still match when their upper-case forms agree,
   * or failing that the lower-case forms of those upper-case forms; e.g. 'a' against 'A' passes at
   * the first step.
   */
  public static boolean regionMatchesIgnoreCase(
      CharSequence cs, int offset, String substring) {
    int length = substring.length();
    if (cs.length() - offset < length) {
      return false;
    }
    for (int index = 0; index < length; ++index) {
      char c1 = cs.charAt(offset + index);
      char c2 = substring.charAt(index);
      if (c1 != c2) {
        char c6 = Character.toUpperCase(c1);
        char c7 = Character.toUpperCase(c2);
        if (c6 != c7 && Character.toLowerCase(c6) != Character.toLowerCase(c7)) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Takes an exclusive lock on a lock file in the app's files directory, blocking until another
   * process lets go of it, and returns a kind 9 handler holding the channel and lock for
   * releaseLock. On an I/O error, an Error or an overlapping lock it releases whatever was opened
   * and returns null, so callers must handle having no lock.
   */
  public static MultiHandler acquireCrossProcessLock(Context context) {
    FileChannel channel = null;
    FileLock lock = null;
    try {
      File file = new File(context.getFilesDir(), "generatefid.lock");
      channel = new RandomAccessFile(file, "rw").getChannel();
      lock = channel.lock();
      return new MultiHandler(9, channel, lock);
    } catch (IOException | Error | OverlappingFileLockException e) {
      Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
      if (lock != null) {
        try {
          lock.release();
        } catch (IOException ioException) {
        }
      }
      if (channel != null) {
        try {
          channel.close();
        } catch (IOException ioException) {
        }
      }
      return null;
    }
  }

  /**
   * Appends one character as a literal part, through appendPart so it fills both the printer and
   * the parser slot.
   */
  public final void appendChar(char c1) {
    appendPart(new format.CharLiteral(c1));
  }

  /**
   * Adds a parse-only entry: the printer slot is null and the parser is a chain of the wrapped
   * parser followed by a null entry.
   */
  public final void appendParser(VariantOptions optionsModel) {
    if (optionsModel == null) {
      throw new IllegalArgumentException("No parser supplied");
    }

    InternalParser parserRef = format.ParserWrapper.of(optionsModel);
    InternalParser[] parsers = new InternalParser[] {parserRef, null};
    appendPair(null, new format.ParserChain(parsers));
  }

  /**
   * maxLength is raised to zero when smaller, so (field, 3, 2) becomes a padded number with max 3
   * and padding 3; zero must be at least 0 and the resulting max at least 1, so (field, 0, 0)
   * throws. A minimum of 0 or 1 takes the unpadded form. The true flag is the only difference from
   * appendUnsignedDigits.
   */
  public final MultiHandler appendSignedDigits(FieldType temporalUnit, int zero, int maxLength) {
    if (maxLength < zero) {
      maxLength = zero;
    }
    if (zero < 0 || maxLength <= 0) {
      throw new IllegalArgumentException();
    }
    if (zero <= 1) {
      appendPart(new format.UnpaddedNumber(temporalUnit, maxLength, true));
    } else {
      appendPart(new format.PaddedNumber(temporalUnit, maxLength, true, zero));
    }
    return this;
  }

  public final void appendUnpadded(FieldType temporalUnit) {
    appendPart(new format.TextField(temporalUnit, false));
  }

  public final void appendZoneText(int styleConstant, String name, boolean shortFormat) {
    appendPart(new format.ZoneOffset(name, name, shortFormat, styleConstant));
  }

  /**
   * Sets the holder's cancelled flag, then cancels the future with false, which leaves a task that
   * is already running uninterrupted.
   */
  public final void cancelAutoRefresh() {
    ((ProductSortViewHolder) first).cancelled = true;
    ((ScheduledFuture) second).cancel(false);
  }

  /**
   * Returns true when a back key release was passed to the click listener in second, false when it
   * was a back release with no listener, and null for any other or missing event, so the caller
   * can tell keys it should handle itself from back presses.
   */
  public final Boolean handleBackKey(KeyEvent keyEvent) {
    // 4 is the back key, 1 the key-up action
    if (keyEvent != null
        && keyEvent.getKeyCode() == 4
        && keyEvent.getAction() == 1) {
      if (second != null) {
        ((View.OnClickListener) second).onClick((ViewGroup) first);
        return true;
      }
      return false;
    }
    return null;
  }

  /**
   * Builds the formatter from the pair list once and caches it in second until the next append
   * clears it. A single pair collapses to one element when both slots hold the same object or one
   * is null: [p, p] and [p, null] give p, [null, q] gives q. Anything else, including [p, q] with
   * different objects, several pairs or [null, null], becomes a Composite over the whole list.
   */
  public final Object resolveFormatter() {
    if (second == null) {
      Object commonElement = null;
      if (((ArrayList) first).size() == 2) {
        Object leftElement = ((ArrayList) first).get(0);
        Object rightElement = ((ArrayList) first).get(1);
        if (leftElement != null) {
          if (leftElement == rightElement || rightElement == null) {
            commonElement = leftElement;
          }
        } else {
          commonElement = rightElement;
        }
      }
      if (commonElement == null) {
        commonElement = new format.Composite((ArrayList<Object>) first);
      }
      second = commonElement;
    }
    return second;
  }

  /**
   * Validates and stores one header on the builder in second, replacing any earlier values under
   * that name. Names must be non-empty, and both name and value may only hold chars 32 to 126, so
   * a tab or newline in either throws.
   */
  public final void setHeader(String name, String value) {
    HeadersBuilder headersBuilder = (HeadersBuilder) second;
    if (name.isEmpty()) {
      throw new IllegalArgumentException("name is empty");
    }
    String str18 = name;
    for (int index = 0; index < str18.length(); index++) {
      char c1 = str18.charAt(index);
      if (c1 <= 31 || c1 >= 127) {
        throw new IllegalArgumentException(
            String.format(
                Locale.US,
                "Unexpected char %#04x at %d in header name: %s",
                Integer.valueOf(c1),
                Integer.valueOf(index),
                str18));
      }
    }
    if (value == null) {
      throw new IllegalArgumentException("value == null");
    }
    String str19 = value;
    for (int index = 0; index < str19.length(); index++) {
      char c3 = str19.charAt(index);
      if (c3 <= 31 || c3 >= 127) {
        throw new IllegalArgumentException(
            String.format(
                Locale.US,
                "Unexpected char %#04x at %d in header value: %s",
                Integer.valueOf(c3),
                Integer.valueOf(index),
                str19));
      }
    }
    // names and values alternate, so only even positions hold names
    for (int index = 0; index < headersBuilder.namesAndValues.size(); index += 2) {
      // After a matching pair is removed, index steps back 2 so the loop's += 2 rechecks the slot
      // that shifted in; e.g. [Accept, a, accept, b] with name ACCEPT is emptied before the new
      // pair goes in.
      if (name.equalsIgnoreCase((String) headersBuilder.namesAndValues.get(index))) {
        headersBuilder.namesAndValues.remove(index);
        headersBuilder.namesAndValues.remove(index);
        index -= 2;
      }
    }
    headersBuilder.namesAndValues.add(name);
    // The value is stored trimmed, so " text/html " is kept as "text/html"; the name keeps the
    // case it was given.
    headersBuilder.namesAndValues.add(((String) value).trim());
  }

  /**
   * Releases the lock before closing its channel; an IOException is logged rather than thrown to
   * the caller.
   */
  public final void releaseLock() {
    try {
      ((FileLock) second).release();
      ((FileChannel) first).close();
    } catch (IOException e) {
      Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
    }
  }

  /**
   * Zeroes both counters of a kind 16 handler.
   */
  public final void reset() {
    ((AtomicLong) first).set(0L);
    ((AtomicLong) second).set(0L);
  }

  /**
   * Exposes the resolved formatter as printer only when it is a ListSearchFragment, and as parser
   * only when it is an InternalParser; a Composite counts only if its own printer or parser field
   * is set. At least one side must exist, otherwise it throws.
   */
  public final format.Formatter toFormatter() {
    Object formatter = resolveFormatter();
    boolean printerAvailable;
    if (formatter instanceof ListSearchFragment) {
      printerAvailable = true;
      if (formatter instanceof format.Composite) {
        printerAvailable = ((format.Composite) formatter).printer != null;
      }
    } else {
      printerAvailable = false;
    }
    ListSearchFragment printerRef = printerAvailable ? (ListSearchFragment) formatter : null;

    boolean parserAvailable;
    if (formatter instanceof InternalParser) {
      parserAvailable = true;
      if (formatter instanceof format.Composite) {
        parserAvailable = ((format.Composite) formatter).parser != null;
      }
    } else {
      parserAvailable = false;
    }
    InternalParser parserRef = parserAvailable ? (InternalParser) formatter : null;

    if (printerRef == null && parserRef == null) {
      throw new UnsupportedOperationException("Both printing and parsing not supported");
    }
    return new format.Formatter(printerRef, parserRef);
  }

  /**
   * Uses the same parser test as toFormatter, then unwraps a ParserWrapper to the VariantOptions
   * it holds, returns a VariantOptions as it is, and wraps any other parser in a new
   * VariantOptions.
   */
  public final VariantOptions toParser() {
    Object formatter = resolveFormatter();
    boolean parserAvailable;
    if (formatter instanceof InternalParser) {
      parserAvailable = true;
      if (formatter instanceof format.Composite) {
        parserAvailable = ((format.Composite) formatter).parser != null;
      }
    } else {
      parserAvailable = false;
    }
    if (!parserAvailable) {
      throw new UnsupportedOperationException("Parsing is not supported");
    }
    InternalParser parserRef = (InternalParser) formatter;
    if (parserRef instanceof format.ParserWrapper) {
      return ((format.ParserWrapper) parserRef).parser;
    }
    return parserRef instanceof VariantOptions
        ? (VariantOptions) parserRef
        : new VariantOptions(parserRef);
  }

  /**
   * A position of -1 means the holder has no place in the list, so neither the payload nor the
   * adapter is changed.
   */
  @Override
  public final void onSelectionCleared() {
    if (((PaymentMethodViewHolder) ((IndexedRunnable) second).viewHolder).getPosition() == -1) {
      return;
    }

    ((PaymentModelRoome) first).setPayload(null);
    // With the payload cleared, the owning adapter is told to update this position with false;
    // onChoiceSelected takes the same path with the choice's id and true.
    DeliveryMethodAdapter.updateSelection(
        ((PaymentMethodViewHolder) ((IndexedRunnable) second).viewHolder).owner,
        (PaymentModelRoome) first,
        ((PaymentMethodViewHolder) ((IndexedRunnable) second).viewHolder).getPosition(),
        false);
  }

  /**
   * Adds the card to the cart with the variant's minimum order amount as quantity, or 1 when there
   * is no variant, and the true flag; onAdd uses 1 and false. The host is cast to PlayFragment, so
   * it must be one.
   */
  @Override
  public final void onAddVariant(
      ProductVariant variant,
      String text,
      String extraText,
      ArrayList options,
      ArrayList addons,
      ArrayList choices,
      boolean checked) {
    ItemHost host = ((ProductAdapter) second).settings.host;
    long cardId = ((PlayCard) first).getId();
    ((PlayCard) first).getQuantity();
    PlayFragment contentProvider = (PlayFragment) host;
    contentProvider.cart.addItem(
        cardId,
        text,
        extraText,
        options,
        addons,
        choices,
        variant == null ? 1 : variant.getMinOrderAmount(),
        true);
    // Redraws the host's list from its current items and count once the cart has changed.
    contentProvider.updateView(contentProvider.items, contentProvider.itemCount);
  }

  /**
   * Collects every marked element into the set in first; it returns false for every element.
   */
  @Override
  public final boolean visit(Container container, Element element, int position) {
    if (((Item) element).marked) {
      ((Set) first).add(element);
    }
    return false;
  }

  @Override
  public final void onChoiceSelected(Choice choice) {
    if (((PaymentMethodViewHolder) ((IndexedRunnable) second).viewHolder).getPosition() == -1) {
      return;
    }

    ((PaymentModelRoome) first).setPayload(choice.getId());
    DeliveryMethodAdapter.updateSelection(
        ((PaymentMethodViewHolder) ((IndexedRunnable) second).viewHolder).owner,
        (PaymentModelRoome) first,
        ((PaymentMethodViewHolder) ((IndexedRunnable) second).viewHolder).getPosition(),
        true);
  }

  @Override
  public final void onVariantToggled(ProductVariant variant, boolean checked) {}

  /**
   * Writes the opening part of the node to the appendable in first; an IOException is rethrown as
   * the unchecked SerializationException, since this method declares no checked exceptions.
   */
  @Override
  public final void head(dom.Node node, int depth) {
    try {
      node.writeHead((Appendable) first, depth, (OutputSettings) second);
      return;
    } catch (IOException e) {
      throw new SerializationException(e);
    }
  }

  /**
   * Reads one JSON value from the response body with lenient parsing off and rejects a body that
   * has content after that value. The body is closed in the finally block, so it is released
   * whether reading succeeds or throws.
   */
  @Override
  public final Object convert(Object value) {
    ResponseBody body = (ResponseBody) value;
    // The body's reader is cached on the body, so later conversions of the same body reuse it and
    // its charset, which comes from the Content-Type header (UTF-8 when there is none).
    java.io.Reader reader = body.charStream();
    JsonTokenReader jsonReader = new JsonTokenReader(reader);
    jsonReader.lenient = false;
    Object result;
    try {
      result = ((v_2) second).b(jsonReader);
      // 10 marks the end of the document
      if (jsonReader.peek() != 10) {
        throw new JsonIOException("JSON document was not fully consumed.");
      }
    } finally {
      body.close();
    }
    return result;
  }

  /**
   * Asks the list screen in first to refresh.
   */
  @Override
  public final void onRefreshRequested() {
    switch (kind) {
      case 21:
        ((ListScreen) first).refresh();
        return;
      default:
        ((ListScreen) first).refresh();
        return;
    }
  }

  /**
   * Ignores updates from a subchannel the balancer no longer maps under its addresses, looked up
   * with empty attributes, so a replaced subchannel cannot overwrite the current state.
   */
  @Override
  public final void onStateChange(StateInfo stateInfo) {
    Balancer balancer = (Balancer) second;
    PlatformType subchannel = (PlatformType) first;
    HashMap subchannels = balancer.subchannels;
    AddressGroup addressGroup = subchannel.getAddresses();
    if (subchannels.get(new AddressGroup(addressGroup.addresses, Attributes.EMPTY)) == subchannel) {
      LinkState newState = stateInfo.state;
      LinkState failure = LinkState.TRANSIENT_FAILURE;
      LinkState idle = LinkState.IDLE;
      // TRANSIENT_FAILURE and IDLE both trigger a refresh through the helper; IDLE also asks the
      // subchannel to connect again right away.
      if (newState == failure || newState == idle) {
        balancer.helper.refresh();
      }
      LinkState currentState = stateInfo.state;
      if (currentState == idle) {
        subchannel.requestConnection();
      }
      StateRef stateRef = Balancer.stateOf(subchannel);
      // a failed subchannel keeps its failure state until it is ready again
      if (!((StateInfo) stateRef.value).state.equals(failure)
          || !currentState.equals(LinkState.CONNECTING) && !currentState.equals(idle)) {
        // E.g. with TRANSIENT_FAILURE stored, a new CONNECTING is dropped and no update runs,
        // while a new READY is stored and balancer.update is called.
        stateRef.value = stateInfo;
        balancer.update();
      }
    }
  }

  /**
   * Writes the closing part of each node except text nodes, which get none here; an IOException is
   * wrapped as in head.
   */
  @Override
  public final void tail(dom.Node node, int depth) {
    if (!node.nodeName().equals("#text")) {
      try {
        node.writeTail((Appendable) first, depth, (OutputSettings) second);
      } catch (IOException e) {
        throw new SerializationException(e);
      }
    }
  }

  /**
   * The default branch is written first, but kind 1 still goes to case 1; every other kind opens
   * the sign-in link, reading the task's result as the Uri to open.
   */
  @Override
  public final void onComplete(Task task) {
    switch (kind) {
      default:
        {
          GenericIdpActivity genericIdpActivity = (GenericIdpActivity) first;
          String str = (String) second;
          Intent intent = new Intent("android.intent.action.VIEW");
          // If no activity resolves a VIEW intent without data, the flow ends here: the error is
          // logged and d is called with null.
          if (genericIdpActivity.getPackageManager().resolveActivity(intent, 0) == null) {
            Log.e("GenericIdpActivity", "Device cannot resolve intent for: android.intent.action.VIEW");
            genericIdpActivity.d(null);
            return;
          }
          List<ResolveInfo> queryIntentServices = genericIdpActivity.getPackageManager().queryIntentServices(new Intent("android.support.customtabs.action.CustomTabsService"), 0);
          // When any Custom Tabs service is installed the link opens in a custom tab; otherwise a
          // VIEW intent carrying the string in second as the application id extra goes to a
          // browser.
          if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
            TabIntent build = new TabIntentBuilder().build();
            Log.i("GenericIdpActivity", "Opening IDP Sign In link in a custom chrome tab.");
            build.launch(genericIdpActivity, (Uri) task.getResult());
            return;
          }
          Intent intent2 = new Intent("android.intent.action.VIEW", (Uri) task.getResult());
          intent2.putExtra("com.android.browser.application_id", str);
          Log.i("GenericIdpActivity", "Opening IDP Sign In link in a browser window.");
          intent2.addFlags(1073741824);
          intent2.addFlags(268435456);
          genericIdpActivity.startActivity(intent2);
          return;
        }
      case 1:
        {
          TaskTracker tracker = (TaskTracker) first;
          TaskCompletionSource source = (TaskCompletionSource) second;
          // Removes the finished source from the tracker's pending set while holding the tracker's
          // lock.
          synchronized (tracker.lock) {
            tracker.pending.remove(source);
          }
        }
    }
  }

  /**
   * Adds one unit with the false flag and redraws the host's list, as onAddVariant does.
   */
  @Override
  public final void onAdd(
      String text, String extraText, ArrayList options, ArrayList addons, ArrayList choices) {
    ItemHost host = ((ProductAdapter) second).settings.host;
    long cardId = ((PlayCard) first).getId();
    ((PlayCard) first).getQuantity();
    PlayFragment contentProvider = (PlayFragment) host;
    contentProvider.cart.addItem(cardId, text, extraText, options, addons, choices, 1, false);
    contentProvider.updateView(contentProvider.items, contentProvider.itemCount);
  }

  /**
   * A single parser must be non-null and is added alone; otherwise the parsers are chained, every
   * entry but the last must wrap to a non-null parser, and the last is taken without that check.
   * The result goes in as parse-only, with a null printer.
   */
  public final MultiHandler appendParsers(VariantOptions[] parsers) {
    int length = parsers.length;
    int index = 0;
    if (length == 1) {
      VariantOptions parser = parsers[0];
      if (parser == null) {
        throw new IllegalArgumentException("No parser supplied");
      }
      appendPair(null, format.ParserWrapper.of(parser));
      return this;
    }
    InternalParser[] internalParsers = new InternalParser[length];
    for (; index < length - 1; index++) {
      if ((internalParsers[index] = format.ParserWrapper.of(parsers[index])) == null) {
        throw new IllegalArgumentException("Incomplete parser array");
      }
    }
    internalParsers[index] = format.ParserWrapper.of(parsers[index]);
    appendPair(null, new format.ParserChain(internalParsers));
    return this;
  }

  /**
   * Adds the formatter's printer and parser as one pair, so it counts as one element in
   * resolveFormatter.
   */
  public final void appendFormatter(format.Formatter formatterModel) {
    if (formatterModel == null) {
      throw new IllegalArgumentException("No formatter supplied");
    }
    appendPair(formatterModel.printer, formatterModel.parser);
  }

  /**
   * Every append ends here or in appendPart; both clear the cached formatter in second and keep
   * first a list of printer/parser pairs.
   */
  public final void appendPair(ListSearchFragment printer, InternalParser parser) {
    second = null;
    ArrayList elements = (ArrayList) first;
    elements.add(printer);
    elements.add(parser);
  }

  /**
   * On failure, returns a failed task whose exception is built from the original exception's
   * message.
   */
  @Override
  public final Object then(Task task) {
    if (task.isSuccessful()) {
      PlaySetupPrecondition.check(task.getResult());
      throw null;
    }
    Throwable exception = task.getException();
    com.bumptech.glide.f_2.h(exception);
    String message = exception.getMessage();
    com.bumptech.glide.f_2.h(message);
    return Tasks.forException(new zzbo(message));
  }

  /**
   * Appends the same object as printer and parser, so a list holding only this part resolves to
   * the object itself.
   */
  public final void appendPart(Object formatter) {
    second = null;
    ArrayList list = (ArrayList) first;
    list.add(formatter);
    list.add(formatter);
  }

  /**
   * Hands the insets to the listener in first with a new FieldClickListener built from the one in
   * second, so the listener gets a fresh object on each call.
   */
  @Override
  public final SearchHistoryAdapter applyInsets(View view, SearchHistoryAdapter insets) {
    return ((InsetsListener) first)
        .applyWindowInsets(view, insets, new FieldClickListener((FieldClickListener) second));
  }

  /**
   * Same normalising and checks as appendSignedDigits, with false in the flag slot; e.g. (field,
   * 2, 4) gives a padded number with max 4 and padding 2.
   */
  public final MultiHandler appendUnsignedDigits(FieldType field, int minWidth, int maxWidth) {
    if (maxWidth < minWidth) {
      maxWidth = minWidth;
    }
    if (minWidth < 0 || maxWidth <= 0) {
      throw new IllegalArgumentException();
    }
    if (minWidth <= 1) {
      appendPart(new format.UnpaddedNumber(field, maxWidth, false));
    } else {
      appendPart(new format.PaddedNumber(field, maxWidth, false, minWidth));
    }
    return this;
  }

  /**
   * A width of 0 or less throws, with the width in the message.
   */
  public final void appendPaddedDigits(FieldType field, int padWidth) {
    if (padWidth <= 0) {
      throw new IllegalArgumentException(UiUtils.concat("Illegal number of digits: ", padWidth));
    }
    appendPart(new format.FixedNumber(field, padWidth));
  }

  /**
   * Normalises like the digit methods: (field, 5, 2) becomes min 5 and max 5, and a negative min
   * or a zero max throws.
   */
  public final void appendValueRange(FieldType field, int minWidth, int maxWidth) {
    if (maxWidth < minWidth) {
      maxWidth = minWidth;
    }
    if (minWidth < 0 || maxWidth <= 0) {
      throw new IllegalArgumentException();
    }
    appendPart(new format.Fraction(field, minWidth, maxWidth));
  }

  /**
   * An empty string appends nothing; a one-char string such as "-" becomes a CharLiteral and
   * longer ones a StringLiteral.
   */
  public final MultiHandler appendLiteral(String literal) {
    int length = literal.length();
    if (length != 0) {
      if (length != 1) {
        appendPart(new format.StringLiteral(literal));
      } else {
        appendPart(new format.CharLiteral(literal.charAt(0)));
      }
    }
    return this;
  }

  /**
   * General constructor for kinds whose slots are filled directly, such as the kind 9 lock
   * handler.
   */
  public MultiHandler(int i1, Object object1, Object object2) {
    kind = i1;
    first = object1;
    second = object2;
  }

  /**
   * Kind 4 keeps the link in first and puts into second a bundle with utm_medium, utm_source and
   * utm_campaign copied from the link's scionData/_cmp bundle; a missing extension, scionData or
   * _cmp bundle leaves it empty, and empty values are skipped.
   */
  public MultiHandler(DynamicLink dynamicLink) {
    kind = 4;
    first = dynamicLink;
    Bundle bundle = new Bundle();
    if (dynamicLink != null && dynamicLink.getExtensions() != null) {
      Bundle scionData = dynamicLink.getExtensions().getBundle("scionData");
      if (scionData != null) {
        Bundle campaignInfo = scionData.getBundle("_cmp");
        if (campaignInfo != null) {
          copyString("medium", "utm_medium", campaignInfo, bundle);
          copyString("source", "utm_source", campaignInfo, bundle);
          copyString("campaign", "utm_campaign", campaignInfo, bundle);
        }
      }
    }
    second = bundle;
  }

  /**
   * Kind 10 holds the service in first and a synchronized map in second, so the map can be shared
   * across threads.
   */
  public MultiHandler(Registry service) {
    kind = 10;
    second = Collections.synchronizedMap(new HashMap<>());
    first = service;
  }

  /**
   * Kind 16 gets two counters for reset, kind 23 an empty pair list for the formatter methods, and
   * any other kind a header builder in second for setHeader, leaving first null.
   */
  public MultiHandler(int type) {
    kind = type;
    switch (type) {
      case 16:
        first = new AtomicLong();
        second = new AtomicLong();
        break;
      case 23:
        first = new ArrayList<>();
        break;
      default:
        second = new HeadersBuilder(0);
        break;
    }
  }

  public MultiHandler(ProductSortViewHolder slotHolder, ScheduledFuture future, int unused) {
    this(slotHolder, future);
    kind = 14;
  }

  /**
   * Kind 14 for cancelAutoRefresh; a null future throws a NullPointerException naming it, so
   * cancelAutoRefresh never meets a null future.
   */
  public MultiHandler(ProductSortViewHolder slotHolder, ScheduledFuture future) {
    kind = 14;
    first = slotHolder;
    java.util.Objects.requireNonNull(future, "future");
    second = future;
  }

  /**
   * Gives the same state as kind 16 from the int constructor: two zeroed counters.
   */
  public MultiHandler() {
    this(16);
    kind = 16;
  }

  /**
   * Kind 24 for head and tail: output goes to the builder, and prepare runs on the settings before
   * any node is written.
   */
  public MultiHandler(StringBuilder sb, OutputSettings outputSettings) {
    kind = 24;
    first = sb;
    second = outputSettings;
    outputSettings.prepare();
  }
}
