// Stand-in for com.google.android.gms.common.GooglePlayServicesRepairableException (Play services basement,
// not served by any registry).
package com.google.android.gms.common;

public final class GooglePlayServicesRepairableException extends Exception {
    private final int connectionStatusCode;

    public GooglePlayServicesRepairableException(int connectionStatusCode, String message) {
        super(message);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
