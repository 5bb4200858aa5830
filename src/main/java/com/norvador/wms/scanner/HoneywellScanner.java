/*
 * Drives the reader through the Honeywell AIDC library instead of through broadcasts. The
 * constructor asks AidcManager to create a reader asynchronously and stores it in a static field.
 * register claims that reader and attaches this object as barcode and trigger listener; if the
 * reader does not exist yet, it records a pending request that the creation callback replays.
 * Trigger presses then switch decoding on and off, and read and failure events go to ScanManager.
 */
package com.norvador.wms.scanner;

import com.facebook.react.bridge.ReactApplicationContext;
import com.honeywell.aidc.AidcManager;
import com.honeywell.aidc.BarcodeFailureEvent;
import com.honeywell.aidc.BarcodeReadEvent;
import com.honeywell.aidc.BarcodeReader;
import com.honeywell.aidc.ScannerNotClaimedException;
import com.honeywell.aidc.ScannerUnavailableException;
import com.honeywell.aidc.TriggerStateChangeEvent;
import com.honeywell.aidc.UnsupportedPropertyException;

class HoneywellScanner implements ScanEntity, BarcodeReader.BarcodeListener, BarcodeReader.TriggerListener {

    private final ScanManager scanManager;

    /**
     * Static and shared: only an instance constructed while this is null starts creation, and
     * later instances reuse that reader.
     */
    private static BarcodeReader barcodeReader;

    /**
     * True when register ran before the reader existed; it is read and written under this object's
     * monitor, which the creation callback also takes.
     */
    private boolean registerPending;

    HoneywellScanner(ReactApplicationContext reactContext, final ScanManager scanManager) {
        this.scanManager = scanManager;

        if (barcodeReader == null) {
            AidcManager.create(reactContext, new AidcManager.CreatedCallback() {
                @Override
                public void onCreated(AidcManager aidcManager) {
                    barcodeReader = aidcManager.createBarcodeReader();
                    if (barcodeReader != null) {
                        // All settings share one try block, so the first
                        // UnsupportedPropertyException silently skips every setting after it.
                        try {
                            // With clientControl, trigger presses are handled in onTriggerEvent,
                            // which turns aiming, light and decoding on and off itself.
                            barcodeReader.setProperty("TRIG_CONTROL_MODE", "clientControl");
                            barcodeReader.setProperty("DEC_EAN13_ENABLED", true);
                            barcodeReader.setProperty("DEC_EAN8_ENABLED", true);
                            barcodeReader.setProperty("DEC_UPCA_ENABLE", true);
                            barcodeReader.setProperty("DEC_UPCE0_ENABLED", true);
                            barcodeReader.setProperty("DEC_UPCE_CHECK_DIGIT_TRANSMIT", true);
                            barcodeReader.setProperty("DEC_EAN13_CHECK_DIGIT_TRANSMIT", true);
                            barcodeReader.setProperty("DEC_UPCA_CHECK_DIGIT_TRANSMIT", true);
                            barcodeReader.setProperty("DEC_EAN8_CHECK_DIGIT_TRANSMIT", true);
                        } catch (UnsupportedPropertyException ignored) {

                        }
                    }

                    System.out.println("扫描头已开启");
                    // Replays a register call made before the reader existed; if
                    // createBarcodeReader returned null, register just marks the request pending
                    // again.
                    synchronized (HoneywellScanner.this) {
                        if (registerPending) {
                            register();
                        }
                    }
                }
            });
        }
    }

    @Override
    public synchronized void register() {
        registerPending = barcodeReader == null;
        if (barcodeReader != null) {
            try {
                // If claim throws ScannerUnavailableException, no listeners are attached and the
                // error text goes to ScanManager.
                barcodeReader.claim();
                barcodeReader.addBarcodeListener(this);
                barcodeReader.addTriggerListener(this);
            } catch (ScannerUnavailableException e) {
                System.out.println("无法获取扫描头");
                this.scanManager.onError("无法获取扫描头");
            }
        }
    }

    @Override
    public synchronized void unregister() {
        // Removes the listeners but keeps the claim taken in register.
        registerPending = false;
        if (barcodeReader != null) {
            barcodeReader.removeBarcodeListener(this);
            barcodeReader.removeTriggerListener(this);
        }
    }

    @Override
    public void release() {
        if (barcodeReader != null) {
            barcodeReader.release();
        }
    }

    @Override
    public void onBarcodeEvent(BarcodeReadEvent barcodeReadEvent) {
        if (barcodeReadEvent != null) {
            this.scanManager.onSuccess(barcodeReadEvent.getBarcodeData());
        }
    }

    @Override
    public void onFailureEvent(BarcodeFailureEvent barcodeFailureEvent) {
        if (barcodeFailureEvent != null) {
            this.scanManager.onError("扫描失败");
        }
    }

    @Override
    public void onTriggerEvent(TriggerStateChangeEvent triggerStateChangeEvent) {
        try {
            // True while the trigger is held: a press starts aim, light and decode, and a release
            // stops all three. Exceptions for an unclaimed or unavailable reader are dropped, so
            // that press does nothing.
            if (triggerStateChangeEvent.getState()) {
                barcodeReader.aim(true);
                barcodeReader.light(true);
                barcodeReader.decode(true);
            } else {
                barcodeReader.aim(false);
                barcodeReader.light(false);
                barcodeReader.decode(false);
            }
        } catch (ScannerNotClaimedException ignored) {

        } catch (ScannerUnavailableException ignored) {

        }
    }
}
