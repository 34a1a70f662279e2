/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.calderel.cleanboost.services;

class EmptyHolder {
}
