/*
 * Declares an empty DUtil class with no fields or methods.
 */
package com.elrenor.h5plus.plugins;

public class DUtil {
}
