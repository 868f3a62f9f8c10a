/*
 * Holds four string fields describing a verification entry and carries them through Android
 * Parcels. writeToParcel and the Parcel constructor use the same order (apiFramework, vendorKey,
 * vendorParams, vendorUrl), and the two must stay in step because Parcel reads are positional.
 * CREATOR lets the platform rebuild single instances and arrays. toString renders an indented text
 * block.
 */
package com.mz.common.network.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.ad.data.Data;

public class DataVerification implements Data, Parcelable {

    /**
     * Fields start as empty strings, but an instance rebuilt from a Parcel holds null wherever
     * null was written.
     */
    public String apiFramework = "";
    public String vendorKey = "";
    public String vendorParams = "";
    public String vendorUrl = "";

    public DataVerification() {
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The header and closing brace get two tabs and each field line gets three, so the block
        // reads as nested.
        sb.append("\t\tverification {\n");
        sb.append("\t\t\tapiFramework : " + apiFramework + "\n");
        sb.append("\t\t\tvendorKey : " + vendorKey + "\n");
        sb.append("\t\t\tvendorParams : " + vendorParams + "\n");
        sb.append("\t\t\tvendorUrl : " + vendorUrl + "\n");
        sb.append("\t\t}\n");
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.apiFramework);
        dest.writeString(this.vendorKey);
        dest.writeString(this.vendorParams);
        dest.writeString(this.vendorUrl);
    }

    /**
     * Reads must follow the write order; swapping any two silently puts values into the wrong
     * fields.
     */
    public DataVerification(Parcel parts) {
        apiFramework = parts.readString();
        vendorKey = parts.readString();
        vendorParams = parts.readString();
        vendorUrl = parts.readString();
    }

    public static final Parcelable.Creator<DataVerification> CREATOR = new Parcelable.Creator<DataVerification>() {

        @Override
        public DataVerification createFromParcel(Parcel source) {
            return new DataVerification(source);
        }

        @Override
        public DataVerification[] newArray(int size) {
            // Returns an array of the requested size with every slot null, as the
            // Parcelable.Creator contract expects.
            return new DataVerification[size];
        }
    };
}
