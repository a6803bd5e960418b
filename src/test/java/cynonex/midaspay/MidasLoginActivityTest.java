/*
 * Checks MidasLoginActivity against the sign-in and billing classes. The login record set through
 * WGPlatform decides which token and session fields go to billing init and to Unity. A missing
 * record gives guest fields and a toast, and each billing answer maps to a result code sent to the
 * chosen Unity object.
 */
package cynonex.midaspay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MidasLoginActivityTest {

    /**
     * MidasLoginActivity and the SDK classes keep static state, so each test starts with no login
     * record, no preset billing answer, the release environment and the default callback.
     */
    @Before
    public void reset() {
        WGPlatform.setLoginRecord(null);
        APMidasPayAPI.nextResponse = null;
        MidasLoginActivity.ChangeEnv("release");
        MidasLoginActivity.SetGameObjectName("MidasCallBackObject", "AndroidCallBack");
    }

    /**
     * Builds a successful record (flag 0) for the given platform and tokens, which MidasInit then
     * reads back.
     */
    private static void login(int platform, TokenRet... tokens) {
        LoginRet ret = new LoginRet();
        ret.flag = 0;
        ret.platform = platform;
        ret.open_id = "open";
        ret.pf = "pf";
        ret.pf_key = "pfKey";
        for (TokenRet token : tokens) {
            ret.token.add(token);
        }
        WGPlatform.setLoginRecord(ret);
    }

    /**
     * Latest message logged under the tag, or null when nothing was logged.
     */
    private static String last(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void qqRecordInitialisesBillingWithThePayToken() {
        login(WeGame.QQPLATID, new TokenRet(1, "access"), new TokenRet(2, "payToken"));

        MidasLoginActivity.MidasInit(RuntimeEnvironment.getApplication());

        // For QQ the openKey is the pay token (type 2), not the access token, with session fields
        // openid and kp_actoken.
        assertEquals("init YOUR_MIDAS_OFFER_ID$open$payToken$openid$kp_actoken$pf$pfKey", last("APMidasPayAPI"));
        assertEquals("MidasCallBackObject.AndroidCallBackInit("
                + "YOUR_MIDAS_OFFER_ID$open$payToken$openid$kp_actoken$1$pf$pfKey$0$$0$0$)", last("UnityPlayer"));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void weChatRecordInitialisesBillingWithTheAccessToken() {
        login(WeGame.WXPLATID, new TokenRet(3, "wxToken"));

        MidasLoginActivity.MidasInit(RuntimeEnvironment.getApplication());

        // For WeChat the access token (type 3) is the key; billing gets uin$skey and a fixed pf,
        // while Unity gets hy_gameid$wc_actoken and the record's pf.
        assertEquals("init YOUR_MIDAS_OFFER_ID$open$wxToken$uin$skey$huyu_m-2001-android$pfKey", last("APMidasPayAPI"));
        assertEquals("MidasCallBackObject.AndroidCallBackInit("
                + "YOUR_MIDAS_OFFER_ID$open$wxToken$hy_gameid$wc_actoken$1$pf$pfKey$0$$0$0$)", last("UnityPlayer"));
    }

    @Test
    public void noRecordGivesGuestFieldsAndALoginErrorToast() {
        MidasLoginActivity.MidasInit(RuntimeEnvironment.getApplication());

        // Without a record, billing init is not called, yet Unity still gets an init message with
        // a numeric openId and fixed guest fields.
        assertNull(last("APMidasPayAPI"));
        assertTrue(last("UnityPlayer"), last("UnityPlayer").matches("MidasCallBackObject\\.AndroidCallBackInit\\("
                + "YOUR_MIDAS_OFFER_ID\\$\\d+\\$skey\\$hy_gameid\\$st_dummy\\$1\\$huyu_m-2001-android\\$pfKey\\$0\\$\\$0\\$0\\$\\)"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("UserLogin error!!!"));
    }

    @Test
    public void buyGameAnswersReachTheChosenObjectInTheChosenEnv() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        MidasLoginActivity.SetGameObjectName("Shop", "OnPay");
        assertEquals("test", MidasLoginActivity.ChangeEnv("test"));
        login(WeGame.QQPLATID, new TokenRet(2, "payToken"));
        MidasLoginActivity.MidasInit(activity);
        // The environment chosen before MidasInit is applied first, so setEnv is the first billing
        // log entry, ahead of init.
        assertEquals("setEnv test", ShadowLog.getLogsForTag("APMidasPayAPI").get(0).msg);

        MidasLoginActivity.buyGame("60", true, activity);
        // With no preset answer the billing call answers -1 with 0 saved, which is sent as -1$0$.
        assertEquals("Shop.OnPay(-1$0$)", last("UnityPlayer"));
        // Each row holds result code, amount saved and the code Unity should get: 0, 2 and -1 pass
        // through, while 7 becomes -10.
        int[][] answers = {{0, 60, 0}, {2, 0, 2}, {-1, 0, -1}, {7, 0, -10}};
        for (int[] answer : answers) {
            APMidasPayAPI.nextResponse = new APMidasResponse(answer[0], answer[1]);
            MidasLoginActivity.buyGame("60", true, activity);
            assertEquals("Shop.OnPay(" + answer[2] + "$" + answer[1] + "$)", last("UnityPlayer"));
        }
    }
}
