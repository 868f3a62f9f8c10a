// Stand-in: the pen SDK's native shape engine. The scene holds x/y pairs, each stroke ended by
// (65535, 0); every stroke comes back as a polyline primitive (type 13: count, one skipped short,
// then the points as x/y short pairs).
package com.samsung.vip.engine;

import app.overlay.model.ShortPack;

import java.util.ArrayList;
import java.util.List;

public class VIRecognitionLib {
    private final List<ShortPack> primitives = new ArrayList<>();

    public void VISH_InitSmartShapeEngine(int memorySize) {
    }

    public void VISH_ReleaseSmartShapeEngine() {
        primitives.clear();
    }

    public void VISH_ClearScene() {
        primitives.clear();
    }

    public void VISH_UpdateScene(int[] scene) {
        List<Integer> stroke = new ArrayList<>();
        for (int i = 0; i + 1 < scene.length; i += 2) {
            if (scene[i] == 65535 && scene[i + 1] == 0) {
                ShortPack polyline = new ShortPack();
                polyline.value = 13;
                polyline.values = new short[2 + stroke.size()];
                polyline.values[0] = (short) (stroke.size() / 2);
                for (int j = 0; j < stroke.size(); j++) {
                    polyline.values[2 + j] = (short) (int) stroke.get(j);
                }
                primitives.add(polyline);
                stroke.clear();
            } else {
                stroke.add(scene[i]);
                stroke.add(scene[i + 1]);
            }
        }
    }

    public ShortPack[] VISH_GetGraphPrimitiveArray() {
        return primitives.toArray(new ShortPack[0]);
    }
}
