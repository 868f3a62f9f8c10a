/*
 * Parser that ignores the response stream, always reports success and returns a new empty Object
 * as its result.
 */
package app.ads.parser;

import android.content.Context;

import java.io.InputStream;

public class EmptyParser extends JsonParser {

    @Override
    public boolean parse(Context context, InputStream inputStream) throws Exception {
        return true;
    }

    @Override
    public Object getResult() {
        return new Object();
    }
}
