/*
 * Keeps one long-lived sh process behind a synchronized, lazily built singleton and sends it
 * commands through its standard input. Standard error is merged into standard output, so both come
 * back as one stream. Opening the shell and each exec end their reading the same way: they write
 * an echo of a marker word and read lines until that word appears or the stream ends.
 * destroyInstance sends exit, closes the streams and kills the process, so the next getInstance
 * starts a fresh shell.
 */
package com.calderel.cleanboost.services;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 其实这个就是个Shell客户端
 */
public class RootShell {

    /** 单例 */
    private static RootShell instance = null;

    /** sh的进程 */
    private Process process;
    /** 写入shell */
    private DataOutputStream stdin;
    /** 读取shell输出 */
    private DataInputStream stdout;

    public static final String[] messages = { "Failure", "Success", "Permission denied", "not allowed to su" };

    /**
     * 获取 RootShell 单例
     */
    public synchronized static RootShell getInstance(){
        // The constructor already starts the shell, so the first caller pays the startup cost.
        if (instance == null) instance = new RootShell();
        return instance;
    }

    /**
     * 销毁单例
     */
    public synchronized static void destroyInstance() {
        if (instance != null) {
            instance.closeShell();
            instance = null;
        }
    }

    private RootShell(){
        openShell();
    }

    /**
     * 关闭打开的shell
     */
    private void closeShell(){

        try {

            if (stdin != null) {
                // Asks the shell to quit before its streams close. stdout is closed only inside
                // this check because openShell assigns both streams together.
                stdin.writeBytes("exit\n");
                stdin.flush();

                stdin.close();
                stdout.close();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // The fields are cleared in finally even after a failure, so a later openShell sees
            // null and starts a new process.
            stdin = null;
            stdout = null;
            if(process != null){
                process.destroy();
                process = null;
            }
        }
    }

    /**
     * 打开Shell
     */
    public synchronized void openShell(){
        try {
            // A new process starts only when a stream is missing, so repeated calls reuse the
            // running one.
            if(stdin == null || stdout == null){
                process = new ProcessBuilder().command("sh").redirectErrorStream(true).start();
                stdin = new DataOutputStream(process.getOutputStream());
                stdout = new DataInputStream(process.getInputStream());
                // Drains output up to the marker so startup text is used up and the first exec
                // reads only its own lines.
                stdin.writeBytes("echo finish\n"); stdin.flush();
                BufferedReader in = new BufferedReader(new InputStreamReader(stdout));
                String line = "";
                while (true) {
                    line = in.readLine();
                    if (line == null || line.equals("finish")) break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行Shell命令，并返回输出
     * @param commands 命令
     * @return 命令的输出
     */
    public StringBuffer exec(String ... commands){
        StringBuffer sb = new StringBuffer();
        openShell();
        // If the shell could not start, the streams stay null and an empty buffer comes back.
        if(stdin == null) return sb;
        CommandResult result = new CommandResult();
        result.exitCode = 0;
        result.success = false;
        try {
            for (int i = 0; i < commands.length; i++) {
                String line = commands[i];
                stdin.writeBytes(line + "\n");
            }
            // The marker is queued after every command, so sh prints it only after reading the
            // earlier lines.
            stdin.writeBytes("echo finish\n");
            stdin.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(stdout));
            String line = "";
            while (true) {
                line = in.readLine();
                if (line == null) break;
                // The marker line ends the read and is not copied. For example, commands "ls" with
                // two entries give "a\nb\n".
                if (line.equals("finish")) {
                    result.exitCode = 0;
                    break;
                } else sb.append(line + "\n");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            result.exitCode = -1;
        } catch (IOException e) {
            e.printStackTrace();
            result.exitCode = 255;
        } catch(Exception e){
            result.exitCode = 255;
            e.printStackTrace();
        }
        return sb;
    }
}
