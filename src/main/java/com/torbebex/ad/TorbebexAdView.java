/*
 * Fetches ad HTML from a server and shows it in an embedded WebView inside a RelativeLayout. XML
 * attributes or setters set the ids, size, style, cache and refresh settings. onAttachedToWindow
 * checks permissions, then builds the WebView and a TorbebexAdController whose background thread
 * calls loadAd periodically. loadAd runs on that thread, blocks on the HTTP request and posts the
 * WebView update and listener callbacks to a Handler bound to the thread that built the view.
 * Visibility changes, detaching, pause and resume map onto controller.viewAd, while viewClose and
 * destroy close the controller and release the WebView.
 */
package com.torbebex.ad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.ad.web.AdWebChromeClient;
import app.ad.web.AdWebView;
import app.ad.web.AdWebViewClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 광고 뷰 객체
 *
 */
public class TorbebexAdView extends RelativeLayout {

	/**
	 * 광고 로딩 종료시 발생하는 이벤트 리스너 인터페이스
	 */
	public interface OnAdLoadedListener {

		/**
		 * 광고 로딩이 완료되었을 때 호출된다.
		 */
		public void OnAdLoaded();

	}
	
	/**
	 * 광고 차단 시 발생하는 이벤트 리스너 인터페이스
	 */
	public interface OnAdClosedListener {

		/**
		 * 광고가 차단되었을 때 호출된다.
		 */
		public void OnAdClosed();

	}

	/**
	 * 광고 실패 이벤트 리스너 인터페이스
	 */
	public interface OnAdFailedListener {		

		/**
		 * 광고 실패 시 호출된다.
		 * 
		 * @param error
		 *            에러 타입
		 * @param reason
		 *            에러 설명
		 */
		public void OnAdFailed(TorbebexAdError error, String reason);

	}

	/**
	 * 광고 클릭시 발생하는 이벤트 리스너 인터페이스
	 */
	public interface OnAdClickedListener {
	
		/**
		 * 광고 클릭 시 호출된다.
		 */
		public void OnAdClicked();
		
	}

	/**
	 * 광고 로딩이 완료되었을 때 발생하는 광고 이벤트 리스너 객체
	 */
	public OnAdLoadedListener adLoadedListener;
	
	/**
	 * 광고 차단되었을 때 발생하는 광고 이벤트 리스너 객체
	 */
	public OnAdClosedListener adClosedListener;

	/**
	 * 광고가 실패했을 때 발생하는 광고 이벤트 리스너 객체
	 */
	public OnAdFailedListener adFailedListener;
	
	/**
	 * 광고가 클릭되었을 때 발생하는 광고 이벤트 리스너 객체
	 */
	public OnAdClickedListener adClickedListener;

	/**
	 * 광고 뷰 컨트롤 객체
	 */
	public TorbebexAdController controller;
	
	/**
	 * 광고 너비
	 */
	public int adWidth = 320;

	/**
	 * 광고 뷰의 높이
	 */
	public int adHeight = 80;

	/**
	 * 광고 인벤토리 아이디
	 */
	public String inventoryId = "";

	/**
	 * Publisher ID. 관리 서버에서 사이트 별로 생성된다.
	 */
	public String publisherId = "";

	/**
	 * 광고 뷰 자동갱신의 주기(초 단위)
	 */
	public int refreshInterval = 60;
	
	/**
	 * 광고 뷰의 포어그라운드 여부
	 */
	public boolean inForeground = false;
	
	/**
	 * 웹뷰 User agent
	 */
	public String userAgent="";
	
	/**
	 * 광고에서 사용하는 유저 아이디
	 */
	public String userId= "";

	/**
	 * 광고에 사용되는 HTML
	 */
	public String adHtml ="";
	
	/**
	 * 광고 요청에 사용하는 앱/디바이스 정보
	 */
	public Map<String, Object> params = null;
	
	/**
	 * 광고 차단 버튼 표시 여부
	 */
	public boolean useClose = false;
	
	/**
	 * AD style
	 */
	public String style = "a";
	
	/**
	 * AD 캐쉬 사용 여부
	 */
	public boolean useCache = true;

	/**
	 * context 포인터
	 */
	public Context context;

	/**
	 * 핸들러 포인터
	 */
	public final Handler handler = new Handler();
	
	/**
	 * WebView
	 */
    public WebView webView;
    
    /**
     * WebSettings
     */
    public WebSettings webSettings;
    
	/**
	 * Connection Timeout
	 */
	public final static int CONNECTION_TIMEOUT = 10000;
	
	/**
	 * Read Timeout
	 */
	public final static int SOCKET_TIMEOUT = 10000;

	/**
	 * 광고 뷰 초기화를 위한 생성자
	 * 
	 * @param context
	 *            문맥
	 */
	public TorbebexAdView(Context context) {
		// With null attrs the delegated constructor skips attribute parsing and leaves adWidth at
		// 320, so the screen-based width is applied here afterwards.
		this(context, null, 0);
		
		adWidth = getDensityAdWidth();
	}

	/**
	 * 광고 뷰 초기화를 위한 생성자
	 * 
	 * @param context
	 *            문맥
	 * @param attrs
	 *            속성
	 */
	public TorbebexAdView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 광고 뷰 초기화를 위한 생성자
	 * 
	 * @param context
	 *            문맥
	 * @param attrs
	 *            속성
	 * @param defStyle
	 *            스타일아이디
	 */
	public TorbebexAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (attrs != null && context != null) {
			// The value goes through the setter, so out-of-range XML values are clamped to 20..120
			// seconds.
			setRefreshInterval(attrs.getAttributeIntValue(null, "refreshInterval", 60));
			
			String inventoryId_ = attrs.getAttributeValue(null, "inventoryId");
			String publisherId_ = attrs.getAttributeValue(null, "publisherId");
			String userId_ = attrs.getAttributeValue(null, "userId");
			String style_ = attrs.getAttributeValue(null, "style");
			adWidth = attrs.getAttributeIntValue(null, "adWidth", getDensityAdWidth());
			adHeight = attrs.getAttributeIntValue(null, "adHeight", 80);

			// Missing or blank attributes keep the field defaults: empty ids, empty userId and
			// style "a".
			if (inventoryId_ != null && !inventoryId_.trim().equals("")) {
				this.setInventoryId(inventoryId_);
			}

			if (publisherId_ != null && !publisherId_.trim().equals("")) {
				this.setPublisherId(publisherId_);
			}
			
			if (style_ != null && !style_.trim().equals("")) {
				this.setStyle(style_);
			}
			
			if (userId_ != null && !userId_.trim().equals("")) {
				this.setUserId(userId_);
			}
			
			this.setUseCache(attrs.getAttributeBooleanValue(null, "useCache", true));
			this.setUseClose(attrs.getAttributeBooleanValue(null, "useClose", false));
		}

		this.context = context;
		// The initial foreground state comes from the view's own visibility; setVisibility keeps
		// it current afterwards.
		inForeground = (getVisibility() == View.VISIBLE);
		
		// If the user agent cannot be read, userAgent stays empty and is sent that way in requests
		// and WebView settings.
		try {
			userAgent = TorbebexUtils.getUserAgent(getContext());
		} catch (Exception e) {
		}
	}
	
	/**
	 * 화면 너비(dp)에 따라 광고 너비를 정한다
	 * @return 광고 너비(dp)
	 */	
	private int getDensityAdWidth() {
		//Calculate Ad width
		DisplayMetrics displaymetrics = getContext().getResources().getDisplayMetrics();
		// The pixel width is converted to dp, truncating: 1080 px at density 3.0 gives 360 and
		// returns 360, while 480 px at 1.5 gives 320 and returns 320.
		int sw = (int) (displaymetrics.widthPixels / displaymetrics.density);
		if(sw < 360)
			return 320;
		else
			return 360;
	}
	
	/**광고 결과에 따른 ad fail event 를 전송한다.
	 * @param view 광고 뷰
	 * @param error 에러 정의 enum
	 * @param reason 에러 원인
	 */
	public static void notifyAdFailed(TorbebexAdView view, TorbebexAdError error, String reason) {
		// The view must be non-null; with no listener registered the failure is dropped silently.
		if (view.adFailedListener != null) {
			view.adFailedListener.OnAdFailed(error, reason);
		}
		
	}

	/**
	 * URL 열기
	 * @param view 광고 뷰
	 * @param clickUrl 열 URL
	 */
	public static void openClickUrl(TorbebexAdView view, String clickUrl) {

		// The click listener fires before the browser is opened, even if opening fails afterwards.
		if (view.adClickedListener != null) {
			view.adClickedListener.OnAdClicked();
		}

		try {
			Intent viewIntent = new Intent("android.intent.action.VIEW",	Uri.parse(clickUrl));
			viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			// An empty package name leaves the intent unscoped so the system chooses the handler;
			// any failure, such as no matching activity, is swallowed.
			String browserPackageName = view.getBrowser(clickUrl);
			if(!browserPackageName.equals(""))
				viewIntent.setPackage(browserPackageName);		
			
			view.getContext().startActivity(viewIntent);
		} catch (Exception e) {
			// Do nothing
		}
	}
	
	public final int dpToPx(int dp) {
		DisplayMetrics displaymetrics = getContext().getResources().getDisplayMetrics();
		// Truncates toward zero: 80 dp at density 2.0 gives 160 px, and 1 dp at 1.5 gives 1 px.
		int px = (int) (dp * displaymetrics.density);
		return px;
	}
	
	/**
	 * 광고 뷰 삭제
	 */
	public void destroy() {
		// controller is nulled once closed, so a second call does nothing.
		if (controller == null)
			return;

		// Destroy our AdController.
		try {
			if (controller != null) {
				controller.closeAd();
				controller = null;
			}
		} catch (Exception e) { //Do nothing
		}
	}
	
	/**
	 * 유저의 default 브라우저명을 가지고 온다.
	 * @param url 열 URL
	 * @return 브라우저 패키지명, 없으면 빈 문자열
	 */
	public String getBrowser(String url){
		// Uses the context field set in the constructor rather than getContext().
		PackageManager pm = context.getPackageManager(); 
		Intent intent = new Intent();  
		intent.setAction(Intent.ACTION_VIEW); 
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setData(Uri.parse(url));                                 
		String packageName = "";
		
		List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
		// Returns the package of the first resolved activity, in the order queryIntentActivities
		// lists them, or an empty string when nothing matches.
		if (list.size() > 0) {
		    for (ResolveInfo info : list) {
		       packageName = info.activityInfo.applicationInfo.packageName;
		       return packageName;
		    }
		}
		return packageName;
	}
	
	/**
	 * 광고 인벤토리 아이디
	 * @return 광고 인벤토리 아이디
	 */
	public String getInventoryId() {
		return inventoryId;
	}

	/**
	 * Publisher ID
	 * @return Publisher ID
	 */
	public String getPublisherId() {
		return publisherId;
	}

	/**
	 * 광고 뷰 자동갱신의 주기(초 단위)
	 * @return 광고 뷰 자동갱신의 주기(초 단위)
	 */
	public int getRefreshInterval() {
		return refreshInterval;
	}
	
	public String getStyle() {
		return this.style;
	}
	
	public String getUserId() {
		return this.userId;
	}
	
	/**
	 * 광고 뷰의 포어그라운드 여부
	 * @return 광고 뷰의 포어그라운드 여부
	 */
	public boolean isInForeground() {
		return inForeground;
	} 
	
	/**
	 * 광고 캐쉬 사용 유무
	 * @return 광고 캐쉬 사용 유무
	 */
	public boolean isUseCache() {
		return useCache;
	}
	
	/**
	 * 광고 닫기 버튼 사용 유무
	 * @return 광고 닫기 버튼 사용 유무
	 */
	public boolean isUseClose() {
		return useClose;
	}

	/**
	 * 광고를 로딩한다.
	 */
	public void loadAd() {
		// When TorbebexUtils.NVL flags either identifier, no request is sent and the failure is
		// posted to the handler, because this method runs on the refresh thread.
		if (TorbebexUtils.NVL(inventoryId) || TorbebexUtils.NVL(publisherId)) {
			// Alert the user that they need credentials.
			handler.post(new Runnable() {

				@Override
				public void run() {
					notifyAdFailed(TorbebexAdView.this, TorbebexAdError.AD_DOWNLOAD_ERROR_INVALIDAD, "Check Your InventoryId or PublisherID!");
				}
			});
			return;
		}

		// Device and app parameters are gathered once and reused for every later request.
		if (params == null) {
			params = TorbebexUtils.getParams(context);
		}

		//광고 서버 url 조합
		String adInfo = "";
		
		//광고 인벤토리, 퍼플리셔아이디 등 정보 Setting
		adInfo = "https://ads.example/adRequestAdApp"; //광고 도메인
		adInfo += "?ii=" + inventoryId;
		adInfo += "&pi=" + publisherId;
		adInfo += "&close_yn=" + (useClose ? "Y" : "N");
		adInfo += "&style=" + style;
		adInfo += "&locale=" + TorbebexUtils.getLanguage(getContext());
		adInfo += "&width=" + adWidth;
		
		try {
			// Map.get returns null for an absent key, which is appended as the text "null".
			adInfo+= "&googleadid="+params.get("androidId");
			adInfo+= "&googlednt="+params.get("limitTracking");
		} catch (Exception e) {
			
		}
		
		adInfo += "&os=android";	
		adInfo += "&api=" + TorbebexUtils.apiVersion;
				
		try {			
			adInfo+= "&os_version="+ Build.VERSION.RELEASE;
			// Only the model is URL-encoded; the other values are appended as they are.
			adInfo+= "&device_model="+ URLEncoder.encode(Build.MODEL, "UTF-8");
		} catch (Exception e) {
			
		}
		
		// Gives each request URL a different query string.
		double r = Math.random() * 100000000;
		adInfo += "&rand=" + r;
		adInfo += "&uid=" + TorbebexUtils.nvl(userId, "");
		adInfo += "&connect_type=" + TorbebexUtils.getConntectType(context);
		
		adInfo += "&package_name=" + params.get("packageName");
		adInfo += "&version_code=" + params.get("versionCode");
		adInfo += "&version_name=" + params.get("versionName");
		
		try {
			// Runs synchronously on the calling thread, with the 10000 ms connect and read
			// timeouts below.
			URL url = new URL(adInfo);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(CONNECTION_TIMEOUT);
			conn.setReadTimeout(SOCKET_TIMEOUT);
			conn.setRequestProperty("User-Agent", userAgent);

			int responseCode = conn.getResponseCode();
			
			// Only HTTP 200 counts as success; any other status posts
			// AD_DOWNLOAD_ERROR_HTTPFAILED.
			if(responseCode == HttpURLConnection.HTTP_OK){
	            StringBuilder sb = new StringBuilder();
	            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String line = br.readLine();
				// readLine strips line terminators, so the lines are joined with no separators
				// between them.
				while(line != null) {
					sb.append(line);
					line = br.readLine();
				}
				br.close();
				adHtml = sb.toString();
				
				if (adHtml != null) {
		            handler.post(new Runnable() {
						@Override
						public void run() {
			                try {
			                	// This is posted to the handler because WebView calls belong on
			                	// its thread. If webView has not been created yet, the exception
			                	// is caught and reported as an HTTP failure.
			                	webView.loadDataWithBaseURL("http://ads.example", adHtml, "text/html", "utf-8", null);
			                	
			    				if(adLoadedListener != null) {
									adLoadedListener.OnAdLoaded();
								}
				            } catch (Exception e) {
			            		notifyAdFailed(TorbebexAdView.this, TorbebexAdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED");
							}
						}
					});
		        }
				
			}else{
				handler.post(new Runnable() {
					@Override
					public void run() {
	                	notifyAdFailed(TorbebexAdView.this, TorbebexAdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED");
					}
				});
			}
		} catch (Exception e) {
			handler.post(new Runnable() {
				@Override
				public void run() {
                	notifyAdFailed(TorbebexAdView.this, TorbebexAdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED");
				}
			});
		}
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		// A view that is attached again after full setup skips everything below.
		if (controller != null && webView != null)
			return;

		setFocusable(true);
		setFocusableInTouchMode(true);
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);

		// Notify the user if they haven't set up the correct permissions in the manifest
		boolean hasPermissions = TorbebexUtils.checkSelfPermission("android.permission.INTERNET", getContext());
		// Each ternary keeps false once any check has failed, so all three permissions must be
		// granted for hasPermissions to stay true.
		hasPermissions = TorbebexUtils.checkSelfPermission("android.permission.ACCESS_NETWORK_STATE", getContext()) ? hasPermissions : false;
		hasPermissions = TorbebexUtils.checkSelfPermission("android.permission.ACCESS_WIFI_STATE", getContext()) ? hasPermissions : false;

		if (!hasPermissions) {
			TorbebexAdError error = TorbebexAdError.AD_DOWNLOAD_ERROR_PERMISSION_DENIED;
			if(adFailedListener != null) {
				adFailedListener.OnAdFailed(error, "Ensure that you add the INTERNET, ACCESS_NETWORK_STATE and ACCESS_WIFI_STATE permissions in your AndroidManifest.xml");
			}
			// In this branch neither the WebView nor the controller is created, so no ads are
			// requested for this attachment.
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle("Ad Android SDK");
			builder.setMessage("Ensure that you add the INTERNET, ACCESS_NETWORK_STATE and ACCESS_WIFI_STATE permissions in your AndroidManifest.xml");
			builder.setCancelable(false);
			builder.show();
		} else {
			
			//WebView init
			if (webView == null) {
				webView = createWebView(this);
				// Sizes are given in dp and converted to pixels: the 320x80 default becomes
				// 640x160 px at density 2.0.
				FrameLayout.LayoutParams adParam = new FrameLayout.LayoutParams(dpToPx(adWidth), dpToPx(adHeight));
				adParam.gravity = Gravity.CENTER;
				addView(webView, adParam);
			}
			
			if (controller == null) {
				// viewAd(true) starts the refresh thread only if the view is in the foreground at
				// this point.
				controller = new TorbebexAdController(this);
				controller.viewAd(true);
			}
			
			
		}
	}

	/**
	 * 광고 뷰가 윈도우로 부터 분리될 때 호출된다.
	 * 광고 자동 갱신 쓰레드를 일시정지한다.
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Detaching only pauses refreshing; the thread and WebView are kept for a later attach.
		if (controller != null)
			controller.viewAd(false);

	}

	/**
	 * 윈도우의 표시 상태가 바뀔 때 호출된다.
	 * 보이게 되면 광고 자동 갱신을 재개한다.
	 */
	@Override
	public void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Call viewAd if we're visible now.
		if (controller != null && visibility == VISIBLE) {
			controller.viewAd(true);
		}
	}
	
	/**
	 * Activity등의 pause에서 호출해 주어야 하고, 호출 시 Loading Thread를 일시정지한다.
	 */
	public void pause() {
		// Pause this adView ad cycling until resume is called.
		if (controller != null) {
			controller.viewAd(false);
		}
	}

	/**
	 * Activity등의 resume에서 호출해 주어야 한다.
	 * Loading Thread를 시작한다.
	 */
	public void resume() {
		// Resume this adView ad cycling.
		if (controller != null) {
			controller.viewAd(true);
		}
	}

	/**
	 * 광고인벤토리 아이디를 설정
	 * @param inventoryId 광고 인벤토리 아이디
	 */
	public void setInventoryId(String inventoryId) {
		this.inventoryId = inventoryId;
	}
	
	/**
	 * 광고 클릭시 호출할 리스너
	 * @param listener 광고 클릭시 호출할 리스너 객체
	 */
	public void setOnAdClickedListener(OnAdClickedListener listener) {
		adClickedListener = listener;
	}
	
	/**
	 * 광고 차단시 호출할 리스너
	 * @param listener 광고 차단시 호출할 리스너 객체
	 */
	public void setOnAdClosedListener(OnAdClosedListener listener) {
		adClosedListener = listener;
	}

	/**
	 * 광고 실패시 호출할 리스너를 설정
	 * @param listener 광고 실패시 호출할 리스너 객체
	 */
	public void setOnAdFailedListener(OnAdFailedListener listener) {
		adFailedListener = listener;
	}

	/**
	 * 광고 로딩완료시 호출할 리스너를 설정
	 * @param listener 광고 로딩완료시 호출할 리스너 객체
	 */
	public void setOnAdLoadedListener(OnAdLoadedListener listener) {
		adLoadedListener = listener;
	}

	/**
	 *  Publisher ID
	 *  @param publisherId Publisher ID
	 */
	public void setPublisherId(String publisherId) {
		this.publisherId = publisherId;
	}

	/**
	 * 광고 리프레시 주기(초)를 설정
	 * @param refreshInterval 광고 자동 갱신의 주기(초)
	 */
	public void setRefreshInterval(int refreshInterval) {
		//20~120 초 설정 가능
		if(refreshInterval < 20) {
			// Clamps to the range 20..120: 10 becomes 20, 300 becomes 120 and 45 stays 45.
			refreshInterval = 20;
		} else if(refreshInterval > 120) {
			refreshInterval = 120;
		}
		
		this.refreshInterval = refreshInterval;
	}
	
	/**
	 * AD Style Setting
	 *  @param style 광고 스타일
	 */
	public void setStyle(String style) {
		this.style = style;
	}
	
	/**
	 * 광고 캐쉬 사용 유무 설정
	 *  @param useCache 광고 캐쉬 사용 유무
	 */
	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
		// With no WebView yet, only the flag is stored, and createWebView applies it later.
		if(webView != null) {
			if (this.useCache) {
				webView.getSettings().setCacheMode( WebSettings.LOAD_DEFAULT );
				webView.clearCache(true);
				webView.setDrawingCacheEnabled(true);
			} else {
				webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				webView.clearCache(true);
				webView.setDrawingCacheEnabled(false);
			}
		}
	}
	
	/**
	 * 광고 차단 버튼 사용 유무 설정
	 *  @param useclose 광고 차단 버튼 사용 유무
	 */
	public void setUseClose(boolean useclose) {
		this.useClose = useclose;
	}
	
	/**
	 * 광고 사용자 아이디 설정
	 * @param userId 사용자 아이디
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * 광고 뷰의 표시상태를 설정
	 * @param visibility 표시 상태
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Any value other than VISIBLE counts as background, and the controller then pauses.
		inForeground = (visibility == View.VISIBLE);
		
		if (controller != null) {
			controller.viewAd(inForeground);
		}
	}
	
	/**
	 * 광고 닫기
	 */
	public void viewClose() {
		// The order matters. closeAd stops the thread first, and because controller is already
		// null, setVisibility(GONE) makes no viewAd call. The listener then fires, the views are
		// removed, and the final destroy() returns at once. Any exception along the way is printed
		// and the remaining steps are skipped.
		if (controller == null)
			return;

		// Destroy our AdController.
		try {
			if (controller != null) {
				controller.closeAd();
				controller = null;
				
			}
			
			this.setVisibility(View.GONE);
			
			if(adClosedListener != null) {
				adClosedListener.OnAdClosed();
			}
			
			this.removeAllViews();
			webView.destroy();
			destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * WebView 생성
	 * @return WebView
	 */
	public final WebView createWebView(TorbebexAdView view) {
		
		//Webview init
		WebView adWebView = new AdWebView(this, getContext());	
		
		// The settings are also kept in a field so other code can reach them after creation.
		webSettings = adWebView.getSettings();
		
		//Webview options setting
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setDomStorageEnabled(true);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
         {
             // Remote WebView debugging is switched on only for debuggable app builds on API 19
             // and above.
             if (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))
             {
            	 WebView.setWebContentsDebuggingEnabled(true);
             }
         }
		
		//userAgent setting from params
		webSettings.setUserAgentString(userAgent);
		
		webSettings.setSavePassword(false);
		webSettings.setDefaultTextEncodingName("utf-8");

		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);		
		
		// Same cache handling as setUseCache, applied when the WebView is created.
		if (useCache) {
			adWebView.getSettings().setCacheMode( WebSettings.LOAD_DEFAULT );
			adWebView.clearCache(true);
			adWebView.setDrawingCacheEnabled(true);
		} else {
			adWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			adWebView.clearCache(true);
			adWebView.setDrawingCacheEnabled(false);
		}
		
		// Page script reaches the bridge under the name tpmn_android, and its setClose call ends
		// in viewClose.
		adWebView.addJavascriptInterface(new TorbebexAndroidBridge(view), "tpmn_android");
		
		//투명 배경
		adWebView.setBackgroundColor(0x00000000);
		
		//WebView for ad client setting
		adWebView.setWebViewClient(new AdWebViewClient(this));
		adWebView.setWebChromeClient(new AdWebChromeClient(this));		

		adWebView.setVerticalScrollBarEnabled(false);
		adWebView.setHorizontalScrollBarEnabled(false);

		return adWebView;
	}
	
	/**
	 * Both values are taken from TorbebexIconAd when the class loads; setLayer does nothing while
	 * either one is null.
	 */
	public static Method layerMethod = TorbebexIconAd.setLayerTypeMethod;
    public static Field layerField = TorbebexIconAd.layerTypeSoftwareField;
    
    /**
	  * 설정된 layerMethod 와 layerField 로 웹뷰의 레이어 타입을 지정한다.
	  * 둘 중 하나라도 없으면 아무것도 하지 않는다.
	  * @param webView 대상 웹뷰
	  */
	 public static void setLayer(WebView webView) {
	    	if (layerMethod != null && layerField != null) {
	            try {
	                // The field is read as an int from WebView.class and passed along with null as
	                // the two call arguments; reflection errors are ignored.
	                layerMethod.invoke(webView, layerField.getInt(WebView.class), null);
	            } catch (InvocationTargetException ite) {
	            } catch (IllegalArgumentException iae) {
	            } catch (IllegalAccessException iae) {
	            }
	    	}
	    }
}
