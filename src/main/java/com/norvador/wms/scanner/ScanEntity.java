/*
 * Lifecycle shared by all scanner adapters, called through ScanManagerBridge.
 */
package com.norvador.wms.scanner;

interface ScanEntity {
    void register();

    void unregister();

    void release();
}
