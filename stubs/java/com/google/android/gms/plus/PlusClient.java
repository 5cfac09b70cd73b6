// Stand-in for Google Play services plus (com.google.android.gms.plus): a client that cannot
// connect here; connect() reports SERVICE_MISSING to the failure listener.
package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

public class PlusClient implements GooglePlayServicesClient {
    private final OnConnectionFailedListener failedListener;

    PlusClient(OnConnectionFailedListener failedListener) {
        this.failedListener = failedListener;
    }

    @Override
    public void connect() {
        // This stub calls the failure listener with SERVICE_MISSING at once, before connect()
        // returns; the library's connect() is asynchronous and reports through the callbacks
        // later.
        if (failedListener != null) {
            failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        }
    }

    @Override
    public void disconnect() {
    }

    public static class Builder {
        private final OnConnectionFailedListener failedListener;

        /**
         * The context and the ConnectionCallbacks are dropped here, so onConnected is never
         * called; the library's builder keeps them for a successful connection.
         */
        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
            this.failedListener = failedListener;
        }

        public Builder clearScopes() {
            return this;
        }

        public PlusClient build() {
            return new PlusClient(failedListener);
        }
    }
}
