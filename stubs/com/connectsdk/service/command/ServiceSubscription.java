// Stand-in for the Connect SDK (com.connectsdk), which is not served: only the members the app calls.
package com.connectsdk.service.command;

/** A listener that keeps hearing from the TV until it unsubscribes. */
public interface ServiceSubscription<T> {
    void unsubscribe();
}
