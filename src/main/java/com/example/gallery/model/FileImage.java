/*
 * Plain record of one picture that can travel in a Bundle as a Parcelable, as GalleryActivity does
 * to hand a list to the viewer. The Parcel constructor reads the fields back in exactly the order
 * writeToParcel writes them, so adding or reordering a field means changing both together.
 */
package com.example.gallery.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture file: its path, name, pixel size, byte size and creation time in ms.
 */
public class FileImage implements Parcelable {
    public String path;
    public String name;
    public int width;
    public int height;
    public long size;
    public long createdDate;

    public FileImage(String path, String name, int width, int height, long size, long createdDate) {
        this.path = path;
        this.name = name;
        this.width = width;
        this.height = height;
        this.size = size;
        this.createdDate = createdDate;
    }

    protected FileImage(Parcel in) {
        // Java evaluates the arguments left to right, which keeps these reads in step with the
        // order of the writes.
        this(in.readString(), in.readString(), in.readInt(), in.readInt(), in.readLong(), in.readLong());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
        dest.writeLong(createdDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileImage> CREATOR = new Creator<FileImage>() {
        @Override
        public FileImage createFromParcel(Parcel in) {
            return new FileImage(in);
        }

        @Override
        public FileImage[] newArray(int size) {
            return new FileImage[size];
        }
    };
}
