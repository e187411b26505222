/*
 * Runs a NanoHTTPD server on port 8080 that serves one local file fixed at construction. Every
 * request, whatever its URI, method or headers, gets that file as a chunked response with the
 * given MIME type, or a plain-text 404 if the file cannot be opened.
 */
package com.example.casttotv.utils;

import android.util.Log;

import fi.iki.elonen.NanoHTTPD;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

public class AndroidWebServer extends NanoHTTPD {


    private String path;
    private String mimeType;
    public static final int PORT = 8080;

    /**
     * Only stores the port, path and MIME type; the file is not opened until a request arrives.
     */
    public AndroidWebServer(String path, String mimeType) throws IOException {
        super(PORT);

        this.path = path;
        this.mimeType = mimeType;

    }

    @Override
    public Response serve(String uri, Method method,
                          Map<String, String> header, Map<String, String> parameters,
                          Map<String, String> files) {
        Log.e("TAG", "serve: " );
        FileInputStream fis = null;
        // Opened anew on each request, so every response streams from its own handle.
        try {
            // The path is the file's absolute path, as in "/storage/emulated/0/Movies/a.mp4".
            fis = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            Log.e("TAG", "serve: "+"Exception:  "+e );
            e.printStackTrace();
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "File not found");
        }

        // Chunked, so no Content-Length is sent; because the header map is ignored, Range requests
        // also receive the whole file.
        return newChunkedResponse(Response.Status.OK, mimeType, fis);
    }
}
