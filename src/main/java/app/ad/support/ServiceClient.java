package app.ad.support;

/**
 * The client a BinderQueueConnection serves; the ad-id lookup passes none.
 */
public interface ServiceClient {
}
