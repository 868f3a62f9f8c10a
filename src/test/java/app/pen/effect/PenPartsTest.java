/*
 * Exercises small listener and helper classes that sit between the app and the pen SDK's widgets:
 * eraser popup touch handlers, a beautify tab click, zoom buttons, video playback listeners, a
 * context-menu scroll task, an input length filter and a stroke eraser. Each test builds the SDK
 * object, fills in by hand the fields the helper reads, fires the event and checks the visible
 * result. Tests whose work is posted drain the main looper before checking.
 */
package app.pen.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Looper;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import app.pen.video.VideoCompletionListener;
import app.pen.video.VideoStartListener;
import app.pen.video.VideoTouchListener;

import com.samsung.android.sdk.pen.SpenSdkPackage;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.engine.SpenContextMenu;
import com.samsung.android.sdk.pen.engine.SpenZoomPad;
import com.samsung.android.sdk.pen.objectruntime.preload.Video;
import com.samsung.android.sdk.pen.objectruntime.preload.WrapperVideoView;
import com.samsung.android.sdk.pen.pen.preload.Beautify;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenObjectRuntimeInterface;
import com.samsung.android.sdk.pen.settingui.SpenSettingRemoverLayout;
import com.samsung.android.sdk.pen.settingui.SpenSettingRemoverLayout2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import ui.beautify.BeautifyTabClickListener;
import ui.popup.Eraser2TextTouchListener;
import ui.popup.EraserDrawTouchListener;
import ui.popup.EraserTextTouchListener;
import ui.popup.SpenResourceHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PenPartsTest {
    /**
     * Native graphics mode makes canvas drawing produce real pixels, which the stroke eraser check
     * reads back.
     */
    final Context context = SpenSdkPackage.install();

    /** The pen SDK's art, one drawable a name. */
    static class Art extends SpenResourceHelper {
        final Map<String, Drawable> drawn = new HashMap<>();

        /**
         * Passes an empty name and 1 to the SDK helper; the image lookups it would do are replaced
         * by getDrawable below.
         */
        Art(Context context) { super(context, "", 1); }
        /**
         * computeIfAbsent returns the same drawable for a repeated name, so a test can check by
         * identity which image a view shows.
         */
        @Override public Drawable getDrawable(String name) { return drawn.computeIfAbsent(name, n -> new ColorDrawable()); }
    }

    static void touch(View view, int action) {
        // Sends one event with the given action at point (1, 1), with zero times, straight to the
        // view's own dispatch.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    @Test
    public void eraserPopupsShowThePressedImageWhileTouched() {
        Art art = new Art(context);
        SpenSettingRemoverLayout2 layout2 = new SpenSettingRemoverLayout2(context, "", null);
        // art goes into each layout before the touch listeners are attached, so every image they
        // show is one recorded in art.drawn.
        layout2.g = art;
        layout2.t.setOnTouchListener(new Eraser2TextTouchListener(layout2));
        layout2.s.setOnTouchListener(new EraserDrawTouchListener(layout2));
        SpenSettingRemoverLayout layout = new SpenSettingRemoverLayout(context, "", null);
        layout.f_3 = art;
        layout.s.setOnTouchListener(new EraserTextTouchListener(layout));

        View[] views = {layout2.t, layout2.s, layout.s};
        // Both layout kinds use the text image name, so the two text buttons are checked against
        // the same pair of drawables.
        String[] names = {"snote_eraser_popup_text", "snote_eraser_popup_draw", "snote_eraser_popup_text"};
        for (int i = 0; i < views.length; i++) {
            touch(views[i], MotionEvent.ACTION_DOWN);
            // Down shows the drawable for the name with _press appended, and up restores the plain
            // name's drawable; both are compared by identity.
            assertSame(art.drawn.get(names[i] + "_press"), ((ImageButton) views[i]).getDrawable());
            touch(views[i], MotionEvent.ACTION_UP);
            assertSame(art.drawn.get(names[i]), ((ImageButton) views[i]).getDrawable());
        }
    }

    @Test
    public void beautifyTabSelectsAndAClickOnTheSelectedTabClearsTheSliders() {
        Beautify beautify = new Beautify(context);
        BeautifyTabClickListener click = new BeautifyTabClickListener(beautify);

        // The first click on the third tab selects it. A second click on that already selected tab
        // unselects it and brings the slider back from 30 to 0.
        click.onClick(beautify.e.get(2));
        assertEquals(2, beautify.m);
        assertTrue(beautify.e.get(2).isSelected());

        beautify.g.setProgress(30);
        click.onClick(beautify.e.get(2));
        assertEquals(0, beautify.g.getProgress());
        assertFalse(beautify.e.get(2).isSelected());
    }

    @Test
    public void zoomButtonsStepAndResetThePad() {
        SpenZoomPad pad = new SpenZoomPad();
        View.OnClickListener[] buttons = {new ZoomStep5ClickListener(pad), new ZoomStep6ClickListener(pad),
                new ZoomStep7ClickListener(pad), new ZoomResetClickListener(pad)};
        // The three step buttons leave their own number in pad.step and the reset button leaves 0.
        // Each is clicked with a null view.
        int[] steps = {5, 6, 7, 0};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].onClick(null);
            assertEquals(steps[i], pad.step);
        }
    }

    @Test
    public void videoListenersHideTheObjectPlayPauseAndShowItAtTheEnd() {
        final List<String> heard = new ArrayList<>();
        Video video = new Video();
        // Only the fields the listeners touch are set. The audio focus listener does nothing, and
        // the update listener records its calls in order.
        video.c = new SpenObjectBase(0, 0);
        video.i = new WrapperVideoView(context);
        video.p = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        video.q = focus -> { };
        video.m = new SpenObjectRuntimeInterface.UpdateListener() {
            @Override public void onCompleted(Object object) { heard.add("completed"); }
            @Override public void onObjectUpdated(RectF rect, Object object) { heard.add("updated"); }
        };

        new VideoStartListener(video).onStart();
        assertFalse(((SpenObjectBase) video.c).visible);
        View screen = new View(context);
        screen.setOnTouchListener(new VideoTouchListener(video));
        // The first touch starts playback and requests audio focus with video.q; the second touch
        // pauses it.
        touch(screen, MotionEvent.ACTION_DOWN);
        assertTrue(video.i.isPlaying());
        assertSame(video.q, shadowOf(video.p).getLastAudioFocusRequest().listener);
        touch(screen, MotionEvent.ACTION_DOWN);
        assertFalse(video.i.isPlaying());
        // Completion shows the object again, and reports an update before the completed call, the
        // order that heard checks.
        new VideoCompletionListener(video).onCompletion(null);

        assertTrue(((SpenObjectBase) video.c).visible);
        assertEquals(List.of("updated", "completed"), heard);
    }

    @Test
    public void menuScrollTaskSlowsDownAndStopsTheTimer() {
        SpenContextMenu menu = new SpenContextMenu(context);
        menu.l = new Timer();
        // With 100 and 40 the scroll amount falls by 40 each tick: 100 + 60 + 20 = 180. At the
        // fourth tick, where it would reach -20, menu.l is left null. The looper is drained after
        // each tick so a posted scroll is applied before the next one.
        MenuScrollTask task = new MenuScrollTask(menu, 100, 40);

        for (int tick = 0; tick < 4; tick++) {
            task.run();
            shadowOf(Looper.getMainLooper()).idle();
        }

        // 100, then 60, then 20; the fourth tick is past the distance and stops.
        assertEquals(180, menu.c.getScrollX());
        assertNull(menu.l);
    }

    @Test
    public void maxLengthFilterCutsInputAtItsLimit() {
        EditText text = new EditText(context);
        // setText goes through the filter as well, so eight letters are cut to five, and a later
        // append past the limit is dropped.
        text.setFilters(new InputFilter[]{new MaxLengthFilter(context, 5)});

        text.setText("abcdefgh");
        assertEquals("abcde", text.getText().toString());
        text.append("x");
        assertEquals("abcde", text.getText().toString());
        // the SDK package's message, with the limit
        assertTrue(ShadowToast.getTextOfLatestToast().contains("5"));
    }

    @Test
    public void strokeEraserClearsWhatItsPathCrosses() {
        Bitmap page = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.RED);
        StrokeEraser eraser = new StrokeEraser();
        eraser.path.moveTo(10, 50);
        eraser.path.lineTo(90, 50);

        // Drawing the path with the eraser's own paint clears what it crosses. Row 58, eight below
        // the line at y 50, is cleared while row 62 stays red, so the stroke reaches between 8 and
        // 12 pixels to each side.
        new Canvas(page).drawPath(eraser.path, eraser.paint);

        assertEquals(0, page.getPixel(50, 58));
        assertEquals(Color.RED, page.getPixel(50, 62));
    }
}
