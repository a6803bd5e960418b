// Stand-in for the billing SDK: no billing service is reached. It logs what setEnv and init
// receive, under the tag "APMidasPayAPI", and answers every payment unpaid (resultCode -1,
// realSaveNum 0) unless a test's own call set another answer in nextResponse.
package com.tencent.midas.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tencent.midas.api.request.APMidasBaseRequest;

public class APMidasPayAPI {
    private static final String TAG = "APMidasPayAPI";

    public static APMidasResponse nextResponse;

    public static void setEnv(String env) {
        Log.i(TAG, "setEnv " + env);
    }

    public static void setLogEnable(boolean enable) {
    }

    public static void init(Context context, APMidasBaseRequest request) {
        Log.i(TAG, "init " + request.offerId + "$" + request.openId + "$" + request.openKey + "$"
                + request.sessionId + "$" + request.sessionType + "$" + request.pf + "$" + request.pfKey);
    }

    public static void launchPay(Activity activity, APMidasBaseRequest request, IAPMidasPayCallBack callBack) {
        Log.i(TAG, "launchPay " + request.saveValue);
        APMidasResponse response = nextResponse != null ? nextResponse : new APMidasResponse(-1, 0);
        callBack.MidasPayCallBack(response);
    }
}
