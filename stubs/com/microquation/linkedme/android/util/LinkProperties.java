package com.microquation.linkedme.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Stand-in for the LinkedME deep-link SDK's link properties (not served; its shrunken
 * getter a() gives the link's control parameters).
 */
public class LinkProperties implements Parcelable {

    private final HashMap<String, String> controlParams = new HashMap<>();

    public LinkProperties() {
    }

    public HashMap<String, String> a() {
        return controlParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the control parameters go into the parcel here; the SDK's class also carries other
        // link fields, such as channel and tags.
        dest.writeSerializable(controlParams);
    }

    @SuppressWarnings("unchecked")
    public static final Creator<LinkProperties> CREATOR = new Creator<LinkProperties>() {
        @Override
        public LinkProperties createFromParcel(Parcel in) {
            LinkProperties properties = new LinkProperties();
            properties.controlParams.putAll((HashMap<String, String>) in.readSerializable());
            return properties;
        }

        @Override
        public LinkProperties[] newArray(int size) {
            return new LinkProperties[size];
        }
    };
}
