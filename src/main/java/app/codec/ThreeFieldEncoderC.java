/*
 * Three-field encoder: class loading registers a MessageType description, and encode null-checks
 * the value before throwing.
 */
package app.codec;

public final class ThreeFieldEncoderC implements model.descriptor.Encoder {
  public static final ThreeFieldEncoderC INSTANCE = new ThreeFieldEncoderC();

  static {
    // Builders for tags 1 to 3 are linked by describe and withFlags with 4, so register sees only
    // the description built from tag 3.
    support.Builder builder1 = new support.Builder(4);
    builder1.tag = 1;
    support.Builder builder2 = analytics.Analytics.withFlags(analytics.Analytics.describe(MessageType.class, builder1.build()), 4);
    builder2.tag = 2;
    support.Builder builder3 = analytics.Analytics.withFlags(analytics.Analytics.describe(MessageType.class, builder2.build()), 4);
    builder3.tag = 3;
    analytics.Analytics.register(analytics.Analytics.describe(MessageType.class, builder3.build()));
  }

  @Override
  public void encode(Object value, Object context) {
    checks.NullChecks.requireNotNull(value);
    model.descriptor.EncodingContext encoderContext = (model.descriptor.EncodingContext) context;
    // Always throws a NullPointerException.
    throw null;
  }
}
