/*
 * Checks app start-up under Robolectric. The launcher activity is looked up in the package manager
 * rather than named, then driven through its lifecycle. The test checks the Application type and
 * the title of the dialog that is showing. It then draws the activity window and the dialog onto
 * one bitmap and writes it as a PNG for inspection.
 */
package com.velbemex.obvotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the manifest's launcher activity goes through create, start and resume with Controller as
 * its Application, shows the settings dialog over the light board, and leaves a screenshot in target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherStartsWithControllerAndShowsSettingsDialog() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, and the class name is read
        // from its component, so the test follows whatever activity the manifest declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).create().start().resume().visible().get();
        // Posted tasks run here, so a dialog shown after resume is really showing before it is
        // asserted on.
        ShadowLooper.idleMainLooper();
        System.out.println("started " + launcher.getName() + " with " + activity.getApplication().getClass().getName());

        assertTrue(activity.getApplication() instanceof Controller);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.txt_banner),
                ((TextView) dialog.findViewById(R.id.popup_title)).getText().toString());

        View board = activity.getWindow().getDecorView();
        View sheet = dialog.getWindow().getDecorView();
        // The bitmap takes the activity window's size, and the dialog is painted onto the same
        // canvas afterwards.
        Bitmap shot = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        board.draw(canvas);
        // Centres the dialog over the board: for a 480x800 board and a 400x300 dialog the canvas
        // moves by (40, 250).
        canvas.translate((board.getWidth() - sheet.getWidth()) / 2f, (board.getHeight() - sheet.getHeight()) / 2f);
        sheet.draw(canvas);
        // The relative path resolves against the working directory, so target/ must already exist
        // or FileOutputStream throws FileNotFoundException.
        File file = new File("target/screen-lights.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("shown: light board with its settings dialog, screenshot " + file.getPath());
    }
}
