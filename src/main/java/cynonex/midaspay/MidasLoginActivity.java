/*
 * Bridges the MSDK login, the Midas payment SDK and Unity through shared static fields. MidasInit
 * reads the stored login record and fills the session fields for a QQ, WeChat or other login. For
 * QQ and WeChat it initializes Midas through Init_APMidasPayAPI, and in every case it sends the
 * session to Unity's init callback. buyGame later builds a payment request from the same fields,
 * launches Midas and reports each result through callUnityFunc. ChangeEnv and SetGameObjectName
 * change settings read by those calls, so they take effect only for calls made after them.
 */
package cynonex.midaspay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.comm.APLog;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.tools.Logger;
import com.unity3d.player.UnityPlayer;

public class MidasLoginActivity
{
    protected static int platform = EPlatform.ePlatform_None.val();
    protected static String offerId = "YOUR_MIDAS_OFFER_ID";
    /**
     * Session fields written by MidasInit and read when building requests in Init_APMidasPayAPI,
     * SendMessageToUnity and buyGame; they keep their empty defaults until MidasInit runs.
     */
    public static String  userId  = "";
    public static String  userKey = "";

    public  static String sessionId   = "";
    public  static String  sessionType = "";
    public  static  String pf    = "";
    public  static String pfKey   = "";
    public  static  String zoneId  = "";
    /**
     * Passed to APMidasPayAPI.setEnv only inside Init_APMidasPayAPI, so a ChangeEnv call affects
     * the SDK only if made before MidasInit.
     */
    public static  String env  = "release" ;
    public static  String reserv  = "" ;

    /**
     * Dollar-joined copy of the last request built, rebuilt by both SendMessageToUnity and
     * buyGame.
     */
    private static String PayBackInfo = "";

    private static  boolean isShowNum       = true;        /* 设置现网和测试环境下支付end是否显示余额 */
    private static  boolean isShowElse        = true;       /* 现网和测试环境下支付end界面支付失败下方是否显示其他支付方式 */

    /**
     * Unity object and method names targeted by UnitySendMessage; SetGameObjectName replaces the
     * first two, while initFuncStr, used only for the init message, stays fixed.
     */
    private static String gameObjectName = "MidasCallBackObject";
    private static String funcStr        = "AndroidCallBack";
    private static String initFuncStr    = "AndroidCallBackInit";
    //指定渠道支付
    static String[] assignChannels   = {"\u6307\u5b9a\u6e20\u9053", "wechat", "qqwallet", "bank"};
    /**
     * Starts at the first entry, which buyGame treats as leaving the payment channel unchosen.
     */
    static private String assignChannel = assignChannels[0];               /* 默认为指定渠道 */


    public static void MidasInit(Context context) {
        LoginRet ret = new LoginRet();
        WGPlatform.WGGetLoginRecord(ret);

        APLog.e("Android_yy_Midas", "MidasInit");

        // A nonzero login flag only logs and shows a toast; the method still branches on the
        // platform and sends the session to Unity.
        if (ret.flag != 0) {
            LogToFile.d("MidasInit", "UserLogin error" + ret.flag);
            Toast.makeText(context,
                    "UserLogin error!!!" + ret.flag,
                    Toast.LENGTH_LONG).show();
        }

        // For QQ, the user key is the token of type 2; if the record holds no such token, userKey
        // stays empty.
        if (ret.platform == WeGame.QQPLATID) {

            APLog.e("Android_yy_Midas", "WeGame.QQPLATID");

            String _openId = ret.open_id;
            String _pf = ret.pf;
            String _pfKey = ret.pf_key;
            String _userId = _openId;
            String _userKey = "";
            String _sessionId = "";
            String _sessionType = "";

            String qqPayToken = "";
            for (TokenRet tr : ret.token) {
                switch (tr.type) {
                    case 2: // QQ 支付票据
                        qqPayToken = tr.value;
                        break;
                    case 1: // QQ access token
                        String qqAccessToken = tr.value;
                        break;
                    default:
                        break;
                }
            }

            _userKey = qqPayToken;
            _sessionId = "openid";
            _sessionType = "kp_actoken";


            userId      = _userId;
            userKey     = _userKey;
            sessionId   = _sessionId;
            sessionType = _sessionType;

            pf          = _pf;
            pfKey       = _pfKey;
            zoneId      = "1";

            Init_APMidasPayAPI("WeGame.QQPLATID",context);

        } else if (ret.platform == WeGame.WXPLATID) {

            String _openId = ret.open_id;
            String _pf = ret.pf;
            String _pfKey = ret.pf_key;
            String _userId = _openId;
            String _userKey = "";
            String _sessionId = "";
            String _sessionType = "";
            String wxAccessToken = "";

            // For WeChat, the user key is the token of type 3, again empty when absent.
            for (TokenRet tr : ret.token) {
                switch (tr.type) {
                    case 3: // 微信 access token
                        wxAccessToken = tr.value;
                        break;
                    default:
                        break;
                }
            }


            _userKey = wxAccessToken;
            _sessionId = "hy_gameid";
            _sessionType = "wc_actoken";


            userId = _userId;
            userKey = _userKey;
            sessionId = _sessionId;
            sessionType = _sessionType;

            pf = _pf;
            pfKey = _pfKey;
            zoneId = "1";

             Init_APMidasPayAPI("WeGame.WXPLATID",context);

        }else{

            // Other platforms get fixed session values and a userId made from the current time in
            // milliseconds, so each call produces a new id; Midas is not initialized in this
            // branch.
            APLog.e("Android_yy_Midas", "other");

            userId =   String.valueOf(System.currentTimeMillis());
            userKey = "skey";

             sessionId = "hy_gameid";
             sessionType = "st_dummy";
             pf = "huyu_m-2001-android";
             pfKey = "pfKey";
             zoneId = "1";
        }

        // Runs for all three branches, after Init_APMidasPayAPI has returned or swallowed its
        // exception.
        SendMessageToUnity();

        APLog.e("Android_yy_Midas", "MidasInit Over");
    }

    //sdk支付初始化
    public static  void  Init_APMidasPayAPI(String type , Context context ){

        // Dispatches on the platform label passed by MidasInit; any other string skips
        // initialization entirely.
        switch (type){
            case "WeGame.QQPLATID":
                APMidasBaseRequest request = new APMidasGameRequest();
                request.offerId = offerId;
                request.openId = userId;
                request.openKey = userKey;
                request.sessionId = sessionId;
                request.sessionType = sessionType;
                request.pf = pf;
                request.pfKey = pfKey;
                APMidasPayAPI.setEnv(env);
                APMidasPayAPI.setLogEnable(false);       //release版本设为false

                try {
                    APMidasPayAPI.init(context, request);
                } catch (Exception e) {
                    APLog.e("Android_yy_Midas_Error", "APMidasPayAPI.init\u5f02\u5e38");
                }

                APLog.e("openid=====", userId);
                APLog.e("openkey=====", "***");

                APLog.e("Android_yy_Midas", "QQPLATID_Over");
                break;

            case "WeGame.WXPLATID":

                // The WeChat request takes only offerId, openId and openKey from the stored
                // fields; its sessionId, sessionType, pf and pfKey are fixed values, unlike the QQ
                // case.
                APMidasGameRequest initRequest = new APMidasGameRequest();
                initRequest.offerId = offerId;
                initRequest.openId = userId;
                initRequest.openKey = userKey;
                initRequest.sessionId = "uin";
                initRequest.sessionType = "skey";
                initRequest.pf = "huyu_m-2001-android";
                initRequest.pfKey = "pfKey";
                APMidasPayAPI.setEnv(env);
                APMidasPayAPI.setLogEnable(false);       //release版本设为false


                // An init failure is logged and swallowed, so MidasInit still goes on to notify
                // Unity.
                try {
                    APMidasPayAPI.init(context, initRequest);
                } catch (Exception e) {
                    APLog.e("Android_yy_Midas_Error", "APMidasPayAPI.init\u5f02\u5e38");
                }

                APLog.e("openid======", userId);
                APLog.e("openkey======", "***");

                APLog.e("Android_yy_Midas", "WXPLATID over");
                break;

            default:
                break;

        }
    }

    public static  void SendMessageToUnity(){

        // 构建支付请求参数
        APMidasGameRequest request = new APMidasGameRequest();
        request.offerId = offerId;
        request.openId = userId;
        request.openKey = userKey;
        request.sessionId = sessionId;
        request.sessionType = sessionType;
        request.zoneId = zoneId;
        request.pf = pf;
        request.pfKey = pfKey;
        request.saveValue = "0";
        request.reserv = reserv;

       // Unity receives ten fields joined by '$' plus a trailing "$0$0$". For the other-platform
       // branch the message is
       // offerId$<millis>$skey$hy_gameid$st_dummy$1$huyu_m-2001-android$pfKey$0$$0$0$, where the
       // empty reserv produces the doubled '$'.
       PayBackInfo = request.offerId + "$" + request.openId +  "$"  + request.openKey   + "$" + request.sessionId + "$" + request.sessionType + "$" + request.zoneId + "$" + request.pf+ "$" + request.pfKey + "$" + request.saveValue + "$" + request.reserv;


        // A failed send is logged to logcat and, if file logging is open, written to the log file
        // with the full message.
        try{
            UnityPlayer.UnitySendMessage(gameObjectName, initFuncStr, PayBackInfo + "$0$0$");
        }catch (Exception e){
            Logger.d("android call Unity Error!!!");
            LogToFile.d("SendMessageToUnity", "android call Unity Error!!! " + PayBackInfo + "$0$0$" );
        }

    }

    /**
     * 购买游戏内货币
     *
     * @param buyNum		购买游戏币的数目
     * @param isCanChange	是否允许用户自己改变购买数量
     * @param activity		调起支付的界面
     */
    public static void buyGame(String buyNum, boolean isCanChange, Activity activity) {

        // 构建支付请求参数
        APMidasGameRequest request = new APMidasGameRequest();

        request.offerId = offerId;
        request.openId = userId;
        request.openKey = userKey;
        request.sessionId = sessionId;
        request.sessionType = sessionType;
        request.zoneId = zoneId;
        request.pf = pf;
        request.pfKey = pfKey;
        // buyNum becomes saveValue unchanged; a null buyNum is concatenated as the text null here
        // but throws at the length check below.
        request.saveValue = buyNum;
        request.reserv = reserv;

        PayBackInfo = request.offerId + "$" + request.openId +  "$"  + request.openKey   + "$" + request.sessionId + "$" + request.sessionType + "$" + request.zoneId + "$" + request.pf+ "$" + request.pfKey + "$" + request.saveValue + "$" + request.reserv;

        // With an empty buyNum, isCanChange is ignored and the request keeps its own default.
        if (buyNum.length() > 0) {
            // 是否允许用户修改购买数量
            request.isCanChange = isCanChange;
        }

        request.acctType = "common";

        // 设置应用指定的支付渠道
        if (!assignChannel.equals(assignChannels[0])) {
            // 应用指定支付渠道接口
            request.mpInfo.payChannel = assignChannel;
        }

        // 设置现网和测试环境下支付end是否显示余额 / 现网和测试环境下支付end界面支付失败下方是否显示其他支付方式
        request.extendInfo.isShowNum = isShowNum;
        request.extendInfo.isShowListOtherNum = isShowElse;

        // The callback passes result codes 0, 2 and -1 straight through and turns every other code
        // into -10, always sending realSaveNum as the second field; for example, a success with
        // realSaveNum 60 reaches Unity as 0$60$.
        APMidasPayAPI.launchPay(activity, request, new IAPMidasPayCallBack() {
            @Override
            public void MidasPayCallBack(APMidasResponse resp) {
                APLog.e("Android_yy_Midas", "\u652f\u4ed8sdk\u56de\u8c03\u5e94\u7528");

                switch (resp.resultCode) {

                    // 用户支付成功
                    case 0:
                        APLog.e("MSDK_PAY", "\u652f\u4ed8\u6210\u529f");
                        callUnityFunc("0", resp.realSaveNum+"" );
                        break;

                    // 处理用户取消
                    case 2:
                        APLog.e("MSDK_PAY", "\u7528\u6237\u53d6\u6d88");
                        callUnityFunc("2", resp.realSaveNum+"" );
                        break;

                    // 处理支付失败
                    case -1:
                        APLog.e("MSDK_PAY", "\u652f\u4ed8\u51fa\u9519");
                        callUnityFunc("-1", resp.realSaveNum+"" );
                        break;

                    // 处理其他问题
                    default:
                        APLog.e("MSDK_PAY", "\u5176\u4ed6\u95ee\u9898");
                        callUnityFunc("-10", resp.realSaveNum+"" );
                        break;
                }
            }

            // An expired login is only logged here; Unity gets no callback, so the game sees no
            // result for this purchase.
            @Override
            public void MidasPayNeedLogin() {
                Log.d("MSDK_PAY", "\u767b\u5f55\u7968\u636e\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
            }
        });
    }


    /**
     * Stores the environment name and echoes it back; the SDK receives it only at the next
     * Init_APMidasPayAPI call.
     */
    public static String ChangeEnv(String _env){
        env = _env ;
        return env;
    }


    /**
     * Changes the target object for both the init and pay-result messages and the pay-result
     * method; the init message still calls initFuncStr.
     */
    public static void SetGameObjectName(String _objName ,String _funcStr){
        gameObjectName = _objName ;
        funcStr = _funcStr;
    }

    // 以 "resultCode$buyNum$" 的格式回调 Unity 的 funcStr 方法
    public static void callUnityFunc(String resultCode,String buyNum)
    {
        // The catch keeps an exception from UnitySendMessage from escaping into the payment
        // callback; the message is logged instead.
        try{
            UnityPlayer.UnitySendMessage(gameObjectName, funcStr, resultCode + "$" + buyNum + "$");
        }catch (Exception e){
            Logger.d("android call Unity Error!!!");
            LogToFile.d("callUnityFunc", "android call Unity Error!!! " + resultCode + "$" + buyNum + "$");
        }

    }


}
