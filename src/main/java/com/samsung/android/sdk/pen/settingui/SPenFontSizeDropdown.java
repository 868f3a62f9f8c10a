/*
 * Shows a list of strings in a popup anchored to a view and reports the index of the tapped row to
 * the caller. The constructor builds a frame that holds a ListView, fills it through the inner
 * ItemAdapter from the same items list, and sets the starting popup size. showAt scrolls to the
 * current value, caps the height at what getMaxAvailableHeight allows for the anchor, and shows
 * the popup at the given offsets. A tap reaches onItemClick, which passes the position to the
 * listener and closes the popup.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import ui.popup.PopupWindowHelper;
import ui.popup.SpenResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class SPenFontSizeDropdown extends PopupWindowHelper implements AdapterView.OnItemClickListener {
    public final Context context;
    public final ArrayList<String> items;
    public final SpenResourceHelper scaler;
    /**
     * Optional; while it is null, a tap only closes the popup. Each position it receives is an
     * index into items.
     */
    public SizeDropdownSelectListner listener = null;
    public final ListView listView;
    public final View container;
    /**
     * Requested popup size in pixels. height is an upper bound that showAt and updateTask lower
     * when getMaxAvailableHeight reports less for the anchor.
     */
    public int width = 0;
    public int height = 0;

    public SPenFontSizeDropdown(View anchor, ArrayList<String> items, int width, int height, float scale) {
        super(anchor);
        this.width = width;
        this.height = height;
        this.context = anchor.getContext();
        this.items = items;
        this.scaler = new SpenResourceHelper(this.context, "", scale);
        FrameLayout topLayout = new FrameLayout(this.context);
        topLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        listView = new ListView(this.context);

        listView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        topLayout.addView(listView);

        container = topLayout;
        setContentView(container);

        ItemAdapter adapter = new ItemAdapter(this.context, android.R.layout.simple_list_item_1, this.items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setDivider(this.scaler.getDrawable("tw_list_divider_holo_light"));
        listView.setDividerHeight(1);
        this.background = this.scaler.getDrawable("tw_menu_dropdown_panel_holo_light");

        this.popupWindow.setWidth(width);
        this.popupWindow.setHeight(height);
    }

    /**
     * value picks the row to scroll to. indexOf compares with equals, so value must match an entry
     * exactly, for example "12" and not "12.0". A value not in items leaves the scroll position
     * unchanged.
     */
    public void showAt(int xOffset, int yOffset, String value) {
        this.show();
        int index = this.items.indexOf(value);
        if (index != -1) {
            this.listView.setSelection(index);
        }

        this.container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.container.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // For example, a requested height of 600 px with 400 px available gives h = 400, while a
        // request of 300 px stays 300.
        int h = height > this.popupWindow.getMaxAvailableHeight(this.anchor) ?
                this.popupWindow.getMaxAvailableHeight(this.anchor) : height;
        this.popupWindow.setWidth(width);
        this.popupWindow.setHeight(h);
        this.popupWindow.showAsDropDown(this.anchor, xOffset, yOffset);
    }

    // Resizes the popup, limiting its height to the space available below the anchor.
    public final Runnable updateTask = new Runnable() {
        // Reads width, height and anchor each time it runs, so changes made to those fields after
        // construction are picked up. An IllegalArgumentException from the update is swallowed, so
        // running this task never throws to its caller.
        public void run() {
            try {
                // check if 'context' is valid
                if (context != null) {
                    int h = height > popupWindow.getMaxAvailableHeight(anchor) ?
                            popupWindow.getMaxAvailableHeight(anchor) : height;
                    popupWindow.update(anchor, width, h);
                }
            } catch (IllegalArgumentException e) {
                // ignored
            }
        }
    };

    /**
     * Bound to the looper of the thread that constructs the dropdown, so any task posted here runs
     * on that thread.
     */
    public final Handler handler = new Handler();

    /**
     * position is the index of the tapped row in items. The popup closes whether or not a listener
     * is set.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onSelectItem(position);
        }
        this.popupWindow.dismiss();
    }

    /**
     * Inner class so that the row styling can use the dropdown's scaler. Each entry is drawn as
     * single-line, centred black text that ends in an ellipsis when cut off.
     */
    public class ItemAdapter extends ArrayAdapter<String> {

        public List<String> items = new ArrayList<String>();
        public Context context;

        public ItemAdapter(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
            items = objects;
            this.context = context;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            // A recycled row is reused as it is. Every text property below is set again on each
            // call because that row may have shown a different entry.
            View contentView = convertView;
            if (contentView == null) {
                LayoutInflater inflater = LayoutInflater.from(this.context);
                contentView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
            }

            TextView textview = (TextView) contentView.findViewById(android.R.id.text1);
            textview.setSingleLine(true);
            textview.setEllipsize(TextUtils.TruncateAt.END);
            textview.setText(items.get(position));
            textview.setTextColor(Color.BLACK);
            // The size is converted from 15 dp through scaler and applied in raw pixels, so the
            // platform does not scale it a second time.
            textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.dpToPx(15.0f));
            textview.setGravity(Gravity.CENTER);
            textview.setPadding(scaler.dpToPx(-5.0f), 0, 0, 0);
            textview.setMinimumHeight(scaler.dpToPx(37.0f));
            return contentView;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View contentView = convertView;
            if (contentView == null) {
                LayoutInflater inflater = LayoutInflater.from(this.context);
                contentView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
            }

            TextView textview = (TextView) contentView.findViewById(android.R.id.text1);
            textview.setSingleLine(true);
            textview.setEllipsize(TextUtils.TruncateAt.END);
            textview.setText(items.get(position));
            textview.setTextColor(Color.BLACK);
            textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.dpToPx(15.0f));
            textview.setGravity(Gravity.CENTER);
            textview.setPadding(scaler.dpToPx(-5.0f), 0, 0, 0);
            textview.setMinimumHeight(scaler.dpToPx(37.0f));
            return contentView;

        }
    }

    /**
     * Implemented by the owner to learn which position was tapped. It is called at most once per
     * tap, just before the popup closes.
     */
    public static interface SizeDropdownSelectListner {
        void onSelectItem(int position);
    }

}
