/*
 * Launches one activity under Robolectric, lets its queued main-thread work run, then reports what
 * it left behind: the screen name, visible texts, latest toast, next started activity and a
 * picture of the decor view. start does the launch and the reporting in that order, and printTexts
 * supplies the text lines by walking the view tree.
 */
package com.dalsator.reborn.wxb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: plays the phone's part for one screen. Launches the manifest's launcher activity, or
 * the one named by -Dactivity=NAME (in the activity package), runs its looper, prints what the
 * screen shows and saves the window as target/NAME.png. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity", "");
        // An empty property picks the manifest launcher. Any other value is a simple class name
        // appended to the activity package, so -Dactivity=MainActivity targets
        // com.dalsator.reborn.wxb.activity.MainActivity.
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, "com.dalsator.reborn.wxb.activity." + name);
        // asSubclass throws ClassCastException when the named class is not an Activity, so a wrong
        // name fails here.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Setup alone leaves posted tasks waiting. Idling runs them, so the report shows the
        // screen after that work.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + cls.getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
        printTexts(root);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(app).getNextStartedActivity();
        // Prints null when nothing was started, the whole Intent when it has no component, and
        // otherwise the target class name.
        System.out.println("started: " + (next == null ? null : next.getComponent() == null ? next : next.getComponent().getClassName()));
        // createBitmap rejects zero sizes, so a decor view that was never laid out gets no
        // picture.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String png = "target/" + cls.getSimpleName() + ".png";
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: " + png);
        }
    }

    /**
     * Walks depth-first, parent before children. A view that is not VISIBLE is skipped with its
     * whole subtree, and a TextView with empty text prints nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
