/*
 * Checks that LogToFile's private switch starts off and that, switched on through reflection with
 * its folder pointed at a temporary one, d writes a single log file holding a typed line.
 */
package cynonex.midaspay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogToFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void switchedOnItAppendsTypedLinesToTheLogFile() throws Exception {
        // isOpen and logPath are private static fields, so they are reached by reflection and read
        // or set with a null target.
        Field isOpen = LogToFile.class.getDeclaredField("isOpen");
        Field logPath = LogToFile.class.getDeclaredField("logPath");
        isOpen.setAccessible(true);
        logPath.setAccessible(true);
        assertFalse(isOpen.getBoolean(null));

        isOpen.setBoolean(null, true);
        try {
            logPath.set(null, folder.getRoot().getPath());
            LogToFile.d("tag", "msg");
        } finally {
            isOpen.setBoolean(null, false);
        }

        File[] logs = folder.getRoot().listFiles();
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().matches("log_.*\\.log"));
        List<String> lines = Files.readAllLines(logs[0].toPath());
        // Expected form: a stamp without spaces, the level letter d, the tag, then the message.
        assertTrue(lines.get(0), lines.get(0).matches("\\S+ d tag msg"));
    }
}
