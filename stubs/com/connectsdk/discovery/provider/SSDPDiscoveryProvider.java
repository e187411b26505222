// Stand-in for the Connect SDK (com.connectsdk), which is not served: only the members the app calls.
package com.connectsdk.discovery.provider;

/** SSDP discovery: in the stand-in, the TVs are the ones the connectsdk.tvs setting names. */
public class SSDPDiscoveryProvider {
}
