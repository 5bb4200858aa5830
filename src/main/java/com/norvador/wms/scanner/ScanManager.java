/*
 * Callbacks the adapters use to report a decoded barcode or an error text.
 */
package com.norvador.wms.scanner;

interface ScanManager {
    void onSuccess(String value);

    void onError(String value);
}
