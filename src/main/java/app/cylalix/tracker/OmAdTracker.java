/*
 * Shared base for the open measurement trackers: it activates the measurement SDK, downloads the
 * measurement script into the static scriptContent, collects vendor verification scripts, and
 * manages one ad session per tracker. The expected order is initialize, addVerificationScripts,
 * attachView (which calls the subclass createAdSession), startAdSession, the event signals, and
 * then finishSession. Outcomes are posted as integer codes through sendState to EventHandler,
 * which calls startListener (0 loaded, 1 failed) or stateListener (2 or 3 for session start, 4 or
 * 5 for session end).
 */
package app.cylalix.tracker;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import ads.task.RequestTask;
import app.vast.request.GetRequest;
import app.vast.request.Request;
import app.vast.request.RequestListener;

import com.mz.common.network.data.DataVerification;

import f.d.a.a.a.Omid;
import f.d.a.a.a.ScriptInjector;
import f.d.a.a.a.d.AdEvents;
import f.d.a.a.a.d.AdSession;
import f.d.a.a.a.d.ErrorType;
import f.d.a.a.a.d.FriendlyObstructionPurpose;
import f.d.a.a.a.d.VerificationScriptResource;
import f.d.a.a.a.d.AdSessionImpl;
import f.d.a.a.a.d.n.MediaEvents;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public abstract class OmAdTracker {

    /**
     * Subclasses replace this label in their constructors, and createAdSession uses it as the
     * prefix of its session description strings.
     */
    public String logTag = "OMCommon";

    /**
     * True only between a start call that did not throw and finishSession. finishSession does
     * nothing while it is false, so a session that never started is not finished here.
     */
    public boolean sessionStarted = false;

    /**
     * Static, so one download serves every tracker. initialize clears it and the download's
     * completion fills it, and while it is empty injectScripts loads the html unchanged.
     */
    public static String scriptContent = "";

    public AdEvents adEvents = null;
    public AdSession adSession = null;
    public MediaEvents mediaEvents = null;

    /**
     * Filled by addVerificationScripts and read by the native and video createAdSession, which
     * build a session only when this list is non-empty.
     */
    public List<VerificationScriptResource> verificationScripts = new ArrayList<VerificationScriptResource>();

    public Context context = null;

    /**
     * Created by initialize. Until then sendState drops every state code.
     */
    public EventHandler handler = null;

    /**
     * Must be set before codes 2 to 5 arrive. If it is null, the call in EventHandler throws, the
     * exception is swallowed, and the state is lost.
     */
    public SessionListener stateListener;

    /**
     * Receives codes 0 and 1. If it is null when they arrive, they are lost in the same way.
     */
    public StartListener startListener;

    public String partnerVersion;

    public OmAdTracker(Context context){
        this.context = context;
        partnerVersion = "1.3.5-Acmeads";
    }

    /**
     * 광고 화면이 오픈측정에 의해 가리워지는 객체가 추가된 경우 추가하여 반영함
     * @param obstruction
     *  광고측정중에 가려지는(보이지 않는) 객체화면을 지정함
     */
    public void addObstruction(View obstruction){
        // Has an effect only after attachView produced a session. An argument that the session
        // rejects is ignored.
        if(adSession != null){
            try{
                adSession.addFriendlyObstruction(obstruction, FriendlyObstructionPurpose.OTHER,null);
            }catch (IllegalArgumentException e){

            }
        }
    }

    /**
     * 광고 화면객체를 등록하고 성과측정 Session에 포함함.
     * 광고 성과측정 Session을 생성하고, 광고 화면객체를 지정하며, 재생상태를 통보하는
     * 사건객체를 생성함.
     * @param adContainerView
     *  광고 화면이 그려지는 객체
     */
    public void attachView(View adContainerView){
        //object that can sends events(impression, loaded, started, stopperd and etc)
        //to Verification vendors
        adSession = createAdSession(adContainerView);
        // A null session leaves adEvents null, which turns signalImpression and signalLoaded into
        // no-ops.
        adEvents = adSession == null ? null : AdEvents.createAdEvents(adSession);

        if(adSession != null) {
            try {
                //registering an AdView.
                adSession.registerAdView(adContainerView);
            }catch (Exception e){

            }
        }
    }

    /**
     * 광고 성파측정을 위한 AdSession을 생성한다.
     * @param adContainerView
     *  광고가 그려지는 화면객체
     * @return
     *  성과측정하는 객체
     */
    abstract public AdSession createAdSession(View adContainerView);

    /**
     * 임프레션을 통보함.
     */
    public void signalImpression(){
        if(adEvents != null){
            try{
                adEvents.impressionOccurred();
            }catch (Exception e){

            }
        }
    }

    /**
     * 플레이어가 준비되였을때 신호를 보냄.
     * WebView가 로드되고 플레이어에서 Observable Object가 default State이거나
     * Observable Object가 iFrame에 부착되였거나 광고플레이어가 준비되였을때
     *
     */
    public void signalLoaded(f.d.a.a.a.d.n.VastProperties videoEventData) {
        if(adEvents != null){
            try{            //signal by calling:
                adEvents.loaded();
            }catch (Exception e){
            }
        }
    }

    /**
     * 측정을 위한 스크립트를 checking하고 웹페지의 마당에 삽입한다.
     * @param adWebView
     *  주어진 html string을 로드해서 보여줄 웹뷰를 지정
     * @param html
     *  웹뷰에 로드할 광고 html 문자열
     * @return 오류인 경우 false
     *
     */
    public boolean injectScripts(final WebView adWebView, String html, ArrayList<DataVerification> verification) {
        // Without a downloaded measurement script, the html is loaded unchanged, passed as base64
        // together with its charset.
        if(scriptContent == null || "".equals(scriptContent)){
            try {
                adWebView.loadData(Base64.encodeToString(html.getBytes("UTF-8"), Base64.DEFAULT), "text/html; charset=utf-8", "base64");
                return true;
            }catch (Exception e){
                return false;
            }
        }
        try {
            // Example: with two vendors, two script tags pointing at their vendorUrl values are
            // placed in front of the closing body and html tags. The measurement script is then
            // injected into that html, which is loaded with an empty base URL. The replace matches
            // only the exact text "</body></html>", so html without it gets no vendor tags.
            if(verification != null && verification.size() > 0){
                String scripts = "";
                for(int i = 0; i < verification.size(); i++){
                    scripts += "<script type='text/javascript' src='"+ verification.get(i).vendorUrl +"'></script>";
                }
                scripts = scripts + "</body></html>";

                scripts = html.replace("</body></html>",  scripts);
                adWebView.loadDataWithBaseURL("", ScriptInjector.injectScriptContentIntoHtml(scriptContent, scripts), "text/html", "UTF-8", "");
                return true;
            }
        } catch (IllegalArgumentException | IllegalStateException e) {
            return false;
        }
        // Reached when the verification list is null or empty. The html is loaded unchanged, and
        // true is returned even if loading throws.
        try {
            adWebView.loadData(Base64.encodeToString(html.getBytes("UTF-8"), Base64.DEFAULT), "text/html; charset=utf-8", "base64");
        }catch (Exception e){

        }
        return true;
    }

    /* CylaLix 초기화와 측정을 위한 스크립트다작재 */
    public void initialize(){
        //message의 handler 생성
        handler = new EventHandler(this);

        //이전의 검증스규립트를 비운다.
        verificationScripts = new ArrayList<VerificationScriptResource>();
        // Because scriptContent is static, clearing it affects every tracker until the new
        // download completes.
        scriptContent = "";

        try {
            //OMSDK활성화
            Omid.activate(this.context);
            //성과측정을 위한 스크립트(js)를 다운로드한다.
            loadCylaLixScript(this.context);
        }catch (IllegalArgumentException e){
            // Only an IllegalArgumentException is reported here, as code 1. Any other exception
            // propagates to the caller.
            sendState(1);
        }
    }

    public final void loadCylaLixScript(final Context context){
        // The request runs through a RequestTask with empty loading indicator methods, so no
        // progress UI appears, and the results arrive through the listener callbacks.
        Request request = new GetRequest(
                context, "https://cdn.example/sdk/Test/omjs/cylalix-v1.js", new Message());

        request.listener = new RequestListener() {
            @Override
            public void onStart(Context context, Request request, Message msg) {
                // Code 1 is posted as soon as the request starts, so startListener receives
                // onResult(1) before any completion result.
                sendState(1);
            }

            @Override
            public void onComplete(Context context, Request.ResultCode resultCode, Request request, Message msg) {

                if(resultCode == Request.ResultCode.NETWORK_SUCCESS) {
                    // The assignment inside the condition stores the response text in
                    // scriptContent. Code 0 is posted only when that text is non-empty, so a
                    // successful response with a null or empty body posts nothing.
                    if(request.result != null && !"".equals(scriptContent = String.valueOf(request.result))) {
                        sendState(0);
                    }
                }else{
                    sendState(1);
                }
            }
        };

        RequestTask task = new RequestTask(context, new Handler(), false, true);
        task.dialog = new RequestTask.LoadingIndicator() {
            @Override
            public void show() { }
            @Override
            public void hide() { }
        };

        task.execute(new Request[]{request});
    }

    /**
     * Codes are posted rather than delivered directly, so the listeners run later on the looper of
     * the thread that called initialize.
     */
    public final void sendState(int state){
        if(this.handler != null) {
            Message message = new Message();
            message.what = state;
            handler.sendMessage(message);
        }
    }

    /**
     * 검증업체에 에러를 통보한다.
     * @param errorType
     *  error type 전송객체
     * @param message
     *  에러내용
     */
    public void sendError(ErrorType errorType, String message){
        // Does nothing without a session. With one, it throws if the session has finished or if
        // the type is null or the message is null or empty, and otherwise publishes an error event
        // to the session's web view through the bridge.
        if(adSession != null){
            AdSessionImpl session = (AdSessionImpl) adSession;
            if(session.finished){
                throw new IllegalStateException("AdSession is finished");
            }
            f.d.a.a.a.i.Preconditions.checkNotNull(errorType, "Error type is null");
            f.d.a.a.a.i.Preconditions.checkNotNullOrEmpty(message, "Message is null");
            f.d.a.a.a.k.AdSessionStatePublisher publisher = session.publisher;
            f.d.a.a.a.e.OmidBridge.INSTANCE.publishErrorEvent(publisher.getWebView(), "error", errorType.value, message);
        }
    }

    /**
     * 성과측정 Session을 종료한다.
     */
    public void finishSession(){
        // The flag is cleared first, so a second call does nothing. Code 4 reports a clean end,
        // also when there was no session, and code 5 reports a finish that threw, in which case
        // adSession keeps its reference.
        if(sessionStarted){
            sessionStarted = false;
            if(adSession != null){
                try {
                    adSession.finish();
                    adSession = null;
                    sendState(4);
                }catch (Exception e){
                    sendState(5);
                }
            }else{
                adSession = null;
                sendState(4);
            }
        }
    }

    /**
     * 성과측정을 시작합시다.
     */
    public void startAdSession() {
        if (adSession != null) {
            try {
                // The flag is set before start and reset in the catch, so it stays true only if
                // start returned normally. A failure or a missing session posts code 3.
                sessionStarted = true;
                adSession.start();
                sendState(2);
            } catch (Exception e){
                sessionStarted = false;
                sendState(3);
            }
        }else{
            sessionStarted = false;
            sendState(3);
        }
    }

    /**
     * 광고 사건별 검증추적을 위한 Verification Script를 학습하여 IAB Sdk에서 주어지는 형식으로
     * 수정한다.
     * 이 과정은 필요할때마다 반복하여 진행할수 있다.
     * @param dataVerification
     * @return 오류인 경우 false
     */
    public boolean addVerificationScripts(ArrayList<DataVerification> dataVerification){
        // Each entry needs a parseable URL, a non-empty key and non-empty parameters. The first
        // entry that throws ends the call with false, but the entries before it stay in the list.
        // Calls append to the list, so repeated calls accumulate entries until initialize replaces
        // it.
        boolean result = false;

        if(dataVerification != null) {
            int len = dataVerification.size();

            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    DataVerification ver = dataVerification.get(i);
                    try {
                        URL url = new URL(ver.vendorUrl);
                        String vendorKey = ver.vendorKey;
                        String params = ver.vendorParams;

                        f.d.a.a.a.i.Preconditions.checkNotNullOrEmpty(vendorKey,"VendorKey is null or empty");
                        f.d.a.a.a.i.Preconditions.checkNotNull(url, "ResourceURL is null");
                        f.d.a.a.a.i.Preconditions.checkNotNullOrEmpty(params, "VerificationParameters is null or empty");
                        VerificationScriptResource script = new VerificationScriptResource(vendorKey,url,params);
                        verificationScripts.add(script);
                    } catch (Exception e) {
                        return result;
                    }
                }
                result = true;
            }
        }
        return result;
    }

    public interface StartListener{ void onResult(int result); }

    public interface SessionListener{ void onSessionStarted(int result); void onSessionEnded(int result); }

    public static class EventHandler extends Handler {
        /**
         * A weak reference, so a pending message does not keep the tracker alive. Messages for a
         * tracker that has been collected are dropped.
         */
        public final WeakReference<OmAdTracker> owner;
        public EventHandler(OmAdTracker tracker){
            owner = new WeakReference<OmAdTracker>(tracker);
        }

        @Override
        public void handleMessage(Message message) {
            OmAdTracker tracker = owner.get();
            if (tracker == null) {
                return;
            }
            try{
                // Codes 0 and 1 go to startListener and codes 2 to 5 go to stateListener. Any
                // other code is ignored, and an exception from a listener is swallowed.
                switch(message.what) {
                    case 0:
                        tracker.startListener.onResult(0);
                        break;

                    case 1:
                        tracker.startListener.onResult(1);
                        break;

                    case 2:
                        tracker.stateListener.onSessionStarted(0);
                        break;

                    case 3:
                        tracker.stateListener.onSessionStarted(1);
                        break;

                    case 4:
                        tracker.stateListener.onSessionEnded(0);
                        break;

                    case 5:
                        tracker.stateListener.onSessionEnded(1);
                        break;
                }
            }catch (Exception e){

            }
        }
    }
}
