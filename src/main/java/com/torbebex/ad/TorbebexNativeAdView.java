/*
 * Requests a native ad over HTTP on a background thread, parses the JSON reply into creativeInfo,
 * then inflates a layout chosen by the caller and fills it with the creative. loadAd checks the
 * loaded flag and permissions, builds a GET query from the ids, settings and device parameters,
 * and posts parsing and listener callbacks back through handler. loaded becomes true only when a
 * listener is set and the headline is longer than one character. bindAdViews clears loaded, so
 * each load supports one display; showNativeAd(ViewGroup) then fires trackers through
 * checkImpression and adds the inflated view to the group. Views stay in the static activeViews
 * list from loadAd until destroy.
 */
package com.torbebex.ad;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ad.web.ImpressionSignalTask;

import com.torbebex.ad.TorbebexLogger.LogLevels;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TorbebexNativeAdView extends RelativeLayout
{
	/**
	 * Both timeouts are in milliseconds and apply to the ad request connection only.
	 */
	public static final int CONNECTION_TIMEOUT = 10000;
	public static final int SOCKET_TIMEOUT = 10000;
	/**
	 * Shared by every instance: loadAd adds the view and destroy removes it, so the static list
	 * keeps each loaded view reachable until destroy.
	 */
	public static ArrayList<TorbebexNativeAdView> activeViews = new ArrayList<TorbebexNativeAdView>();
	
	public Context context;
	public String inventoryId = "";
	public String publisherId = "";
	public String userAgent = "";
	public String userId = "";
	/**
	 * Body of the last HTTP 200 reply, written on the request thread and parsed by the runnable
	 * posted to handler.
	 */
	public String responseBody = "";
	public TorbebexNativeAdViewListener listener;
	public ViewGroup attachedGroup;
	/**
	 * Bound to the looper of the thread that constructs the view; the request thread uses it to
	 * run errors, parsing and listener calls there.
	 */
	public final Handler handler = new Handler();
	/**
	 * Non-null only between loadAd and destroy; destroy uses it to decide whether to remove this
	 * view from activeViews.
	 */
	public TorbebexNativeAdView registeredView;
	public boolean isPending;
	
	/**
	 * Filled by TorbebexUtils.getParams on the first request and reused after that; loadAd reads
	 * the keys androidId, limitTracking, packageName, versionCode and versionName.
	 */
	public Map<String, Object> deviceParams = null;
	public boolean closeButtonEnabled = false;
	public String style = "a";
	
	/**
	 * Replaced by a new object on every HTTP 200 reply; fields the parser never reached keep that
	 * new object's defaults.
	 */
	public TorbebexNativeAdCreativeInfo creativeInfo = new TorbebexNativeAdCreativeInfo();
	/**
	 * Supplies the layout id and the view ids that bindAdViews looks up.
	 */
	public TorbebexNativeAdInfo adInfo = new TorbebexNativeAdInfo();
	/**
	 * True only from a load that reached a listener until the next bindAdViews; while true, loadAd
	 * refuses to run.
	 */
	public boolean loaded = false;
	
	/**
	 * Set by showNativeAd; cleared when binding fails or after checkImpression starts the
	 * trackers.
	 */
	public boolean impressionPending = false;
	public View inflatedView = null;
	
	public TorbebexNativeAdView(Context context) {
		super(context);
		this.context = context;
	}
	
	public TorbebexNativeAdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * Any missing key or wrong type throws, is logged and caught, so the result holds only the
	 * fields set before the failure. Because trackers is read before any setter, a reply without
	 * it yields an object with no field set. The view argument is not read.
	 */
	public static TorbebexNativeAdCreativeInfo parseTorbebexJsonParser(TorbebexNativeAdView view, String jsonStr)
	{
		TorbebexNativeAdCreativeInfo payloads = new TorbebexNativeAdCreativeInfo();
		try
		{
			JSONObject jsonObj = new JSONObject(jsonStr);
			JSONObject imageassetsObj = jsonObj.getJSONObject("imageassets");
			JSONObject iconObj = imageassetsObj.getJSONObject("icon");
			JSONObject mainObj = imageassetsObj.getJSONObject("main");
			JSONObject videoassetsObj = jsonObj.getJSONObject("videoassets");
			JSONObject textassetsObj = jsonObj.getJSONObject("textassets");
			JSONArray trackersArr = jsonObj.getJSONArray("trackers");
			
			payloads.setIcon_url(iconObj.getString("url"));
			payloads.setIcon_width(iconObj.getString("width"));
			payloads.setIcon_height(iconObj.getString("height"));
			payloads.setMain_url(mainObj.getString("url"));
			payloads.setMain_width(mainObj.getString("width"));
			payloads.setMain_height(mainObj.getString("height"));
			payloads.setVasttag(videoassetsObj.getString("vasttag"));
			payloads.setHeadline(textassetsObj.getString("headline"));
			payloads.setDescription(textassetsObj.getString("description"));
			payloads.setCta(textassetsObj.getString("cta"));
			payloads.setRating(textassetsObj.getString("rating"));
			payloads.setAdvertiser(textassetsObj.getString("advertiser"));
			payloads.setClick_url(jsonObj.getString("click_url"));
			
			ArrayList<HashMap<String, String>> trackerslist = new ArrayList<HashMap<String, String>>();
			for(int i=0; i < trackersArr.length(); i++)
			{
				JSONObject oneObj = trackersArr.getJSONObject(i);
				HashMap<String, String> one = new HashMap<String, String>();
				// The tracker URL is stored under the key type, and checkImpression reads it back
				// under that same key.
				one.put("type", oneObj.getString("url"));
				trackerslist.add(one);
			}
			payloads.setTrackerslist(trackerslist);
		}
		catch (Exception e)
		{
			TorbebexLogger.createLog(LogLevels.Debug, "torbebexJsonParser", "Parsing error", e.toString());
		}
		return payloads;
	}
	
	/**
	 * The view is added only once: a null group, a group already attached, or a call before
	 * bindAdViews has inflated anything all return silently, and attachedGroup is never cleared
	 * here.
	 */
	public void attachToViewGroup(ViewGroup viewGroup)
	{
		if (viewGroup == null)
		{
			return;
		}

		if (attachedGroup != null)
		{
			return;
		}

		if ( inflatedView == null ) {
			return;
		}

		attachedGroup = viewGroup;
		attachedGroup.addView( inflatedView );
	}
	
	public final void doOpenUrl()
    {
		// The listener is told about the click before the launch, so it hears of it even when
		// startActivity then throws.
		if(listener != null)listener.onNativeAdClicked();
        Intent intent = null;
        try {
        	intent = new Intent(Intent.ACTION_VIEW, Uri.parse(creativeInfo.getClick_url()));
        	// NEW_TASK lets startActivity work when context is not an Activity.
        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	String packageName = getDefaultBrowser(creativeInfo.getClick_url());
        	// With no browsable handler found the intent keeps no package and the system resolves
        	// it.
        	if (!packageName.equals("")) {
        		intent.setPackage(packageName);
        	}
        	context.startActivity(intent);
        } catch (Exception e) {
        	TorbebexLogger.createLog(LogLevels.Error, "doOpenUrl", "This is moving error of landing page.", e.toString());
        }
    }
	
	public void checkImpression()
	{
		 // Starts one thread per tracker, each running ImpressionSignalTask with its URL; clearing
		 // the flag makes repeat calls send nothing until showNativeAd sets it again.
		 if ( impressionPending )
		 {
			 for(int i=0; i<creativeInfo.getTrackerslist().size(); i++)
			 {
				 String trackerurl = creativeInfo.getTrackerslist().get(i).get("type");
				 Thread thread = new Thread(new ImpressionSignalTask(this, trackerurl));
				 thread.start();
			 }
			 impressionPending = false;
		 }
	}
	
	/**
	 * Returns the package of the first entry PackageManager lists for a browsable VIEW intent on
	 * the URL, or an empty string when the list is empty.
	 */
	public final String getDefaultBrowser(String url) {
	    String defaultBrowser = "";
	    final PackageManager packageManager = context.getPackageManager();
	    final Intent i = new Intent();
	    i.setAction(Intent.ACTION_VIEW);
	    i.addCategory(Intent.CATEGORY_BROWSABLE);
	    i.setData(Uri.parse(url));
	    final List<ResolveInfo> list = packageManager.queryIntentActivities(i, 0);
	    if (list.size() > 0) {
	        for (ResolveInfo info : list)
	        {
	        	defaultBrowser = info.activityInfo.applicationInfo.packageName;
	        	break;
	        }
	    }
	    return defaultBrowser;
	}
	
	public void destroy()
	{
		// Only undoes the registration made by loadAd; the inflated view stays in its group.
		if ( registeredView != null )
		{
			activeViews.remove(registeredView);
			registeredView = null;
		}
	}
	
	public final void reportError(int code, String msg) {
		// Errors are dropped when no listener is set.
		if(listener == null) return;
		
		listener.onNativeAdError(code, msg);
	}
	
	// 광고를 화면에 표시한다.
	public final void bindAdViews() {
		
		// check ads loaded
		if ( ! loaded ) {
			// Clearing the flag here means a following checkImpression sends no trackers for a
			// display that never happened.
			impressionPending = false;
			reportError(3000, "The ads hasn't been loaded.");
			return;
		}
		
		// Clearing loaded first makes each load bind once; a second showNativeAd reports 3000, and
		// loadAd may run again.
		loaded = false;
		adInfo = this.getTorbebexNativeAdInfo();
		
		// inflate layout
		try {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With a null parent, inflate does not apply the root element's layout parameters.
			inflatedView = inflater.inflate( adInfo.getLayout_id(), null);
		} catch( Exception ex ) {
			impressionPending = false;
			// An unset or invalid layout id makes inflate throw, reported as 3001.
			reportError(3001, "The layout of ads hasn't been set.");
			return;
		}

		// Icon
		try {
			// Each element has its own try, so a missing id (null from findViewById) or a
			// different widget type skips only that element.
			ImageView imgView = (ImageView)inflatedView.findViewById( adInfo.getIcon_id() );
			TorbebexNativeAdHelper.newInstance().getImage( imgView, creativeInfo.getIcon_url());
			imgView.setOnClickListener( new View.OnClickListener() {
				
	            @Override
	            public void onClick(View v) {
	            	doOpenUrl();
	            }
	        });
		} catch(Exception ex) {
		}

		// Image
		try {
			ImageView imgView = (ImageView)inflatedView.findViewById( adInfo.getImg_id() );
			TorbebexNativeAdHelper.newInstance().getImage( imgView, creativeInfo.getMain_url());
			imgView.setOnClickListener( new View.OnClickListener() {
				
	            @Override
	            public void onClick(View v) {
	            	doOpenUrl();
	            }
	        });
		} catch(Exception ex) {
		}
		
		// Title
		try {
			TextView tv = (TextView)inflatedView.findViewById( adInfo.getTitle_id() );
			tv.setText(creativeInfo.getHeadline());
			tv.setOnClickListener( new View.OnClickListener() {
				
	            @Override
	            public void onClick(View v) {
	            	doOpenUrl();
	            }
	        });
		} catch(Exception ex) {
		}
		
		// Description
		try {
			// Description, rating and advertiser get text only, with no click handler.
			TextView tv = (TextView)inflatedView.findViewById( adInfo.getDesc_id() );
			tv.setText(creativeInfo.getDescription());
		} catch(Exception ex) {
		}

		// CTA
		try {
			TextView tv = (TextView)inflatedView.findViewById( adInfo.getCta_id() );
			tv.setText(creativeInfo.getCta());
			tv.setOnClickListener( new View.OnClickListener() {
				
	            @Override
	            public void onClick(View v) {
	            	doOpenUrl();
	            }
	        });
		} catch(Exception ex) {
		}
		
		// CTA Button
		try {
			// The CTA id is tried as a TextView above and as a Button here; for a Button both
			// blocks run, while for a plain TextView this cast throws and the text set above
			// stays.
			Button btn = (Button)inflatedView.findViewById( adInfo.getCta_id() );
			// A CTA of zero or one character hides the button, e.g. "Go" (length 2) is shown and
			// "" is hidden; INVISIBLE keeps its space in the layout.
			if ( creativeInfo.getCta().length() > 1 ) {
				btn.setText(creativeInfo.getCta());
				btn.setOnClickListener( new View.OnClickListener() {
					
		            @Override
		            public void onClick(View v) {
		            	doOpenUrl();
		            }
		        });
			} else {
				btn.setVisibility( View.INVISIBLE );
			}
			
		} catch(Exception ex) {
		}
		
		// rating
		try {
			TextView tv = (TextView)inflatedView.findViewById( adInfo.getRating_id() );
			tv.setText(creativeInfo.getRating());
		} catch(Exception ex) {
		}
		
		// advertiser
		try {
			TextView tv = (TextView)inflatedView.findViewById( adInfo.getAdvertiser_id() );
			tv.setText(creativeInfo.getAdvertiser());
		} catch(Exception ex) {
		}
	}
	
	public void loadAd()
	{
		// loaded is set only after a reply is parsed, so a second call while a request is still
		// running is not stopped here.
		if ( loaded )  {
			reportError(1005, "The ads has already been loaded.");
			return;
		}

		boolean hasInternet = TorbebexUtils.checkSelfPermission(Manifest.permission.INTERNET, this.getContext());
		boolean hasAccessNetwork = TorbebexUtils.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE, this.getContext());
		boolean hasAccessWifi = TorbebexUtils.checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE, this.getContext());
		// All three permissions are needed; if any is missing, 1006 is reported and no thread
		// starts.
		if ( !hasInternet || !hasAccessNetwork || !hasAccessWifi ) {
			reportError(
					1006,
					"Ensure that you add the INTERNET, ACCESS_NETWORK_STATE and ACCESS_WIFI_STATE permissions in your AndroidManifest.xml"
			);
			return;
		}
		
		impressionPending = false;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				
				// If TorbebexUtils.NVL is true for either id, 1004 is posted to the handler thread
				// and no request is sent.
				if ( TorbebexUtils.NVL(inventoryId) || TorbebexUtils.NVL(publisherId)) {
					
					handler.post(new Runnable() {
						@Override
						public void run() {
							dispatchError(TorbebexNativeAdView.this, 1004, "Check Your InventoryId or PublisherID!");
						}
					});
					return;
				}
				
				if ( deviceParams == null ) {
					deviceParams = TorbebexUtils.getParams( context );
				}
				
				String requestUrl = "https://ad.adserver.example/adreqnativead";
				requestUrl += "?ii=" + inventoryId;
				requestUrl += "&pi=" + publisherId;
				requestUrl += "&close_yn=" + ( closeButtonEnabled ? "Y" : "N" );
				requestUrl += "&style=" + style;
				requestUrl += "&locale=" + TorbebexUtils.getLanguage( getContext() );
				// Only device_model is URL-encoded; other values are appended as they are, and a
				// key missing from deviceParams appends the text null.
				try {
					requestUrl += "&googleadid=" + deviceParams.get("androidId");
					requestUrl += "&googlednt=" + deviceParams.get("limitTracking");
				} catch( Exception ex ) {
				}
				
				requestUrl += "&os=android";
				requestUrl += "&api=" + TorbebexUtils.apiVersion;
				try {
					requestUrl += "&os_version=" + Build.VERSION.RELEASE;
					requestUrl += "&device_model=" + URLEncoder.encode(Build.MODEL, "UTF-8");
				} catch( Exception ex ) {
				}

				// The value is a double printed by Double.toString, so 42,134,000.5 appears as
				// 4.21340005E7.
				requestUrl += "&rand=" + (Math.random() * 100000000);
				requestUrl += "&uid=" + TorbebexUtils.nvl( userId, "");
				requestUrl += "&connect_type=" + TorbebexUtils.getConntectType( context );
				requestUrl += "&package_name=" + deviceParams.get("packageName");
				requestUrl += "&version_code=" + deviceParams.get("versionCode");
				requestUrl += "&version_name=" + deviceParams.get("versionName");
				
				TorbebexLogger.createLog(LogLevels.Debug, "loadAd()", requestUrl, "");

				try {
					URL url = new URL(requestUrl);
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod("GET");
					connection.setConnectTimeout(CONNECTION_TIMEOUT);
					connection.setReadTimeout(SOCKET_TIMEOUT);
					connection.setRequestProperty("User-Agent", userAgent);

					final int responseCode = connection.getResponseCode();
					// Only 200 reads the body; any other code becomes error 1002 with the code
					// logged.
					if (responseCode == HttpURLConnection.HTTP_OK) {
						final StringBuilder output = new StringBuilder();
						BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
						for (;;) {
							String line = br.readLine();
							if (line == null)
								break;
							// Lines are joined without line breaks, which the JSON parser treats
							// as missing whitespace and accepts.
							output.append(line);
						}
						br.close();
						responseBody = output.toString();
						if (responseBody != null) {
							
							handler.post(new Runnable() {
								public void run() {
									try {
										// Parse errors are caught inside parseTorbebexJsonParser,
										// so 1001 here comes from the headline check or the
										// listener; a headline of one character or less gives
										// 1000.
										creativeInfo = parseTorbebexJsonParser(TorbebexNativeAdView.this, responseBody);
										if(creativeInfo.getHeadline().length() > 1) {
											// Without a listener, a filled ad leaves loaded false
											// and nothing is reported.
											if(listener != null) {
												loaded = true;
												listener.onNativeAdLoaded();
											}
										} else {
											dispatchError(TorbebexNativeAdView.this, 1000, "No fill");
										}
										
									} catch (Exception e) {
										dispatchError(TorbebexNativeAdView.this, 1001, "Parsing error");
										TorbebexLogger.createLog(LogLevels.Debug, "torbebexJsonParser()", "Parsing error", e.toString());
									}
								}
							});
							
						} else {
							
							handler.post(new Runnable() {
								@Override
								public void run() {
									dispatchError(TorbebexNativeAdView.this, 1000, "No fill");
								}
							});
						}
					} else {
						handler.post(new Runnable() {
							@Override
							public void run() {
								dispatchError(TorbebexNativeAdView.this, 1002, "Http error");
								TorbebexLogger.createLog(LogLevels.Debug, "loadAd()", "Http error", "" + responseCode);
							}
						});
					}
				} catch (Exception e) {
					// Connection failures and timeouts end here as 1003 carrying the exception
					// text.
					final String eStr = e.toString();
					handler.post(new Runnable() {
						@Override
						public void run() {
							dispatchError(TorbebexNativeAdView.this, 1003, eStr);
							TorbebexLogger.createLog(LogLevels.Debug, "loadAd()", "Http error", eStr);
						}
					});
				}
			}
		});
		thread.start();
		
		// Registered as soon as the request starts, not when it succeeds; once however often it is loaded.
		registeredView = this;
		if (!activeViews.contains(registeredView)) {
			activeViews.add(registeredView);
		}
	}
	
	/**
	 * Does the same as reportError but takes the view explicitly, for the anonymous runnables in
	 * loadAd.
	 */
	public static void dispatchError(TorbebexNativeAdView me, int code, String description)
	{
		if (me.listener != null) {
			me.listener.onNativeAdError(code, description);
		}
	}
	
	public void showNativeAd() {
		// Binds only: no trackers fire and nothing is attached, so impressionPending stays true
		// until checkImpression runs.
		impressionPending = true;
		bindAdViews();
	}
	
	public void showNativeAd(ViewGroup group) {
		impressionPending = true;
		// Binding first creates inflatedView for attachToViewGroup, and a failed bind clears
		// impressionPending so checkImpression sends nothing; trackers fire before the view is
		// attached.
		bindAdViews();
		checkImpression();
		attachToViewGroup( group );
	}
	
	public String getInventoryId()
	{
		return inventoryId;
	}
	
	public void setInventoryId(String inventoryId)
	{
		this.inventoryId = inventoryId;
	}
	
	public void setAdViewListener(TorbebexNativeAdViewListener listener)
	{
		this.listener = listener;
	}
	
	public void setStyle(String style)
	{
		this.style = style;
	}
	
	public void setPublisherId(String publisherId)
	{
		this.publisherId = publisherId;
	}
	
	public String getPublisherId()
	{
		return publisherId;
	}
	
	public TorbebexNativeAdInfo getTorbebexNativeAdInfo()
	{
		return adInfo;
	}
	
	public String getStyle()
	{
		return style;
	}
	
	public void setTorbebexNativeAdInfo(TorbebexNativeAdInfo info)
	{
		adInfo = info;
	}
	
	public void setUserId(String userId)
	{
		this.userId = userId;
	}
	
	public String getUserId()
	{
		return userId;
	}
	
	private int getDensityAdWidth()
	{
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		// Screen width in dp, e.g. 1080 px at density 3.0 gives 360 and returns 360, while 720 px
		// at density 2.25 gives 320 and returns 320.
		int dpi = (int) (dm.widthPixels / dm.density);
		if (dpi < 360)
		{
			return 320;
		}
		return 360;
	}
}
