/*
 * Connects a scanner that broadcasts "com.android.server.scannerservice.broadcast" to ScanManager.
 * The receiver is built once, attached by register and detached by unregister. Its "scannerdata"
 * extra becomes onSuccess, and a missing extra becomes the fixed error text.
 */
package com.norvador.wms.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.react.bridge.ReactApplicationContext;

class SeuicScanner implements ScanEntity {
    private final ReactApplicationContext reactContext;
    private final ScanManager scanManager;
    private final BroadcastReceiver mReceiver;

    public SeuicScanner(ReactApplicationContext reactContext, ScanManager scanManager) {
        this.reactContext = reactContext;
        this.scanManager = scanManager;

        this.mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String value = intent.getStringExtra("scannerdata");
                if (value != null) {
                    // Every newline is removed, not just a trailing one: "AB\nCD\n" becomes
                    // "ABCD", while carriage returns are kept.
                    scanManager.onSuccess(value.replace("\n", ""));
                } else {
                    scanManager.onError("扫描失败");
                }
            }
        };
    }

    @Override
    public void register() {
        this.reactContext.registerReceiver(this.mReceiver, new IntentFilter("com.android.server.scannerservice.broadcast"));
    }

    @Override
    public void unregister() {
        this.reactContext.unregisterReceiver(this.mReceiver);
    }

    @Override
    public void release() {
        this.mReceiver.clearAbortBroadcast();
    }

}
