// Stand-in for the Connect SDK (com.connectsdk), which is not served: only the members the app calls.
package com.connectsdk.core;

/** A subtitle track: URL, MIME type, language and label. */
public class SubtitleInfo {
    private final String url;
    private final String mimeType;
    private final String language;
    private final String label;

    private SubtitleInfo(Builder builder) {
        url = builder.url;
        mimeType = builder.mimeType;
        language = builder.language;
        label = builder.label;
    }

    public String getUrl() { return url; }

    public static class Builder {
        private final String url;
        private String mimeType;
        private String language;
        private String label;

        public Builder(String url) { this.url = url; }
        public Builder setMimeType(String mimeType) { this.mimeType = mimeType; return this; }
        public Builder setLanguage(String language) { this.language = language; return this; }
        public Builder setLabel(String label) { this.label = label; return this; }
        public SubtitleInfo build() { return new SubtitleInfo(this); }
    }
}
