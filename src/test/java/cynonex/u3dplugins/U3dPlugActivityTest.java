/*
 * Checks the splash that U3dPlugActivity lays over the Unity view at start, and that hideSplash
 * called from another thread removes it on the main thread.
 */
package cynonex.u3dplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class U3dPlugActivityTest {

    @Test
    public void startShowsFullScreenSplashOverUnityView() {
        U3dPlugActivity activity = Robolectric.setupActivity(U3dPlugActivity.class);

        // Building the activity creates the UnityPlayer with it, which records it as the current
        // activity.
        assertSame(activity, UnityPlayer.currentActivity);
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ViewGroup unityView = activity.findViewById(android.R.id.content);
        UnityPlayer player = (UnityPlayer) unityView.getChildAt(0);
        ImageView splash = (ImageView) player.getChildAt(0);
        assertNotNull(splash.getDrawable());
        // The splash size must match the real display size, taken with getRealMetrics so system
        // bar areas are included.
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        assertEquals(real.widthPixels, splash.getLayoutParams().width);
        assertEquals(real.heightPixels, splash.getLayoutParams().height);
    }

    @Test
    public void hideSplashFromAnotherThreadRemovesItOnMainThread() throws Exception {
        U3dPlugActivity activity = Robolectric.setupActivity(U3dPlugActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        UnityPlayer player = (UnityPlayer) content.getChildAt(0);

        Thread unityThread = new Thread(activity::hideSplash);
        unityThread.start();
        // Joining ensures hideSplash has returned; the splash is still there because its removal
        // was only queued on the main looper.
        unityThread.join();
        assertEquals(1, player.getChildCount());

        ShadowLooper.idleMainLooper();
        assertEquals(0, player.getChildCount());
    }
}
