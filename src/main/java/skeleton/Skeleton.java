package skeleton;

import app.loader.Loader;

/**
 * A list skeleton: placeholder rows shown in a RecyclerView while its content loads.
 */
public interface Skeleton extends Loader {
}
