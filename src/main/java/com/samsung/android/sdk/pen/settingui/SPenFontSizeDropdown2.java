/*
 * Shows a list of strings in a popup anchored to a view and reports the index of the tapped row to
 * a listener. The constructor builds a frame that holds a ListView fed by the inner ItemAdapter.
 * showAt scrolls to the current value, shows the popup and posts updateTask on the handler.
 * updateTask keeps setting the popup to the stored width and height and posts itself again until
 * the popup stops showing, so changes to those fields take effect while it is open.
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

public class SPenFontSizeDropdown2 extends PopupWindowHelper implements AdapterView.OnItemClickListener {
    public final Context context;
    public final ArrayList<String> items;
    public final SpenResourceHelper scaler;
    public SizeDropdownSelectListner listener = null;
    public final ListView listView;
    public final View container;
    /**
     * Popup size in pixels. Unlike SPenFontSizeDropdown, nothing here limits height to the
     * available space; updateTask applies it as it stands.
     */
    public int width = 0;
    public int height = 0;

    public SPenFontSizeDropdown2(View anchor, ArrayList<String> items, int width, int height, float scale) {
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
        // No divider height is set here, so the ListView uses the divider drawable's own height.
        this.background = this.scaler.getDrawable("tw_menu_dropdown_panel_holo_light");

        this.popupWindow.setWidth(width);
        this.popupWindow.setHeight(height);
    }

    public void showAt(int xOffset, int yOffset, String value) {
        this.show();
        // Compared with equals. A value that is not in items leaves the scroll position unchanged.
        int index = this.items.indexOf(value);
        if (index != -1) {
            this.listView.setSelection(index);
        }

        this.container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.container.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The task is posted rather than run inline, so its first update runs after this call
        // returns, with the popup already showing.
        this.popupWindow.showAsDropDown(this.anchor, xOffset, yOffset);
        this.handler.post(this.updateTask);
    }

    // Re-applies the popup size every 100 ms while the popup is showing.
    public final Runnable updateTask = new Runnable() {

        // The size update comes before the repost. If the update throws an
        // IllegalArgumentException, the repost is skipped and the loop ends. After the popup is
        // dismissed, isShowing returns false and no further run is scheduled.
        public void run() {
            try {
                // check if 'context' is valid
                if (context != null) {
                    // Uses the current field values on each run. For example, setting height to
                    // 300 while the popup is open resizes it within about 100 ms.
                    popupWindow.update(anchor, width, height);
                }
                if (popupWindow.isShowing()) {
                    handler.postDelayed(this, 100L);
                }
            } catch (IllegalArgumentException e) {
                // ignored
            }
        }
    };

    /**
     * Bound to the looper of the constructing thread. updateTask is posted here, so it runs on
     * that thread.
     */
    public final Handler handler = new Handler();

    /**
     * position indexes into items. The popup closes whether or not a listener is set, which also
     * ends updateTask at its next run.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onSelectItem(position);
        }
        this.popupWindow.dismiss();
    }

    /**
     * Inner class so that the row styling can use the dropdown's scaler. Rows are single-line,
     * centred black text at 18 dp with a minimum height of 41 dp.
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

            // A recycled row is reused, so every property below is applied again on each call,
            // because the row may have shown a different entry.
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
            textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.dpToPx(18.0f));
            textview.setGravity(Gravity.CENTER);
            textview.setPadding(scaler.dpToPx(-4.0f), 0, 0, 0);
            textview.setMinimumHeight(scaler.dpToPx(41.0f));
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
            textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.dpToPx(18.0f));
            textview.setGravity(Gravity.CENTER);
            // Unlike getDropDownView, this also adds 10 dp of right padding.
            textview.setPadding(scaler.dpToPx(-4.0f), 0, scaler.dpToPx(10.0f), 0);
            textview.setMinimumHeight(scaler.dpToPx(41.0f));
            return contentView;

        }
    }

    /**
     * Implemented by the owner to learn which position was tapped.
     */
    public static interface SizeDropdownSelectListner {
        void onSelectItem(int position);
    }

}
