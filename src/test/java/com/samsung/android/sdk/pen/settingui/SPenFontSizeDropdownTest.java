/*
 * Tests both font size dropdowns over thirty sizes and a 100 by 40 anchor in a fresh activity.
 * showPickAndClose shows a dropdown with 12 as the current size, expects the list scrolled so that
 * 12 is the first visible row, clicks row 3, and expects the listener to get 3 and the popup to
 * close. The second dropdown is also checked for a repeating task that ends with the popup, and
 * for a null background when the SDK package is deleted before it is built.
 */
package com.samsung.android.sdk.pen.settingui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSdkPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SPenFontSizeDropdownTest {

    final ArrayList<String> sizes = new ArrayList<>();
    final ArrayList<Integer> chosen = new ArrayList<>();
    TextView anchor;

    void anchor() {
        // Sizes 1 to 30 as strings; "12" sits at position 11, which the scroll check relies on.
        for (int size = 1; size <= 30; size++) {
            sizes.add(String.valueOf(size));
        }
        // The package is installed before any dropdown is built, so the panel images can be found.
        SpenSdkPackage.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        anchor = new TextView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(anchor, 100, 40);
        activity.setContentView(root);
        // Runs the main-thread work queued by setup before a dropdown is shown.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void showPickAndClose(PopupWindow popup, ListView list, Runnable showAt) {
        showAt.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isShowing());
        assertEquals(11, list.getFirstVisiblePosition());
        assertEquals("12", ((TextView) list.getChildAt(0)).getText().toString());

        // The listener gets the row position 3, not the size "4" shown in that row.
        list.performItemClick(null, 3, 3);

        assertEquals(Arrays.asList(3), chosen);
        assertFalse(popup.isShowing());
    }

    @Test
    public void dropdownShowsTheCurrentSizeAndReportsTheChosenOne() {
        anchor();
        final SPenFontSizeDropdown dropdown = new SPenFontSizeDropdown(anchor, sizes, 120, 200, 1.0f);
        dropdown.listener = chosen::add;
        showPickAndClose(dropdown.popupWindow, dropdown.listView, () -> dropdown.showAt(0, 0, "12"));
    }

    @Test
    public void dropdown2ShowsTheCurrentSizeAndReportsTheChosenOne() {
        anchor();
        final SPenFontSizeDropdown2 dropdown = new SPenFontSizeDropdown2(anchor, sizes, 120, 200, 1.0f);
        dropdown.listener = chosen::add;
        showPickAndClose(dropdown.popupWindow, dropdown.listView, () -> dropdown.showAt(0, 0, "12"));
        // The size loop ends once the popup is closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A next task time of zero means nothing is left queued on the main looper after the 300
        // ms.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void dropdown2WithoutTheSdkPackageHasNoPanelImages() {
        anchor();
        // Deleting the package after install but before construction leaves the dropdown with no
        // panel images, so background stays null.
        shadowOf(anchor.getContext().getPackageManager()).deletePackage(SpenSdkPackage.NAME);
        SPenFontSizeDropdown2 dropdown = new SPenFontSizeDropdown2(anchor, sizes, 120, 200, 1.0f);
        assertNull(dropdown.background);
    }
}
