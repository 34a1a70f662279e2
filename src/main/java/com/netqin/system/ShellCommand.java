/*
 * Runs command lines as root by starting su, writing each line to its standard input and waiting
 * for it to exit. The single-command form wraps its command in an array for the batch form.
 */
package com.netqin.system;

import java.io.DataOutputStream;

/**
 * Runs commands in a root shell.
 */
public class ShellCommand {
    /** Returns the shell's exit code, 0 for success, or -1 when no shell could be run. */
    public static int runCommand(String command) {
        return runCommands(new String[] { command });
    }

    /** Runs the commands in one root shell, in order; returns its exit code, or -1. */
    public static int runCommands(String[] commands) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su");
            DataOutputStream out = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                out.writeBytes(command + "\n");
            }
            // The final exit ends the shell, so waitFor returns instead of blocking on further
            // input.
            out.writeBytes("exit\n");
            out.flush();
            return process.waitFor();
        } catch (Exception e) {
            return -1;
        } finally {
            // The process is destroyed on every path, including after a normal exit.
            if (process != null) {
                process.destroy();
            }
        }
    }
}
