// Stand-in: a pen SDK page: background colour and image, its objects, an undo/redo history of page
// states, and a record of the objects drawn while recording (what a replay plays back).
package com.samsung.android.sdk.pen.document;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SpenPageDoc {
    public interface HistoryListener {
        void onCommit(SpenPageDoc doc);

        void onRedoable(SpenPageDoc doc, boolean redoable);

        void onUndoable(SpenPageDoc doc, boolean undoable);
    }

    // One page state: what an undo or redo brings back.
    public static class HistoryUpdateInfo {
        public final List<SpenObjectBase> objects;
        public final int backgroundColor;
        public final String backgroundImage;

        HistoryUpdateInfo(List<SpenObjectBase> objects, int backgroundColor, String backgroundImage) {
            this.objects = new ArrayList<>(objects);
            this.backgroundColor = backgroundColor;
            this.backgroundImage = backgroundImage;
        }
    }

    public final int width;
    public final int height;
    public final List<SpenObjectBase> objects = new ArrayList<>();
    public final List<SpenObjectBase> recorded = new ArrayList<>();
    public int backgroundColor;
    public String backgroundImage;
    private Bitmap backgroundBitmap;
    private String decodedPath;
    private boolean recording;
    private final List<HistoryUpdateInfo> undoList = new ArrayList<>();
    private final List<HistoryUpdateInfo> redoList = new ArrayList<>();
    private HistoryListener historyListener;
    private int historyTag = -1;

    SpenPageDoc(int width, int height) {
        this.width = width;
        this.height = height;
    }

    private HistoryUpdateInfo state() {
        return new HistoryUpdateInfo(objects, backgroundColor, backgroundImage);
    }

    private void restore(HistoryUpdateInfo info) {
        objects.clear();
        objects.addAll(info.objects);
        backgroundColor = info.backgroundColor;
        backgroundImage = info.backgroundImage;
    }

    private void commit() {
        undoList.add(state());
        redoList.clear();
        if (historyListener != null) {
            historyListener.onCommit(this);
        }
        notifyHistory();
    }

    private void notifyHistory() {
        if (historyListener != null) {
            historyListener.onUndoable(this, isUndoable());
            historyListener.onRedoable(this, isRedoable());
        }
    }

    public void setHistoryListener(HistoryListener listener) {
        historyListener = listener;
    }

    public boolean isUndoable() {
        return !undoList.isEmpty();
    }

    public boolean isRedoable() {
        return !redoList.isEmpty();
    }

    public HistoryUpdateInfo[] undo() {
        redoList.add(state());
        restore(undoList.remove(undoList.size() - 1));
        notifyHistory();
        return new HistoryUpdateInfo[]{state()};
    }

    public HistoryUpdateInfo[] redo() {
        undoList.add(state());
        restore(redoList.remove(redoList.size() - 1));
        notifyHistory();
        return new HistoryUpdateInfo[]{state()};
    }

    // A tag marks the history's present point; undoToTag() undoes every change made since.
    public void setHistoryTag() {
        historyTag = undoList.size();
    }

    public HistoryUpdateInfo[] undoToTag() {
        List<HistoryUpdateInfo> infos = new ArrayList<>();
        while (historyTag >= 0 && undoList.size() > historyTag) {
            infos.add(undo()[0]);
        }
        return infos.toArray(new HistoryUpdateInfo[0]);
    }

    public void clearHistoryTag() {
        historyTag = -1;
    }

    public void clearHistory() {
        undoList.clear();
        redoList.clear();
        notifyHistory();
    }

    // The page keeps the state before each change, so the change itself comes after commit().
    public void appendObject(SpenObjectBase object) {
        commit();
        objects.add(object);
        if (recording) {
            recorded.add(object);
        }
    }

    public void removeObject(SpenObjectBase object) {
        commit();
        objects.remove(object);
    }

    public void removeAllObject() {
        if (objects.isEmpty()) {
            return;
        }
        commit();
        objects.clear();
    }

    public void setBackgroundColor(int color) {
        commit();
        backgroundColor = color;
    }

    public void setBackgroundImage(String filePath) {
        commit();
        backgroundImage = filePath;
    }

    public void startRecord() {
        recording = true;
        recorded.clear();
    }

    public void stopRecord() {
        recording = false;
    }

    public boolean isRecording() {
        return recording;
    }

    // Draws the background and the given objects in page coordinates.
    public void draw(Canvas canvas, List<SpenObjectBase> shown) {
        canvas.drawColor(backgroundColor);
        if (backgroundImage != null) {
            if (!backgroundImage.equals(decodedPath)) {
                try (FileInputStream in = new FileInputStream(backgroundImage)) {
                    backgroundBitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    backgroundBitmap = null;
                }
                decodedPath = backgroundImage;
            }
            if (backgroundBitmap != null) {
                canvas.drawBitmap(backgroundBitmap, null, new Rect(0, 0, width, height), null);
            }
        }
        for (SpenObjectBase object : shown) {
            object.draw(canvas);
        }
    }
}
