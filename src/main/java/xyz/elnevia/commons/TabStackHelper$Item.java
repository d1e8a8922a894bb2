/*
 * Records one back-stack entry: its tab, the fragment class name, a copy of the arguments and the
 * fragment's saved state. It writes these to a Parcel so the stack survives state saving. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, so changing one
 * order without the other corrupts restored entries.
 */
package xyz.elnevia.commons;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

class TabStackHelper$Item implements Parcelable {
    int tab;
    String className;
    Fragment.SavedState savedState;
    Bundle arguments;

    public TabStackHelper$Item() {
    }

    public int describeContents() {
        return 0;
    }

    public TabStackHelper$Item(Parcel in) {
        this.tab = in.readInt();
        this.className = in.readString();
        this.arguments = in.readBundle();
        // The Fragment.SavedState class loader is needed to unmarshal that parcelable.
        this.savedState = (Fragment.SavedState) in.readParcelable(Fragment.SavedState.class.getClassLoader());
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tab);
        dest.writeString(this.className);
        dest.writeBundle(this.arguments);
        dest.writeParcelable(this.savedState, 0);
    }

    public static final Creator<TabStackHelper$Item> CREATOR = new TabStackHelper$ItemCreator();
}
