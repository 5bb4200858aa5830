/*
 * Delivers barcodes from a scanner that broadcasts "android.intent.ACTION_LEMON_OUTPUT". The
 * receiver is built once in the constructor, attached by register and detached by unregister. Each
 * Intent's "lemonbarcode" extra goes to ScanManager.onSuccess, or the fixed error text goes to
 * onError when that extra is absent.
 */
package com.norvador.wms.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.react.bridge.ReactApplicationContext;

class HikvisionScanner implements ScanEntity {
    private final ReactApplicationContext reactContext;
    private final ScanManager scanManager;
    private final BroadcastReceiver mReceiver;

    public HikvisionScanner(ReactApplicationContext reactContext, ScanManager scanManager) {
        this.reactContext = reactContext;
        this.scanManager = scanManager;

        this.mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A null here covers both a broadcast with no "lemonbarcode" key and one whose
                // value under it is not a String.
                String value = intent.getStringExtra("lemonbarcode");
                if (value != null) {
                    scanManager.onSuccess(value);
                }else  {
                    scanManager.onError("扫描失败");
                }
            }
        };
    }

    @Override
    public void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.ACTION_LEMON_OUTPUT");
        this.reactContext.registerReceiver(this.mReceiver, intentFilter);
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
