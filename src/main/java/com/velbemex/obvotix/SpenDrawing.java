/*
 * Runs a drawing screen on the Spen SDK. onCreate initializes the SDK, builds a one-page note
 * sized to the display, attaches a surface view and pen and eraser setting panels, and wires the
 * toolbar buttons to the listener fields. Strokes are recorded so they can be replayed, and
 * capture saves the current view as a PNG and opens LightTextActivity with its path. The public
 * fields set in onCreate are shared by every listener and by the static helpers, so those
 * callbacks rely on onCreate having finished. The background RGB values come from the launch
 * extras and feed the page colour, the pre-draw clear and the extras sent on capture.
 */
package com.velbemex.obvotix;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenColorPickerListener;
import com.samsung.android.sdk.pen.engine.SpenDrawListener;
import com.samsung.android.sdk.pen.engine.SpenReplayListener;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.sdk.pen.settingui.SpenSettingEraserLayout;
import com.samsung.android.sdk.pen.settingui.SpenSettingPenLayout2;

import app.ads.util.AdUtils;
import app.obvotix.ui.ScanCompletedListener;
import app.pen.error.PenException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SpenDrawing extends Activity {

    // Spen objects
    public SpenSettingPenLayout2  penLayout;       // Pen setting view
    public SpenSettingEraserLayout eraserLayout;   // Eraser setting view
    public SpenSurfaceView        surfaceView;     // Drawing view
    public SpenNoteDoc            noteDoc;         // NoteDoc object. NoteDoc opens with Spen SDK.
    public SpenPageDoc            pageDoc;         // PageDoc object. This manages drawing data. It belongs to NoteDoc.

    public Context context;
    /**
     * Ties the gallery request in galleryClickListener to the branch in onActivityResult that
     * reads the picked image.
     */
    private static final int REQUEST_CODE = 100;
    /**
     * MIME wildcard so that any image-providing app can answer the content request.
     */
    private static final String IMAGE_UNSPECIFIED = "image/*";

    // Tool type whose action is queried and set on the surface view (2: Spen, 1: finger)
    public int toolType = 2;

    public ImageView penButton;       // Pen button
    public ImageView eraserButton;    // Eraser button
    public ImageView undoButton;
    public ImageView redoButton;
    public ImageView bgImageButton;
    public ImageView playButton;
    public ImageView captureButton;

    /**
     * Background colour channels (0 to 255) read from the launch extras; if there are no extras
     * they keep the int default 0, so the page starts as Color.rgb(0, 0, 0), black.
     */
    public int backRed;
    public int backGreen;
    public int backBlue;

    // Pen button's OnClickListener
    public final View.OnClickListener penClickListener = new View.OnClickListener() {
        // The first tap while another action is active only switches the tool; a tap while the pen
        // action is already active toggles the pen setting panel instead.
        @Override
        public void onClick(View v) {
            // Check if current tool type is Pen (action 2: stroke)
            if (surfaceView.getToolTypeAction(toolType) == 2) {

                // Pen setting layout is shown or not depends on button's toggle
                if (penLayout.isShown())
                    penLayout.setVisibility(View.GONE);
                else {
                    penLayout.setViewMode(2);
                    penLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // selectButton also hides both panels, so the pen panel can only open on a later
                // tap.
                selectButton(penButton);
                surfaceView.setToolTypeAction(toolType, 2);
            }
        }
    };

    // Eraser button's OnClickListener
    public final View.OnClickListener eraserClickListener = new View.OnClickListener() {
        // Mirrors the pen listener: the first tap switches to the eraser action, and later taps
        // toggle the eraser panel.
        @Override
        public void onClick(View v) {
            // Check if current tool type is Eraser (action 3: eraser)
            if (surfaceView.getToolTypeAction(toolType) == 3) {

                // Eraser setting layout is shown or not depends on button's toggle
                if (eraserLayout.isShown())
                    eraserLayout.setVisibility(View.GONE);
                else {
                    eraserLayout.setViewMode(0);
                    eraserLayout.setVisibility(View.VISIBLE);
                }
            } else {
                selectButton(eraserButton);
                surfaceView.setToolTypeAction(toolType, 3);
            }
        }
    };

    public final View.OnClickListener galleryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Closes any open setting panel before the picker activity covers this screen.
            hidePanels(SpenDrawing.this);
            try {
                // The chosen image comes back in onActivityResult under REQUEST_CODE.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType(IMAGE_UNSPECIFIED);
                startActivityForResult(intent, REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                // Reached when no installed app can handle ACTION_GET_CONTENT for images.
                Toast.makeText(context, "Cannot find gallery.", Toast.LENGTH_SHORT).show();
                Log.getStackTraceString(e);
            }
        }
    };

    public final View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            hidePanels(SpenDrawing.this);
            // Buttons stay disabled for the whole replay; replayListener.onCompleted turns them
            // back on.
            setButtonsEnabled(SpenDrawing.this, false);
            surfaceView.startReplay();
        }
    };

    public final View.OnClickListener captureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            hidePanels(SpenDrawing.this);
            // Saves under a hidden directory at the external storage root; mkdirs is tried only
            // when the directory is missing, and a failed creation ends the click with a toast.
            String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.obvotix";
            File saveDir = new File(dirPath);
            if (!saveDir.exists() && !saveDir.mkdirs()) {
                Toast.makeText(context, "Save Path Creation Error", Toast.LENGTH_SHORT).show();
                return;
            }
            // The file name is fixed, so each capture overwrites the previous image.
            String filePath = saveDir.getPath() + "/" + "banner.png";
            Bitmap bitmap = surfaceView.captureCurrentView(true);
            OutputStream out = null;
            try {
                out = new FileOutputStream(filePath);
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                Toast.makeText(context, "File Saving is failed.", Toast.LENGTH_SHORT).show();
                Log.getStackTraceString(e);
                // Returning here skips the launch of LightTextActivity, but the finally block
                // still runs first.
                return;
            } finally {
                // Runs on both success and failure: closes the stream, then asks the system to
                // pick up the new file.
                try {
                    if (out != null)
                        out.close();
                    // On KitKat and later only the save directory is scanned; on older versions a
                    // media-mounted broadcast for the whole external storage root triggers the
                    // rescan.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        MediaScannerConnection.scanFile(SpenDrawing.this, new String[]{saveDir.getAbsolutePath()}, null, new ScanCompletedListener(SpenDrawing.this));
                    } else {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                    }
                } catch (IOException e) {
                    Log.getStackTraceString(e);
                }
            }
            // The bitmap is not used after compress, so its pixel memory is released before the
            // next screen starts.
            bitmap.recycle();
            // Passes the saved image as a file URI, one line with empty text and zero text size,
            // text colour 0,0,0, strobe and moving off, and forwards this screen's background
            // colour.
            Intent intent = new Intent(SpenDrawing.this, LightTextActivity.class);
            intent.putExtra("lineCount", 1);
            intent.putExtra("SpanImage", "file://" + filePath);
            intent.putExtra("stringTopLine", "");
            intent.putExtra("isStrobe", false);
            intent.putExtra("textSize", 0);
            intent.putExtra("colorRedBack", backRed);
            intent.putExtra("colorGreenBack", backGreen);
            intent.putExtra("colorBlueBack", backBlue);
            intent.putExtra("colorRed", 0);
            intent.putExtra("colorGreen", 0);
            intent.putExtra("colorBlue", 0);
            intent.putExtra("isMoving", false);
            startActivity(intent);
        }
    };

    // Undo/redo buttons' OnClickListener
    public final View.OnClickListener undoRedoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both branches below need the page, so nothing happens until onCreate has created it.
            if (pageDoc == null)
                return;

            // One listener serves both buttons and tells them apart by view identity.
            if (v.equals(undoButton)) {
                if (pageDoc.isUndoable()) {
                    // undo returns the changed history entries, and the surface view needs them to
                    // redraw the affected area.
                    SpenPageDoc.HistoryUpdateInfo[] updateInfoList = pageDoc.undo();
                    surfaceView.updateUndo(updateInfoList);
                }
            } else if (v.equals(redoButton)) {
                if (pageDoc.isRedoable()) {
                    SpenPageDoc.HistoryUpdateInfo[] updateInfoList = pageDoc.redo();
                    surfaceView.updateRedo(updateInfoList);
                }
            }
        }
    };

    // Spen surfaceview's ColorPickerListener
    public final SpenColorPickerListener colorPickerListener = new SpenColorPickerListener() {
        @Override
        public void onChanged(int newColor, int x, int y) {
            // If colorpicking is finished, color is applied to pen settings
            if (penLayout != null) {
                // Reads the whole pen info, changes only the colour and writes it back, so size
                // and the other settings stay as they were.
                SpenSettingPenInfo penInfo = penLayout.getInfo();
                penInfo.color = newColor;
                penLayout.setInfo(penInfo);
            }
        }
    };

    // Eraser setting layout's Eraser Listener
    public final SpenSettingEraserLayout.EventListener eraserEventListener = new SpenSettingEraserLayout.EventListener() {

        @Override
        public void onClearAll() {
            // Removes every object from the page, then update repaints the surface so the cleared
            // page shows.
            pageDoc.removeAllObject();
            surfaceView.update();
        }
    };

    /**
     * Keeps the undo and redo buttons' enabled state in step with the page history as it changes.
     */
    public final SpenPageDoc.HistoryListener historyListener = new SpenPageDoc.HistoryListener() {

        @Override
        public void onCommit(SpenPageDoc doc) {}

        @Override
        public void onRedoable(SpenPageDoc doc, boolean redoable) {
            redoButton.setEnabled(redoable);
        }

        @Override
        public void onUndoable(SpenPageDoc doc, boolean undoable) {
            undoButton.setEnabled(undoable);
        }
    };

    public final SpenReplayListener replayListener = new SpenReplayListener() {

        @Override
        public void onProgressChanged(int progress, int max) {}

        @Override
        public void onCompleted() {
            // Posts the button changes to the UI thread, because they are view updates made from a
            // replay callback.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    setButtonsEnabled(SpenDrawing.this, true);
                    // setButtonsEnabled(true) has just enabled undo and redo, so they are reset
                    // here from the page's real history state.
                    undoButton.setEnabled(pageDoc.isUndoable());
                    redoButton.setEnabled(pageDoc.isRedoable());
                }
            });
        }
    };

    /**
     * Registered as the surface view's pre-draw listener and clears the canvas before each draw.
     */
    public final SpenDrawListener drawListener = new SpenDrawListener() {
        @Override
        public void onDraw(Canvas canvas, float x, float y, float ratio, float offsetX, float offsetY, RectF updateRect) {
            // Clears the canvas before drawing.
            canvas.drawColor(Color.rgb(backRed, backGreen, backBlue), PorterDuff.Mode.CLEAR);
        }
    };

    // This function sets enable buttons
    public static void setButtonsEnabled(SpenDrawing drawing, boolean enabled)
    {
        // Static so listeners can pass the activity explicitly; all seven toolbar buttons change
        // together.
        drawing.penButton.setEnabled(enabled);
        drawing.eraserButton.setEnabled(enabled);
        drawing.undoButton.setEnabled(enabled);
        drawing.redoButton.setEnabled(enabled);
        drawing.bgImageButton.setEnabled(enabled);
        drawing.playButton.setEnabled(enabled);
        drawing.captureButton.setEnabled(enabled);
    }

    // This function hides settings layout
    public static void hidePanels(SpenDrawing drawing)
    {
        // Hides both setting panels; used before any action that leaves the panels irrelevant.
        drawing.eraserLayout.setVisibility(View.GONE);
        drawing.penLayout.setVisibility(View.GONE);
    }

    // This function updates UI when button is selected.
    public final void selectButton(View v)
    {
        // Set all buttons deselected.
        penButton.setSelected(false);
        // Only the pen and eraser buttons carry selection state, so clearing these two is enough
        // before marking the new one.
        eraserButton.setSelected(false);

        // Set the button selected.
        v.setSelected(true);

        // Switching tools closes any open panel, so a stale settings view never stays on screen.
        eraserLayout.setVisibility(View.GONE);
        penLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; an OK result with no data shows the toast below.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (requestCode == REQUEST_CODE) {
                    Uri imgUri = data.getData();
                    Cursor cursor = null;
                    String filePath = "";
                    if (imgUri != null) {
                        // Queries the returned content URI for all columns, so the path column can
                        // be looked up by name.
                        cursor = getContentResolver().query(Uri.parse(imgUri.toString()), null, null, null, null);
                    }
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            // Only the first row is read.
                            cursor.moveToNext();
                            try {
                                // Reads the file path from the "_data" column; any exception here,
                                // such as a missing column or a failed background load, is
                                // swallowed and the background stays unchanged.
                                filePath = cursor.getString(cursor.getColumnIndex("_data"));
                                pageDoc.setBackgroundImage(filePath);
                                surfaceView.update();
                            } catch (Exception e) {
                            }
                        }
                        // Closed whether or not a row was read.
                        cursor.close();
                    }
                }
            } else {
                Toast.makeText(context, "Cannot find the image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Extras are read only when present; each missing key yields getInt's default of 0.
        if(intent.getExtras() != null) {
            backRed = intent.getExtras().getInt("colorRedBack");
            backGreen = intent.getExtras().getInt("colorGreenBack");
            backBlue = intent.getExtras().getInt("colorBlueBack");
        }

        // The layout must be set before the findViewById calls below can find the containers.
        setContentView(R.layout.activity_custom_drawing);
        context = this;
        boolean isSpenFeatureEnabled = false;

        // Initialize Spen
        Spen spenPackage = new Spen();
        try {
            // A PenException's code picks the handling below; any other exception goes to the
            // second catch.
            spenPackage.initialize(this);
            isSpenFeatureEnabled = spenPackage.isFeatureEnabled(0);
        } catch (PenException e) {
            // Exception handling
            Log.getStackTraceString(e);
            int errorType = e.code;
            // Codes 0 and 1 finish the activity, while 2 and 3 show a dialog and return without
            // finishing; 4 shows a dialog and falls through, so setup continues; any other code
            // returns.
            if (errorType == 0 || errorType == 1) {
                // Spen is not supported on this device
                Toast.makeText(this, "This device does not support Spen.", Toast.LENGTH_SHORT).show();
                finish();
                return;
            } else if (errorType == 2) {
                // Spen software is not installed
                AdUtils.showUpgradeDialog(this,
                        "You need to install additional Spen software to use this application.You will be taken to the installation screen.Restart this application after the software has been installed.",
                        true);
                return;
            } else if (errorType == 3) {
                // Spen software update is required
                AdUtils.showUpgradeDialog(this,
                        "You need to update your Spen software to use this application. You will be taken to the installation screen. Restart this application after the software has been updated.",
                        true);
                return;
            } else if (errorType == 4) {
                // Spen software update is recommended; continue without Spen
                AdUtils.showUpgradeDialog(this,
                        "We recommend that you update your Spen software before using this application. You will be taken to the installation screen. Restart this application after the software has been updated.",
                        false);
            } else {
                return;
            }
        } catch (Exception e1) {
            // Any non-PenException failure ends the screen after a toast.
            Toast.makeText(context, "Cannot initialize Spen.", Toast.LENGTH_SHORT).show();
            e1.printStackTrace();
            finish();
            return;
        }

        /*
         * Get resource for Layout which is going to include pen setting view and eraser setting view.
         * They are set to invisible and will be visible when pen button or eraser button is tapped.
         */
        FrameLayout spenViewContainer = (FrameLayout) findViewById(R.id.spenViewContainer);
        RelativeLayout spenViewLayout = (RelativeLayout) findViewById(R.id.spenViewLayout);

        // Both setting panels go into the frame container, and the surface view goes into the
        // relative layout that the panels were given.
        penLayout = new SpenSettingPenLayout2(context, "", spenViewLayout, 1.0F);
        eraserLayout = new SpenSettingEraserLayout(context, "", spenViewLayout);
        spenViewContainer.addView(penLayout);
        spenViewContainer.addView(eraserLayout);

        // Create Spen SurfaceView
        //      Create drawing area.
        surfaceView = new SpenSurfaceView(context);
        spenViewLayout.addView(surfaceView);

        // Binds each panel to the surface view so changes made in the panel apply to drawing.
        penLayout.setCanvasView(surfaceView);
        eraserLayout.setCanvasView(surfaceView);

        // Get screen size for PageDoc
        Display display = getWindowManager().getDefaultDisplay();
        Rect rect = new Rect();
        // The display size becomes the page size; for example, a 1080 by 1920 display gives a 1080
        // by 1920 note.
        display.getRectSize(rect);

        // Initialize NoteDoc and PageDoc's'
        try {
            noteDoc = new SpenNoteDoc(context, rect.width(), rect.height());
        } catch (IOException e) {
            Toast.makeText(context, "Cannot create new NoteDoc", Toast.LENGTH_SHORT).show();
            Log.getStackTraceString(e);
            finish();
        } catch (Exception e) {
            Log.getStackTraceString(e);
            finish();
        }

        // A single page is appended, and its history is cleared after the colour is set so the
        // background change cannot be undone.
        pageDoc = noteDoc.appendPage();
        pageDoc.setBackgroundColor(Color.rgb(backRed, backGreen, backBlue));
        pageDoc.clearHistory();
        // Set PageDoc to view
        surfaceView.setPageDoc(pageDoc, true);

        // Set default pen
        SpenSettingPenInfo penInfo = new SpenSettingPenInfo();
        // The same info object goes to both the view and the panel so the panel shows the settings
        // in use: white pen, size 100.
        penInfo.color = Color.WHITE;
        penInfo.size = 100;
        surfaceView.setPenSettingInfo(penInfo);
        penLayout.setInfo(penInfo);

        // Set default eraser
        SpenSettingEraserInfo eraserInfo = new SpenSettingEraserInfo();
        // Default eraser size is 30, applied to the view and the panel alike.
        eraserInfo.size = 30;
        surfaceView.setEraserSettingInfo(eraserInfo);
        eraserLayout.setInfo(eraserInfo);

        // ADD Listeners
        surfaceView.setColorPickerListener(colorPickerListener);
        surfaceView.setReplayListener(replayListener);
        surfaceView.setPreDrawListener(drawListener);
        pageDoc.setHistoryListener(historyListener);
        eraserLayout.setEraserListener(eraserEventListener);

        // Find resources for buttons
        penButton = (ImageView) findViewById(R.id.penBtn);
        eraserButton = (ImageView) findViewById(R.id.eraserBtn);
        undoButton = (ImageView) findViewById(R.id.undoBtn);
        redoButton = (ImageView) findViewById(R.id.redoBtn);
        bgImageButton = (ImageView) findViewById(R.id.bgImgBtn);
        playButton = (ImageView) findViewById(R.id.playBtn);
        captureButton = (ImageView) findViewById(R.id.captureBtn);

        // Set OnClickListeners to buttons
        penButton.setOnClickListener(penClickListener);
        eraserButton.setOnClickListener(eraserClickListener);
        undoButton.setOnClickListener(undoRedoClickListener);
        // Right after clearHistory both buttons start disabled; the history listener enables them
        // later.
        undoButton.setEnabled(pageDoc.isUndoable());
        redoButton.setOnClickListener(undoRedoClickListener);
        redoButton.setEnabled(pageDoc.isRedoable());
        bgImageButton.setOnClickListener(galleryClickListener);
        playButton.setOnClickListener(playClickListener);
        captureButton.setOnClickListener(captureClickListener);

        // Select pen button
        selectButton(penButton);

        // Clears the history again and starts recording, so undo and replay cover only what the
        // user draws after setup.
        pageDoc.clearHistory();
        pageDoc.startRecord();

        // If device is NOT supporting Spen, change the mode to finger, not Spen.
        // In this case, user may draw strokes by finger.
        if(isSpenFeatureEnabled == false) {
            // Finger fallback: toolType becomes 1 and finger input gets the stroke action, so the
            // pen and eraser listeners now query and set the finger's action.
            toolType = 1;
            surfaceView.setToolTypeAction(1, 2);
            Toast.makeText(context, "Device does not support Spen. \n You can draw stroke by finger", Toast.LENGTH_SHORT).show();
        }

        // The application object must be a Controller; it supplies the analytics tracker that logs
        // this screen view.
        Controller application = (Controller) getApplicationContext();
        Tracker tracker = application.getTracker();
        tracker.set("&cd", "SpenDrawing");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onDestroy() {
        // Releases the SDK objects in order: recording, panels, surface view, then note.
        super.onDestroy();

        // Release objects
        if (noteDoc != null && pageDoc.isRecording()) {
            pageDoc.stopRecord();
        }
        if (penLayout != null) {
            penLayout.close();
        }
        if (eraserLayout != null) {
            eraserLayout.close();
        }

        // Close SurfaceView and NoteDoc.
        if (surfaceView != null) {
            // Stop the replay if it is still playing
            if (surfaceView.getReplayState() == 1) {
                surfaceView.stopReplay();
            }

            // Setting the fields to null after closing means a second pass skips the close calls.
            surfaceView.close();
            surfaceView = null;
        }
        if (noteDoc != null) {
            try {
                noteDoc.close();
            } catch (Exception e) {
                Log.getStackTraceString(e);
            }
            noteDoc = null;
        }
    }

}
