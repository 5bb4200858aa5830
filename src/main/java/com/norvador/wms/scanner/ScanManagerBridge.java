/*
 * Exposes the scanner to React Native as the "ScanManager" module. The constructor picks one
 * adapter by Build.MANUFACTURER. The JavaScript-callable register, unregister and release methods
 * delegate to that adapter. Results come back through onSuccess and onError, which emit the
 * "onScanSuccess" and "onScanError" device events carrying the string.
 */
package com.norvador.wms.scanner;

import android.os.Build;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;

class ScanManagerBridge extends ReactContextBaseJavaModule implements ScanManager {

    private ScanEntity scanEntity = null;

    public ScanManagerBridge(ReactApplicationContext context) {
        super(context);
        if (scanEntity == null) {
            // Matching is exact and case-sensitive, which is why some makers appear in two
            // spellings, and any unlisted value gets CommonScanner. The Newland and Honeywell
            // constructors start device work right here, when the module is created.
            switch (Build.MANUFACTURER) {
                case "NEWLAND":
                case "Newland":
                    scanEntity = new NewlandScanner(context, this);
                    break;
                case "AUTOID":
                case "SEUIC":
                    scanEntity = new SeuicScanner(context, this);
                    break;

                case "UBX":
                case "Urovo":
                    scanEntity = new UbxScanner(context, this);
                    break;
                case "Honeywell":
                    scanEntity = new HoneywellScanner(context, this);
                    break;
                case "SUNMI":
                    scanEntity = new SunmiScanner(context, this);
                    break;
                case "iData":
                case "idata":
                    scanEntity = new IdataScanner(context, this);
                    break;
                // This case is compared against the manufacturer field too, so it matches only a
                // device reporting exactly this string there.
                case "DS-MDT801/YH":
                    scanEntity = new HikvisionScanner(context, this);
                    break;
                default:
                    scanEntity = new CommonScanner(context, this);
                    break;
            }
        }
    }

    @ReactMethod
    public void register() {
        if (scanEntity != null) {
            this.scanEntity.register();
        }
    }

    @ReactMethod
    public void unregister() {
        if (scanEntity != null) {
            this.scanEntity.unregister();
        }
    }

    @ReactMethod
    public void release() {
        if (scanEntity != null) {
            this.scanEntity.release();
        }
    }

    @Override
    public void onSuccess(String value) {
        // Emits through the JavaScript device event emitter; listeners subscribe by event name and
        // receive the scanned text as the payload.
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onScanSuccess", value);
    }

    @Override
    public void onError(String value) {
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onScanError", value);
    }

    @Override
    public String getName() {
        return "ScanManager";
    }
}
