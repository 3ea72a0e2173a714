package mask;

/** The direction in which the shimmer sweeps over the mask. */
public enum ShimmerDirection {
    LEFT_TO_RIGHT
}
