/*
 * Holds a success flag and exit code for one shell run.
 */
package com.calderel.cleanboost.services;

class CommandResult {
    boolean success;
    int exitCode;
}
