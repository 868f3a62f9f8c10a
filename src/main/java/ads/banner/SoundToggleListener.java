/*
 * Applies a toggle change to the player. The static muted flag, shared by every VideoAdPlayer,
 * takes the checked state, and the button shows drawableOn when checked and drawableOff otherwise.
 * An existing mediaPlayer gets volume 0 when muted and 1 otherwise.
 */
package ads.banner;

import android.widget.CompoundButton;

public class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final VideoAdPlayer adView;

    public SoundToggleListener(VideoAdPlayer view) {
        adView = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        VideoAdPlayer.muted = checked;
        adView.soundToggle.setBackgroundDrawable(
                checked ? adView.drawableOn : adView.drawableOff);
        if (adView.mediaPlayer != null) {
            float volume = (VideoAdPlayer.muted) ? 0f : 1f;
            adView.mediaPlayer.setVolume(volume, volume);
        }
    }
}
