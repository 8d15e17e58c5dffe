/*
 * Rebuilds a Category from a Parcel by passing the parcel to Category's Parcel constructor, and
 * allocates typed Category arrays for unparcelling.
 */
package app.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.velneria.walloidpro.chirag.model.Category;

public final class CategoryCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return new Category(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return new Category[size];
    }
}
