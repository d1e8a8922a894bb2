/*
 * Rebuilds back stack items from a Parcel through the TabStackHelper$Item(Parcel) constructor; the
 * untyped Creator methods only delegate to the typed createItem and createItemArray.
 */
package xyz.elnevia.commons;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for back stack items. newArray returns a typed array.
 */
final class TabStackHelper$ItemCreator implements Parcelable.Creator {

    public TabStackHelper$Item createItem(Parcel source) {
        return new TabStackHelper$Item(source);
    }

    public TabStackHelper$Item[] createItemArray(int size) {
        return new TabStackHelper$Item[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        // The array is created as TabStackHelper$Item[], so a caller may cast the Object[] result
        // to that type.
        return createItemArray(size);
    }
}
