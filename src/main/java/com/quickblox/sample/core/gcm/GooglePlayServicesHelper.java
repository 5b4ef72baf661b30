package com.quickblox.sample.core.gcm;

/**
 * Push registration is Google Play services' work, which this build does not include; the helper
 * is only constructed.
 */
public class GooglePlayServicesHelper {
}
