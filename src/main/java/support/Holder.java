package support;

/** Holds one value. */
public final class Holder {

    public Object value;
}
