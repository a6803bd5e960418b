// Stand-in for the billing SDK's request: the fields the plug-in sets.
package com.tencent.midas.api.request;

/**
 * Request fields, strings preset empty, nested info objects created up front.
 */
public class APMidasBaseRequest {
    public String offerId = "";
    public String openId = "";
    public String openKey = "";
    public String sessionId = "";
    public String sessionType = "";
    public String zoneId = "";
    public String pf = "";
    public String pfKey = "";
    public String saveValue = "";
    public String reserv = "";
    public String acctType = "";
    public boolean isCanChange = true;
    public MpInfo mpInfo = new MpInfo();
    public ExtendInfo extendInfo = new ExtendInfo();

    public static class MpInfo {
        public String payChannel = "";
    }

    public static class ExtendInfo {
        public boolean isShowNum;
        public boolean isShowListOtherNum;
    }
}
