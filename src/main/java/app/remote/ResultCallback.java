package app.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.atomic.AtomicReference;

import app.requests.RequestOptions;

/**
 * The binder a remote request is answered on (transaction 1: a status code, then a result bundle).
 * It completes the caller's task, and keeps the result in the reference when the options ask so.
 */
public final class ResultCallback extends Binder implements IInterface {

    public final RequestOptions options;
    public final AtomicReference result;
    public final TaskCompletionSource completion;

    public ResultCallback(RequestOptions options, AtomicReference result, TaskCompletionSource completion) {
        this.options = options;
        this.result = result;
        this.completion = completion;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** Completes the task: with the value for status code 0, else with an ApiException. */
    public void onResult(int statusCode, Object value) {
        if (statusCode != 0) {
            completion.trySetException(new ApiException(new Status(statusCode)));
            return;
        }
        if (options != null && options.keepResult) {
            result.set(value);
        }
        completion.trySetResult(value);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        final int statusCode = data.readInt();
        onResult(statusCode, data.readBundle(ResultCallback.class.getClassLoader()));
        return true;
    }
}
