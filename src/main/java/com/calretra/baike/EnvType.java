/*
 * Three environment constants with no fields or behaviour of their own.
 */
package com.calretra.baike;

/** The server the SDK talks to. */
public enum EnvType {
    DEVELOP, RELEASE, PRODUCT
}
