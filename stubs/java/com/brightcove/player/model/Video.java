// Stand-in for the Brightcove Player SDK (com.brightcove.player.model.Video): a video as its
// catalog properties (id, name, customFields, …), passed between activities as a Parcelable.
package com.brightcove.player.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class Video implements Parcelable {
    private final Map<String, Object> properties;

    public Video(Map<String, Object> properties) {
        this.properties = properties == null ? new HashMap<>() : new HashMap<>(properties);
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(properties);
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel source) {
            Map<String, Object> properties = new HashMap<>();
            source.readMap(properties, Video.class.getClassLoader());
            return new Video(properties);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    @Override
    public String toString() {
        return "Video{" + properties + "}";
    }
}
