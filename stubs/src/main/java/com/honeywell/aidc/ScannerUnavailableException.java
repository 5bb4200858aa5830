// Stand-in for the Honeywell AIDC SDK's ScannerUnavailableException (stubs/: the SDK is not served, its scanner is a device).
package com.honeywell.aidc;

public class ScannerUnavailableException extends Exception {
}
