// Stand-in for the Honeywell AIDC SDK's BarcodeFailureEvent (stubs/: the SDK is not served, its scanner is a device).
package com.honeywell.aidc;

import java.util.EventObject;

public class BarcodeFailureEvent extends EventObject {
    BarcodeFailureEvent(Object source) {
        super(source);
    }
}
