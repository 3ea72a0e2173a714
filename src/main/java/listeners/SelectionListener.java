package listeners;

/**
 * The receiver of a free gift list's choices; GiftsListener, which GiftsFragment implements, extends
 * it.
 */
public interface SelectionListener {
}
