package app.network;

/** The response handler under the name some handlers implement. */
public interface ApiCallback<T> extends Callback<T> {
}
