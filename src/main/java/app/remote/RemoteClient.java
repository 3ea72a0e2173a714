package app.remote;

import app.clients.ServiceClient;

/** The client of the module install service; its service is a RemoteService. */
public interface RemoteClient extends ServiceClient {
}
