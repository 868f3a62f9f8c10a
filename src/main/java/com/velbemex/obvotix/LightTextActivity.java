/*
 * Shows up to three lines of colored text, or an image, full screen, driven by intent extras.
 * onCreate sets the window to full brightness and measures the screen width. It fills the three
 * TextViews and the background, then builds an HTML page with the same text, colors and size and
 * loads it into a JavaScript-enabled WebView. When strobe is set it starts a BlinkTextTask thread
 * that is handed this activity; the handler hides the WebView on message 0 and shows it on message
 * 1. onDestroy interrupts that thread, then shows the interstitial held by Controller if it is
 * ready, or starts loading it.
 */
package com.velbemex.obvotix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.obvotix.ui.BlinkTextTask;

import java.lang.reflect.Method;

public class LightTextActivity extends Activity {

    public String topLine = "";
    public String middleLine = "";
    public String bottomLine = "";
    public String spanImage = "";
    /**
     * strobe starts the blink thread, and moving adds a right float plus a scrolling marquee to
     * the page.
     */
    public boolean strobe;
    public boolean moving;
    public RelativeLayout backLayout;
    public TextView oneLineText;//1 строка
    public TextView twoLineText;//2 строка
    public TextView threeLineText;//3 строка
    /**
     * Used both as the dip size for the TextViews and as the px font size in the HTML.
     */
    public int textSize;
    public int red;
    public int green;
    public int blue;
    public int backRed;
    public int backGreen;
    public int backBlue;
    
    /**
     * Created only when strobe is set, and interrupted in onDestroy.
     */
    public Thread strobeThread;

    public WebView webView;

    public Controller controller;

    /**
     * Bound to the main looper, so visibility changes run on the UI thread even when sent from
     * another thread; what values other than 0 and 1 are ignored.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(android.os.Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0: {
                    webView.setVisibility(View.INVISIBLE);
                    break;
                }
                case 1: {
                    webView.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

    };

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.light_text);
        
        // The cast succeeds only if the app's Application class is Controller; otherwise it throws
        // ClassCastException.
        controller = (Controller) getApplicationContext();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 1.0f is full brightness, applied to this window only.
        lp.screenBrightness = 1.0f;
        getWindow().setAttributes(lp);

        
        Display display = getSystemService(WINDOW_SERVICE) != null ? ((WindowManager) getSystemService(WINDOW_SERVICE))
                .getDefaultDisplay() : null;
        int width = 0;
        // getSize is looked up by reflection. If the lookup or the call fails, including on a null
        // display, the code falls back to getWidth, and width stays 0 when there is no display.
        try {
            Method mGetSize = Display.class.getMethod("getSize", Point.class);
            Point mSize = new Point();
            mGetSize.invoke(display, mSize);
            width = mSize.x;
        } catch (Exception e) {
            if (display != null) {
                width = display.getWidth();
            }
        }

        float density = getResources().getDisplayMetrics().density;
        // Width in dp, e.g. 1080 px at density 3.0 gives 360; this sets the image width.
        float dpWidth = width / density;

        Intent intent = getIntent();

        backLayout = (RelativeLayout) findViewById(R.id.light_text_back);
        oneLineText = (TextView) findViewById(R.id.one_line_tv);
        twoLineText = (TextView) findViewById(R.id.two_line_tv);
        threeLineText = (TextView) findViewById(R.id.three_line_tv);
        
        webView = (WebView) findViewById(R.id.webview);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // A missing middle or bottom line reads as null, and a missing int or boolean reads as 0
        // or false. With no extras at all, text and background are both black.
        if (intent.getExtras() != null) {
            topLine = intent.getExtras().getString("stringTopLine", "");
            middleLine = intent.getExtras().getString("stringMiddleLine");
            bottomLine = intent.getExtras().getString("stringBottomLine");
            strobe = intent.getExtras().getBoolean("isStrobe");
            moving = intent.getExtras().getBoolean("isMoving");
            textSize = intent.getExtras().getInt("textSize");
            backRed = intent.getExtras().getInt("colorRedBack");
            backGreen = intent.getExtras().getInt("colorGreenBack");
            backBlue = intent.getExtras().getInt("colorBlueBack");
            red = intent.getExtras().getInt("colorRed");
            green = intent.getExtras().getInt("colorGreen");
            blue = intent.getExtras().getInt("colorBlue");
            spanImage = intent.getExtras().getString("SpanImage", "");
        }

        // An empty top line is replaced by R.string.hellos, here and again for the HTML title.
        if (topLine.equals("")) {
            oneLineText.setText(getResources().getString(R.string.hellos));
        } else {
            oneLineText.setText(topLine);
        }
        twoLineText.setText(middleLine);
        threeLineText.setText(bottomLine);
        oneLineText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        twoLineText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        threeLineText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        // Color.rgb takes each channel in the range 0 to 255.
        oneLineText.setTextColor(Color.rgb(red, green, blue));
        twoLineText.setTextColor(Color.rgb(red, green, blue));
        threeLineText.setTextColor(Color.rgb(red, green, blue));
        backLayout.setBackgroundColor(Color.rgb(backRed, backGreen, backBlue));

        // Each channel becomes two hex digits: (255, 10, 0) gives "ff", "a" padded to "0a", and
        // "0" padded to "00", so "#ff0a00".
        String bgrcolor = "#" + padHex(Integer.toHexString(backRed)) + padHex(Integer.toHexString(backGreen))
                + padHex(Integer.toHexString(backBlue));
        String txtcolor = "#" + padHex(Integer.toHexString(red)) + padHex(Integer.toHexString(green))
                + padHex(Integer.toHexString(blue));

        String title = topLine.equals("") ? getResources().getString(R.string.hellos) : topLine;

        // The viewport locks scale at 1.0, CSS width is the screen width in px, and the font size
        // is textSize in px.
        String html = "<!DOCTYPE HTML><html>" + "<head>"
                + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
                + "<meta name=viewport content=\"initial-scale=1.0" + ",maximum-scale=1.0" + ",minimum-scale=1.0"
                + ",width=device-width" + ",user-scalable=no" + "\">" + "<style>" + "html,body,table,tr,td{margin:0;padding:0;"
                + "height:100%;" + "width:" + width + "px;" + "border:none;"
                + "vertical-align : middle;text-align:center;line-height:1em;" + "color: " + txtcolor + ";"
                + "font-size:"
                + textSize
                + "px;"
                + "}";

        if (moving == true) {
            html += "table{float:right}";
        }

        html += "</style>";
        html += "<script>function img_resize(a,b,c){a.width/a.height>b/c?a.width=b:a.height=c};</script>";
        html += "</head>";
        html += "<body style=\"height:100%;background-color:" + bgrcolor + "\">";
        html += "<table border=0 cellspacing=0 cellpadding=0 width=\"100%\" height=\"100%\">" + "<tr cellspacing=0 cellpadding=0 height=\"100%\">"
                + "<td nowrap cellspacing=0 cellpadding=0 width=\"100%\" style=\"font-size:" + textSize + "px; color: " + txtcolor + ";"
                + "\" valign=\"middle\">";

        // A spanImage longer than 10 characters is treated as an image address. The random query
        // suffix, e.g. "?0.4821", makes each load a distinct URL.
        if (spanImage.length() > 10) {
            html += "<img src='" + TextUtils.htmlEncode(spanImage) + "?" + Math.random() + "' width=\"" + (int)dpWidth + "\">";
        } else {
            // Without an image, the bold title sits in a div as tall as textSize and is wrapped in
            // a left-scrolling marquee when moving is set.
            html += "<div style='height:" + textSize + "px'>";
            if (moving == true) {
                html += "<marquee direction=\"LEFT\" scrollamount=\"13\" heigth=\"100%\">";
            }
            // htmlEncode turns characters such as < and & into entities, so they display as text
            // instead of being parsed as markup.
            html += "<b>" + TextUtils.htmlEncode(title) + "</b>";
            if (moving == true) {
                html += "</marquee>";
            }
            html += "</div>";
        }

        html += "</td></tr></table>";
        html += "</body></html>";

        // Loaded with a null base URL as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        //запускаем стробоскоп
        if (strobe) {
            // The task receives this activity and is started at once.
            strobeThread = new Thread(new BlinkTextTask(this));
            if (strobeThread != null) {//так на всякий случай
                if (!strobeThread.isAlive()) {
                    strobeThread.start();
                }
            }
        }
        
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        // Interrupt only signals the blink thread; the thread is not joined here.
        if (strobeThread != null && strobeThread.isAlive()) {
            strobeThread.interrupt();
        }
        
        // Leaving this screen triggers the shared interstitial: it is shown if ready, otherwise a
        // load is started.
        if (controller.interstitial != null) {
             if (controller.interstitial.isReady()) {
                  controller.interstitial.show();
             } else {
                  controller.interstitial.load();
             }
        }
    }

    /**
     * Left-pads only single-character strings, so "a" becomes "0a"; empty and longer strings are
     * returned unchanged.
     */
    public final String padHex(String hex) {
        if (hex.length() != 1) {
            return hex;
        }
        return "0" + hex;
    }
}
