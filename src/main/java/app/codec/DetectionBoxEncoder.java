/*
 * Encoder for a five-field box record. The static block builds one field descriptor per field,
 * named xMin, yMin, xMax, yMax and confidenceScore. encode casts its input to AbstractRecordBase
 * and then adds all five descriptors to the encoding context in that order, each with a null
 * value.
 */
package app.codec;

import java.io.IOException;
import java.util.HashMap;

public final class DetectionBoxEncoder implements model.descriptor.Encoder {
  public static final DetectionBoxEncoder INSTANCE = new DetectionBoxEncoder();
  public static final model.descriptor.FieldDescriptor xMinField;
  public static final model.descriptor.FieldDescriptor yMinField;
  public static final model.descriptor.FieldDescriptor xMaxField;
  public static final model.descriptor.FieldDescriptor yMaxField;
  public static final model.descriptor.FieldDescriptor confidenceField;

  static {
    // Every descriptor is made the same way: a builder created with 4 has its tag set to the
    // field's position (1 to 5), is built, described against MessageType into a map, and that map
    // becomes the descriptor's properties.
    support.Builder builder1 = new support.Builder(4);
    builder1.tag = 1;
    HashMap map1 = analytics.Analytics.describe(MessageType.class, builder1.build());
    xMinField = new model.descriptor.FieldDescriptor("xMin", descriptor.FieldProperties.of(map1));
    support.Builder builder2 = new support.Builder(4);
    builder2.tag = 2;
    HashMap map2 = analytics.Analytics.describe(MessageType.class, builder2.build());
    yMinField = new model.descriptor.FieldDescriptor("yMin", descriptor.FieldProperties.of(map2));
    support.Builder builder3 = new support.Builder(4);
    builder3.tag = 3;
    HashMap map3 = analytics.Analytics.describe(MessageType.class, builder3.build());
    xMaxField = new model.descriptor.FieldDescriptor("xMax", descriptor.FieldProperties.of(map3));
    support.Builder builder4 = new support.Builder(4);
    builder4.tag = 4;
    HashMap map4 = analytics.Analytics.describe(MessageType.class, builder4.build());
    yMaxField = new model.descriptor.FieldDescriptor("yMax", descriptor.FieldProperties.of(map4));
    support.Builder builder5 = new support.Builder(4);
    builder5.tag = 5;
    HashMap map5 = analytics.Analytics.describe(MessageType.class, builder5.build());
    confidenceField = new model.descriptor.FieldDescriptor("confidenceScore", descriptor.FieldProperties.of(map5));
  }

  @Override
  public void encode(Object value, Object context) throws IOException {
    // A value that is not an AbstractRecordBase fails here with ClassCastException, and a context
    // that is not an EncodingContext fails on the next cast, before anything is added; a null
    // value passes the cast.
    AbstractRecordBase box = (AbstractRecordBase) value;
    model.descriptor.EncodingContext encoderContext = (model.descriptor.EncodingContext) context;
    encoderContext.add(xMinField, null);
    encoderContext.add(yMinField, null);
    encoderContext.add(xMaxField, null);
    encoderContext.add(yMaxField, null);
    encoderContext.add(confidenceField, null);
  }
}
