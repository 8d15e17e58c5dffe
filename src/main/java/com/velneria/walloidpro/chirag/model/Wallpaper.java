/*
 * Holds one wallpaper's URLs, size, caption, colour and owning category, and passes it between
 * Android components as a Parcelable. The seven-argument constructor derives resolution and
 * extension from its inputs and rewrites fullResolutionUrl according to the AppConstants flags and
 * the SLASH_STATUS preference, so the stored URL can differ from the one passed in. writeToParcel
 * and the Parcel constructor must write and read the same slots in the same order.
 */
package com.velneria.walloidpro.chirag.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.config.AppConstants;
import app.model.parcel.WallpaperCreator;
import app.prefs.PrefManager;

/**
 * A class to hold Wallpaper Model
 */

public class Wallpaper implements Parcelable{

    /**
     * Android reads this static field to rebuild Wallpaper objects from a Parcel; its logic lives
     * in WallpaperCreator.
     */
    public static final Creator<Wallpaper> CREATOR = new WallpaperCreator();
    public int color;
    public String extension;
    public String height;
    public String width;
    public String info;
    public String photoJson;
    public String thumbnailUrl;
    public String fullResolutionUrl;
    public String resolution;
    public Category parent;
    public Uri thumbnailUri;

    public Wallpaper() {
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getExtension() {
        return extension;
    }

    public String getHeight() {
        return height;
    }

    public String getInfo() {
        return info;
    }

    public String getPhotoJson() {
        return photoJson;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getWidth() {
        return width;
    }

    public String getFullResolutionUrl() {
        return fullResolutionUrl;
    }

    @Override
    public String toString() {
        return "Wallpaper{" +
                "fullResolutionUrl='" + fullResolutionUrl + '\'' +
                ", photoJson='" + photoJson + '\'' +
                ", fullResolutionUrl='" + fullResolutionUrl + '\'' +
                ", parent=" + parent +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", info='" + info + '\'' +
                ", thumbnailURI=" + thumbnailUri +
                ", extension='" + extension + '\'' +
                ", color=" + color +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", resolution='" + resolution + '\'' +
                '}';
    }

    //CONSTRUCTOR WITH 7 ARGUMENTS
    public Wallpaper(String photoJson, String fullResolutionUrl, String width, String height, String info, Category parent, String thumbnailUrl) {
        this.photoJson  = photoJson;
        this.width = width;
        this.height = height;
        this.info = info;
        this.parent = parent;
        this.thumbnailUrl = thumbnailUrl;
        this.fullResolutionUrl = fullResolutionUrl;
        // Plain concatenation: width "1080" and height "1920" give "1080x1920"; a null side prints
        // as "null".
        this.resolution = this.width + "x" + this.height;
        // Taken from the URL as passed in, before any rewrite below, and keeps the dot:
        // ".../pic.jpg" gives ".jpg". The URL must be non-null and contain a '.', or this line
        // throws.
        this.extension = fullResolutionUrl.substring(fullResolutionUrl.lastIndexOf('.'));

        if (!AppConstants.SHOWCASE_ENABLED) {
            // Insert "/d" or "d" into the path right before the file name
            int lastIndex = this.fullResolutionUrl.lastIndexOf('/');
            String directoryUrl = this.fullResolutionUrl.substring(0, lastIndex);
            String fileName = this.fullResolutionUrl.substring(lastIndex, this.fullResolutionUrl.length());

            directoryUrl = directoryUrl.concat(Boolean.valueOf(PrefManager.pref.getBoolean("SLASH_STATUS", true)) ? "/d" : "d");

            this.fullResolutionUrl = directoryUrl.concat(fileName);
        } else {
            if (AppConstants.OFFLINE_CACHE_ENABLED) {
                // replaceAll treats the first constant as a regular expression and replaces every
                // match, not just the first.
                this.fullResolutionUrl = this.fullResolutionUrl.replaceAll(AppConstants.CLOUDINARY_UPLOAD_PATH, AppConstants.CLOUDINARY_UPLOAD_PATH_ALT);
            }

            if (AppConstants.NETWORK_CHECK_ENABLED) {
                // Runs after the upload-path swap, so it sees the already rewritten URL; again
                // every regex match is replaced.
                this.fullResolutionUrl = this.fullResolutionUrl.replaceAll(AppConstants.WALLPAPER_ORIGINAL_EXTENSION, AppConstants.IMAGE_EXTENSION_WEBP);
            }
        }
    }

    public int getColor() {
        return color;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each slot here is matched by one read in the Parcel constructor, so adding or moving a
        // field means changing both in step.
        dest.writeString(this.fullResolutionUrl);
        dest.writeString(this.photoJson);
        dest.writeString(this.fullResolutionUrl);
        dest.writeParcelable(this.parent, flags);
        dest.writeString(this.width);
        dest.writeString(this.height);
        dest.writeString(this.info);
        dest.writeParcelable(this.thumbnailUri, flags);
        dest.writeString(this.extension);
        dest.writeInt(this.color);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.resolution);
    }

    /**
     * Reads strings in writeToParcel's order, slot by slot: the first string, a copy of
     * fullResolutionUrl, sits in thumbnailUrl until the eleventh string overwrites it.
     */
    public Wallpaper(Parcel in) {
        this.thumbnailUrl = in.readString();
        this.photoJson = in.readString();
        this.fullResolutionUrl = in.readString();
        this.parent = in.readParcelable(Category.class.getClassLoader());
        this.width = in.readString();
        this.height = in.readString();
        this.info = in.readString();
        this.thumbnailUri = in.readParcelable(Uri.class.getClassLoader());
        this.extension = in.readString();
        this.color = in.readInt();
        this.thumbnailUrl = in.readString();
        this.resolution = in.readString();
    }


}
