// Stand-in for the Honeywell AIDC SDK's AidcManager (stubs/: the SDK is not served, its scanner is a device).
package com.honeywell.aidc;

import android.content.Context;

public class AidcManager {
    public interface CreatedCallback {
        void onCreated(AidcManager aidcManager);
    }

    public static void create(Context context, CreatedCallback callback) {
        callback.onCreated(new AidcManager());
    }

    public BarcodeReader createBarcodeReader() {
        return new BarcodeReader();
    }
}
