/*
 * Runs one command in a root shell synchronously. It starts su, writes the command and then exit
 * to its stdin, and streams stdout on the caller's thread and stderr on a helper thread into a
 * Result. It waits for the process and the stderr thread before reporting the exit code through
 * onFinish and the return value.
 */
package com.draratra.mvpbaselibrary.basic.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * @describe shell 命令工具
 */
public class ShellUtils {

    /**
     * 命令执行回调，stdout/stderr 每行回调一次
     */
    public interface Result {
        void onStdout(String line);

        void onStderr(String line);

        void onFinish(int code);

        void onCommand(String command);
    }

    /**
     * 以 root 身份同步执行命令，返回时所有回调都已完成
     *
     * @return 退出码，su 无法启动时为 -1
     */
    public static int execWithRoot(String cmd, Result result) {
        // Stays -1 when su cannot start or when anything throws before waitFor returns.
        int code = -1;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            result.onCommand(cmd);
            os.write((cmd + "\n").getBytes());
            // Sending exit and closing stdin make the shell end after the command. Only then does
            // the stdout read below reach end of stream and waitFor return.
            os.writeBytes("exit\n");
            os.flush();
            os.close();
            // stderr is drained on its own thread so a full pipe cannot block the process.
            Process p = process;
            Thread errReader = new Thread(() -> readLines(p.getErrorStream(), result, true));
            errReader.start();
            readLines(process.getInputStream(), result, false);
            code = process.waitFor();
            // Joining the stderr reader ensures every onStderr call has happened before onFinish,
            // which the method's contract promises.
            errReader.join();
        } catch (Exception e) {
            // Any failure, including an interrupt, is reported as one stderr line, and onFinish is
            // still called afterwards with the current code.
            result.onStderr(e.toString());
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        result.onFinish(code);
        return code;
    }

    private static void readLines(InputStream in, Result result, boolean err) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (err) result.onStderr(line);
                else result.onStdout(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
