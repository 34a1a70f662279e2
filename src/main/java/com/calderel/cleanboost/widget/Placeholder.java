/*
 * Declares no fields or methods; it has no behavior of its own.
 */
package com.calderel.cleanboost.widget;

class Placeholder {
}
