/*
 * Starts one shell command line without waiting for it to finish.
 */
package com.android.serialreadtest;

import java.io.IOException;

// --------------------------------------
// 封装独立应用进程类
// 调用SH：可以执行终端的所有支持的语句
// ---------------------------------------
class MyRuntime
{

    public static void excute(String command)
    {
        // Running through sh -c makes the > redirections in the command strings take effect.
        String CMD[] = { "sh", "-c", command };
        try
        {     	
            Runtime.getRuntime().exec(CMD);
        }
        catch (IOException ioe)
        {
        }

    }

}
