package ui.shimmer;

/**
 * Implemented by views whose mask corner radius can be set.
 */
public interface MaskableView {

    /**
     * ShimmerFrameLayout turns on anti-aliasing only for a radius above zero.
     */
    void setMaskCornerRadius(float radius);
}
