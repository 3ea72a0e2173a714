package app.codec;

/** A shared, empty byte array instance. */
public abstract class EmptyByteArrays {
  /**
   * One shared zero-length array; it has no elements that anyone could change.
   */
  public static final byte[] EMPTY_BYTES = new byte[0];
}
