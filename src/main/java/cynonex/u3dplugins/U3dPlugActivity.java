/*
 * Covers the Unity player view with a full-screen splash image while the game starts, and removes
 * it when hideSplash is called. onCreate makes the window untitled and full-screen, lets the
 * superclass set up the player, measures the display into width and height, then adds a
 * center-cropped image of that size. hideSplash posts the removal to the main thread, where view
 * changes must happen, and clears bgView.
 */
package cynonex.u3dplugins;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tencent.HelloKitty.MGameActivity;
import com.tencent.HelloKitty.R;
import com.unity3d.player.UnityPlayer;

public class U3dPlugActivity extends MGameActivity {

    private ImageView bgView;
    private int width = 1080;
    private int height = 1920;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("flashScreen", "onCreate: ");
        Log.d("flashScreen", "onCreate2: ");
        // Requested before super.onCreate, since window features must be set before any content
        // view exists.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        Log.d("flashScreen", "onCreate22: ");
        // Any failure here is only logged, so the game still starts, just without a splash.
        try {
            Log.d("flashScreen", "onCreate333: ");
            getRealWidthandHeight();
            bgView = new ImageView(UnityPlayer.currentActivity);
            bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bgView.setImageResource(R.drawable.splash);
            // The size comes from getRealWidthandHeight, e.g. 1080 by 1920 on such a screen.
            mUnityPlayer.addView(bgView, width, height);
            Log.d("flashScreen", "onCreate4444: ");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("flashScreen", e.toString());
        }
    }

    /**
     * Safe to call from a non-UI thread, since the removal is posted to the main looper.
     */
    public void hideSplash() {
        Log.d("flashScreen", "hideSplash");
        Handler mainHandler = new Handler(Looper.getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d("flashScreen", "hideSplashrun");
                mUnityPlayer.removeView(bgView);
                bgView = null;
            }
        };

        mainHandler.post(myRunnable);
    }


    /**
     * Overwrites the default width and height with the default display's pixel size.
     */
    void getRealWidthandHeight() {
        Log.d("flashScreen", "getRealWidthandHeight");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
    }
}
