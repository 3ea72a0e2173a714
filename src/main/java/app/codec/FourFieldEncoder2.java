/*
 * Encoder that registers a four-field MessageType description when the class loads; encode passes
 * its value to a null check and then throws.
 */
package app.codec;

public final class FourFieldEncoder2 implements model.descriptor.Encoder {
  public static final FourFieldEncoder2 INSTANCE = new FourFieldEncoder2();

  static {
    // Builders for tags 1 to 4 form a chain, each next one coming from
    // withFlags(describe(MessageType, previous.build()), 4); register receives only the tag-4
    // description.
    support.Builder builder1 = new support.Builder(4);
    builder1.tag = 1;
    support.Builder builder2 = analytics.Analytics.withFlags(analytics.Analytics.describe(MessageType.class, builder1.build()), 4);
    builder2.tag = 2;
    support.Builder builder3 = analytics.Analytics.withFlags(analytics.Analytics.describe(MessageType.class, builder2.build()), 4);
    builder3.tag = 3;
    support.Builder builder4 = analytics.Analytics.withFlags(analytics.Analytics.describe(MessageType.class, builder3.build()), 4);
    builder4.tag = 4;
    analytics.Analytics.register(analytics.Analytics.describe(MessageType.class, builder4.build()));
  }

  @Override
  public void encode(Object value, Object context) {
    checks.NullChecks.requireNotNull(value);
    model.descriptor.EncodingContext encoderContext = (model.descriptor.EncodingContext) context;
    // Always throws a NullPointerException.
    throw null;
  }
}
