/*
 * Tracks a native video ad: it builds a video session in which the app owns both impressions and
 * media events, attaches a MediaEvents object to it in attachView, and reports playback start and
 * player state changes through that object. attachView must run before the session starts, because
 * media events are created only for a session that has neither started nor finished. When the
 * caller passes a volume of -1, the volume is read from the device's music stream instead.
 */
package app.cylalix.tracker;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import f.d.a.a.a.d.AdEvents;
import f.d.a.a.a.d.AdSession;
import f.d.a.a.a.d.AdSessionConfiguration;
import f.d.a.a.a.d.AdSessionContext;
import f.d.a.a.a.d.CreativeType;
import f.d.a.a.a.d.ErrorType;
import f.d.a.a.a.d.ImpressionType;
import f.d.a.a.a.d.Owner;
import f.d.a.a.a.d.Partner;
import f.d.a.a.a.d.AdSessionImpl;
import f.d.a.a.a.d.n.MediaEvents;
import f.d.a.a.a.d.n.PlayerState;

import org.json.JSONObject;

public class VideoTracker extends OmAdTracker {

    public boolean adStarted = false;

    public boolean adPaused = false;

    public float volume = 0.0f;

    public f.d.a.a.a.d.n.Position adPosition = null;

    public VideoTracker(Context context){
        super(context);
        logTag = "OMVideo_native";
    }

    /**
     * 광고 화면을 등록하고 성과측정 Session에 포함함.
     * 광고 성과측정 Session을 생성하고, 광고 화면객체를 지정하며, 재생상태를 통보하는
     * 사건객체를 생성함.
     * @param view
     *  광고 화면이 그려져있는 객체
     */
    @Override
    public void attachView(View view){
        adSession = createAdSession(view);
        // Without a session (no verification scripts, or building it failed) nothing is measured.
        if (adSession == null) {
            adEvents = null;
            mediaEvents = null;
            return;
        }
        adEvents = AdEvents.createAdEvents(adSession);

        // The cast gives access to the session's configuration, state flags and publisher. The
        // checks below throw out of attachView if media events are not owned natively, if the
        // session has already started or finished, or if media events already exist. This makes a
        // second attachView on the same session fail.
        AdSessionImpl session = (AdSessionImpl) adSession;

        f.d.a.a.a.i.Preconditions.checkNotNull(adSession, "AdSession is null");
        AdSessionConfiguration adSessionConfiguration = session.configuration;

        if (!(Owner.NATIVE == adSessionConfiguration.mediaEventsOwner)) {
            throw new IllegalStateException("Cannot create MediaEvents for JavaScript AdSession");
        } else if (session.started) {
            throw new IllegalStateException("AdSession is started");
        } else if (session.finished) {
            throw new IllegalStateException("AdSession is finished");
        } else if (session.publisher.mediaEvents != null) {
            throw new IllegalStateException("MediaEvents already exists for AdSession");
        } else {
            MediaEvents mediaEvents = new MediaEvents(session);
            // The MediaEvents object is stored both on the session's publisher and on this
            // tracker. setPlayerState and updateVideoProgress read it from the tracker.
            session.publisher.mediaEvents = mediaEvents;
            this.mediaEvents = mediaEvents;
        }

        // The view is registered only after media events are attached. A failure to register it is
        // ignored.
        if(adSession != null) {
            try {
                //registering an AdView.
                adSession.registerAdView(view);
            }catch (Exception e){

            }
        }
    }

    /**
     * 광고 성파측정을 위한 AdSession을 작성한다.
     * @param theMediaAdView
     *  광고 화면객체
     * @return
     *  성과측정객체
     */
    @Override
    public AdSession createAdSession(View theMediaAdView) {
        AdSessionContext adContext = null;
        AdSessionConfiguration adSessionConfiguration = null;
        AdSession session = null;
        boolean doesHaveVerificationScripts = false;
        String partnerName = "Acmeads";
        String partnerVersion = this.partnerVersion;

        try {
            if (verificationScripts.size() > 0) {
                doesHaveVerificationScripts = true;
            }
        } catch (Exception e) {
        }

        // Unlike the display configuration, media events are owned natively here, and the check in
        // attachView depends on that.
        if(doesHaveVerificationScripts) {
            try{
                adContext = AdSessionContext.createNativeAdSessionContext(
                        Partner.createPartner(partnerName, partnerVersion),
                        scriptContent,
                        verificationScripts,
                        "",
                        ""
                );

                adSessionConfiguration =  AdSessionConfiguration.createAdSessionConfiguration(
                        CreativeType.VIDEO,
                        ImpressionType.BEGIN_TO_RENDER,
                        Owner.NATIVE,
                        Owner.NATIVE,
                        false
                );

                session = AdSession.createAdSession(adSessionConfiguration, adContext);
            }catch (Exception e){
                // Null makes attachView clear adEvents and mediaEvents, so every later signal is
                // skipped.
                return null;
            }

            try {
                String message = logTag + "  adSessionContext: " + adContext;
                message = logTag + "  adSessionConfiguration: " + adSessionConfiguration;
                message = logTag + "  session : " + session;
            }catch (Exception e){

            }
            return session;
        }else {
            return null;
        }
    }

    /**
     * 동영상광고가 재생될때 보여주는 볼퓸값 얻기
     * @param context
     *  현재 실행중인 App의 context
     * @return
     *  0~1 까지의 볼륨값 리턴
     */
    public float getVolume(Context context){
        // Example: a current music volume of 5 out of a maximum of 15 gives 5/15 ≈ 0.33. The
        // method returns 0.5 when there is no context or the audio manager throws
        // UnsupportedOperationException.
        if(context != null) {
            try {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

                int mx = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int ct = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                return 1.0f * ct / mx;
            } catch (UnsupportedOperationException e) {
                return 0.5f;
            }
        }else{
            return 0.5f;
        }
    }

    /**
     * player State말단사건을 통보한다.
     * @param playerState
     *  말단사건객체
     */
    public void setPlayerState(PlayerState playerState){
        //지정된 상태가 아니면 NORMAL로 통보한다.
        if(playerState == PlayerState.COLLAPSED ||
                playerState == PlayerState.EXPANDED ||
                playerState == PlayerState.FULLSCREEN ||
                playerState == PlayerState.MINIMIZED)
        {
        }else {
            // Any state outside the four listed, including null, is reported as NORMAL, so the
            // null check below always passes.
            playerState = PlayerState.NORMAL;
        }

        MediaEvents mediaEvents = this.mediaEvents;
        // Nothing is sent without media events. With them, the session must be started and not
        // finished, otherwise the check throws to the caller. The state then goes to the session's
        // web view as a playerStateChange event.
        if(mediaEvents != null){
            f.d.a.a.a.i.Preconditions.checkNotNull(playerState, "PlayerState is null");
            f.d.a.a.a.i.Preconditions.checkStartedAndNotFinished(mediaEvents.adSession);
            JSONObject stateData = new JSONObject();
            f.d.a.a.a.i.JsonUtils.put(stateData, "state", playerState);
            f.d.a.a.a.k.AdSessionStatePublisher publisher = mediaEvents.adSession.publisher;
            f.d.a.a.a.e.OmidBridge.INSTANCE.publishEvent(publisher.getWebView(), "playerStateChange", stateData);
        }
    }

    /**
     * 동영상을 플레이하고 시작하는 시간을 지정한다.
     * @param volume
     *  현재 볼륨값 (-1이면 기기의 볼륨값을 사용)
     * @param totalPlayTime
     *  전체 재생시간
     */
    public void updateVideoProgress(float volume, float totalPlayTime){
        if(mediaEvents != null) {
            try {
                // Example: a duration of 0 or -3 becomes -1 before it is passed to start, while 30
                // stays 30.
                totalPlayTime = totalPlayTime > 0.0f ? totalPlayTime : -1.0f;
                // A value of -1 asks getVolume for the device ratio. If reading it throws, volume
                // stays -1.
                if(volume == -1){
                    try {
                        volume = getVolume(this.context);
                    } catch (Exception e) {
                    }
                }
                mediaEvents.start(totalPlayTime, volume);
            }catch (Exception e){
                // Any failure of start is forwarded to the vendors as a generic error carrying the
                // exception message. sendError itself throws if the session has finished or if
                // that message is null or empty.
                sendError(ErrorType.GENERIC, e.getMessage());
            }
        }
    }
}
