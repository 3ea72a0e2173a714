/*
 * A component factory that builds its object from a kind, a name and a payload fixed at
 * construction. Kind 0 derives a string from the container's Context through the payload
 * extractor's own kind and returns it as a LibraryVersion under name; every other kind calls the
 * payload definition's factory inside a trace section labelled with name.
 */
package app.libraries;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Trace;

import com.google.firebase.components.ComponentContainer;

import com.google.firebase.FirebaseCommonRegistrar;

import components.ComponentDefinition;
import com.google.firebase.components.ComponentFactory;

import platform.SwitchingExtractor;

public final class PlatformInfoComponent implements ComponentFactory {
    public final int kind;
    public final String name;
    public final Object payload;
    
    /**
     * Stores all three unchecked; the payload must match kind, a VersionExtractor that is also a
     * SwitchingExtractor for 0 and a ComponentDefinition otherwise, or create fails at its cast.
     */
    public PlatformInfoComponent(final String name, final int kind, final Object payload) {
        super();
        this.kind = kind;
        this.name = name;
        this.payload = payload;
    }
    
    @Override
    public final Object create(final ComponentContainer container) {
        final int kind = this.kind;
        final String name = this.name;
        final Object payload = this.payload;
        switch (kind) {
            default: {
                final ComponentDefinition definition = (ComponentDefinition)payload;
                try {
                    // endSection sits in finally, so the section closes even when the factory
                    // throws.
                    Trace.beginSection(name);
                    return definition.factory.create(container);
                }
                finally {
                    Trace.endSection();
                }
            }
            case 0: {
                final VersionExtractor versionExtractor = (VersionExtractor)payload;
                final Context context = (Context)container.get(Context.class);
                String version;
                switch (((SwitchingExtractor)versionExtractor).kind) {
                    case 15: {
                        // Target SDK as decimal text, e.g. 33 gives "33"; a null ApplicationInfo
                        // gives an empty string.
                        final ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo != null) {
                            version = String.valueOf(applicationInfo.targetSdkVersion);
                            break;
                        }
                        version = "";
                        break;
                    }
                    case 16: {
                        final ApplicationInfo applicationInfo = context.getApplicationInfo();
                        // minSdkVersion is read only on API 24 or later, the level where that
                        // field exists; earlier devices get an empty string.
                        if (applicationInfo != null && Build.VERSION.SDK_INT >= 24) {
                            version = String.valueOf(applicationInfo.minSdkVersion);
                            break;
                        }
                        version = "";
                        break;
                    }
                    case 17: {
                        final int sdkInt = Build.VERSION.SDK_INT;
                        // Tests run in order television, watch, automotive (API 23+), embedded
                        // (API 26+); the first match wins and none gives an empty string.
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            version = "tv";
                            break;
                        }
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            version = "watch";
                            break;
                        }
                        if (sdkInt >= 23 && context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            version = "auto";
                            break;
                        }
                        if (sdkInt >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            version = "embedded";
                            break;
                        }
                        version = "";
                        break;
                    }
                    default: {
                        final String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        if (installerPackageName != null) {
                            // Spaces and slashes become underscores, e.g. "a b/c" gives "a_b_c";
                            // no recorded installer gives an empty string.
                            version = installerPackageName.replace(' ', '_').replace('/', '_');
                            break;
                        }
                        version = "";
                        break;
                    }
                }
                // Every branch assigns a non-null version, so LibraryVersion only throws here when
                // name is null.
                return new LibraryVersion(name, version);
            }
        }
    }
}
