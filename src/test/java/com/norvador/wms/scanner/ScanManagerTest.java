/*
 * Checks the ScanManager module through ScanManagerExample's harness. The package exposes exactly
 * one module with three React methods and no view managers. Each supported manufacturer delivers
 * one success and one failure event. Newland sends set-up broadcasts on register and fails a read
 * whose state is not ok. Unregistering stops delivery, and the Honeywell reader is driven by the
 * trigger only while claimed. Events collect in the javaScript list, which starts empty in each
 * test because JUnit makes a new instance per test method.
 */
package com.norvador.wms.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.honeywell.aidc.BarcodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanManagerTest {
    private final List<String> javaScript = new ArrayList<>();

    /**
     * Sets the manufacturer before the module is built and registered, so the scanner chosen
     * matches the device being imitated.
     */
    private ScanManagerBridge register(String manufacturer) {
        ShadowBuild.setManufacturer(manufacturer);
        ScanManagerBridge scanManager = ScanManagerExample.scanManager(javaScript::add);
        scanManager.register();
        return scanManager;
    }

    @Test
    public void packageGivesTheScanManagerModuleAndNoViewManagers() throws Exception {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        List<NativeModule> modules = new ScanManagerBridgePackage().createNativeModules(context);
        assertEquals(1, modules.size());
        assertEquals("ScanManager", modules.get(0).getName());
        // getMethod with no parameter types requires each method to be public and no-argument.
        // Otherwise it throws NoSuchMethodException, and a missing @ReactMethod fails the
        // assertNotNull named after the method.
        for (String method : new String[]{"register", "unregister", "release"}) {
            assertNotNull(method, modules.get(0).getClass().getMethod(method).getAnnotation(ReactMethod.class));
        }
        assertTrue(new ScanManagerBridgePackage().createViewManagers(context).isEmpty());
    }

    @Test
    public void eachManufacturersScannerHandsItsScansToJavaScript() {
        // Covers both spellings of each vendor that scan() accepts; "unknown" exercises the
        // default broadcast.
        for (String manufacturer : new String[]{"NEWLAND", "Newland", "AUTOID", "SEUIC", "UBX", "Urovo", "Honeywell",
                "SUNMI", "iData", "idata", "DS-MDT801/YH", "unknown"}) {
            // The list is shared across loop iterations, so each manufacturer starts from an empty
            // one.
            javaScript.clear();
            ScanManagerBridge scanManager = register(manufacturer);
            ScanManagerExample.scan("6901234567892");
            ScanManagerExample.scan("");
            scanManager.unregister();
            scanManager.release();
            // The failure event always carries the same fixed text whatever the scanner, and the
            // assertion message names the manufacturer that failed.
            assertEquals(manufacturer, List.of("onScanSuccess: 6901234567892", "onScanError: 扫描失败"), javaScript);
        }
    }

    @Test
    public void newlandSetsUpItsScannerAndFailsAReadWhoseStateIsNotOk() {
        register("NEWLAND");
        // Robolectric records every broadcast the app sent. Registering Newland sends the trigger
        // action first and then the configuration with EXTRA_SCAN_MODE 3.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("nlscan.action.SCANNER_TRIG", sent.get(0).getAction());
        assertEquals("ACTION_BAR_SCANCFG", sent.get(1).getAction());
        assertEquals(3, sent.get(1).getIntExtra("EXTRA_SCAN_MODE", -1));
        // The barcode is present but SCAN_STATE is "fail", and the result is still an error event,
        // so the state decides the outcome.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("nlscan.action.SCANNER_RESULT")
                .putExtra("SCAN_BARCODE1", "6901234567892").putExtra("SCAN_STATE", "fail"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onScanError: 扫描失败"), javaScript);
    }

    @Test
    public void unregisteredScannerNoLongerReachesJavaScript() {
        register("SUNMI").unregister();
        ScanManagerExample.scan("6901234567892");
        assertTrue(javaScript.isEmpty());
    }

    @Test
    public void honeywellReaderIsClaimedAndDrivenByTheTriggerUntilReleased() throws Exception {
        // a new process has no reader yet: JavaScript registers before the AIDC manager hands one over
        Field reader = HoneywellScanner.class.getDeclaredField("barcodeReader");
        reader.setAccessible(true);
        reader.set(null, null);
        ScanManagerBridge scanManager = register("Honeywell");
        // Idling runs the callback AidcManager.create posted, which is when a reader first exists.
        shadowOf(Looper.getMainLooper()).idle();
        // in client control the reader reads once, when the trigger listener turns decoding on
        assertEquals("aim light decode", BarcodeReader.trigger(true, "6901234567892"));
        assertEquals("", BarcodeReader.trigger(false, "6901234567892"));
        // A null label in front of the reader makes decode report a failure, which becomes the
        // second event.
        BarcodeReader.trigger(true, null);
        BarcodeReader.trigger(false, null);
        assertEquals(List.of("onScanSuccess: 6901234567892", "onScanError: 扫描失败"), javaScript);

        scanManager.unregister();
        // After unregister, pressing the trigger turns nothing on and adds no event.
        assertEquals("", BarcodeReader.trigger(true, "6901234567892"));
        scanManager.register();
        scanManager.release();
        // Release after a fresh register also leaves the trigger without effect.
        assertEquals("", BarcodeReader.trigger(true, "6901234567892"));
        scanManager.unregister();
        // The unregister after release must not throw, and no event was added after the first two.
        assertEquals(2, javaScript.size());
    }
}
