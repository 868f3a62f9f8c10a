/*
 * Plays one video ad from request to finish. loadAd makes sure an ad id exists, then requestAd
 * builds the request URL on a worker thread, and requestListener plays the first movie of a
 * successful result or ends with an error code. playAd sets up viewability and, for ads with
 * verification scripts, waits for the VideoTracker before preparePlayer creates the MediaPlayer.
 * startPlayback sends the impressions and starts progressRunnable, which every 250 ms sends the
 * tracking events reached and counts down the skip. Every ending runs through finishPlayback,
 * which releases the player and trackers and reports playState last.
 */
package ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.view.ViewGroup;

import java.util.concurrent.Callable;

import ads.callback.MediaErrorListener;
import ads.callback.PlayerDurationListener;
import ads.core.AppUtils;
import ads.core.RequestThrottle;
import ads.task.RequestTask;
import ads.tracking.AdIdFetchTask;
import ads.tracking.AdIdManager;
import ads.tracking.AdIdPrefsLoader;
import ads.tracking.AdIdSaver;
import app.ad.data.MovieAd;
import app.ad.data.NtMovie;
import app.ad.data.Tracking;
import app.ad.support.ConfigEntry;
import app.ad.support.VisibilityTracker;
import app.cylalix.tracker.OmAdTracker;
import app.cylalix.tracker.VideoTracker;
import app.image.fetch.BitmapHolder;
import app.image.fetch.NamedImageLoader;
import app.vast.request.GetRequestWithMessage;
import app.vast.request.Request;
import app.vast.request.RequestListener;

/**
 * The video banner. loadAd requests one VAST ad, JSON from the SSP host (video mode 0) or VAST 4.1
 * XML (video mode 1), and plays its media file in adPlayer, with a skip button, a sound toggle and
 * an info button over it. The tracking URLs of the ad are sent as playback reaches them, and an ad
 * with verification scripts is measured through a VideoTracker.
 *
 * The listener hears the play state: 0 when the ad is loaded and plays, 1 when it completed, 2 when
 * it was skipped, 3 on a click, and a negative code when it fails: -100 without network, -200 for a
 * failed request, -2000 for a timeout, -700 for no ad or an ad without a media file, -900 for a
 * playback that stalls. A player error goes to the error listener with the player's codes.
 */
public class VideoAdPlayer extends RelativeLayout {

    /**
     * Static, so muting applies to every player.
     */
    public static boolean muted = false;

    public Context context;

    // request parameters, which MovieUrlRunnable and SspUrlBuilder hand to AdUrlBuilder
    public String account = "";
    public String publisher = "";
    public String media = "";
    public String mail = "";
    public String storeUrl = "";
    public String gender = "";
    public String age = "-1";
    public String keyword = "";
    public String ageLevel = "";
    public String section = "";

    /**
     * 1 selects the VAST path in requestAd; every other value, not only 0, takes the SSP path.
     */
    public int videoMode = 0;
    public PlayerDurationListener durationListener;
    public MediaErrorListener errorListener;

    public RequestTask requestTask;
    /**
     * A no-op indicator handed to every RequestTask this player starts.
     */
    public RequestTask.LoadingIndicator progressDialog = new RequestTask.LoadingIndicator() {
        @Override
        public void show() {}

        @Override
        public void hide() {}
    };
    /**
     * Created with the view, so it posts to the constructing thread. progressRunnable, the
     * watchdog and the link runnables all run there, and stopPlayback removes the first two from
     * this handler.
     */
    public Handler mainHandler = new Handler();
    /**
     * Hears from ReadyChecker that the app allows package information.
     */
    public Handler readyHandler = new Handler();

    public MovieAd movieAd;
    public VideoTracker tracker;
    public VisibilityTracker visibilityTracker;
    public String clickUrl;

    public SurfaceView adPlayer;
    public MediaPlayer mediaPlayer;
    public RelativeLayout controlLayout;
    public TextView skipButton;
    public TextView infoButton;
    public ToggleButton soundToggle;
    public Drawable drawableOn;
    public Drawable drawableOff;
    public boolean startMuted = true;
    public boolean controlsHidden = false;
    public boolean controlsDisabled = false;

    public boolean skippable = false;
    public boolean skipReady = false;
    /**
     * In milliseconds from the start of the media.
     */
    public int skipOffset = 0;
    /**
     * The last buffering percentage from the player, written only by the buffering listener.
     */
    public int bufferPercent = 0;
    /**
     * Playback position and media length, both in milliseconds. position is refreshed every 250 ms
     * and set to duration on completion.
     */
    public int position = 0;
    public int duration = 0;
    /**
     * Reset to 0 by loadAd and overwritten by setState. finishPlayback reports whatever value it
     * holds at that moment.
     */
    public int playState = 0;

    /**
     * Posted by preparePlayer and cancelled by stopPlayback.
     */
    public Runnable watchdog = new PlaybackWatchdogRunnable(this);

    /**
     * While playing: reports the position, sends the tracking events reached and readies the skip.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Once the player has been released, the runnable returns without reposting, which
            // ends the tick loop.
            if (mediaPlayer == null) {
                return;
            }
            position = mediaPlayer.getCurrentPosition();
            if (durationListener != null) {
                durationListener.onAdPlayerDurationReceive(VideoAdPlayer.this, position);
            }
            sendTrackings(position);
            // For example, with skipOffset 5000 the first tick at position 5000 or later sets
            // skipReady, and it stays true for the rest of the ad.
            if (skippable && position >= skipOffset) {
                skipReady = true;
            }
            updateControls();
            // Reposts itself, so it ticks every 250 ms until stopPlayback removes it or the player
            // is gone.
            mainHandler.postDelayed(this, 250);
        }
    };

    public RequestListener requestListener = new RequestListener() {
        @Override
        public void onComplete(Context context, Request.ResultCode status, Request request, Message message) {
            if (status == Request.ResultCode.NETWORK_SUCCESS) {
                NtMovie vast = (NtMovie) request.result;
                // A VAST without any Ad or Error lists no movie
                if (vast != null && vast.movieCount() > 0 && vast.getMovie(0) != null) {
                    playAd(vast.getMovie(0));
                } else {
                    sendError(VideoAdPlayer.this, -700);
                }
            } else if (status == Request.ResultCode.TIMEOUT) {
                // A timeout maps to -2000, and every other non-success status falls through to
                // -200.
                sendError(VideoAdPlayer.this, -2000);
            } else {
                sendError(VideoAdPlayer.this, -200);
            }
        }

        @Override
        public void onStart(Context context, Request request, Message message) {
            sendError(VideoAdPlayer.this, -100);
        }
    };

    public VideoAdPlayer(Context context) {
        super(context);
        this.context = context;
        setBackgroundColor(Color.BLACK);

        adPlayer = new SurfaceView(context);
        adPlayer.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Attaches the surface only if a player already exists when the surface is
                // created.
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {}
        });
        // Rule 13 is CENTER_IN_PARENT.
        RelativeLayout.LayoutParams playerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        playerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        adPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClicked();
            }
        });
        addView(adPlayer, playerParams);

        // Added after adPlayer and filling the same area, so the skip and info buttons draw on top
        // of the video. startPlayback registers this layer as an obstruction with the tracker.
        controlLayout = new RelativeLayout(context);
        addView(controlLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Rules 10 and 11 are ALIGN_PARENT_TOP and ALIGN_PARENT_RIGHT.
        skipButton = new TextView(context);
        skipButton.setTextColor(Color.WHITE);
        // Half-transparent black: the alpha byte is 0x80 and the color bytes are zero.
        skipButton.setBackgroundColor(0x80000000);
        skipButton.setPadding(dpToPx(6), dpToPx(2), dpToPx(6), dpToPx(2));
        skipButton.setOnClickListener(new SkipClickListener(this));
        RelativeLayout.LayoutParams skipParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        skipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        skipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        skipParams.topMargin = dpToPx(2);
        skipParams.rightMargin = dpToPx(2);
        controlLayout.addView(skipButton, skipParams);

        // Rules 12 and 11 are ALIGN_PARENT_BOTTOM and ALIGN_PARENT_RIGHT.
        infoButton = new TextView(context);
        infoButton.setText("i");
        infoButton.setTextColor(Color.WHITE);
        infoButton.setOnClickListener(new InfoClickTask());
        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(dpToPx(20), dpToPx(20));
        infoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        infoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        controlLayout.addView(infoButton, infoParams);
        // Nothing is skippable yet, so this call hides the skip button until playback starts.
        updateControls();
    }

    /**
     * Reports code as the play state and ends the playback.
     */
    public static void sendError(VideoAdPlayer player, int code) {
        // The state is set first because finishPlayback reports playState. For example,
        // sendError(p, -700) ends with onAdPlayerReceive(p, -700).
        player.setState(code);
        player.finishPlayback();
    }

    /**
     * Sends the viewability impression of the ad once.
     */
    public static void sendImpression(VideoAdPlayer player, MovieAd ad, String tag) {
        // Blanking the URL after sending makes every later call a no-op; a null or empty URL sends
        // nothing.
        if (ad.viewabilityImpApi != null && !"".equals(ad.viewabilityImpApi)) {
            AdIdManager.getInstance().log(player.context, tag);
            player.sendTracking(ad.viewabilityImpApi);
            ad.viewabilityImpApi = "";
        }
    }

    public void setAdVideoPlayerListner(PlayerDurationListener listener) {
        durationListener = listener;
    }

    public void setAdVideoPlayerErrorListner(MediaErrorListener listener) {
        errorListener = listener;
    }

    public void setVideoMode(int mode) {
        videoMode = mode;
    }

    /**
     * Written in the background under the key "Loaction", spelled exactly as readers expect.
     */
    public void setLoaction(final boolean enabled) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String value = enabled ? "1" : "0";
                AdIdManager.getInstance().savePreference(VideoAdPlayer.this.context, "Loaction", "Loaction", value);
            }
        }).start();
    }

    /**
     * With no ad id stored yet, it is loaded and fetched before the request, as BannerView.startLoad
     * does.
     */
    public void loadAd() {
        // Cleared so that a new load does not report the previous ad's final state.
        playState = 0;
        AdIdManager manager = AdIdManager.getInstance();
        // A stored id goes straight to the request.
        if (!AppUtils.isBlank(manager.getAdId(context))) {
            requestAd();
            return;
        }
        // The stored preferences load on a worker thread while AdIdFetchTask runs, and the request
        // waits only for the fetch result.
        new Thread(new AdIdPrefsLoader(manager, context)).start();
        new AdIdFetchTask(context, new AdIdSaver(manager) {
            @Override
            public void onResult(ConfigEntry entry) {
                // super runs first, so AdIdSaver handles the entry before requestAd starts.
                super.onResult(entry);
                requestAd();
            }
        }).execute(new Void[0]);
    }

    /**
     * The request URL is built off the main thread; the handlers made here run on this thread.
     */
    public void requestAd() {
        // Each new Handler binds to the calling thread's Looper, so requestAd must run on a thread
        // that has one.
        if (videoMode == 1) {
            new Thread(new MovieUrlRunnable(this, new AdRequestHandler(this), new ErrorHandler(this))).start();
        } else {
            new Thread(new SspUrlBuilder(this, new VideoRequestHandler(this), new VideoErrorHandler(this))).start();
        }
    }

    /**
     * An ad with verification scripts plays once the tracker's script has loaded or failed.
     */
    public void playAd(MovieAd ad) {
        movieAd = ad;
        // An ad without a media file fails with -700 before any tracker or player is made.
        if (ad.mediaFileSrc == null || ad.mediaFileSrc.length() == 0) {
            sendError(this, -700);
            return;
        }
        clickUrl = ad.clickThrough;
        // Viewability is tracked only for a positive delay. Otherwise visibilityTracker stays
        // null, and startPlayback does not attach it.
        if (ad.viewabilityTime > 0L) {
            visibilityTracker = new VisibilityTracker(context);
            visibilityTracker.delayMs = ad.viewabilityTime;
            visibilityTracker.listener = new ViewabilityCallback(this, ad);
        }
        if (ad.verificationCount() > 0) {
            tracker = new VideoTracker(context);
            // The result code is ignored, so preparePlayer runs whether the script loaded or
            // failed.
            tracker.startListener = new OmAdTracker.StartListener() {
                @Override
                public void onResult(int result) {
                    preparePlayer();
                }
            };
            tracker.initialize();
        } else {
            preparePlayer();
        }
    }

    public void preparePlayer() {
        // A second call while a player exists does nothing, so there is only ever one player per
        // playback.
        if (mediaPlayer != null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                startPlayback(mp);
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferPercent = percent;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Moves position to the end and flushes every remaining check tracking up to
                // duration, including complete, before reporting 1.
                position = duration;
                sendTrackings(duration);
                setState(1);
                finishPlayback();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true keeps MediaPlayer from also calling the completion listener. The
                // error reaches only errorListener, and playState and the trackers are left as
                // they are.
                stopPlayback();
                if (errorListener != null) {
                    errorListener.onError(mp, what, extra);
                }
                mp.release();
                mediaPlayer = null;
                return true;
            }
        });
        // Playback that has not started within 5 s ends with -900.
        mainHandler.postDelayed(watchdog, 5000);
        try {
            // If setDataSource or prepareAsync throws, playback ends at once with -900. Otherwise
            // onPrepared continues in startPlayback.
            mediaPlayer.setDataSource(movieAd.mediaFileSrc);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            sendError(this, -900);
        }
    }

    public final void startPlayback(MediaPlayer mp) {
        // The duration must be read before the skip offset, because a percentage offset is
        // computed from it. For example, 20000 ms with "25%" gives a skipOffset of 5000.
        duration = mp.getDuration();
        skipOffset = offsetOf(movieAd.skipOffset);
        // An empty or unreadable skip offset yields -1, so the ad is not skippable and the button
        // stays hidden.
        skippable = skipOffset >= 0;
        // The static muted flag sets both channels: 0 is silent and 1 is full volume.
        float volume = muted ? 0f : 1f;
        mp.setVolume(volume, volume);
        mp.start();
        // The icon loads on a worker thread and arrives as a message through ToggleButtonSetup.
        loadSoundIcon("off", new ToggleButtonSetup(this));
        // Every impression URL is sent on start, and the guard in preparePlayer limits this to one
        // start per player.
        for (String impression : movieAd.impressions) {
            sendTracking(impression);
        }
        if (visibilityTracker != null) {
            visibilityTracker.attach(this);
        }
        // A session opens only when the tracker accepts the verification scripts. Otherwise
        // playback continues unmeasured, and finishPlayback still finishes the tracker.
        if (tracker != null && tracker.addVerificationScripts(movieAd.verifications)) {
            tracker.adPosition = f.d.a.a.a.d.n.Position.PREROLL;
            tracker.adStarted = skippable;
            tracker.volume = volume;
            tracker.adPaused = false;
            tracker.stateListener = new VideoSessionListener(this);
            tracker.attachView(this);
            tracker.addObstruction(controlLayout);
            tracker.startAdSession();
            // The duration is passed in seconds, so 30000 ms becomes 30.0.
            tracker.updateVideoProgress(volume, duration / 1000f);
        }
        // Reports 0 for the started ad before the first progress tick runs.
        setState(0);
        if (durationListener != null) {
            durationListener.onAdPlayerReceive(this, 0);
        }
        // Posted at once, so start and creativeView, whose point is 0, go out on the first tick.
        mainHandler.post(progressRunnable);
    }

    /**
     * Sends each tracking event to check that playback has reached; "skip" events are sent by
     * skipTo.
     */
    public final void sendTrackings(int reached) {
        if (movieAd == null) {
            return;
        }
        for (int i = 0; i < movieAd.trackingCount(); i++) {
            Tracking tracking = movieAd.getTracking(i);
            // isCheck marks the trackings this loop handles. isSend makes each tracking fire only
            // once, whether it was sent here or in skipTo.
            if (tracking.isCheck && !tracking.isSend) {
                // An explicit offset wins; only when it is missing or unreadable does the event
                // name give the point.
                int at = offsetOf(tracking.offset);
                if (at < 0) {
                    at = pointOf(tracking.event);
                }
                // Events with no point, such as skip, never fire here. For example, with a
                // duration of 30000, firstQuartile fires on the first tick whose reached value is
                // at least 7500.
                if (at >= 0 && reached >= at) {
                    tracking.isSend = true;
                    sendTracking(tracking.eventTracking);
                }
            }
        }
    }

    /**
     * The point of a VAST event in milliseconds, or -1 for an event not tied to a point.
     */
    public final int pointOf(String event) {
        if ("start".equalsIgnoreCase(event) || "creativeView".equalsIgnoreCase(event)) {
            return 0;
        } else if ("firstQuartile".equalsIgnoreCase(event)) {
            // Integer division truncates, so a duration of 10001 puts firstQuartile at 2500.
            return duration / 4;
        } else if ("midpoint".equalsIgnoreCase(event)) {
            return duration / 2;
        } else if ("thirdQuartile".equalsIgnoreCase(event)) {
            return duration * 3 / 4;
        } else if ("complete".equalsIgnoreCase(event)) {
            return duration;
        }
        return -1;
    }

    /**
     * A VAST offset in milliseconds: "HH:MM:SS", "HH:MM:SS.mmm" or a percentage of the duration;
     * -1 when empty or unreadable.
     */
    public final int offsetOf(String offset) {
        try {
            // A null offset throws here and yields -1.
            offset = offset.trim();
            if (offset.endsWith("%")) {
                // For example, a duration of 20000 with "12.5%" gives 20000 * 12.5 / 100 = 2500.
                return (int) (duration * Float.parseFloat(offset.substring(0, offset.length() - 1)) / 100);
            }
            // Fewer than three parts throw on index access and yield -1. For example,
            // "00:01:05.250" gives (0 + 60 + 5.25) * 1000 = 65250.
            String[] parts = offset.split(":");
            return (int) ((Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60
                    + Float.parseFloat(parts[2])) * 1000);
        } catch (Exception e) {
            return -1;
        }
    }

    public final void sendTracking(String url) {
        // Blank URLs are dropped, so callers can pass optional fields directly.
        if (url == null || url.length() == 0) {
            return;
        }
        Request request = new GetRequestWithMessage(context, url, null);
        // Fire and forget: the response is never read, and the task gets the no-op loading
        // indicator.
        RequestTask task = new RequestTask(context, new Handler(), false, false);
        task.dialog = progressDialog;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * A tap on the video sends the click trackings, opens the click-through and reports 3.
     */
    public final void onAdClicked() {
        // With no ad or no click-through URL, the tap is ignored entirely, including its click
        // trackings.
        if (movieAd == null || clickUrl == null || clickUrl.length() == 0) {
            return;
        }
        for (String clickTracking : movieAd.clickTrackings) {
            sendTracking(clickTracking);
        }
        // The link opens on a later pass of mainHandler, after the click trackings have been
        // queued.
        mainHandler.post(new OpenLinkRunnable(this));
        if (durationListener != null) {
            // The 3 goes only to the listener and playState is not changed, so a later finish
            // still reports its own code.
            durationListener.onAdPlayerReceive(this, 3);
        }
    }

    public void setState(int state) {
        playState = state;
    }

    /**
     * Sends the "skip" tracking events and reports the position skipped from.
     */
    public void skipTo(int offset) {
        // movieAd is checked in the loop condition, so a player with no ad only reports the
        // offset.
        for (int i = 0; movieAd != null && i < movieAd.trackingCount(); i++) {
            Tracking tracking = movieAd.getTracking(i);
            if ("skip".equalsIgnoreCase(tracking.event) && !tracking.isSend) {
                tracking.isSend = true;
                sendTracking(tracking.eventTracking);
            }
        }
        if (durationListener != null) {
            durationListener.onAdPlayerDurationReceive(this, offset);
        }
    }

    public void stopPlayback() {
        // Both runnables are removed first, so no tick reads a stopped player and the watchdog no
        // longer fires.
        mainHandler.removeCallbacks(progressRunnable);
        mainHandler.removeCallbacks(watchdog);
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException on a player in the wrong state. That exception
                // is ignored so the teardown continues.
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
        }
    }

    /**
     * Ends the playback: releases the player, finishes the measurement and reports playState.
     */
    public void finishPlayback() {
        stopPlayback();
        if (mediaPlayer != null) {
            // Nulled after release so that preparePlayer can build a fresh player and
            // progressRunnable stops rescheduling.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (visibilityTracker != null) {
            visibilityTracker.detach();
            visibilityTracker = null;
        }
        if (tracker != null) {
            tracker.finishSession();
            tracker = null;
        }
        if (durationListener != null) {
            // Reported last, after everything is released. A second call reports the same state
            // again.
            durationListener.onAdPlayerReceive(this, playState);
        }
    }

    /**
     * The skip button shows the seconds left until the skip offset, then "SKIP".
     */
    public void updateControls() {
        // Hidden when the ad cannot be skipped or when either flag turns the controls off.
        if (!skippable || controlsHidden || controlsDisabled) {
            skipButton.setVisibility(View.GONE);
        } else {
            skipButton.setVisibility(View.VISIBLE);
            // Seconds left round up. For example, skipOffset 5000 and position 3200 give (1800 +
            // 999) / 1000 = 2.
            skipButton.setText(skipReady ? "SKIP" : String.valueOf((skipOffset - position + 999) / 1000));
        }
    }

    /**
     * Loads the sound icon name (name + ".png") and hands it to handler as the message obj.
     */
    public void loadSoundIcon(String name, Handler handler) {
        new Thread(new NamedImageLoader(new BitmapHolder(), "https://video.adserver.example/sdk/image/android/video/",
                name, context, handler)).start();
    }

    public int dpToPx(int dp) {
        // Rounds to whole pixels: 6 dp is 12 px at density 2.0 and 9 px at density 1.5.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    // Info button click; the page opens through ClickHolder and LinkHolder in OpenUrlRunnable.
    public class InfoClickTask implements View.OnClickListener {
        /**
         * Kept as a field so that ClickHolder and LinkHolder can reach the player from outside.
         */
        public final VideoAdPlayer videoPlayer = VideoAdPlayer.this;

        @Override
        public void onClick(View v) {
            // The open is handed to RequestThrottle rather than run directly in the click.
            RequestThrottle.runThrottled(new ClickHolder());
        }

        public class ClickHolder implements Callable<Boolean> {
            public final InfoClickTask outerTask = InfoClickTask.this;

            @Override
            public Boolean call() throws Exception {
                // Posts the open to mainHandler, and the call always returns TRUE.
                mainHandler.post(new OpenUrlRunnable(new LinkHolder(this)));
                return Boolean.TRUE;
            }
        }
    }
}
