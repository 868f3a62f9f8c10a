/*
 * Caps how many characters an editable text can hold. The framework calls filter on each edit; it
 * returns null to accept the edit, an empty string to reject it, or a shortened slice to keep part
 * of it. When nothing fits, it shows a toast whose message is a string resource looked up by name
 * in another installed package and formatted with the limit.
 */
package app.pen.effect;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.Toast;

public class MaxLengthFilter implements InputFilter {
    public Toast toast;
    public int maxLength;
    public Context context;

    public MaxLengthFilter(Context context, int maxLength) {
        this.maxLength = maxLength;
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // A limit of -1 turns the check off, and the inserted range is passed through as a plain
        // slice.
        if (this.maxLength == -1) {
            return source.subSequence(start, end);
        }
        // Room left once the replaced range dest[dstart, dend) is removed: with limit 10, dest
        // length 8 and 2 characters replaced, keep is 10 - (8 - 2) = 4.
        int keep = this.maxLength - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            Resources res = null;
            String toastText = null;
            try {
                res = this.context.getPackageManager().getResourcesForApplication("com.samsung.android.sdk.spen30");
                int resId = res.getIdentifier("string_reached_maximum_input", "string", "com.samsung.android.sdk.spen30");
                if (resId != 0) {
                    toastText = res.getString(resId);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (toastText != null) {
                String text = String.format(toastText, this.maxLength);
                // One toast is kept and reused, so repeated refusals update its text instead of
                // queueing new toasts.
                if (this.toast == null) {
                    this.toast = Toast.makeText(this.context, text, Toast.LENGTH_SHORT);
                } else {
                    this.toast.setText(text);
                    this.toast.setDuration(Toast.LENGTH_SHORT);
                }
                // At the bottom, raised 150 px.
                this.toast.setGravity(Gravity.BOTTOM, 0, 150);
                this.toast.show();
            }
            return "";
        } else if (keep >= end - start) {
            return null;
        } else {
            return source.subSequence(start, start + keep);
        }
    }
}
