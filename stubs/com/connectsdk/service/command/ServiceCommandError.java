// Stand-in for the Connect SDK (com.connectsdk), which is not served: only the members the app calls.
package com.connectsdk.service.command;

/** The error a TV command or a connection ends in. */
public class ServiceCommandError extends Error {
    private final int code;

    public ServiceCommandError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() { return code; }

    @Override
    public String toString() { return "ServiceCommandError " + code + ": " + getMessage(); }
}
