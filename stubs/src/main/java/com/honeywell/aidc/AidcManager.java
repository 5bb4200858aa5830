// Stand-in for the Honeywell AIDC SDK's AidcManager (stubs/: the SDK is not served, its scanner is a device).
package com.honeywell.aidc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AidcManager {
    public interface CreatedCallback {
        void onCreated(AidcManager aidcManager);
    }

    public static void create(Context context, CreatedCallback callback) {
        // as with the SDK's service connection, the manager comes later, on the main thread
        new Handler(Looper.getMainLooper()).post(() -> callback.onCreated(new AidcManager()));
    }

    public BarcodeReader createBarcodeReader() {
        return new BarcodeReader();
    }
}
