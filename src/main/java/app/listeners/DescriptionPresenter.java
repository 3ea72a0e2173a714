package app.listeners;

/**
 * Closes a description dialog on behalf of the page that opened it.
 */
public interface DescriptionPresenter {
    void close();
}
