/*
 * Abstract base declaring an intent round trip (createIntent, parseResult), a shape transform and
 * a separator test for subclasses to supply. The status, timing, range, error and result-code
 * callbacks default to doing nothing, so a subclass overrides only those it needs.
 * getSynchronousResult by default rejects a null context and returns null, meaning no immediate
 * result. The int constructor ignores its argument.
 */
package app.codec;

import android.content.Intent;

import app.shape.ShapePath;
import config.AppConfig;
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult;
import events.ErrorEvent;

public abstract class ResultContract {
    public ResultContract() {
    }

    public void onStatus(int i) {
    }

    public abstract void applyTransform(float x, float y, ShapePath shapePath);

    public abstract Intent createIntent(android.content.Context context, Object input);

    public SynchronousResult getSynchronousResult(android.content.Context context, Object input) {
        AppConfig.checkNotNullParameter(context, "context");
        return null;
    }

    public abstract boolean isSeparator(char c);

    public abstract Object parseResult(Intent intent, int resultCode);

    public ResultContract(int i) {
    }

    public void onRange(int i, long start, long end) {
    }

    public void onDelay(long delay) {
    }

    public void onEnd(long time) {
    }

    public void onError(ErrorEvent error) {
    }

    public void onProgress(int i, long time) {
    }

    public void onResultCode(int i) {
    }

    public void onStart(long time) {
    }

    public void onTick(long time) {
    }
}
