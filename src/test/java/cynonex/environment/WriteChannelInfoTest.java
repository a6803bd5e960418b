/*
 * Checks WriteChannelInfo on real files: the APK path it reports, removing, writing and reading a
 * zip archive comment, the empty answer for non-zip or missing files, and the install intent it
 * starts.
 */
package cynonex.environment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import cynonex.u3dplugins.U3dPlugActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class WriteChannelInfoTest {

    /**
     * Each test gets a fresh folder, deleted afterwards, so written archives do not carry over
     * between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void apkPathIsTheInstalledSourcePath() {
        Activity activity = Robolectric.setupActivity(U3dPlugActivity.class);

        String path = WriteChannelInfo.GetApkAbsPath(activity);

        // Without a non-null sourceDir the equality below could pass with two nulls.
        assertNotNull(activity.getApplicationInfo().sourceDir);
        assertEquals(activity.getApplicationInfo().sourceDir, path);
    }

    @Test
    public void channelWrittenIntoZipCommentIsReadBack() throws Exception {
        File apk = folder.newFile("game.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // An existing comment makes the removal step observable.
            zip.setComment("old channel");
            zip.putNextEntry(new ZipEntry("classes.dex"));
            byte[] code = new byte[300];
            // A fixed seed keeps the entry bytes the same on every run.
            new Random(1).nextBytes(code);
            zip.write(code);
        }

        WriteChannelInfo.removeZipComment(apk.getPath());
        // After removal the comment reads back empty, so the value read next comes only from
        // setZipComment.
        assertEquals("", WriteChannelInfo.getZipComment(apk.getPath()));
        WriteChannelInfo.setZipComment(apk.getPath(), "channel_42");

        assertEquals("channel_42", WriteChannelInfo.getZipComment(apk.getPath()));
        // Opening with ZipFile shows the comment rewrite left the archive and its entry readable.
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("classes.dex"));
        }
    }

    @Test
    public void noEndRecordOrNoFileGivesEmptyChannel() throws Exception {
        File notZip = folder.newFile("plain.bin");
        try (FileOutputStream out = new FileOutputStream(notZip)) {
            // Five hundred zero bytes hold no zip end record, so there is no comment to find.
            out.write(new byte[500]);
        }

        assertEquals("", WriteChannelInfo.getZipComment(notZip.getPath()));
        // A file that does not exist also yields an empty string rather than an exception.
        assertEquals("", WriteChannelInfo.getZipComment(new File(folder.getRoot(), "missing.apk").getPath()));
    }

    @Test
    public void installApkViewsItThroughTheFileProvider() throws Exception {
        Activity activity = Robolectric.setupActivity(U3dPlugActivity.class);
        // The APK only needs to exist; it sits in external storage, where the example puts it too.
        File apk = new File(Environment.getExternalStorageDirectory(), "update.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();

        WriteChannelInfo.InstallApk(apk.getPath(), activity);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("content", intent.getData().getScheme());
        // The URI is a content URI from the app's file provider, not a file URI.
        assertEquals("com.tencent.HelloKitty.fileprovider", intent.getData().getAuthority());
        // Masking checks that the read grant is set, whatever other flags the intent has.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
