package xyz.elnevia.pixels.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tag with the number of wallpapers that carry it. Read from the server and from the search
 * history file by Jackson. Two tags with the same name are equal.
 */
public class Tag implements Parcelable {

    private String name;
    private int count;

    public Tag() {
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Tag && name != null && name.equals(((Tag) o).name);
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    ///////////////////////////////////////////////////////////
    // PARCELABLE
    ///////////////////////////////////////////////////////////

    protected Tag(Parcel in) {
        name = in.readString();
        count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };
}
