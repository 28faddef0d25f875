package com.jaltevio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An article tag. Kept as a plain Java class so Moshi can store it reflectively in the article
 * table's "tags" column as {"id":..,"name":..}.
 */
public class Tag implements Parcelable {

    private final int id;
    private final String name;

    public Tag(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The text shown for the tag: its name. */
    public String getTitle() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Tag)) return false;
        Tag other = (Tag) o;
        return id == other.id && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        return 31 * id + (name == null ? 0 : name.hashCode());
    }

    @Override
    public String toString() {
        return "Tag(id=" + id + ", name=" + name + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in.readInt(), in.readString());
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };
}
