/*
 * Adapts a scanner that reports results in "nlscan.action.SCANNER_RESULT" broadcasts. The
 * constructor sends two configuration broadcasts to the device before any receiver is registered.
 * register and unregister only attach and detach the receiver that turns each result into
 * onSuccess or onError.
 */
package com.norvador.wms.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.react.bridge.ReactApplicationContext;

class NewlandScanner implements ScanEntity {
    private final ReactApplicationContext reactContext;
    private final ScanManager scanManager;
    private final BroadcastReceiver mReceiver;

    public NewlandScanner(ReactApplicationContext reactContext, ScanManager scanManager) {
        this.reactContext = reactContext;
        this.scanManager = scanManager;

        this.mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String value = intent.getStringExtra("SCAN_BARCODE1");
                // Success is decided by "SCAN_STATE" equal to "ok", not by the barcode. The
                // constant-first equals handles a missing state, and a null "SCAN_BARCODE1" is
                // still passed to onSuccess.
                String scanStatus = intent.getStringExtra("SCAN_STATE");
                 if ("ok".equals(scanStatus)) {
                     scanManager.onSuccess(value);
                }else {
                     scanManager.onError("扫描失败");
                 }
            }
        };

        this.reactContext.sendBroadcast(new Intent("nlscan.action.SCANNER_TRIG"));

        Intent intent = new Intent("ACTION_BAR_SCANCFG");
        intent.putExtra("EXTRA_SCAN_MODE", 3);
        this.reactContext.sendBroadcast(intent);
    }

    @Override
    public void register() {
        this.reactContext.registerReceiver(this.mReceiver, new IntentFilter("nlscan.action.SCANNER_RESULT"));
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
