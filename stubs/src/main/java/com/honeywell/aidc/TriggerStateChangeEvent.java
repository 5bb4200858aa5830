// Stand-in for the Honeywell AIDC SDK's TriggerStateChangeEvent (stubs/: the SDK is not served, its scanner is a device).
package com.honeywell.aidc;

import java.util.EventObject;

public class TriggerStateChangeEvent extends EventObject {
    private final boolean state;

    TriggerStateChangeEvent(Object source, boolean state) {
        super(source);
        this.state = state;
    }

    public boolean getState() {
        return state;
    }
}
