/*
 * Boots the app under Robolectric and saves a picture of its first screen; launch() is shared with
 * HomeAndPickerTest, which checks that the launcher entry is MainActivity.
 */
package com.garralia.tattoophotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start on its Robolectric host: opens the launcher activity named in the manifest,
 * after the Application, and draws its window to target/start.png. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        View decor = activity.getWindow().getDecorView();
        // The decor's size comes from the layout pass that setup() ran; a zero width or height
        // would make createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        // The path is relative to the working directory, which for a Maven run is the module root,
        // so the image lands in the build output folder.
        File png = new File("target/start.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(png);
        screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Started " + activity.getClass().getName() + "; its screen: " + png);
    }

    /** Starts the activity that the manifest's launcher intent names. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws ClassNotFoundException {
        // If the manifest has no launcher entry, the intent is null and the next line fails with a
        // NullPointerException.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is loaded by the name in the intent's component, so a manifest naming a
        // missing class fails here with ClassNotFoundException; the cast is unchecked, so a class
        // that is not an Activity fails only when it is built.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }
}
