/*
 * Appends level-tagged, timestamped lines to plain-text log files under a directory that init sets
 * to a fixed path. The five level methods pass a one-character level code to writeToFile.
 * writeToFile does nothing unless isOpen is true and logPath is set; otherwise it appends one line
 * to a file named after the current second. init has to run before any entry can be written, and
 * calls made before it only print an error to logcat.
 */
package cynonex.midaspay;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogToFile {
    private static final char VERBOSE = 'v';
    private static final char DEBUG = 'd';
    private static final char INFO = 'i';
    private static final char WARN = 'w';
    private static final char ERROR = 'e';
    /**
     * Gate checked first by writeToFile; while it is false every level call returns without
     * touching logPath or the disk.
     */
    private static boolean isOpen = false;

    private static String TAG = "LogToFile";
    //日志目录
    private static String logPath = null;

    //Unity端需要初始化
    public static void init()
    {
        logPath = "/storage/emulated/0/Android/data/YYLogs/files/YYLogs";
        d("jdoe", ".........");
    }


    /**
     * 返回日志文件目录：getExternalFilesDir(null) 的路径，
     * 否则为 getFilesDir() 的路径
     * @param context
     * @return String
     */

    private static String getFilePath(Context context) {
        String filePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.MEDIA_MOUNTED) || !Environment.isExternalStorageRemovable()) {
            //getExternalFilesDir()调用返回的是外存根目录下/Android/data//files/路径
            filePath = context.getExternalFilesDir(null).getPath();
        } else {
            filePath = context.getFilesDir().getPath();
        }
        return filePath;
    }

    public static void v(String tag, String msg) {
        writeToFile(VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        writeToFile(DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        writeToFile(INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        writeToFile(WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        writeToFile(ERROR, tag, msg);
    }

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
    /**
     * File name and line prefix come from two separate new Date() reads, so a call landing on a
     * second boundary can write a line stamped one second later than its file name. Calls within
     * the same second append to one file, and the first call in each new second starts a new file.
     */
    private static void writeToFile(char type, String tag, String msg) {
        if (!isOpen) return;

        if (null == logPath) {
            Log.e(TAG, "logPath == null \uff0c\u672a\u521d\u59cb\u5316LogToFile");
            return;
        }

        String fileName = logPath + "/" + "log_" + dateFormat.format(new Date()) + ".log";
        String log = dateFormat.format(new Date()) + " " + type + " " + tag + " " + msg + "\n";

        File file = new File(logPath);
        if (!file.exists()) {
            // Creates the directory and any missing parents; if it still cannot be created, the
            // FileOutputStream below fails with FileNotFoundException, which is printed and the
            // line is dropped.
            file.mkdirs();
        }
        BufferedWriter br = null;
        try {
            //第二个参数意义是说是否以append方式添加内容
            br = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(fileName, true)));
            br.write(log);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
