/*
 * Builds the sound toggle in two steps: the bitmap in the first message becomes drawableOn, then
 * loadSoundIcon is called again and the bitmap in its reply becomes drawableOff. Only after both
 * are set does it create the ToggleButton and size and pin it in controlLayout. It then sets the
 * initial mute state from startMuted, attaches SoundToggleListener and applies the hidden or
 * disabled state.
 */
package ads.banner;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import app.ads.util.AdUtils;

public class ToggleButtonSetup extends Handler {

    public final VideoAdPlayer adView;

    public ToggleButtonSetup(VideoAdPlayer view) {
        adView = view;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // msg.obj must be a Bitmap, or the cast throws before anything else runs.
        Bitmap onBitmap = (Bitmap) msg.obj;
        adView.drawableOn = new BitmapDrawable(onBitmap);
        super.dispatchMessage(msg);
        adView.loadSoundIcon("on", new Handler() {
            @Override
            public void dispatchMessage(Message innerMsg) {
                Bitmap offBitmap = (Bitmap) innerMsg.obj;
                adView.drawableOff = new BitmapDrawable(offBitmap);
                adView.soundToggle = new ToggleButton(adView.getContext());

                // The 35 by 35 size is scaled with AdUtils.scaleForDensity, and the button sits
                // bottom-left with margins of dpToPx(2).
                int toggleWidth = 35;
                int toggleHeight = 35;
                int width = AdUtils.scaleForDensity(adView.context, toggleWidth);
                int height = AdUtils.scaleForDensity(adView.context, toggleHeight);

                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(width, height);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.bottomMargin = adView.dpToPx(2);
                params.leftMargin = adView.dpToPx(2);

                adView.soundToggle.setBackgroundDrawable(adView.drawableOn);
                // The shared muted flag is reset from startMuted. Volume is applied here by hand
                // because the listener is attached only after setChecked, so that call does not
                // reach SoundToggleListener.
                VideoAdPlayer.muted = adView.startMuted;
                adView.soundToggle.setChecked(VideoAdPlayer.muted);
                if (adView.mediaPlayer != null) {
                    float volume = (VideoAdPlayer.muted) ? 0f : 1f;
                    adView.mediaPlayer.setVolume(volume, volume);
                }
                adView.soundToggle.setText("");
                adView.soundToggle.setTextOff("");
                adView.soundToggle.setTextOn("");
                adView.soundToggle.setOnCheckedChangeListener(
                        new SoundToggleListener(adView));

                adView.controlLayout.addView(adView.soundToggle, params);
                if (adView.soundToggle != null) {
                    // Hidden or disabled controls each keep the toggle GONE; it is VISIBLE only
                    // when neither is set.
                    if (adView.controlsHidden) {
                        adView.soundToggle.setVisibility(View.GONE);
                    } else if (adView.controlsDisabled) {
                        adView.soundToggle.setVisibility(View.GONE);
                    } else {
                        adView.soundToggle.setVisibility(View.VISIBLE);
                    }
                    adView.updateControls();
                }
                super.dispatchMessage(innerMsg);
            }
        });
    }
}
