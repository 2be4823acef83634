/*
 * Checked exception type with no fields or constructors beyond the default.
 */
package com.quavovia.businessmodule.base;

public class ConnectTimeoutException  extends Exception {
}
