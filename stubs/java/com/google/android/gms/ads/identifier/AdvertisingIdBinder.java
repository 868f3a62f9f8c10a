// Stand-in: Google Play services' ad-id service of the device, as the binder its START intent
// binds to; call 1 answers the id and call 2 the limit-ad-tracking flag.
package com.google.android.gms.ads.identifier;

import android.os.Binder;
import android.os.Parcel;

public class AdvertisingIdBinder extends Binder {
    public static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
    public static final String PACKAGE = "com.google.android.gms";
    public static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    public final String id;
    public final boolean limitAdTracking;

    public AdvertisingIdBinder(String id, boolean limitAdTracking) {
        this.id = id;
        this.limitAdTracking = limitAdTracking;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(DESCRIPTOR);
        if (code == 1) {
            reply.writeNoException();
            reply.writeString(id);
            return true;
        }
        if (code == 2) {
            reply.writeNoException();
            reply.writeInt(limitAdTracking ? 1 : 0);
            return true;
        }
        return false;
    }
}
