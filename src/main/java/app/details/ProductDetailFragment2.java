package app.details;

/** A value computed on first use and then kept. */
public interface ProductDetailFragment2 {
    Object value();
}
