/*
 * Encoder whose static block registers a description for a five-field MessageType, and whose
 * encode passes its value to a null check and then throws.
 */
package app.codec;

public final class FiveFieldEncoder2 implements model.descriptor.Encoder {
  public static final FiveFieldEncoder2 INSTANCE = new FiveFieldEncoder2();

  static {
    // Tags 1 to 5 are chained: each builder's built value is described against MessageType and
    // passed to withFlags with 4 to yield the next builder, and only the description built from
    // tag 5 is registered.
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
    analytics.Analytics.register(analytics.Analytics.describe(MessageType.class, builder5.build()));
  }

  @Override
  public void encode(Object value, Object context) {
    checks.NullChecks.requireNotNull(value);
    model.descriptor.EncodingContext encoderContext = (model.descriptor.EncodingContext) context;
    // Always throws a NullPointerException.
    throw null;
  }
}
