package app.network;

import retrofit2.Call;

/**
 * A handler of a shop API response. Retrofit's two entry points hand on to the app's
 * onResponse(ApiCall, Response) and onFailure(ApiCall, Throwable); the handlers use those or the
 * other names below for them (onSuccess, onResult, onComplete; onError), each of which hands on to
 * the next, so a handler overrides whichever one it names.
 */
public interface Callback<T> extends retrofit2.Callback<T> {
    @Override
    default void onResponse(Call<T> call, retrofit2.Response<T> response) {
        onResponse(ApiCall.of(call), new ApiResponse<>(response));
    }

    @Override
    default void onFailure(Call<T> call, Throwable t) {
        onFailure(ApiCall.of(call), t);
    }

    default void onResponse(ApiCall<T> call, Response<T> response) {
        onSuccess(call, response);
    }

    default void onSuccess(ApiCall<T> call, Response<T> response) {
        onResult(call, response);
    }

    default void onResult(ApiCall<T> call, Response<T> response) {
        onComplete(call, (ApiResponse<T>) response);
    }

    /** The last name in the chain; a handler that names none of the others overrides this. */
    default void onComplete(ApiCall<T> call, ApiResponse<T> response) {
    }

    default void onFailure(ApiCall<T> call, Throwable t) {
        onError(call, t);
    }

    /** The last name for a failure; a handler that doesn't override onFailure overrides this. */
    default void onError(ApiCall<T> call, Throwable t) {
    }
}
