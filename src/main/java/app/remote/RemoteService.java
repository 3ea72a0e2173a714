package app.remote;

import android.os.IBinder;

import app.binder.ProxyBase;

/** The proxy of the module install service. */
public final class RemoteService extends ProxyBase {

    public RemoteService(IBinder remote) {
        super(remote, "com.google.android.gms.common.moduleinstall.internal.IModuleInstallService");
    }
}
