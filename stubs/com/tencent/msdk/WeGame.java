// Stand-in for the sign-in SDK: the platform ids that a login record names.
package com.tencent.msdk;

public class WeGame {
    public static final int QQPLATID = 1;
    public static final int WXPLATID = 2;
}
