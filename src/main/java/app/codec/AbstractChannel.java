/*
 * Abstract channel with start, stop, a tag and listener handling.
 */
package app.codec;

public abstract class AbstractChannel {
    public abstract void handle(Listener channel);

    public abstract void start();
    public abstract void stop();
    public abstract String getTag();
}
