/*
 * Loads drawables by resource name from the app's own package or from the
 * com.samsung.android.sdk.spen30 package, and can scale them to a size in dp. It then assembles
 * them into StateListDrawables keyed on view states. The constructor fixes the lookup mode, an
 * effective density and the two Resources objects. getDrawable and getScaledDrawable share one
 * lookup order, and each create* builder calls one of them once per state entry. recycleView walks
 * a view tree and detaches backgrounds, images, children and adapters.
 */
package ui.popup;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.samsung.android.sdk.pen.util.SpenScreenCodecDecoder;

public class SpenResourceHelper {
    public Context context;
    /**
     * Pixels per dp: the caller's factor multiplied by the display density. dpToPx and all scaled
     * loading depend on it.
     */
    public float density;
    /**
     * Only the value spen_sdk_resource_custom changes lookup; any other value searches the SDK
     * package alone.
     */
    public String resourceMode;
    /**
     * Stays null when the SDK package is not installed, and every lookup checks for that before
     * using it.
     */
    public Resources sdkResources;
    public Resources appResources;
    /**
     * Read once here to choose the background-clearing call in recycleView.
     */
    public int sdkVersion;

    public SpenResourceHelper(Context context, String resourceMode, float density) {
        this.density = 0.0F;
        this.resourceMode = "";
        this.sdkResources = null;
        this.appResources = null;
        this.sdkVersion = Build.VERSION.SDK_INT;
        this.context = context;
        this.resourceMode = resourceMode;
        // Example: a factor of 1.5 on a display density of 2.0 gives 3.0, so 10 dp becomes 30 px.
        this.density = density * context.getResources().getDisplayMetrics().density;
        this.appResources = this.context.getResources();
        try {
            // If the package is not installed, sdkResources stays null and the SDK lookups find
            // no name.
            this.sdkResources = this.context.getPackageManager().getResourcesForApplication("com.samsung.android.sdk.spen30");
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is only logged, so construction still succeeds.
            e.printStackTrace();
        }

    }

    /**
     * Rounds to the nearest pixel: at density 3.0, 2.5 dp gives 7.5, which rounds to 8.
     */
    public int dpToPx(float dp) {
        return Math.round(dp * this.density);
    }

    /**
     * Decodes the raw resource stream, then scales the bitmap so its pixel size equals width by
     * height in dp. Returns null if decoding yields no bitmap.
     */
    public Drawable loadScaledDrawable(Resources res, int resId, int width, int height) {

        Bitmap bitmap = SpenScreenCodecDecoder.decodeStream(res.openRawResource(resId));
        if(bitmap == null) {
            return null;
        }

        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        int scaledWidth = this.dpToPx((float)width);
        int scaledHeight = this.dpToPx((float)height);

        Matrix matrix = new Matrix();
        // Separate x and y factors stretch the image without keeping its aspect ratio. Example: a
        // 40x20 bitmap sized to 10x10 dp at density 2.0 scales by 0.5 and 1.0, giving 20x20 px.
        matrix.postScale((float)scaledWidth / (float)srcWidth, (float)scaledHeight / (float)srcHeight);
        // The true flag turns on filtering while the bitmap is resampled.
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, true);

        return new BitmapDrawable(res, scaledBitmap);

    }

    /**
     * Builds a two-entry selector: one image when state 16842912 is absent and the other when it
     * is present. A null name skips its entry.
     */
    public StateListDrawable createCheckableDrawable(String drawableUnchecked, String drawableChecked, int width, int height) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        if (drawableUnchecked != null) {
            stateListDrawable.addState(new int[]{-16842912}, this.getScaledDrawable(drawableUnchecked, width, height));
        }
        if (drawableChecked != null) {
            stateListDrawable.addState(new int[]{16842912}, this.getScaledDrawable(drawableChecked, width, height));
        }
        return stateListDrawable;
    }

    /**
     * A StateListDrawable uses the first entry whose states all match, so order matters here. The
     * normal image needs three states absent and 16842910 present. A view that is both pressed and
     * focused therefore fails the first entry and matches 16842919, showing the pressed image.
     */
    public StateListDrawable createPressableDrawable(String drawableNormal, String drawablePressed, String drawableFocused, String drawableDisabled, int width, int height) {

        StateListDrawable stateListDrawable = new StateListDrawable();
        if (drawableNormal != null) {
            stateListDrawable.addState(new int[]{-16842919, -16842913, -16842908, 16842910}, this.getScaledDrawable(drawableNormal, width, height));
        }
        if (drawablePressed != null) {
            stateListDrawable.addState(new int[]{16842919}, this.getScaledDrawable(drawablePressed, width, height));
        }
        if (drawableFocused != null) {
            stateListDrawable.addState(new int[]{16842908}, this.getScaledDrawable(drawableFocused, width, height));
        }
        if (drawableDisabled != null) {
            stateListDrawable.addState(new int[]{-16842910}, this.getScaledDrawable(drawableDisabled, width, height));
        }
        return stateListDrawable;

    }

    // In custom mode the app's own drawables take precedence over the SDK's
    public Drawable getDrawable(String name) {

        // Any mode other than the custom one skips the app's resources entirely. A name found in
        // neither place yields null.
        if(this.resourceMode.equals("spen_sdk_resource_custom")) {

            // getIdentifier returns 0 when the app package has no drawable of that name, which
            // sends the lookup to the SDK package.
            int appId = this.appResources.getIdentifier(name, "drawable", this.context.getPackageName());
            if(appId == 0) {
                int sdkId = this.sdkResources == null ? 0 : this.sdkResources.getIdentifier(name, "drawable", "com.samsung.android.sdk.spen30");
                if (sdkId == 0) {
                    return null;
                } else {
                    return SpenScreenCodecDecoder.getDrawable(this.sdkResources, sdkId);
                }
            }
            return SpenScreenCodecDecoder.getDrawable(this.appResources, appId);

        } else {

            int sdkId = this.sdkResources == null ? 0 : this.sdkResources.getIdentifier(name, "drawable", "com.samsung.android.sdk.spen30");
            if(sdkId == 0) {
                return null;
            } else {
                return SpenScreenCodecDecoder.getDrawable(this.sdkResources, sdkId);
            }

        }
    }

    /**
     * Uses the same lookup order as getDrawable but loads through loadScaledDrawable, so the
     * result is sized to width by height dp. Returns null when the name is found nowhere or the
     * raw data does not decode.
     */
    public Drawable getScaledDrawable(String name, int width, int height) {

        if(this.resourceMode.equals("spen_sdk_resource_custom")) {
            int appId = this.appResources.getIdentifier(name, "drawable", this.context.getPackageName());
            if(appId == 0) {
                int sdkId = this.sdkResources == null ? 0 : this.sdkResources.getIdentifier(name, "drawable", "com.samsung.android.sdk.spen30");
                if(sdkId == 0) {
                    return null;
                } else {
                    return this.loadScaledDrawable(this.sdkResources, sdkId, width, height);
                }
            } else {
                return this.loadScaledDrawable(this.appResources, appId, width, height);
            }
        } else {
            int sdkId = this.sdkResources == null ? 0 : this.sdkResources.getIdentifier(name, "drawable", "com.samsung.android.sdk.spen30");
            if (sdkId == 0) {
                return null;
            } else {
                return this.loadScaledDrawable(this.sdkResources, sdkId, width, height);
            }
        }
    }

    /**
     * Entries are tried in insertion order. The pressed image added again for 16842913 therefore
     * applies only when neither 16842919 nor 16842908 is present. With 16842913 and 16842908 both
     * set, the focused image wins.
     */
    public StateListDrawable createSelectorDrawable(String drawableNormal, String drawablePressed, String drawableFocused) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        if (drawableNormal != null) {
            stateListDrawable.addState(new int[]{-16842919, -16842913, -16842908}, this.getDrawable(drawableNormal));
        }
        if (drawablePressed != null) {
            stateListDrawable.addState(new int[]{16842919}, this.getDrawable(drawablePressed));
        }
        if (drawableFocused != null) {
            stateListDrawable.addState(new int[]{16842908}, this.getDrawable(drawableFocused));
        }
        if (drawablePressed != null) {
            stateListDrawable.addState(new int[]{16842913}, this.getDrawable(drawablePressed));
        }
        return stateListDrawable;
    }

    /**
     * Follows the same state order as createSelectorDrawable, but scales each image to width by
     * height dp. The pressed image is decoded twice, once for each of its entries.
     */
    public StateListDrawable createScaledSelectorDrawable(String drawableNormal, String drawablePressed, String drawableFocused, int width, int height) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        if (drawableNormal != null) {
            stateListDrawable.addState(new int[]{-16842919, -16842913, -16842908}, this.getScaledDrawable(drawableNormal, width, height));
        }
        if (drawablePressed != null) {
            stateListDrawable.addState(new int[]{16842919}, this.getScaledDrawable(drawablePressed, width, height));
        }
        if (drawableFocused != null) {
            stateListDrawable.addState(new int[]{16842908}, this.getScaledDrawable(drawableFocused, width, height));
        }
        if (drawablePressed != null) {
            stateListDrawable.addState(new int[]{16842913}, this.getScaledDrawable(drawablePressed, width, height));
        }
        return stateListDrawable;
    }

    /**
     * Focus is added before pressed here, so a view that is both focused and pressed shows the
     * focused image. The last entry covers 16842913 only when neither of the other two states is
     * present.
     */
    public StateListDrawable createFocusSelectorDrawable(String drawableNormal, String drawablePressed, String drawableFocused, String drawableSelected) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        if (drawableNormal != null) {
            stateListDrawable.addState(new int[]{-16842919, -16842913, -16842908}, this.getDrawable(drawableNormal));
        }
        if (drawableFocused != null) {
            stateListDrawable.addState(new int[]{16842908}, this.getDrawable(drawableFocused));
        }
        if (drawablePressed != null) {
            stateListDrawable.addState(new int[]{16842919}, this.getDrawable(drawablePressed));
        }
        if (drawableSelected != null) {
            stateListDrawable.addState(new int[]{16842913}, this.getDrawable(drawableSelected));
        }
        return stateListDrawable;
    }

    /**
     * The two focus entries split on 16842913: one applies when focused with it present, the other
     * when focused with it absent. Pressed is added before both, so it overrides them. The final
     * pressed entry catches 16842913 without focus.
     */
    public StateListDrawable createSelectedFocusDrawable(String drawableNormal, String drawablePressed, String drawableFocusedSelected, String drawableFocusedUnselected) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        if (drawableNormal != null) {
            stateListDrawable.addState(new int[]{-16842919, -16842913, -16842908}, this.getDrawable(drawableNormal));
        }
        if (drawablePressed != null) {
            stateListDrawable.addState(new int[]{16842919}, this.getDrawable(drawablePressed));
        }
        if (drawableFocusedSelected != null) {
            stateListDrawable.addState(new int[]{16842908, 16842913}, this.getDrawable(drawableFocusedSelected));
        }
        if (drawableFocusedUnselected != null) {
            stateListDrawable.addState(new int[]{16842908, -16842913}, this.getDrawable(drawableFocusedUnselected));
        }
        if (drawablePressed != null) {
            stateListDrawable.addState(new int[]{16842913}, this.getDrawable(drawablePressed));
        }
        return stateListDrawable;
    }

    /**
     * Recursively strips drawables and children from a view tree, depth first; a null view returns
     * at once.
     */
    public void recycleView(View view) {

        if(view == null) {
            return;
        }

        // setBackground exists only from API 16 on, so older platforms use setBackgroundDrawable.
        if(this.sdkVersion < 16) {
            view.setBackgroundDrawable(null);
        } else {
            view.setBackground(null);
        }
        if(view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }

        if(view instanceof ViewGroup) {
            // Children are recycled before the group is emptied, so each child is reached while it
            // is still attached.
            for(int i = 0; i < ((ViewGroup)view).getChildCount(); ++i) {
                this.recycleView(((ViewGroup)view).getChildAt(i));
            }

            // AdapterView does not support removeAllViews, so its adapter is cleared instead.
            if(!(view instanceof AdapterView)) {
                ((ViewGroup)view).removeAllViews();
            } else {
                ((AdapterView)view).setAdapter(null);
                // Setting the local reference to null makes the type checks below skip adapter
                // views.
                view = null;
            }
        }

        if(view instanceof SeekBar) {
            ((SeekBar)view).setProgressDrawable(null);
        }
        if(view instanceof ImageView) {
            ((ImageView)view).setImageDrawable(null);
            ((ImageView)view).setImageBitmap(null);
        }

        if(view instanceof ImageButton) {
            ((ImageButton)view).setImageDrawable(null);
            ((ImageButton)view).setImageBitmap(null);
        }
    }
}
