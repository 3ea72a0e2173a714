package app.codec;

import java.io.IOException;
import java.util.HashMap;

/**
 * Encodes a detection box as five named fields with tags 1 to 5.
 */
public final class DetectionBoxEncoder implements j7.d_2 {
  public static final DetectionBoxEncoder INSTANCE = new DetectionBoxEncoder();
  public static final j7.c_2 xMinField;
  public static final j7.c_2 yMinField;
  public static final j7.c_2 xMaxField;
  public static final j7.c_2 yMaxField;
  public static final j7.c_2 confidenceField;

  static {
    // Unlike the chained encoders, each field starts from a fresh builder, so the five tags are
    // described independently.
    support.Builder builder1 = new support.Builder(4);
    builder1.tag = 1;
    HashMap map1 = analytics.Analytics.describe(MessageType.class, builder1.build());
    xMinField = new j7.c_2("xMin", descriptor.FieldProperties.of(map1));
    support.Builder builder2 = new support.Builder(4);
    builder2.tag = 2;
    HashMap map2 = analytics.Analytics.describe(MessageType.class, builder2.build());
    yMinField = new j7.c_2("yMin", descriptor.FieldProperties.of(map2));
    support.Builder builder3 = new support.Builder(4);
    builder3.tag = 3;
    HashMap map3 = analytics.Analytics.describe(MessageType.class, builder3.build());
    xMaxField = new j7.c_2("xMax", descriptor.FieldProperties.of(map3));
    support.Builder builder4 = new support.Builder(4);
    builder4.tag = 4;
    HashMap map4 = analytics.Analytics.describe(MessageType.class, builder4.build());
    yMaxField = new j7.c_2("yMax", descriptor.FieldProperties.of(map4));
    support.Builder builder5 = new support.Builder(4);
    builder5.tag = 5;
    HashMap map5 = analytics.Analytics.describe(MessageType.class, builder5.build());
    // The wire name is confidenceScore, not the Java field name, so renaming the field leaves the
    // output unchanged.
    confidenceField = new j7.c_2("confidenceScore", descriptor.FieldProperties.of(map5));
  }

  @Override
  public void encode(Object value, Object context) throws IOException {
    // A value that is not an AbstractRecordBase throws ClassCastException. Fields are emitted in
    // tag order.
    AbstractRecordBase box = (AbstractRecordBase) value;
    j7.e_2 encoderContext = (j7.e_2) context;
    encoderContext.a(xMinField, null);
    encoderContext.a(yMinField, null);
    encoderContext.a(xMaxField, null);
    encoderContext.a(yMaxField, null);
    encoderContext.a(confidenceField, null);
  }
}
