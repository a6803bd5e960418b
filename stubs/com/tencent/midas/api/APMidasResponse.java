// Stand-in for the billing SDK's payment answer.
package com.tencent.midas.api;

public class APMidasResponse {
    public int resultCode;
    public int realSaveNum;

    public APMidasResponse(int resultCode, int realSaveNum) {
        this.resultCode = resultCode;
        this.realSaveNum = realSaveNum;
    }
}
