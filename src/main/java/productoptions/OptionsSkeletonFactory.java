package productoptions;

import androidx.recyclerview.widget.RecyclerView;

import skeleton.Skeleton;

/**
 * The skeleton of a product page's options list (ProductOptionAdapter.createSkeleton).
 */
public final class OptionsSkeletonFactory {

    private OptionsSkeletonFactory() {
    }

    public static Skeleton create(RecyclerView optionsList) {
        return ProductOptionAdapter.createSkeleton(optionsList);
    }
}
