/*
 * Deferred action or value selected by kind and applied to the single source object. compute is
 * the entry point. Kinds 0, 4, 5, 9 and 10 run runCallback and return VoidResult.INSTANCE. Kinds
 * 3, 6, 7 and 8 produce a value from the source. Kind 11 and every other kind return
 * getCertificates. The source must have the type its kind expects, and a mismatch fails with
 * ClassCastException.
 */
package app.util;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;

import androidx.lifecycle.ViewModelStoreOwner;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import app.collect.EmptyItems;
import app.collect.IterableSizes;
import app.core.VoidResult;
import app.details.ProductDetailFragment2;
import app.functions.ArityLambda;
import app.functions.Thunk;
import app.gradient.GradientSpec;
import app.net.SessionInfo;
import app.overlay.OverlayHost;
import app.support.Checks;
import app.viewmodels.HandleReader;
import app.widgets.AnimatedLayout;
import app.widgets.LayoutTask;

public final class LazyValueProvider extends ArityLambda implements Thunk {
    public final int kind;
    public final Object source;

    public LazyValueProvider(Object obj, int kind) {
        super(0);
        this.kind = kind;
        this.source = obj;
    }

    /**
     * Kind 11 takes the list from a Thunk source and turns a peer-unverified failure into
     * EmptyItems.INSTANCE. Any other kind copies the lazy certificate value of a SessionInfo into
     * a new list.
     */
    public final List getCertificates() {
        int mode = kind;
        Object obj = source;
        switch (mode) {
            case 11:
                try {
                    // the supplier may throw SSLPeerUnverifiedException without declaring it
                    if (false) {
                        throw (SSLPeerUnverifiedException) null;
                    }
                    return (List) ((Thunk) obj).compute();
                } catch (SSLPeerUnverifiedException e) {
                    return EmptyItems.INSTANCE;
                }
            default:
                ProductDetailFragment2 lazyCertificates = ((SessionInfo) obj).certificates;
                Checks.notNull(lazyCertificates);
                Iterable iterable = (Iterable) lazyCertificates.value();
                // The list is presized from the iterable's size hint.
                ArrayList arrayList = new ArrayList(IterableSizes.sizeHint(iterable));
                // Each entry is cast to X509Certificate, so any other certificate type throws
                // ClassCastException.
                for (Certificate certificate : (Iterable<Certificate>) iterable) {
                    arrayList.add((X509Certificate) certificate);
                }
                return arrayList;
        }
    }

    @Override
    public final Object compute() {
        VoidResult done = VoidResult.INSTANCE;
        int mode = kind;
        Object obj = source;
        switch (mode) {
            case 0:
                runCallback();
                return done;
            case 3:
                return HandleReader.read((ViewModelStoreOwner) obj);
            case 4:
                runCallback();
                return done;
            case 5:
                runCallback();
                return done;
            case 6:
                // Kind 6 returns the source itself.
                return obj;
            case 7:
                Context context = ((View) obj).getContext();
                Checks.valueNotNull(context, "getContext(...)");
                Object systemService = context.getSystemService("window");
                WindowManager windowManager = systemService instanceof WindowManager ? (WindowManager) systemService : null;
                Display defaultDisplay;
                // With no WindowManager or no default display, 60 Hz is assumed.
                float refreshRate = (windowManager == null || (defaultDisplay = windowManager.getDefaultDisplay()) == null) ? 60.0f : defaultDisplay.getRefreshRate();
                // frame interval in milliseconds, shortened by 10%
                return Long.valueOf((long) (1000.0f / refreshRate * 0.9f));
            case 8:
                GradientSpec spec = (GradientSpec) obj;
                // The angle is in degrees, and the gradient runs from the origin over length along
                // that angle. For example, angle 0 and length 100 end at (100, 0).
                double toRadians = Math.toRadians(spec.angle);
                int[] colors = new int[3];
                double radians = (float) toRadians;
                float cos = (float) Math.cos(radians);
                float length = spec.length;
                float endY = (float) Math.sin(radians) * length;
                // The colors go outer, inner, outer, so the inner color sits in the middle. Null
                // positions spread them evenly, and CLAMP extends the end colors beyond the line.
                int outer = colors[0] = spec.outerColor;
                colors[1] = spec.innerColor;
                colors[2] = outer;
                Shader.TileMode tileMode = Shader.TileMode.CLAMP;
                return new LinearGradient(0.0f, 0.0f, length * cos, endY, colors, null, tileMode);
            case 9:
                runCallback();
                return done;
            case 10:
                runCallback();
                return done;
            case 11:
                return getCertificates();
            default:
                return getCertificates();
        }
    }

    /**
     * Kind 0 only dereferences the node's owner and wrapper, which throws NullPointerException if
     * either is still null. Kind 4 tells the WebChromeClient callback that the custom view is
     * hidden. Kind 5 posts a LayoutTask of kind 3 to the view. Kind 9 and every other kind,
     * including 10, close the OverlayHost's handler.
     */
    public final void runCallback() {
        int mode = kind;
        Object obj = source;
        switch (mode) {
            case 0:
                ((LayoutNode) obj).owner.wrapper.getClass();
                return;
            case 4:
                ((WebChromeClient.CustomViewCallback) obj).onCustomViewHidden();
                return;
            case 5:
                ((AnimatedLayout) obj).post(new LayoutTask((AnimatedLayout) obj, 3));
                return;
            case 9:
                ((OverlayHost) obj).handler.close();
                return;
            default:
                ((OverlayHost) obj).handler.close();
                return;
        }
    }
}
