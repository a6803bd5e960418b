/*
 * Checks the text GetEnvironmentInfo builds from data and external storage sizes, and the object
 * and method that callUnityFunc addresses.
 */
package cynonex.environment;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDCardEnvironmentTest {

    @Test
    public void environmentInfoGivesDataThenExternalStorage() {
        // Stats are total, free and available blocks; the expected text uses total and available
        // (1000 and 300), not free, each times the block size.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 300);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 900, 800);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        long block = ShadowStatFs.BLOCK_SIZE;

        // Each storage gives total$available$!, data first: with block size b that is
        // 1000b$300b$!2000b$800b$!.
        assertEquals(1000 * block + "$" + 300 * block + "$!" + 2000 * block + "$" + 800 * block + "$!",
                SDCardEnvironment.GetEnvironmentInfo(RuntimeEnvironment.getApplication()));

        // Unmounted external storage reports -1 for both sizes, while data storage is still read.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals(1000 * block + "$" + 300 * block + "$!-1$-1$!",
                SDCardEnvironment.GetEnvironmentInfo(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void callUnityFuncSendsToMidasCallBackObject() {
        // The message goes to MidasCallBackObject, with the second argument as the method and the
        // first as the message.
        SDCardEnvironment.callUnityFunc("info", "OnInfo");

        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("UnityPlayer");
        assertEquals("MidasCallBackObject.OnInfo(info)", sent.get(sent.size() - 1).msg);
    }
}
