/*
 * Tests the pen drawing screen with a Robolectric pen SDK that is installed before each test. A
 * static failure hook is cleared after each test. Strokes are made by dispatching finger
 * MotionEvents to the surface view and checked on the page document's objects and the buttons'
 * enabled state. A local content provider supplies the path for the background-image pick. Other
 * tests cover replay, capture to a banner PNG, the colour picker, SDK start-up failures, teardown,
 * and the light-board radio that opens this screen.
 */
package com.velbemex.obvotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.SpenSdkPackage;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;

import app.pen.error.PenException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Native graphics mode makes drawn bitmaps hold real pixels, which the background-image and
 * capture tests read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpenDrawingTest {

    /** The gallery's media provider: one row whose "_data" is the picked image's path. */
    public static class GalleryProvider extends ContentProvider {
        /**
         * Static and set before the provider is registered, so every query returns the path of the
         * image written by the test.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection, selection and sort order and always answers with a single
         * row.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void installPenSdk() {
        // Runs before every test, so a test that deletes the package only affects itself.
        SpenSdkPackage.install();
    }

    @After
    public void resetPen() {
        // The failure hook is static, so it is reset to keep one test's injected failure out of
        // the next.
        Spen.initializeFailure = null;
    }

    /**
     * Opens the screen with only the background colour extras; the page background is built from
     * them.
     */
    private static SpenDrawing open(int red, int green, int blue) {
        Intent intent = new Intent().putExtra("colorRedBack", red).putExtra("colorGreenBack", green)
                .putExtra("colorBlueBack", blue);
        return Robolectric.buildActivity(SpenDrawing.class, intent).setup().get();
    }

    /**
     * Builds a single-pointer finger event at full pressure and dispatches it at once; it is
     * recycled after dispatch.
     */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        // A finger tool is used because the screen lets fingers draw when the pen is unavailable,
        // as the toast in the first test says.
        properties.toolType = MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = x;
        coords.y = y;
        coords.pressure = 1;
        MotionEvent event = MotionEvent.obtain(0, 0, action, 1, new MotionEvent.PointerProperties[]{properties},
                new MotionEvent.PointerCoords[]{coords}, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * One down-move-up sequence produces exactly one stroke object on the page.
     */
    private static void stroke(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        touch(view, MotionEvent.ACTION_MOVE, x1, y1);
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    @Test
    public void opening_pageTakesBackgroundColour_whitePen100_eraser30_fingerDraws() {
        SpenDrawing drawing = open(10, 20, 30);

        assertEquals(Color.rgb(10, 20, 30), drawing.pageDoc.backgroundColor);
        assertEquals(Color.WHITE, drawing.surfaceView.penSettingInfo.color);
        assertEquals(100f, drawing.surfaceView.penSettingInfo.size, 0.1f);
        assertEquals(30f, drawing.surfaceView.eraserSettingInfo.size, 0f);
        assertTrue(drawing.penButton.isSelected());
        assertFalse(drawing.undoButton.isEnabled());
        assertFalse(drawing.redoButton.isEnabled());
        // The toast reports that there is no pen and that finger drawing is enabled.
        assertEquals("Device does not support Spen. \n You can draw stroke by finger", ShadowToast.getTextOfLatestToast());

        stroke(drawing.surfaceView, 20, 20, 120, 120);
        assertEquals(1, drawing.pageDoc.objects.size());
        assertEquals(Color.WHITE, drawing.pageDoc.objects.get(0).color);
        // The first analytics hit names this screen.
        assertEquals("SpenDrawing", ((Controller) drawing.getApplication()).getTracker().sent.get(0).get("&cd"));
    }

    @Test
    public void penButton_firstTapSelectsPen_secondTapTogglesPanel() {
        SpenDrawing drawing = open(0, 0, 0);
        // The eraser is selected first, so the next pen tap counts as a first tap that switches
        // tools back.
        drawing.eraserButton.performClick();

        drawing.penButton.performClick();
        assertTrue(drawing.penButton.isSelected());
        assertFalse(drawing.eraserButton.isSelected());
        assertEquals(2, drawing.surfaceView.getToolTypeAction(1));
        // The first tap only selects the pen; the settings panel stays hidden until the pen is
        // tapped again.
        assertFalse(drawing.penLayout.isShown());

        drawing.penButton.performClick();
        assertTrue(drawing.penLayout.isShown());
        assertEquals(2, drawing.penLayout.displayMode);
        drawing.penButton.performClick();
        assertFalse(drawing.penLayout.isShown());
    }

    @Test
    public void eraserButton_selectsEraser_opensPanel_clearAllEmptiesPage() {
        SpenDrawing drawing = open(0, 0, 0);
        stroke(drawing.surfaceView, 20, 20, 40, 40);
        stroke(drawing.surfaceView, 200, 200, 220, 220);

        drawing.eraserButton.performClick();
        assertTrue(drawing.eraserButton.isSelected());
        assertFalse(drawing.penButton.isSelected());
        // A touch at (30,30) lies on the first stroke, drawn from (20,20) to (40,40), and not on
        // the second, so one object remains.
        touch(drawing.surfaceView, MotionEvent.ACTION_DOWN, 30, 30);
        assertEquals(1, drawing.pageDoc.objects.size());

        // Tapping the already-selected eraser opens its panel, whose clear-all button removes
        // every object.
        drawing.eraserButton.performClick();
        assertTrue(drawing.eraserLayout.isShown());
        drawing.eraserLayout.clearAllButton.performClick();
        assertTrue(drawing.pageDoc.objects.isEmpty());
    }

    @Test
    public void undoRedo_enabledByHistory_undoAndRedoTheStroke() {
        SpenDrawing drawing = open(0, 0, 0);
        stroke(drawing.surfaceView, 20, 20, 120, 120);
        assertTrue(drawing.undoButton.isEnabled());
        assertFalse(drawing.redoButton.isEnabled());

        drawing.undoButton.performClick();
        assertTrue(drawing.pageDoc.objects.isEmpty());
        assertFalse(drawing.undoButton.isEnabled());
        assertTrue(drawing.redoButton.isEnabled());
        // History was cleared after the background colour was set: undo cannot take it away.
        assertEquals(Color.BLACK, drawing.pageDoc.backgroundColor);

        drawing.redoButton.performClick();
        assertEquals(1, drawing.pageDoc.objects.size());
        assertTrue(drawing.undoButton.isEnabled());
        assertFalse(drawing.redoButton.isEnabled());
    }

    @Test
    public void backgroundImage_pickedImagePathBecomesPageBackground() throws Exception {
        // An 8x8 all-blue PNG in external storage serves as the picked image.
        File image = new File(Environment.getExternalStorageDirectory(), "picked.png");
        image.getParentFile().mkdirs();
        Bitmap blue = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(image)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GalleryProvider.path = image.getPath();
        // The provider is registered under the "gallery" authority, so the result URI below
        // resolves to it.
        Robolectric.setupContentProvider(GalleryProvider.class, "gallery");
        SpenDrawing drawing = open(255, 0, 0);

        drawing.bgImageButton.performClick();
        Intent pick = shadowOf(drawing).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Delivers a picked-image result as the gallery would, with only a content URI that the
        // screen turns into a file path.
        shadowOf(drawing).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery/images/1")));

        assertEquals(image.getPath(), drawing.pageDoc.backgroundImage);
        // The blue image, not the red background colour, now fills the captured view.
        assertEquals(Color.BLUE, drawing.surfaceView.captureCurrentView(true).getPixel(5, 5));
    }

    @Test
    public void replay_playsDrawingBack_buttonsOffUntilComplete() {
        SpenDrawing drawing = open(0, 0, 0);
        stroke(drawing.surfaceView, 20, 20, 120, 120);

        drawing.playButton.performClick();
        // Replay state 1 while playing, with every tool button disabled so the page cannot change
        // mid-replay.
        assertEquals(1, drawing.surfaceView.getReplayState());
        for (View button : new View[]{drawing.penButton, drawing.eraserButton, drawing.undoButton,
                drawing.redoButton, drawing.bgImageButton, drawing.playButton, drawing.captureButton}) {
            assertFalse(button.isEnabled());
        }

        // Idling the main looper lets the replay finish; the state returns to 0 and the buttons
        // are re-enabled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, drawing.surfaceView.getReplayState());
        assertTrue(drawing.penButton.isEnabled());
        assertTrue(drawing.captureButton.isEnabled());
        // Undo and redo come back as the history allows.
        assertTrue(drawing.undoButton.isEnabled());
        assertFalse(drawing.redoButton.isEnabled());
    }

    @Test
    public void capture_writesBannerPng_opensLightTextWithIt() throws Exception {
        SpenDrawing drawing = open(0, 128, 0);
        // A horizontal stroke at y = 20 from x = 20 to 120, so (70,20) lies on it and (200,200) is
        // background.
        stroke(drawing.surfaceView, 20, 20, 120, 20);

        drawing.captureButton.performClick();

        // Capture writes the page to this fixed file in external storage before opening the
        // banner.
        File banner = new File(Environment.getExternalStorageDirectory(), ".obvotix/banner.png");
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(banner)) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(Color.rgb(0, 128, 0), saved.getPixel(200, 200));
        assertEquals(Color.WHITE, saved.getPixel(70, 20));
        Intent next = shadowOf(drawing).getNextStartedActivity();
        assertEquals(LightTextActivity.class.getName(), next.getComponent().getClassName());
        // The image is passed as a file URL, which the banner activity puts into its page as an
        // image.
        assertEquals("file://" + banner.getPath(), next.getStringExtra("SpanImage"));
        assertEquals(128, next.getIntExtra("colorGreenBack", -1));
        assertEquals(1, next.getIntExtra("lineCount", -1));
    }

    @Test
    public void colourPicker_pickedColourBecomesPenColour() {
        SpenDrawing drawing = open(200, 100, 50);
        // Sets the finger action to the colour picker, so the next touch samples the page instead
        // of drawing.
        drawing.surfaceView.setToolTypeAction(1, SpenSurfaceView.ACTION_COLOR_PICKER);

        // A single up event at (60,60) samples the background colour 200,100,50 into both the pen
        // panel and the surface view, with the pen size unchanged.
        touch(drawing.surfaceView, MotionEvent.ACTION_UP, 60, 60);

        assertEquals(Color.rgb(200, 100, 50), drawing.penLayout.getInfo().color);
        assertEquals(Color.rgb(200, 100, 50), drawing.surfaceView.penSettingInfo.color);
        assertEquals(drawing.penLayout.getInfo().size, drawing.surfaceView.penSettingInfo.size, 0f);
    }

    @Test
    public void penSdkFailure_upgradeDialogForTypesAskingForIt_otherwiseScreenEnds() {
        // no pen SDK package on the device
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(SpenSdkPackage.NAME);
        SpenDrawing drawing = open(0, 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("You need to install additional Spen software"));
        assertFalse(drawing.isFinishing());

        // This injected failure makes the screen finish with a not-supported toast.
        Spen.initializeFailure = new PenException("not supported", 0);
        drawing = open(0, 0, 0);
        assertTrue(drawing.isFinishing());
        assertEquals("This device does not support Spen.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void penSdkFailure_recommendedUpdateGoesOn_unexpectedFailureEndsSetup() {
        // With this failure the screen shows a recommend-update dialog but carries on and starts
        // recording.
        Spen.initializeFailure = new PenException("update recommended", 4);
        SpenDrawing drawing = open(0, 0, 0);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("We recommend"));
        assertFalse(drawing.isFinishing());
        assertTrue(drawing.pageDoc.isRecording());

        // An exception that is not a PenException ends setup: the screen finishes and the surface
        // view is never kept.
        Spen.initializeFailure = new IllegalStateException("no pen service");
        drawing = open(0, 0, 0);
        assertTrue(drawing.isFinishing());
        assertEquals("Cannot initialize Spen.", ShadowToast.getTextOfLatestToast());
        assertNull(drawing.surfaceView);
    }

    @Test
    public void closingDuringReplay_stopsReplayAndRecording_releasesDocument() {
        // The controller is kept so the lifecycle can be driven to destroy while a replay runs.
        org.robolectric.android.controller.ActivityController<SpenDrawing> controller =
                Robolectric.buildActivity(SpenDrawing.class).setup();
        SpenDrawing drawing = controller.get();
        // The view is held locally because teardown clears the activity's surfaceView field.
        SpenSurfaceView view = drawing.surfaceView;
        stroke(view, 20, 20, 120, 120);
        drawing.playButton.performClick();

        // Tearing down mid-replay must stop the replay and recording and release the document.
        controller.pause().stop().destroy();

        assertEquals(0, view.getReplayState());
        assertFalse(drawing.pageDoc.isRecording());
        assertNull(drawing.surfaceView);
        assertNull(drawing.noteDoc);
    }

    @Test
    public void lightsRadioSpen_opensDrawingWithColourExtras_returnsToTextMode() {
        // Back colours 1,2,3 are set by hand, and background mode is checked first, so choosing
        // the pen radio is a real change.
        LightsActivity lights = Robolectric.buildActivity(LightsActivity.class).setup().get();
        lights.colorRedBack = 1;
        lights.colorGreenBack = 2;
        lights.colorBlueBack = 3;
        lights.lightRadioGroup.check(R.id.radio_back);

        lights.lightRadioGroup.check(R.id.radio_spen);

        Intent next = shadowOf(lights).getNextStartedActivity();
        assertEquals(SpenDrawing.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("colorBlueBack", -1));
        // After launching the drawing screen, the radio group falls back to text mode, mode 1.
        assertEquals(R.id.radio_txt, lights.lightRadioGroup.getCheckedRadioButtonId());
        assertEquals(1, lights.mode);
    }
}
