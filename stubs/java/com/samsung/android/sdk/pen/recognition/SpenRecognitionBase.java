// Stand-in: the pen SDK's recognition base, for its result listener.
package com.samsung.android.sdk.pen.recognition;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.List;

public class SpenRecognitionBase {
    public interface ResultListener {
        void onResult(List<SpenObjectBase> input, List<SpenObjectBase> output);
    }
}
