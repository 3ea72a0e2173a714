package functions;

/** Combines the values of an array into one result. */
public interface ArrayFunction {
    Object combine(Object values);
}
