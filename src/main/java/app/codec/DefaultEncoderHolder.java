/*
 * Holds one shared DefaultEncoder instance, created when this class loads.
 */
package app.codec;

public abstract class DefaultEncoderHolder {
    public static final encoding.DefaultEncoder INSTANCE = new encoding.DefaultEncoder();
}
