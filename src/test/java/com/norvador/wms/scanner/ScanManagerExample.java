/*
 * Drives the ScanManager native module end to end with Robolectric standing in for Android.
 * scanManager() builds the module through its package, using a React context whose JavaScript side
 * is a string consumer. scan() imitates the vendor scanner picked by Build.MANUFACTURER: it sends
 * that vendor's broadcast, or presses the Honeywell stub's trigger. run() reads the manufacturer
 * and a comma-separated scan list from system properties. It then registers the module, scans each
 * value, and unregisters and releases it. The manufacturer is applied before the module is built
 * or registered.
 */
package com.norvador.wms.scanner;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.honeywell.aidc.BarcodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.function.Consumer;

/**
 * Does the React Native app's part, and the scanner's, with Robolectric as the Android host:
 * mvn -q test -Dtest=ScanManagerExample -Dmanufacturer=SUNMI -Dscans=6901234567892,,ABC-1
 * prints each event that reaches JavaScript; an empty scan is a failed read.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanManagerExample {

    /** The app: its JavaScript hears each event as "onScanSuccess: VALUE" or "onScanError: VALUE". */
    static ScanManagerBridge scanManager(Consumer<String> javaScript) {
        // Every JavaScript module lookup returns the same emitter lambda, whatever interface is
        // asked for. An emit(name, data) call therefore reaches the consumer as "name: data", for
        // example "onScanSuccess: 6901234567892". Asking for any other interface would fail with a
        // ClassCastException where the result is used.
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
                return (T) (DeviceEventManagerModule.RCTDeviceEventEmitter) (name, data) -> javaScript.accept(name + ": " + data);
            }
        };
        // Finds the module by its JavaScript name rather than by position in the list, and fails
        // loudly if the package returns none with that name.
        for (NativeModule module : new ScanManagerBridgePackage().createNativeModules(context)) {
            if (module.getName().equals("ScanManager")) {
                return (ScanManagerBridge) module;
            }
        }
        throw new IllegalStateException("no ScanManager module");
    }

    /** The scanner of this device reads barcode, or fails to when it is empty. */
    static void scan(String barcode) {
        // Idling first runs anything already posted to the main looper before the scan, such as
        // the AidcManager stub's creation callback.
        shadowOf(Looper.getMainLooper()).idle();
        // An empty barcode stands for a failed read and is sent as a null value.
        String value = barcode.isEmpty() ? null : barcode;
        Intent intent;
        // Matching is exact and case-sensitive, so each vendor spelling needs its own case; any
        // name not listed falls through to the default broadcast.
        switch (Build.MANUFACTURER) {
            case "NEWLAND":
            case "Newland":
                intent = new Intent("nlscan.action.SCANNER_RESULT").putExtra("SCAN_BARCODE1", value)
                        .putExtra("SCAN_STATE", value == null ? "fail" : "ok");
                break;
            case "AUTOID":
            case "SEUIC":
                intent = new Intent("com.android.server.scannerservice.broadcast")
                        .putExtra("scannerdata", value == null ? null : value + "\n");
                break;
            case "UBX":
            case "Urovo":
                intent = new Intent("android.intent.ACTION_DECODE_DATA").putExtra("barcode_string", value);
                break;
            case "Honeywell":
                // Honeywell gets no broadcast: the stub trigger is pressed and let go with the
                // label in front. The early return skips the broadcast and the second idle.
                BarcodeReader.trigger(true, value);
                BarcodeReader.trigger(false, value);
                return;
            case "SUNMI":
                intent = new Intent("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED").putExtra("data", value);
                break;
            case "iData":
            case "idata":
                intent = new Intent("android.intent.action.SCANRESULT").putExtra("value", value);
                break;
            case "DS-MDT801/YH":
                intent = new Intent("android.intent.ACTION_LEMON_OUTPUT").putExtra("lemonbarcode", value);
                break;
            default:
                intent = new Intent("com.scanner.broadcast").putExtra("data", value);
                break;
        }
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Robolectric delivers the broadcast to registered receivers only once the main looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() {
        String manufacturer = System.getProperty("manufacturer");
        if (manufacturer != null) {
            ShadowBuild.setManufacturer(manufacturer);
        }
        ScanManagerBridge scanManager = scanManager(System.out::println);
        scanManager.register();
        String scans = System.getProperty("scans");
        if (scans != null) {
            // A limit of -1 keeps trailing empty strings, so "6901234567892,,ABC-1" gives three
            // scans with a failure in the middle, and "A," gives two.
            for (String barcode : scans.split(",", -1)) {
                scan(barcode);
            }
        }
        scanManager.unregister();
        scanManager.release();
    }
}
