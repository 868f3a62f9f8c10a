/*
 * Turns a JSON VAST response into the NtMovie held in vastData, which getResult returns. parse
 * reads the stream into text, finds the "vast" object and copies its version, ad type and SSP
 * flag. It then walks the "ad" array, building one MovieAd per element with its verifications,
 * impression, creative, tracking events, click data and media file. Each finished ad is appended
 * to vastData.movies. Fields of vastData other than the header and the movie list keep earlier
 * values across parses. parse returns false when "vast" is missing, and true otherwise.
 */
package app.ads.parser;

import android.content.Context;

import app.ad.data.MovieAd;
import app.ad.data.NtMovie;
import app.ad.data.Tracking;

import com.mz.common.network.data.DataVerification;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a JSON form of a VAST response under "vast". JSON errors propagate to the caller, and the
 * reused vastData is partly cleared before each parse.
 */
public class VastJsonParser extends JsonParser {

    /**
     * Created on the first parse and kept across later ones, so every caller of getResult shares
     * one object.
     */
    public NtMovie vastData;

    @Override
    public boolean parse(Context context, InputStream stream) throws Exception {
        if(vastData == null) {
            vastData = new NtMovie();
        } else {
            // Only these header fields and the movie list are cleared here.
            vastData.version = "";
            vastData.useSsp = "";
            vastData.adType = "";
            vastData.movies.clear();
        }

        // The whole stream is read into memory as one string before any JSON is built.
        String result = readStream(stream);

        JSONObject body = new JSONObject(result);

        JSONObject vastInfo = optJSONObject(body, "vast");
        if(vastInfo == null || "".equals(vastInfo)) {
            vastData.toString();
            // Without "vast", vastData is left cleared but not null, and false tells the caller
            // there is no ad.
            return false;
        }

        // The header is set before any ad is read, so it stays set even if an ad below throws.
        vastData.version = optString(vastInfo, "version");
        vastData.adType = optString(vastInfo, "ad_type");
        vastData.useSsp = optString(vastInfo, "use_ssp");

        JSONArray vastAdArray = optJSONArray(vastInfo, "ad");
        if(vastAdArray != null) {
            int adCount = vastAdArray.length();
            // An empty or absent "ad" array still returns true, with an empty movie list.
            if(adCount > 0) {

                for(int i=0; i<adCount; i++) {
                    // i stays below the length, so this is never null; a JSON null or non-object
                    // element throws JSONException out of parse.
                    JSONObject vastAd = optJSONObjectAt(vastAdArray, i);

                    // An ad is added even without "inline", carrying only id and sequence.
                    MovieAd movie = new MovieAd();
                    movie.movieId = optString(vastAd, "id");
                    movie.sequence = optString(vastAd, "sequence");

                    JSONObject inline = optJSONObject(vastAd, "inline");
                    if(inline != null) {
                        JSONObject jadSystem = optJSONObject(inline, "adsystem");
                        if(jadSystem != null) {
                            movie.adsystemVersion = optString(jadSystem, "version");
                        }
                        movie.adTitle = optString(inline, "adtitle");

                        JSONObject jextensions = optJSONObject(inline, "extensions");
                        if(jextensions != null) {
                            // -1 when "isomsdk" is absent or null.
                            movie.isomsdkVersion = optInt(jextensions, "isomsdk");
                            movie.requestId = optString(jextensions, "requestid");
                            // Keys are matched case-sensitively, so "LinearType" must appear in
                            // exactly this case.
                            movie.linearType = optString(jextensions, "LinearType");

                            // Verification and viewability data are read only from inside
                            // "extensions"; without that object, the ad has neither.
                            JSONArray verificationArr = optJSONArray(jextensions, "verification");
                            JSONObject viewability = optJSONObject(jextensions, "viewability");
                            if(viewability != null) {
                                // 0 when "time" is absent or null.
                                movie.viewabilityTime = optLong(viewability, "time");
                                movie.viewabilityImpApi = optString(viewability, "impression");
                            }

                            if(verificationArr != null) {
                                int vsize = verificationArr.length();
                                if(vsize > 0) {
                                    for(int index = 0; index < vsize; index++) {
                                        JSONObject objItem = optJSONObjectAt(verificationArr, index);
                                        if(objItem != null) {
                                            DataVerification data = new DataVerification();
                                            // Each verification element becomes one
                                            // DataVerification in array order, with the vendor,
                                            // script resource and parameters all kept as text.
                                            data.vendorKey = optString(objItem, "vendor");

                                            JSONObject jresource = optJSONObject(objItem, "javascriptresource");
                                            if(jresource != null) {
                                                data.apiFramework = optString(jresource, "apiframework");
                                                data.vendorUrl = optString(jresource, "url");
                                            }
                                            data.vendorParams = optString(objItem, "verificationparameters");

                                            movie.verifications.add(data);
                                            movie.verificationCount();
                                        }
                                    }
                                }
                            }
                        }

                        movie.error = optString(inline, "error");
                        // Only one impression URL is read; a missing one still adds "" to the
                        // list.
                        movie.impressions.add(optString(inline, "impression"));

                        JSONObject creatives = optJSONObject(inline, "creatives");
                        if(creatives != null) {
                            // "creatives" and "creative" are read as single objects, so one
                            // creative per ad is taken; an array at either key throws.
                            JSONObject creative = optJSONObject(creatives, "creative");
                            if(creative != null) {
                                movie.creativeId = optString(creative, "id");
                                movie.creativeSequence = optString(creative, "sequence");

                                // Without "linear", the ad gets no skip offset, duration, tracking
                                // events, click data or media file.
                                JSONObject linear = optJSONObject(creative, "linear");
                                if(linear != null) {
                                    movie.skipOffset = optString(linear, "skipoffset");
                                    // skipoffset and duration are kept as the raw strings from the
                                    // response and are not converted to a number of seconds.
                                    movie.duration = optString(linear, "duration");

                                    JSONObject trackingevents = optJSONObject(linear, "trackingevents");
                                    if(trackingevents != null) {
                                        JSONArray trackArr = optJSONArray(trackingevents, "tracking");
                                        if(trackArr != null) {
                                            int cnt = trackArr.length();
                                            if(cnt > 0) {
                                                for(int k=0; k<cnt; k++) {
                                                    // Each element becomes one Tracking in array order,
                                                    // e.g. events "start", "skip" and "complete" give
                                                    // three entries with isCheck true, false and true.
                                                    Tracking tracking = new Tracking();

                                                    JSONObject trackingItem = optJSONObjectAt(trackArr, k);
                                                    tracking.event = optString(trackingItem, "event");
                                                    // The key must match the payload spelling
                                                    // "event_traking" exactly.
                                                    tracking.eventTracking = optString(trackingItem, "event_traking");
                                                    // The offset is kept as given, so callers must
                                                    // interpret its format themselves.
                                                    tracking.offset = optString(trackingItem, "offset");

                                                    // Every event except "skip" (in any case) is marked
                                                    // for checking; none is marked as sent yet.
                                                    if(!"skip".equalsIgnoreCase(tracking.event)) {
                                                        tracking.isCheck = true;
                                                    } else {
                                                        tracking.isCheck = false;
                                                    }
                                                    tracking.isSend = false;

                                                    movie.trackings.add(tracking);
                                                    movie.trackingCount();
                                                }
                                            }
                                        }
                                    }

                                    JSONObject videoclicks = optJSONObject(linear, "videoclicks");
                                    if(videoclicks != null) {
                                        movie.clickThrough = optString(videoclicks, "clickthrough");
                                        // The click-tracking list is replaced, not appended, and
                                        // holds exactly one entry, "" when absent.
                                        ArrayList<String> ctArr = new ArrayList<String>();
                                        ctArr.add(optString(videoclicks, "clicktracking"));
                                        movie.clickTrackings = ctArr;
                                        // This offset comes from the videoclicks block, not from
                                        // the tracking events.
                                        movie.offset = optString(videoclicks, "offset");
                                    }

                                    JSONObject mediafiles = optJSONObject(linear, "mediafiles");
                                    if(mediafiles != null) {
                                        // Only a single media file object is read.
                                        JSONObject mediafile = optJSONObject(mediafiles, "mediafile");
                                        if(mediafile != null) {
                                            // Every media file attribute, width, height and
                                            // bitrate included, is stored as text, so callers must
                                            // parse any numbers themselves.
                                            movie.delivery = optString(mediafile, "delivery");
                                            movie.type = optString(mediafile, "type");
                                            movie.width = optString(mediafile, "width");
                                            movie.height = optString(mediafile, "height");
                                            movie.bitrate = optString(mediafile, "bitrate");
                                            movie.mediaFileSrc = optString(mediafile, "mediafile_src");
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // An ad is added only after all its nested reads succeed, so an exception
                    // inside one ad leaves it out and ends the parse, while the ads added before
                    // it stay in vastData.movies.
                    vastData.movies.add(movie);
                    vastData.movieCount();
                }
            }
        }

        vastData.toString();
        return true;
    }

    @Override
    public Object getResult() {
        // Null until the first parse; afterwards this is the shared vastData, even after a parse
        // that returned false.
        return vastData;
    }
}
