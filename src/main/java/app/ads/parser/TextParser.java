/*
 * Returns the whole response body as a string, with no JSON parsing.
 */
package app.ads.parser;

import android.content.Context;

import java.io.InputStream;

public class TextParser extends JsonParser {

    public String content = null;

    @Override
    public  boolean parse(Context ctx, InputStream stream) throws Exception {

        // content is reset on every call, so an empty body yields "" rather than the previous
        // text. parse always returns true.
        content = new String();

        String result = readStream(stream);
        if(result != null && !"".equals(result)) {
            content = result;
        }

        return true;
    }

    @Override
    public Object getResult() {
        return content;
    }
}
