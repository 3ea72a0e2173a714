package impression;

/**
 * Told when a displayed message counts as seen.
 */
public interface ImpressionCallback {

    void onImpression();
}
