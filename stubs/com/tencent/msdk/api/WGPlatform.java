// Stand-in for the sign-in SDK: no sign-in service is reached. It keeps the last login record set
// by setLoginRecord (only a test's own call sets one) and hands it out.
package com.tencent.msdk.api;

public class WGPlatform {
    private static LoginRet record;

    public static void setLoginRecord(LoginRet ret) {
        record = ret;
    }

    public static void WGGetLoginRecord(LoginRet ret) {
        if (record == null) {
            return;
        }
        ret.flag = record.flag;
        ret.platform = record.platform;
        ret.open_id = record.open_id;
        ret.pf = record.pf;
        ret.pf_key = record.pf_key;
        ret.token = record.token;
    }
}
