/*
 * Base contract: parse consumes a stream and reports success, and getResult returns what it built.
 * readStream reads byte by byte into memory and always closes the input. It decodes with the
 * platform default charset. Read errors are swallowed, so it returns the bytes received before a
 * failure, or "" for an empty stream.
 */
package app.ads.parser;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class ResponseParser {
	public abstract boolean parse(Context ctx,InputStream inputStream) throws Exception;

	public abstract Object getResult();

	public static String readStream(InputStream inputStream) {
		ByteArrayOutputStream stream = null;
		
		try {
			stream = new ByteArrayOutputStream();
			int next = inputStream.read();
			while (next != -1) {
				stream.write(next);
				next = inputStream.read();
			}
		} catch (IOException ioe) {
			ioe.getMessage();
		} catch (Exception e) {
			e.getMessage();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.getMessage();
			} catch (Exception e) {
				e.getMessage();
			}
		}
		return stream.toString();
	}
}
