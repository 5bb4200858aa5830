// Stand-in for the Honeywell AIDC SDK's BarcodeReadEvent (stubs/: the SDK is not served, its scanner is a device).
package com.honeywell.aidc;

import java.util.EventObject;

public class BarcodeReadEvent extends EventObject {
    private final String barcodeData;

    BarcodeReadEvent(Object source, String barcodeData) {
        super(source);
        this.barcodeData = barcodeData;
    }

    public String getBarcodeData() {
        return barcodeData;
    }
}
