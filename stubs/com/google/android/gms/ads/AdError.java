// Stand-in for the Google Mobile Ads SDK (an ad service; the served SDK lacks these calls): it serves
// no ad and never touches the network, so every load ends in onAdFailedToLoad and the app goes on without ads.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public String getDomain() { return domain; }

    @Override
    public String toString() { return domain + " " + code + ": " + message; }
}
