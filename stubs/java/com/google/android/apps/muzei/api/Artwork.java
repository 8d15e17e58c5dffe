// Stand-in for the Muzei API (com.google.android.apps.muzei.api.Artwork), which no registry here
// serves. Holds what an art source publishes: the image, its title and byline, and the intent
// that opens it.
package com.google.android.apps.muzei.api;

import android.content.Intent;
import android.net.Uri;

public class Artwork {
    private final Uri imageUri;
    private final String title;
    private final String byline;
    private final Intent viewIntent;

    private Artwork(Builder builder) {
        imageUri = builder.imageUri;
        title = builder.title;
        byline = builder.byline;
        viewIntent = builder.viewIntent;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public String getTitle() {
        return title;
    }

    public String getByline() {
        return byline;
    }

    public Intent getViewIntent() {
        return viewIntent;
    }

    public static class Builder {
        private Uri imageUri;
        private String title;
        private String byline;
        private Intent viewIntent;

        public Builder imageUri(Uri imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder byline(String byline) {
            this.byline = byline;
            return this;
        }

        public Builder viewIntent(Intent viewIntent) {
            this.viewIntent = viewIntent;
            return this;
        }

        public Artwork build() {
            return new Artwork(this);
        }
    }
}
