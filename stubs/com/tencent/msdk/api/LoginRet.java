// Stand-in for the sign-in SDK's login record. A new one reads as not logged in.
package com.tencent.msdk.api;

import com.tencent.msdk.consts.EPlatform;

import java.util.Vector;

public class LoginRet {
    public int flag = -1;
    public int platform = EPlatform.ePlatform_None.val();
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public Vector<TokenRet> token = new Vector<TokenRet>();
}
