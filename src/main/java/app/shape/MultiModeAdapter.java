/*
 * Serves many small interfaces from one class, with an int mode choosing the behaviour of the
 * methods that switch on it. Those methods turn bytes into a status code, pick a sorted
 * collection, and choose between local and remote versions of a named item. The file-descriptor
 * methods all treat the passed Object as a ParcelFileDescriptor opened by openFileDescriptor. Most
 * other members return their input, null or false, or do nothing.
 */
package app.shape;

import android.app.Activity;
import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;
import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.util.SparseIntArray;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.TreeMap;
import java.util.TreeSet;

import encoder.Encoder;
import holder.DefaultHolder;
import loader.DataSource;
import loader.LoaderFactoryHolder;
import loader.LoaderRegistry;
import loader.ModelLoader;
import loader.ModelLoaderWrapper;
import loader.Registrar;
import marshal.ByteMarshaller;
import marshal.Charsets;
import config.AppConfig;
import provider.ContextProvider;
import resolve.IdentifierSource;
import resolve.ResolveResult;
import resolve.Resolver;
import resource.Releasable;
import viewmodel.ViewModelFactory;
import viewmodel.ViewModelStoreOwner;

public class MultiModeAdapter implements Releasable, Registrar, LoaderFactoryHolder, Encoder, com.bumptech.glide.manager.f_2, ContextProvider, Resolver, com.google.gson.internal.m_2, ByteMarshaller {
    public int mode;

    // Modes 11, 12 and 2 to 7 are kept; any other value falls back to 1.
    public MultiModeAdapter(int i, int i2) {
        // For example, (11, x) keeps 11, (5, x) keeps 5, and (9, x) or (0, x) becomes 1.
        this(i == 11 ? 11 : i == 12 ? 12 : (2 <= i && i < 8) ? i : 1);
    }

    public MultiModeAdapter(int i) {
        this.mode = i;
    }

    public static ViewModelFactory createViewModelFactory(ViewModelStoreOwner viewModelStoreOwner) {
        AppConfig.checkNotNullParameter(viewModelStoreOwner, "owner");
        return new ViewModelFactory(viewModelStoreOwner);
    }

    /**
     * Creates the shared DefaultHolder on the first call and returns that same instance on every
     * later call.
     */
    public static DefaultHolder getInstance() {
        if (DefaultHolder.instance == null) {
            DefaultHolder.instance = new DefaultHolder();
        }
        DefaultHolder defaultHolder = DefaultHolder.instance;
        AppConfig.checkNotNull(defaultHolder);
        return defaultHolder;
    }

    @Override
    public Class getResourceClass() {
        return ParcelFileDescriptor.class;
    }

    @Override
    public void closeResource(Object pFD) throws IOException {
        ((ParcelFileDescriptor) pFD).close();
    }

    @Override
    public void release(Object unused) {
    }

    public void attachActivity(Activity unused) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void logUncaught(Throwable th) {
        // Level 6 is Android's error level, so the throwable is logged only when error logging is
        // on for this tag.
        if (Log.isLoggable("GlideExecutor", 6)) {
            Log.e("GlideExecutor", "Request threw uncaught throwable", th);
        }
    }

    public InputFilter[] applyFilters(InputFilter[] inputFilterArr) {
        return inputFilterArr;
    }

    @Override
    public byte[] toBytes(Serializable clientEvent) {
        // Mode 0 passes the input through as a byte array and fails with a ClassCastException if
        // it is not one. Every other mode refuses to convert.
        switch (mode) {
            case 0:
                return (byte[]) clientEvent;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public Object openFileDescriptor(File file) throws FileNotFoundException {
        // The result is returned as a plain Object, and closeResource, setDataSource and
        // setExtractorSource cast it back to ParcelFileDescriptor.
        return ParcelFileDescriptor.open(file, 268435456);
    }

    @Override
    public Object parseStatusCode(byte[] signatures) {
        switch (mode) {
            case 0:
                return signatures;
            default:
                // Outside mode 0, the first three bytes are read as decimal ASCII digits and any
                // later bytes are ignored. For example, the bytes of "204" (50, 48, 52) give 2*100
                // + 0*10 + 4 = 204, returned as a boxed Integer.
                if (signatures.length < 3) {
                    throw new NumberFormatException("Malformed status code ".concat(new String(signatures, Charsets.DEFAULT)));
                } else {
                    // Three ASCII digits, most significant first.
                    return ((signatures[2] - 48) + (((signatures[1] - 48) * 10) + ((signatures[0] - 48) * 100)));
                }
        }
    }

    public SparseIntArray[] getSparseArrays() {
        return null;
    }

    public boolean isSupported() {
        return false;
    }

    public SparseIntArray[] getSparseArraysFor(Activity activity) {
        return null;
    }

    public SparseIntArray[] getDefaultSparseArrays() {
        return null;
    }

    @Override
    public ModelLoader createModelLoader(LoaderRegistry loaderRegistry) {
        // Asks the registry for a loader from DataSource to InputStream and wraps it.
        return new ModelLoaderWrapper(loaderRegistry.build(DataSource.class, InputStream.class));
    }

    public void setLoggingEnabled(boolean unused) {
    }

    public void setVerbose(boolean unused) {
    }

    @Override
    public void setDataSource(MediaMetadataRetriever mediaMetadataRetriever, Object pFD) {
        mediaMetadataRetriever.setDataSource(((ParcelFileDescriptor) pFD).getFileDescriptor());
    }

    public TransformationMethod wrapTransformation(TransformationMethod transformationMethod) {
        return transformationMethod;
    }

    @Override
    public Object w() {
        // Mode 27 yields an empty TreeSet, and any other mode yields an empty TreeMap.
        switch (mode) {
            case 27:
                return new TreeSet();
            default:
                return new TreeMap();
        }
    }

    @Override
    public ResolveResult resolveResult(Context context, String str, IdentifierSource identifierSource) {
        switch (mode) {
            // Mode 20 asks for the remote version first and picks remote (1) whenever it is
            // non-zero. Only when the remote version is 0 does it try the local version, picking
            // local (-1) if that is non-zero. If both are 0, selection keeps ResultResult's
            // default.
            case 20:
                ResolveResult resolveResult = new ResolveResult();
                int d = identifierSource.getRemoteVersion(context, str, true);
                resolveResult.remoteVersion = d;
                if (d != 0) {
                    resolveResult.selection = 1;
                    return resolveResult;
                }
                int c2 = identifierSource.getLocalVersion(context, str);
                resolveResult.localVersion = c2;
                if (c2 != 0) {
                    resolveResult.selection = -1;
                    return resolveResult;
                }
                return resolveResult;
            default:
                // Other modes check the local version first. If it is non-zero, the remote version
                // wins only when it is at least as new: local 3 with remote 5 gives 1, and local 3
                // with remote 2 gives -1. If there is no local version, the sign of the remote
                // version sets the selection: 0 for 0, 1 for positive, -1 for negative.
                ResolveResult resolveResult2 = new ResolveResult();
                int c3 = identifierSource.getLocalVersion(context, str);
                resolveResult2.localVersion = c3;
                if (c3 != 0) {
                    int d2 = identifierSource.getRemoteVersion(context, str, false);
                    resolveResult2.remoteVersion = d2;
                    if (d2 >= c3) {
                        resolveResult2.selection = 1;
                        return resolveResult2;
                    }
                    resolveResult2.selection = -1;
                    return resolveResult2;
                }
                int d3 = identifierSource.getRemoteVersion(context, str, true);
                resolveResult2.remoteVersion = d3;
                if (d3 == 0) {
                    resolveResult2.selection = 0;
                } else if (d3 >= 0) {
                    resolveResult2.selection = 1;
                } else {
                    resolveResult2.selection = -1;
                }
                return resolveResult2;
        }
    }

    @Override
    public void setExtractorSource(MediaExtractor mediaExtractor, Object pFD) throws IOException {
        mediaExtractor.setDataSource(((ParcelFileDescriptor) pFD).getFileDescriptor());
    }

    /**
     * Defaults to mode 0, the mode in which toBytes and parseStatusCode pass byte arrays through
     * unchanged.
     */
    public MultiModeAdapter() {
        this(0);
    }
}
