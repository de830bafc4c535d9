/*
 * Checks the app's entry point through the package's launch intent. It resolves the launcher class
 * and asserts that it is LoginActivity, then starts that class with the same intent and checks the
 * prefilled phone and the shown code field. The window is drawn into a bitmap of its laid-out size
 * and written as a PNG, so a non-empty file proves that the draw and the encoding both ran.
 */
package com.tormemex.sharepower;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.blm.ken_util.save_and_load.SharedPreferencesUnit;
import com.tormemex.sharepower.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: Android's launcher intent opens the login screen; its picture is saved under target/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void launcherOpensLoginScreen() throws Exception {
        // Runs before the preference write so that no session or in-flight reply from an earlier
        // test reaches this screen.
        TestSupport.resetServer();
        // The phone saved at the last login is prefilled, grouped as typed.
        SharedPreferencesUnit.getInstance(RuntimeEnvironment.getApplication()).saveString("phone", TestSupport.PHONE);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the manifest's launcher entry; asSubclass fails the test if that
        // class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(LoginActivity.class, launcher);

        // setup() runs create, start and resume and makes the window visible, which the draw below
        // needs for a nonzero width and height.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The eleven saved digits come back split into groups of 3, 4 and 4, separated by spaces.
        assertEquals("138 0013 8000", ((EditText) activity.findViewById(R.id.et_phone)).getText().toString());
        assertTrue(activity.findViewById(R.id.et_phone_code).isShown());

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/login.png");
        // The result of mkdirs is ignored because the folder may already exist from an earlier
        // run.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        assertTrue(file.length() > 0);
    }
}
