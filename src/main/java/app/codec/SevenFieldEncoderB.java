/*
 * Loading the class registers a seven-field MessageType description, and encode passes its value
 * to a null check before throwing, as in SevenFieldEncoder.
 */
package app.codec;

public final class SevenFieldEncoderB implements model.descriptor.Encoder {
  public static final SevenFieldEncoderB INSTANCE = new SevenFieldEncoderB();

  static {
    // Seven builders are chained: each built tag is described against MessageType and wrapped by
    // withFlags with 4 into the next builder. Only the tag-7 description is handed to register.
    support.Builder builder1 = new support.Builder(4);
    builder1.tag = 1;
    support.Builder builder2 = analytics.Analytics.withFlags(analytics.Analytics.describe(MessageType.class, builder1.build()), 4);
    builder2.tag = 2;
    support.Builder builder3 = analytics.Analytics.withFlags(analytics.Analytics.describe(MessageType.class, builder2.build()), 4);
    builder3.tag = 3;
    support.Builder builder4 = analytics.Analytics.withFlags(analytics.Analytics.describe(MessageType.class, builder3.build()), 4);
    builder4.tag = 4;
    support.Builder builder5 = analytics.Analytics.withFlags(analytics.Analytics.describe(MessageType.class, builder4.build()), 4);
    builder5.tag = 5;
    support.Builder builder6 = analytics.Analytics.withFlags(analytics.Analytics.describe(MessageType.class, builder5.build()), 4);
    builder6.tag = 6;
    support.Builder builder7 = analytics.Analytics.withFlags(analytics.Analytics.describe(MessageType.class, builder6.build()), 4);
    builder7.tag = 7;
    analytics.Analytics.register(analytics.Analytics.describe(MessageType.class, builder7.build()));
  }

  @Override
  public void encode(Object value, Object context) {
    // The null check on the value happens first, so it runs even when the context is of the wrong
    // type.
    checks.NullChecks.requireNotNull(value);
    // A context that is not a model.descriptor.EncodingContext fails here with ClassCastException.
    model.descriptor.EncodingContext encoderContext = (model.descriptor.EncodingContext) context;
    // Always throws a NullPointerException.
    throw null;
  }
}
