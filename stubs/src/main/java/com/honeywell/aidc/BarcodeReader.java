// Stand-in for the Honeywell AIDC SDK's BarcodeReader (stubs/: the SDK is not served, its scanner is a device).
// It keeps the properties, the claim and the listeners; trigger() is the hand on the device's trigger.
package com.honeywell.aidc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BarcodeReader {
    public interface BarcodeListener {
        void onBarcodeEvent(BarcodeReadEvent event);

        void onFailureEvent(BarcodeFailureEvent event);
    }

    public interface TriggerListener {
        void onTriggerEvent(TriggerStateChangeEvent event);
    }

    /**
     * A test hook absent from the SDK: it holds the last reader constructed, and trigger() drives
     * it.
     */
    private static BarcodeReader device;

    private final Map<String, Object> properties = new HashMap<>();
    private final List<BarcodeListener> barcodeListeners = new ArrayList<>();
    private final List<TriggerListener> triggerListeners = new ArrayList<>();
    private boolean claimed, aiming, lit, decoding;
    private String label;

    BarcodeReader() {
        device = this;
    }

    /**
     * Stores any name and value and never throws UnsupportedPropertyException, unlike the SDK,
     * which rejects unsupported properties. Only TRIG_CONTROL_MODE is read back, by trigger().
     */
    public void setProperty(String name, String value) throws UnsupportedPropertyException {
        properties.put(name, value);
    }

    public void setProperty(String name, boolean value) throws UnsupportedPropertyException {
        properties.put(name, value);
    }

    /**
     * Always succeeds here, whereas the SDK's claim can throw ScannerUnavailableException.
     */
    public void claim() throws ScannerUnavailableException {
        claimed = true;
    }

    public void release() {
        claimed = aiming = lit = decoding = false;
    }

    public void addBarcodeListener(BarcodeListener listener) {
        barcodeListeners.add(listener);
    }

    public void removeBarcodeListener(BarcodeListener listener) {
        barcodeListeners.remove(listener);
    }

    public void addTriggerListener(TriggerListener listener) {
        triggerListeners.add(listener);
    }

    public void removeTriggerListener(TriggerListener listener) {
        triggerListeners.remove(listener);
    }

    public void aim(boolean on) throws ScannerNotClaimedException, ScannerUnavailableException {
        checkClaimed();
        aiming = on;
    }

    public void light(boolean on) throws ScannerNotClaimedException, ScannerUnavailableException {
        checkClaimed();
        lit = on;
    }

    /** Turned on, reads the label in front of the reader and hands it to the barcode listeners. */
    public void decode(boolean on) throws ScannerNotClaimedException, ScannerUnavailableException {
        checkClaimed();
        decoding = on;
        if (on) {
            read();
        }
    }

    private void read() {
        for (BarcodeListener listener : new ArrayList<>(barcodeListeners)) {
            if (label != null) {
                listener.onBarcodeEvent(new BarcodeReadEvent(this, label));
            } else {
                listener.onFailureEvent(new BarcodeFailureEvent(this));
            }
        }
    }

    private void checkClaimed() throws ScannerNotClaimedException {
        if (!claimed) {
            throw new ScannerNotClaimedException();
        }
    }

    /**
     * A hand presses (or lets go of) the trigger of the device's reader with a label, or none, in front.
     * Unless the client controls the trigger, the reader aims, lights and decodes by itself.
     * Returns what the reader then shows: "aim light decode" or a part of it.
     */
    public static String trigger(boolean pressed, String label) {
        BarcodeReader reader = device;
        reader.label = label;
        for (TriggerListener listener : new ArrayList<>(reader.triggerListeners)) {
            listener.onTriggerEvent(new TriggerStateChangeEvent(reader, pressed));
        }
        if (reader.claimed && !"clientControl".equals(reader.properties.get("TRIG_CONTROL_MODE"))) {
            reader.aiming = reader.lit = reader.decoding = pressed;
            if (pressed) {
                reader.read();
            }
        }
        return ((reader.aiming ? "aim " : "") + (reader.lit ? "light " : "") + (reader.decoding ? "decode" : "")).trim();
    }
}
