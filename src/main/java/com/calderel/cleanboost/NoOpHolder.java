/*
 * Final class that declares no fields, methods or constructors.
 */
package com.calderel.cleanboost;

public final class NoOpHolder {
}
