/*
 * Reads, clears and writes a channel string kept in the ZIP comment of an APK, and launches the
 * installer for an APK file. The comment holds a two-byte channel length after two fixed marker
 * bytes, then the channel bytes, all little-endian. getZipComment and removeZipComment find the
 * end-of-central-directory record by scanning the last 200 bytes. setZipComment assumes the file
 * already ends with the six bytes removeZipComment leaves, so it must run after removeZipComment.
 */
package cynonex.environment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class WriteChannelInfo {

    public static String GetApkAbsPath(Context context){

        // The cast requires an Activity; any other Context throws ClassCastException before the
        // try block.
        Activity activity = (Activity)context;
        String apkPath = "";
        try {
            PackageManager manager = activity.getPackageManager();
            ApplicationInfo applicationInfo = manager.getApplicationInfo(activity.getPackageName(), 0);
            apkPath = applicationInfo.sourceDir; //源APK

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.v(" GetApkAbsPath", "getapkpath failed");
            // Callers get the literal "error" instead of a path when the package lookup fails.
            return "error";
        }
        Log.v("GetApkAbsPath","getapkpath success,path:"+apkPath);
        return apkPath;
    }

    public static String getZipComment(String path) {
        byte[] endsig = { 'P','K',5,6 }; // zip格式结束标识
        RandomAccessFile raf = null;
        String comment = "";

        try {
            File apk = new File(path);
            raf = new RandomAccessFile(apk,"r");

            // 只在文件末尾200字节内查找结束标识
            int maxLookback = 200;
            long eocd = raf.length() - maxLookback;

            byte[] eocdbuffer = new byte[maxLookback];
            raf.seek(eocd);
            raf.readFully(eocdbuffer);

            int len = endsig.length;
            int found = 0;

            // Takes the first position where all four signature bytes match; count reaches len
            // only on a full match.
            for( int i = 0; i < eocdbuffer.length - endsig.length; i++ ) {
                int count = 0;

                for( int n = 0; n < endsig.length; n++ ) {
                    if( eocdbuffer[i + n] != endsig[n] )
                        break;

                    count++;
                }

                if( count == len ) {
                    found = i;
                    break;
                }
            }

            // found stays 0 when no signature is seen, and the method then returns an empty
            // comment.
            if( found > 0 ) {
                eocd += found;
                // zip注释区内容: 魔数(2字节) + 渠道信息长度(2字节) + 渠道信息
                byte[] readcom = new byte[2];
                // Offset 20 of the record is the ZIP comment length; skipping it and the two
                // marker bytes lands on the channel length at 24, with the channel bytes from 26.
                raf.seek(eocd + 24);
                raf.readFully(readcom);
                // The length is little-endian: bytes 0x0A, 0x00 give 10 + 0*256 = 10 bytes of
                // channel text.
                int comlength = (readcom[0] & 0xff) + (readcom[1] & 0xff) * 256;
                byte[] comcontent = new byte[comlength];
                raf.seek(eocd + 24 + 2);
                raf.readFully(comcontent);
                comment = new String(comcontent,"utf-8");

            } else {
                comment = "";
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";

        } catch (IOException e) {
            e.printStackTrace();
            return "";

        } finally {
            if( raf != null ) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return comment;
    }

    /**
     * Leaves the APK with an empty channel entry, in the six-byte tail layout that setZipComment
     * later overwrites.
     */
    public static void removeZipComment(String path) {
        byte[] endsig = { 'P','K',5,6 };
        RandomAccessFile raf = null;

        try {
            File apk = new File(path);
            raf = new RandomAccessFile(apk,"rw");

            // 只在文件末尾200字节内查找结束标识
            int maxLookback = 200;
            long eocd = raf.length() - maxLookback;

            byte[] eocdbuffer = new byte[maxLookback];
            raf.seek(eocd);
            raf.readFully(eocdbuffer);

            int len = endsig.length;
            int found = 0;

            for( int i = 0; i < eocdbuffer.length - endsig.length; i++ ) {
                int count = 0;

                for( int n = 0; n < endsig.length; n++ ) {
                    if( eocdbuffer[i + n] != endsig[n] )
                        break;

                    count++;
                }

                if( count == len ) {
                    found = i;
                    break;
                }
            }

            if( found > 0 ) {
                eocd += found;
                // 从注释长度字段开始截断，写入只含魔数和空长度的注释
                raf.setLength(eocd + 20 + 6);
                raf.seek(eocd + 20);
                // A ZIP comment length of 4 covers the two marker bytes and a zero channel length.
                byte[] b = new byte[]{0x04, 0x00, (byte) 0xfa, (byte) 0x96, 0x00, 0x00 };
                raf.write(b);
                raf.close();
            }
        }  catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if( raf != null ) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns an empty string in every case, including I/O failure.
     */
    public static String setZipComment(String path, String comment) {
        RandomAccessFile raf = null;

        try {
            File apk = new File(path);
            raf = new RandomAccessFile(apk,"rw");

            // Precondition: the file ends with the six-byte tail from removeZipComment; otherwise
            // whatever six bytes end the file are overwritten.
            raf.seek(raf.length() - 6);

            byte[] b = new byte[6];
            byte[] commentBytes = comment.getBytes();
            int clen = commentBytes.length;

            // For "abc", clen is 3, giving 07 00 as the ZIP comment length (markers, channel
            // length and text), then the markers, then 03 00.
            b[0] = (byte) ((clen + 4) % 256);
            b[1] = (byte) ((clen + 4) / 256);
            b[2] = (byte) 0xfa;
            b[3] = (byte) 0x96;
            b[4] = (byte) (clen % 256);
            b[5] = (byte) (clen / 256);

            raf.write(b);
            raf.write(commentBytes);
            raf.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if( raf != null ) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return "";
    }

    public static void InstallApk(String apkPath, Context context) {

        File file = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7.0 the file is shared as a FileProvider content URI with a read grant;
        // older versions take a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //Android 7.0以上
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //使用FileProvider
            Uri apkUri = FileProvider.getUriForFile(context, "com.tencent.HelloKitty.fileprovider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            // setFlags replaces the whole flag set, so this branch carries only
            // FLAG_ACTIVITY_NEW_TASK and the newer branch only the read grant.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
