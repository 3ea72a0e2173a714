package app.analytics;

/**
 * Asked by a list's section decoration whether the item at a position starts or ends a section.
 */
public interface MenuModeListener {

    boolean isSectionStart(int position);

    boolean isSectionEnd(int position);
}
