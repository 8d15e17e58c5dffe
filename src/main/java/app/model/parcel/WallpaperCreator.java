/*
 * Rebuilds a Wallpaper from a Parcel by passing the parcel to Wallpaper's Parcel constructor, and
 * allocates typed Wallpaper arrays for unparcelling.
 */
package app.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.velneria.walloidpro.chirag.model.Wallpaper;

public final class WallpaperCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return new Wallpaper(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return new Wallpaper[size];
    }
}
