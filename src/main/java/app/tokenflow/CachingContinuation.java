package app.tokenflow;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.Map;

import app.util.DataHolder;

/** Keeps a fetched task in the holder's task map (its first slot) under the key, and passes it on. */
public final class CachingContinuation implements Continuation<Object, Task<Object>> {

    public final DataHolder holder;
    public final String key;
    public final int kind;

    public CachingContinuation(DataHolder holder, String key, int kind) {
        this.holder = holder;
        this.key = key;
        this.kind = kind;
    }

    @Override
    public Task<Object> then(Task<Object> task) {
        if (task.isSuccessful()) {
            ((Map) holder.first).put(key, task);
        }
        return task;
    }
}
