/*
 * Runs the plug-in's static entry points under Robolectric in the order a game's scripts would
 * call them, and prints each result. The activity is built first because the environment, APK,
 * install and billing calls all take it. A zip is written to external storage before its comment
 * is removed, set and read back. After every step, print also echoes the messages logged under the
 * "UnityPlayer" tag since the previous step, so each output block shows only what that call sent
 * to the game.
 */
package cynonex.example;

import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;

import cynonex.environment.SDCardEnvironment;
import cynonex.environment.WriteChannelInfo;
import cynonex.midaspay.MidasLoginActivity;
import cynonex.u3dplugins.U3dPlugActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Does what a Unity game's scripts do with the plug-in, and prints what they would get back. */
@RunWith(RobolectricTestRunner.class)
public class UnityScriptsExample {

    /**
     * How many "UnityPlayer" log entries have already been echoed; print moves it forward so no
     * message is shown twice.
     */
    private int seen;

    private void print(String what, Object result) {
        System.out.println(what + " -> " + result);
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("UnityPlayer");
        for (; seen < sent.size(); seen++) {
            System.out.println("    Unity receives " + sent.get(seen).msg);
        }
    }

    @Test
    public void run() throws Exception {
        U3dPlugActivity activity = Robolectric.buildActivity(U3dPlugActivity.class).setup().get();
        // The Unity view is the first child of the content frame; its child count is the number of
        // views laid over it, such as the splash.
        ViewGroup unityView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        print("start U3dPlugActivity, views over the Unity view", unityView.getChildCount());

        String info = SDCardEnvironment.GetEnvironmentInfo(activity);
        print("GetEnvironmentInfo", info);
        SDCardEnvironment.callUnityFunc(info, "GetEnvironmentInfo");
        print("callUnityFunc", "sent");

        String apkPath = WriteChannelInfo.GetApkAbsPath(activity);
        print("GetApkAbsPath", apkPath);
        print("getZipComment of the installed APK", "\"" + WriteChannelInfo.getZipComment(apkPath) + "\"");

        File update = new File(Environment.getExternalStorageDirectory(), "update.apk");
        update.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(update))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            // The entry only needs some content so the file is a real zip archive for the comment
            // calls that follow.
            byte[] code = new byte[512];
            new Random().nextBytes(code);
            zip.write(code);
        }
        WriteChannelInfo.removeZipComment(update.getPath());
        WriteChannelInfo.setZipComment(update.getPath(), "channel_example");
        print("getZipComment of " + update, WriteChannelInfo.getZipComment(update.getPath()));

        WriteChannelInfo.InstallApk(update.getPath(), activity);
        // Robolectric records the started intent instead of opening an installer, so its action,
        // URI and type can be printed.
        Intent install = Shadows.shadowOf(activity).getNextStartedActivity();
        print("InstallApk", install.getAction() + " " + install.getData() + " " + install.getType());

        MidasLoginActivity.SetGameObjectName("MidasCallBackObject", "OnPay");
        print("ChangeEnv", MidasLoginActivity.ChangeEnv("test"));
        MidasLoginActivity.MidasInit(activity);
        print("MidasInit", "done");
        MidasLoginActivity.buyGame("60", true, activity);
        print("buyGame 60", "done");

        activity.hideSplash();
        // Idling the main looper runs anything hideSplash queued there, so the second count shows
        // whether the splash is gone.
        ShadowLooper.idleMainLooper();
        print("hideSplash, views over the Unity view", unityView.getChildCount());
    }
}
