/*
 * Feeds fixed response bodies to the ad request classes and checks what each parses them into and
 * which result code its listener hears. respond sets a listener that records the outcome and the
 * returned message. It hands the body to handleResponse with a main-looper handler, then drains
 * the looper so the completion has run before result is read. Banner, SSP, init, package and VAST
 * requests each produce their own data object; a bad or missing body gives a failure code instead.
 */
package app.vast.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.ad.data.BannerAd;
import app.ad.data.MovieAd;
import app.ad.data.NtBanner;
import app.ad.data.NtInitInfo;
import app.ad.data.NtMovie;
import app.ad.data.PackageAgList;
import app.ad.data.PdAd;
import app.ad.data.Section;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdResponseParsingTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Outcomes pile up across every respond call in a test, so the last entry is the newest and
     * the error test can compare the whole sequence.
     */
    private final List<Request.ResultCode> outcomes = new ArrayList<>();
    private Message delivered;

    private Object respond(Request request, String body, Request.ResultCode code) {
        request.listener = new RequestListener() {
            @Override
            public void onComplete(Context context, Request.ResultCode type, Request request, Message message) {
                outcomes.add(type);
                delivered = message;
            }

            @Override
            public void onStart(Context context, Request request, Message message) {
            }
        };
        // Bodies are written with single quotes, which are turned into double quotes here so JSON
        // and XML attributes read easily inside Java strings. A null body passes a null stream.
        request.handleResponse(context, body == null ? null : new ByteArrayInputStream(
                body.replace('\'', '"').getBytes(StandardCharsets.UTF_8)), new Handler(Looper.getMainLooper()), false, code);
        // The listener is heard only once the main looper is drained, so result and outcomes are
        // read after this.
        shadowOf(Looper.getMainLooper()).idle();
        return request.result;
    }

    private Object parse(Request request, String body) {
        Object result = respond(request, body, Request.ResultCode.NETWORK_SUCCESS);
        // A parse counts as successful only if the newest outcome is NETWORK_SUCCESS.
        assertEquals(Request.ResultCode.NETWORK_SUCCESS, outcomes.get(outcomes.size() - 1));
        return result;
    }

    @Test
    public void bannerAndSspAdResponsesParse() {
        NtBanner banner = (NtBanner) parse(new PostRequest(context, "http://ad.test/b", null),
                "{'adsinfo':{'version':'2','error_code':'0','rotatetime':'30','ad':[{'ad_no':'7','landing_url':'http://l',"
                        + "'extensions':{'isomsdk':1,'verification':[{'vendor':'v','javascriptresource':{'url':'http://j'}}],"
                        + "'viewability':{'impression':'http://i','time':2}}}]}}");
        // Text fields keep the body's strings, while isomsdk and the viewability time are read
        // from JSON numbers.
        assertEquals("30", banner.rotateTime);
        BannerAd ad = banner.banners.banners.get(0);
        assertEquals("7", ad.adNo);
        assertEquals(1, ad.isomsdkVersion);
        assertEquals("http://j", ad.verifications.get(0).vendorUrl);
        assertEquals(2L, ad.viewabilityTime);
        // After reset the banner list is empty.
        banner.reset();
        assertEquals(0, banner.banners.bannerCount());

        PdAd ssp = (PdAd) parse(new PostRequestEmpty(context, "http://ad.test/s", null),
                "{'error_code':'0','img_path':'http://img','width':'320','ssp_click':'http://c'}");
        assertEquals("http://img", ssp.imgPath);
        assertEquals("320", ssp.width);
        assertEquals("0", ssp.chkSspClick);
    }

    @Test
    public void initAndPackageInfoParse() {
        NtInitInfo init = (NtInitInfo) parse(new PostRequestWithMessage(context, "http://ad.test/i", null),
                "{'init_info':{'version':'3','conf_period':'60','hostname':'a.test'}}");
        assertEquals("60", init.confPeriod);
        assertEquals("a.test", init.hostNames);

        PackageAgList pkg = (PackageAgList) parse(new PostRequestVast(context, "http://ad.test/p", null),
                "{'pkginfo':{'version':'1','section':[{'section_no':'9','ad':[{'ad_group_no':'4','and_yn':0},{'ad_group_no':'5'}]}]}}");
        Section section = pkg.sectionList.sections.get(0);
        assertEquals("9", section.sectionNo);
        // and_yn 0 reads as false, and the second ad, which lacks that key, still parses.
        assertFalse(section.ads.ads.get(0).andYn);
        assertEquals("5", section.ads.ads.get(1).adGroupNo);
    }

    @Test
    public void jsonAndXmlVastParse() {
        NtMovie json = (NtMovie) parse(new PostRequestRaw(context, "http://ad.test/v", null),
                "{'vast':{'version':'3.0','ad':[{'id':'m1','inline':{'adtitle':'T','impression':'http://imp',"
                        + "'creatives':{'creative':{'linear':{'duration':'00:00:15','trackingevents':{'tracking':"
                        + "[{'event':'start','event_traking':'http://s'},{'event':'skip'}]},"
                        + "'mediafiles':{'mediafile':{'mediafile_src':'http://v.mp4'}}}}}}}]}}");
        MovieAd movie = json.movies.get(0);
        assertEquals("m1", movie.movieId);
        assertEquals("http://v.mp4", movie.mediaFileSrc);
        // The JSON form spells the tracking URL key event_traking. The skip tracking, with no URL,
        // leaves isCheck false.
        assertEquals("http://s", movie.trackings.get(0).eventTracking);
        assertFalse(movie.trackings.get(1).isCheck);

        // The same VAST as XML: mixed-case elements, with version, id and event read from
        // attributes and URLs from element text.
        NtMovie xml = (NtMovie) parse(new PostRequestPlain(context, "http://ad.test/x", null),
                "<VAST version='3.0'><Ad id='m2'><InLine><AdTitle>X</AdTitle><Impression>http://imp</Impression>"
                        + "<Creatives><Creative id='c1'><Linear skipoffset='00:00:05'><Duration>00:00:30</Duration>"
                        + "<TrackingEvents><Tracking event='complete'>http://done</Tracking></TrackingEvents>"
                        + "<MediaFiles><MediaFile type='video/mp4' width='640'>http://x.mp4</MediaFile></MediaFiles>"
                        + "</Linear></Creative></Creatives></InLine></Ad></VAST>");
        assertEquals("3.0", xml.version);
        MovieAd ad = xml.movies.get(0);
        assertEquals("m2", ad.movieId);
        assertEquals("00:00:30", ad.duration);
        assertEquals("http://done", ad.trackings.get(0).eventTracking);
        assertEquals("http://x.mp4", ad.mediaFileSrc);
    }

    @Test
    public void xmlVastKeepsEachAdAndStartsAfreshForTheNextResponse() {
        PostRequestPlain request = new PostRequestPlain(context, "http://ad.test/x", null);
        NtMovie vast = (NtMovie) parse(request, "<VAST><Ad id='a1'><InLine><Impression>http://i1</Impression></InLine></Ad>"
                + "<Ad id='a2'><InLine><Impression>http://i2</Impression></InLine></Ad></VAST>");
        // Two Ad elements become two movies, each keeping its own impression list.
        assertEquals(2, vast.movieCount());
        assertEquals("a1[http://i1]a2[http://i2]", vast.getMovie(0).movieId + vast.getMovie(0).impressions
                + vast.getMovie(1).movieId + vast.getMovie(1).impressions);

        // On the same request a second response starts from an empty list, so only a3 remains
        // rather than three movies.
        vast = (NtMovie) parse(request, "<VAST><Ad id='a3'><InLine><Impression>http://i3</Impression></InLine></Ad></VAST>");
        assertEquals(1, vast.movieCount());
        assertEquals("a3[http://i3]", vast.getMovie(0).movieId + vast.getMovie(0).impressions);

        // A VAST with no Ad gives zero movies rather than a failure.
        vast = (NtMovie) parse(new PostRequestPlain(context, "http://ad.test/x", null), "<VAST version='3.0'/>");
        assertEquals(0, vast.movieCount());
    }

    @Test
    public void requestHandsErrorsToItsListener() {
        // The four failures in order: TIMEOUT passes straight through, and a null body becomes
        // SERVER_FAIL. Text the init request cannot parse becomes NETWORK_FAIL, and an empty JSON
        // object for a banner becomes NETWORK_DATA_NULL.
        respond(new GetRequest(context, "http://ad.test/t", null), "x", Request.ResultCode.TIMEOUT);
        respond(new GetRequest(context, "http://ad.test/t", null), null, Request.ResultCode.NETWORK_SUCCESS);
        respond(new PostRequestWithMessage(context, "http://ad.test/i", null), "not json", Request.ResultCode.NETWORK_SUCCESS);
        respond(new PostRequest(context, "http://ad.test/b", null), "{}", Request.ResultCode.NETWORK_SUCCESS);
        assertEquals(List.of(Request.ResultCode.TIMEOUT, Request.ResultCode.SERVER_FAIL,
                Request.ResultCode.NETWORK_FAIL, Request.ResultCode.NETWORK_DATA_NULL), outcomes);
        // A GET request returns the raw body as its result.
        assertEquals("x", parse(new GetRequest(context, "http://ad.test/t", null), "x"));

        // the caller's message comes back with the outcome
        Message message = new Message();
        for (Request request : new Request[] {new PostRequest(context, "http://ad.test/b", message),
                new PostRequestEmpty(context, "http://ad.test/s", message),
                new PostRequestRaw(context, "http://ad.test/v", message),
                new PostRequestPlain(context, "http://ad.test/x", message)}) {
            // delivered is cleared for each request so that a message left from an earlier one
            // cannot pass the identity check.
            delivered = null;
            respond(request, "{}", Request.ResultCode.NETWORK_SUCCESS);
            assertSame(message, delivered);
        }
    }
}
