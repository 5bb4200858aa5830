// Stand-in for the Honeywell AIDC SDK's UnsupportedPropertyException (stubs/: the SDK is not served, its scanner is a device).
package com.honeywell.aidc;

public class UnsupportedPropertyException extends Exception {
}
