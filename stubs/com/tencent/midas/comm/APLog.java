// Stand-in for the billing SDK's logger.
package com.tencent.midas.comm;

import android.util.Log;

public class APLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
