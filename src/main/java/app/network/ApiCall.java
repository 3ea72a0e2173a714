/*
 * Wraps a Retrofit call so that the callbacks of enqueue run on the main looper and receive the
 * wrapper rather than the inner call. Through FACTORY, Retrofit wraps each call of a method
 * declared to return ApiCall; every other method hands straight to the delegate. The static of
 * method reuses an existing wrapper instead of nesting a second one.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Retrofit;

/**
 * A shop API request: a Retrofit call whose callback runs on the main thread and is handed this
 * call, so handlers can check whether it was cancelled.
 */
public final class ApiCall<T> implements Call<T> {
    /** Lets ApiService methods return ApiCall. */
    public static final CallAdapter.Factory FACTORY = new CallAdapter.Factory() {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null tells Retrofit this factory doesn't handle the type, so other
            // adapters are tried for any other return type.
            if (getRawType(returnType) != ApiCall.class) return null;
            // For ApiCall<Order>, Order is the body type Retrofit converts responses into.
            final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, ApiCall<Object>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public ApiCall<Object> adapt(Call<Object> call) {
                    return new ApiCall<>(call);
                }
            };
        }
    };

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Call<T> delegate;

    public ApiCall(Call<T> delegate) {
        this.delegate = delegate;
    }

    static <T> ApiCall<T> of(Call<T> call) {
        // Avoids wrapping twice: a call that is already an ApiCall is returned as is.
        return call instanceof ApiCall ? (ApiCall<T>) call : new ApiCall<>(call);
    }

    @Override
    public retrofit2.Response<T> execute() throws IOException {
        return delegate.execute();
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        delegate.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, final retrofit2.Response<T> response) {
                // Posting to the main looper runs the handler on the UI thread, whichever thread
                // the delegate answered on; the handler gets this wrapper, so it can ask
                // isCancelled.
                MAIN.post(() -> callback.onResponse(ApiCall.this, response));
            }

            @Override
            public void onFailure(Call<T> call, final Throwable t) {
                MAIN.post(() -> callback.onFailure(ApiCall.this, t));
            }
        });
    }

    @Override
    public boolean isExecuted() {
        return delegate.isExecuted();
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

    public boolean isCancelled() {
        return isCanceled();
    }

    @Override
    public ApiCall<T> clone() {
        // Clones the delegate and wraps the clone, so the copy keeps the main-thread delivery.
        return new ApiCall<>(delegate.clone());
    }

    @Override
    public Request request() {
        return delegate.request();
    }

    @Override
    public Timeout timeout() {
        return delegate.timeout();
    }
}
