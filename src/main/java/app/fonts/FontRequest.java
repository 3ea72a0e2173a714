package app.fonts;

import android.content.Context;
import android.os.Handler;

import app.handlers.FormParamsMap;
import app.task.IndexedRunnable;

/**
 * One font family that the splash screen asks the font provider for, one request per weight.
 * callback marks the family loaded on the splash screen once every weight has answered;
 * typefaces maps each weight to its answer (null while it is pending); handler is the thread the
 * answers arrive on. Cancelling sets cancelled and clears callback, so late answers mark nothing.
 */
public final class FontRequest {
    public final Context context;
    public IndexedRunnable callback;
    public boolean cancelled;
    public FormParamsMap typefaces;
    public Handler handler;

    public FontRequest(Context context, IndexedRunnable callback) {
        this.context = context;
        this.callback = callback;
    }
}
