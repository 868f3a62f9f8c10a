/*
 * Parses a VAST ad response into an NtMovie that holds one MovieAd per Ad element. The SAX
 * callbacks in handler turn chosen attributes, and the trimmed text of each leaf element, into
 * VastEvents. A VastEvent holds the element name, the attribute name (empty for text) and the
 * value. handleEvent then writes each one into the current ad or tracking. The callbacks share
 * state through instance fields: the current ad, the current Tracking and the text buffer. parse
 * resets that state and drives the callbacks, endDocument lists the last ad, and getResult hands
 * back vast.
 */
package app.ads.parser;

import android.content.Context;

import app.ad.data.MovieAd;
import app.ad.data.NtMovie;
import app.ad.data.Tracking;

import java.io.InputStream;
import java.io.StringReader;
import java.util.Calendar;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VastXmlParser extends SimpleParser {
    /**
     * Name of the most recently started element; endElement emits text only when the element being
     * closed is still this one, that is, a leaf.
     */
    public String currentElement = "";
    public String lastEndElement = "";
    /**
     * Holds the text of the current element; it is replaced at every startElement, so a parent's
     * text before a child tag is dropped.
     */
    public StringBuffer textBuffer = new StringBuffer();
    /**
     * Set when parsing starts and reset to 0 at endDocument.
     */
    public long startTime = 0;
    public NtMovie vast;
    /**
     * The Ad being filled; ad-level events write into it, and it is added to vast.movies when the
     * next Ad id arrives or at endDocument.
     */
    public MovieAd ad;
    /**
     * The Tracking opened by the last Tracking start tag; its offset and URL arrive in later
     * events and are set on this same object.
     */
    public Tracking tracking;
    public Tracking breakaway;

    /**
     * One parsed fact: name is the element, attribute is the attribute's name, or empty when value
     * is the element's text.
     */
    public class VastEvent {
        public String name;
        public String attribute;
        public String value;

        public VastEvent(String name, String attribute, String value) {
            this.name = name;
            this.attribute = attribute;
            this.value = value;
        }
    }

    /**
     * Matches on the qualified-name parameter with equals, so tag names must match exactly, case
     * included.
     */
    public DefaultHandler handler = new DefaultHandler() {

        @Override
        public void startDocument() throws SAXException {
            startTime = Calendar.getInstance().getTimeInMillis();
            VastEvent event = new VastEvent(
                    "startDocument",
                    "",
                    "");
            handleEvent(event);
        }

        @Override
        public void startElement(String uri, String localName, String name,
                                 Attributes attributes) throws SAXException {
            // A fresh buffer per element, so characters() collects only text that follows this
            // start tag.
            textBuffer = new StringBuffer();

            currentElement = name;
            // Only these elements produce attribute events; others yield text events only. A
            // missing attribute gives a null value, which handleEvent drops.
            if ("VAST".equals(currentElement)) {
                String value1 = attributes.getValue("version");
                VastEvent event = new VastEvent(
                        currentElement,
                        "version",
                        value1);
                handleEvent(event);
            } else if ("Ad".equals(currentElement)) {
                String value1 = attributes.getValue("id");
                VastEvent event = new VastEvent(
                        currentElement,
                        "id",
                        value1);
                handleEvent(event);
                // Sent after id, so the MovieAd that id creates already exists when sequence is
                // applied.
                String sequence = attributes.getValue("sequence");
                VastEvent event2 = new VastEvent(
                        currentElement,
                        "sequence",
                        sequence);
                handleEvent(event2);
            } else if ("adsystem".equals(currentElement)) {
                String version = attributes.getValue("version");
                VastEvent event = new VastEvent(
                        currentElement,
                        "version",
                        version);
                handleEvent(event);
            } else if ("Creative".equals(currentElement)) {
                String value1 = attributes.getValue("id");
                VastEvent event = new VastEvent(
                        currentElement,
                        "id",
                        value1);
                handleEvent(event);
                String sequence = attributes.getValue("sequence");
                VastEvent event2 = new VastEvent(
                        currentElement,
                        "sequence",
                        sequence);
                handleEvent(event2);
            } else if ("Linear".equals(currentElement)) {
                String value1 = attributes.getValue("skipoffset");
                VastEvent event = new VastEvent(
                        currentElement,
                        "skipoffset",
                        value1);
                handleEvent(event);
            } else if ("Tracking".equals(currentElement)) {
                String event1 = attributes.getValue("event");
                VastEvent event = new VastEvent(
                        currentElement,
                        "event",
                        event1);
                handleEvent(event);
                // Sent after event, because handleEvent creates the Tracking on event and only
                // then sets offset on it.
                String offset = attributes.getValue("offset");
                VastEvent event2 = new VastEvent(
                        currentElement,
                        "offset",
                        offset);
                handleEvent(event2);

            } else if ("MediaFile".equals(currentElement)) {
                // All five attributes go into single MovieAd fields, so when there are several
                // MediaFile elements the last one's values win.
                String deliry = attributes.getValue("delivery");
                VastEvent event = new VastEvent(
                        currentElement,
                        "delivery",
                        deliry);
                handleEvent(event);

                String type = attributes.getValue("type");
                VastEvent event1 = new VastEvent(
                        currentElement,
                        "type",
                        type);
                handleEvent(event1);

                String width = attributes.getValue("width");
                VastEvent event2 = new VastEvent(
                        currentElement,
                        "width",
                        width);
                handleEvent(event2);

                String height = attributes.getValue("height");
                VastEvent event3 = new VastEvent(
                        currentElement,
                        "height",
                        height);
                handleEvent(event3);

                String bitrate = attributes.getValue("bitrate");
                VastEvent event4 = new VastEvent(
                        currentElement,
                        "bitrate",
                        bitrate);
                handleEvent(event4);

            }
        }


        @Override
        public void characters(char[] ch, int start, int length)
                throws SAXException {
            // SAX may split one text node over several calls, so the pieces are appended, not
            // assigned.
            textBuffer.append(new String(ch, start, length));
        }

        @Override
        public void endElement(String uri, String localName, String name)
                throws SAXException {
            lastEndElement = name;
            // For <Impression>url</Impression> this emits (Impression, "", url); when </Creatives>
            // closes after children, currentElement names the last child, so nothing is emitted.
            if (currentElement.equals(name)) {

                // element text content
                if (textBuffer != null && textBuffer.toString().trim().getBytes().length > 0 && !"\n".equals(textBuffer.toString().trim())) {
                    VastEvent event = new VastEvent(
                            currentElement,
                            "",
                            textBuffer.toString().trim());
                    handleEvent(event);
                }
            }
        }

        @Override
        public void endDocument() throws SAXException {
            VastEvent event = new VastEvent("endDocument",
                    "",
                    "");
            handleEvent(event);
        }
    };

    @Override
    public boolean parse(Context context, InputStream in) throws Exception {
        // One NtMovie is reused across calls; its fields are cleared in place rather than
        // replaced.
        if (vast == null) {
            vast = new NtMovie();
        } else {
            vast.version = "";
            vast.useSsp = "";
            vast.adType = "";
            vast.movies.clear();
        }
        // The ad of an earlier response is already listed; this response starts without one.
        ad = null;
        DefaultHandler default1 = handler;

        boolean result = false;

        try {
            SAXParser saxParser = SAXParserFactory.newInstance().newSAXParser();
            // The whole stream is read into a string first, then parsed from memory.
            String content = ResponseParser.readStream(in);
            InputSource inputSource = new InputSource(new StringReader(content));
            // The callbacks run synchronously inside this call. An exception thrown in one ends
            // the parse and is caught below, leaving vast partly filled and the current ad
            // unlisted.
            saxParser.parse(inputSource, default1);
            result = true;
        } catch (Exception ex) {
            // parse failure leaves result false
        }

        // True only when the whole document was parsed; check it before trusting getResult.
        return result;
    }

    @Override
    public Object getResult() {
        // Returns the same NtMovie every time, so a later parse changes the object an earlier
        // caller received.
        return vast;
    }

    public void handleEvent(VastEvent event) {
        // Events with a null or empty value are ignored here, including missing attributes; the
        // startDocument and endDocument events also skip this block.
        if (event.value != null && !"".equals(event.value)) {
            if (event.attribute != null && !"".equals(event.attribute)) {

            }
            String value = event.value;
            // Each branch matches the element name and then the attribute; an empty attribute
            // means the element's text.
            if ("VAST".equals(event.name)) {
                if ("version".equals(event.attribute)) {
                    vast.version = value;
                }
            } else if ("Ad".equals(event.name)) {
                if ("id".equals(event.attribute)) {
                    // Each Ad starts a new movie; the one before it is complete and is listed.
                    if (ad != null) {
                        vast.movies.add(ad);
                    }
                    // An Ad without an id attribute never reaches this line, so its fields are
                    // written into the previous ad.
                    ad = new MovieAd();
                    ad.movieId = value;
                }
                if ("sequence".equals(event.attribute)) {
                    ad.sequence = value;
                }
            } else if ("adsystem".equals(event.name)) {
                if (event.attribute != null && !"".equals(event.attribute)) {
                    if ("version".equals(event.attribute)) {
                        ad.adsystemVersion = value;
                    }
                }
            } else if ("AdTitle".equals(event.name)) {
                if (event.attribute == null || "".equals(event.attribute)) {

                    ad.adTitle = value;
                }
            } else if ("requestID".equals(event.name)) {
                if (event.attribute == null || "".equals(event.attribute)) {
                    ad.requestId = value;
                }
            } else if ("Error".equals(event.name)) {
                if (event.attribute == null || "".equals(event.attribute)) {
                    // An Error may come before any Ad or with none at all, so the ad is created
                    // here when needed and is later listed at endDocument.
                    if (ad == null) {
                        ad = new MovieAd();
                    }
                    ad.error = value;
                }
            } else if ("Impression".equals(event.name)) {
                if (event.attribute == null || "".equals(event.attribute)) {
                    // Impressions accumulate, one list entry per Impression element.
                    ad.impressions.add(value);
                }
            } else if ("Creative".equals(event.name)) {
                if ("id".equals(event.attribute)) {
                    ad.creativeId = value;
                }
                if ("sequence".equals(event.attribute)) {
                    ad.creativeSequence = value;
                }
            } else if ("Linear".equals(event.name)) {
                if ("skipoffset".equals(event.attribute)) {
                    ad.skipOffset = value;
                }
            } else if ("Duration".equals(event.name)) {
                if (event.attribute == null || "".equals(event.attribute)) {
                    ad.duration = value;
                }
            } else if ("Tracking".equals(event.name)) {
                if ("event".equals(event.attribute)) {
                    tracking = new Tracking();
                    // Every event except skip, in any letter case, is marked for checking: "start"
                    // gives true, "SKIP" gives false; all start unsent.
                    if (!"skip".equalsIgnoreCase(value)) {
                        tracking.isCheck = true;
                    } else {
                        tracking.isCheck = false;
                    }
                    tracking.isSend = false;
                    tracking.event = value;
                    ad.trackingCount();
                } else if ("offset".equals(event.attribute)) {
                    tracking.offset = value;
                } else if (event.attribute == null || "".equals(event.attribute)) {
                    tracking.eventTracking = value;
                    ad.trackings.add(tracking);
                    ad.trackingCount();
                }
            } else if ("Breakaway".equals(event.name)) {
                if (event.attribute == null || "".equals(event.attribute)) {
                    // Each Breakaway's text becomes its own Tracking, never checked, added to the
                    // ad at once.
                    breakaway = new Tracking();
                    breakaway.eventTracking = value;
                    breakaway.isCheck = false;
                    breakaway.isSend = false;
                    ad.breakaways.add(breakaway);
                }
            } else if ("ClickThrough".equals(event.name)) {
                if (event.attribute == null || "".equals(event.attribute)) {
                    ad.clickThrough = value;
                }
            } else if ("LinearType".equals(event.name)) {
                if (event.attribute == null || "".equals(event.attribute)) {
                    ad.linearType = value;
                }
            } else if ("ClickTracking".equals(event.name)) {
                if (event.attribute == null || "".equals(event.attribute)) {
                    // ClickTracking URLs accumulate like impressions.
                    ad.clickTrackings.add(value);
                }
            } else if ("Offset".equals(event.name)) {
                if (event.attribute == null || "".equals(event.attribute)) {
                    ad.offset = value;
                }
            } else if ("MediaFile".equals(event.name)) {
                if ("delivery".equals(event.attribute)) {
                    ad.delivery = value;
                } else if ("type".equals(event.attribute)) {
                    ad.type = value;
                } else if ("width".equals(event.attribute)) {
                    ad.width = value;
                } else if ("height".equals(event.attribute)) {
                    ad.height = value;
                } else if ("bitrate".equals(event.attribute)) {
                    ad.bitrate = value;
                } else if (event.attribute == null || "".equals(event.attribute)) {
                    // The MediaFile's text is the media URL.
                    ad.mediaFileSrc = value;
                }
            }
        }
        // Runs once, on the endDocument event, whose empty value made it skip the block above.
        if (!"startDocument".equals(event.name) && "endDocument".equals(event.name)) {
            textBuffer = new StringBuffer();
            Calendar.getInstance().getTimeInMillis();
            startTime = 0;
            if (ad != null && ad.trackingCount() > 0) {
                for (int i = 0; i < ad.trackingCount(); i++) {
                    ad.getTracking(i).toString();
                }
            }
            // A VAST with neither an Ad nor an Error lists no movie.
            if (ad != null) {
                vast.movies.add(ad);
            }

            vast.movieCount();

            vast.toString();
        }
    }

}
