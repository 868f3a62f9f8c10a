/*
 * Backs a grid with the preset list, one cell per preset, and uses the position as the item id.
 * getView redraws the preset's preview bitmap, builds a new cell on every call without reusing
 * convertView, and wires both buttons to itemClickListener with that cell's position. The
 * constructor does not set penInfoLoader or itemClickListener. They must be assigned before
 * getPenIcon is called or a cell is clicked.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import ui.popup.PenEntry;
import ui.popup.PenInfoLoader;
import ui.popup.PenPresetItem;
import ui.popup.SpenResourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of the pen panel's preset grid: each preset's stroke in its colour and size with its pen's
 * icon, and a delete button. A tap on a cell selects the preset, one on the delete button deletes
 * it; both go to the listener.
 */
public class SpenPenPresetListAdapter extends BaseAdapter {
    public interface OnClickPresetItemListener {
        void deletePresetItem(int index);

        void selectPresetItem(int index);

        void setScrollPresetGridToIndex(int index);
    }

    public Context context;
    public List<PenPresetItem> presets;
    public ArrayList<PenEntry> penEntries;
    public PenInfoLoader penInfoLoader;
    public SpenResourceHelper resourceHelper;
    /**
     * -1 matches no position, so at first no cell is selected; cells read this value only when
     * getView builds them.
     */
    public int selectedIndex = -1;
    public OnClickPresetItemListener itemClickListener;

    public SpenPenPresetListAdapter(Context context, List<PenPresetItem> presets, String category,
                                    ArrayList<PenEntry> penEntries, float density) {
        this.context = context;
        this.presets = presets;
        this.penEntries = penEntries;
        // Density goes to the helper, which getView then uses for dp-to-pixel sizes.
        this.resourceHelper = new SpenResourceHelper(context, category, density);
    }

    /**
     * The icon of the pen with this class name, or null.
     */
    public Drawable getPenIcon(String className) {
        // The index found in penInfoLoader is used directly on penEntries, so both must list pens
        // in the same order.
        int index = penInfoLoader.indexOf(className);
        return index == -1 ? null : resourceHelper.getDrawable(penEntries.get(index).pluginInfo.iconImageUri);
    }

    @Override
    public int getCount() {
        return presets.size();
    }

    @Override
    public Object getItem(int position) {
        return presets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when presets are deleted or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PenPresetItem item = presets.get(position);
        // Presets without a preview skip drawing, and their ImageView gets a null bitmap.
        if (item.preview != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(item.info.color);
            paint.setStrokeWidth(Math.min(item.info.size, item.preview.getHeight() / 2.0F));
            // Cleared first so an earlier, wider or differently coloured line does not show
            // through.
            item.preview.eraseColor(Color.TRANSPARENT);
            // One horizontal line across the full width at mid-height.
            new Canvas(item.preview).drawLine(0, item.preview.getHeight() / 2.0F, item.preview.getWidth(),
                    item.preview.getHeight() / 2.0F, paint);
        }
        FrameLayout cell = new FrameLayout(context);
        ImageView preview = new ImageView(context);
        preview.setImageBitmap(item.preview);
        cell.addView(preview);
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(item.penIcon);
        cell.addView(icon);
        ImageButton delete = new ImageButton(context);
        delete.setBackgroundColor(Color.RED);
        // A square delete button 16 dp on each side, converted to pixels by the helper at the
        // adapter's density.
        cell.addView(delete, new FrameLayout.LayoutParams(resourceHelper.dpToPx(16.0F), resourceHelper.dpToPx(16.0F), 53));
        // Only the cell whose position equals selectedIndex is marked selected.
        cell.setSelected(position == selectedIndex);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls before selecting, both using the position captured when this cell was
                // built, so a cell built before a deletion still reports its old index.
                itemClickListener.setScrollPresetGridToIndex(position);
                itemClickListener.selectPresetItem(position);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the listener is told; the adapter does not remove the item from presets
                // itself.
                itemClickListener.deletePresetItem(position);
            }
        });
        return cell;
    }
}
