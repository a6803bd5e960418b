/*
 * Reports storage capacity as a delimited string and forwards strings to a Unity scene object.
 * GetEnvironmentInfo measures the data partition, and external storage when it is mounted, through
 * getMemoryInfo, then stores each result in a static field before joining them; callUnityFunc is a
 * separate messaging path.
 */
package cynonex.environment;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class SDCardEnvironment {
    private static String dataMemory = "0$0&";
    private static String sdcardMemory = "0&0&";
    private static String gameObjectName = "MidasCallBackObject";
    private static String funcStr = "GetEnvironmentInfo";

    public static String GetEnvironmentInfo(Context context) {

        /***************************************内存************************************************/
        // 生成File对象的参数是系统规定路径
        File dataFileDir = Environment.getDataDirectory();
        dataMemory = getMemoryInfo(dataFileDir, context);

        // When external storage is not mounted, the fixed "-1$-1$" keeps the same two-field shape
        // as a measured result, so callers can split it the same way.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 没有挂载时
            sdcardMemory = "-1$-1$";
            Log.d("没有挂载的情况", "sdcardMemory");
        } else {
            File sdcardFileDir = Environment.getExternalStorageDirectory();
            // 生成File对象的参数是内置或外置SD卡路径
            sdcardMemory = getMemoryInfo(sdcardFileDir, context);
        }

        // The result looks like "T$A$!T$A$!" with the data partition first, e.g.
        // "64000000$32000000$!-1$-1$!" when no card is mounted.
        return dataMemory + "!" + sdcardMemory + "!";
    }

    /*****************************************
     * 用于获得指定路径所在存储的总容量和剩余容量
     *
     * @param path    存储路径
     * @param context 上下文Context对象
     * @return "总容量$剩余容量$"，失败时为 -1
     */
    private static String getMemoryInfo(File path, Context context) {

        Log.d("getMemoryInfopath", ": " + path);
        // Both values stay "-1" if StatFs or any getter throws, so a failure still yields
        // "-1$-1$".
        String TotalMemory = "-1";
        String AvailableMemory  = "-1";
        try {
            // 生成搜索路径
            StatFs stat = new StatFs(path.getPath());
            // 获取每个block的size
            long blockSize = stat.getBlockSize();
            // 获取Block总数量
            long blockCount = stat.getBlockCount();
            // 获取剩余的可用Block数量
            long availableBlocks = stat.getAvailableBlocks();

            // Byte counts are blocks times block size; e.g. 1000 blocks of 4096 bytes gives
            // "4096000".
            TotalMemory = String.valueOf(blockCount * blockSize);
            AvailableMemory = String.valueOf(availableBlocks * blockSize);

        } catch (Exception e) {
            Log.d("getMemoryInfo", ": " + e);
        }


        return TotalMemory + "$" + AvailableMemory + "$";
    }


    public static void callUnityFunc(String CInfoStr, String funcStr) {
        try {

            // The message goes to the object named by gameObjectName, and the funcStr parameter,
            // not the static field of the same name, selects the method.
            UnityPlayer.UnitySendMessage(gameObjectName, funcStr, CInfoStr);

        } catch (Exception e) {
            Log.d("callUnityFunc", ": " + e);
        }

    }

}
