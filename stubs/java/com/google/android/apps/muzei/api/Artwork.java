// Stand-in for the Muzei API (com.google.android.apps.muzei.api.Artwork), which no registry here
// serves. Holds what an art source publishes: the image. The title, byline and view intent are
// taken and not kept, as nothing here shows them.
package com.google.android.apps.muzei.api;

import android.content.Intent;
import android.net.Uri;

public class Artwork {
    private final Uri imageUri;

    private Artwork(Builder builder) {
        imageUri = builder.imageUri;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public static class Builder {
        private Uri imageUri;

        public Builder imageUri(Uri imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Builder title(String title) {
            return this;
        }

        public Builder byline(String byline) {
            return this;
        }

        public Builder viewIntent(Intent viewIntent) {
            return this;
        }

        public Artwork build() {
            return new Artwork(this);
        }
    }
}
