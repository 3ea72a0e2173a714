/*
 * Encoder whose class initialization registers a seven-field MessageType description, and whose
 * encode runs a null check on its value and then throws.
 */
package app.codec;

public final class SevenFieldEncoder implements model.descriptor.Encoder {
  public static final SevenFieldEncoder INSTANCE = new SevenFieldEncoder();

  static {
    // Each step builds the current builder, describes it against MessageType and passes that to
    // withFlags with 4 to get the builder for the next tag. Tags run 1 to 7, and register gets
    // only the description built from tag 7.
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
    // The value check comes before the context cast, so it runs even when the context is of the
    // wrong type.
    checks.NullChecks.requireNotNull(value);
    // A context that is not a model.descriptor.EncodingContext fails here with ClassCastException.
    model.descriptor.EncodingContext encoderContext = (model.descriptor.EncodingContext) context;
    // Always throws a NullPointerException.
    throw null;
  }
}
