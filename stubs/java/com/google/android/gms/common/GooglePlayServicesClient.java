// Stand-in for Google Play services (com.google.android.gms.common): the old client callbacks.
package com.google.android.gms.common;

public interface GooglePlayServicesClient {
    void connect();

    void disconnect();

    interface ConnectionCallbacks {
        void onConnected();

        void onDisconnected();
    }

    interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
