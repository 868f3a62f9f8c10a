package app.ad.data;

/**
 * Marker interface for ad data objects.
 */
public interface Data {
}// class
