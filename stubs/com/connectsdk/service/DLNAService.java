// Stand-in for the Connect SDK (com.connectsdk), which is not served: only the members the app calls.
package com.connectsdk.service;

/** The DLNA media renderer service: the one service the stand-in's TVs speak. */
public class DLNAService extends DeviceService {
}
