/*
 * Carries an image belonging to a product, either as raw bytes or as a Bitmap, together with the
 * product id, and names the table and columns for image data. Each typed constructor sets only one
 * of the two image forms and leaves the other null. Parcelling writes the bytes, the id and the
 * Bitmap in that order. readFromParcel, reached through the Parcel constructor and CREATOR, reads
 * them back in the same order.
 */
package com.ralverel.lachopi.domain.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ImageBo implements Parcelable {

    public static final String TABLE_IMAGES = "imagenes";
    public static final String COL_PRODUCT_ID = "anuncio_id";
    public static final String COL_IMAGE = "imagen";

    byte[] image;

    long productId;
    Bitmap bitmapImage;

    public ImageBo(long productId, Bitmap image) {
        this.productId = productId;
        this.bitmapImage = image;
    }

    public ImageBo(long productId, byte[] image) {
        this.image = image;
        this.productId = productId;
    }
    public ImageBo() {
    }


    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }


    public Bitmap getBitmapImage() {
        return bitmapImage;
    }

    public void setBitmapImage(Bitmap bitmapImage) {
        this.bitmapImage = bitmapImage;
    }

    public ImageBo(Parcel in){
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in){
        image = in.createByteArray();
        productId = in.readLong();
        // The Bitmap class loader is passed so the nested Parcelable can be rebuilt; a Bitmap
        // written as null comes back null.
        bitmapImage = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(image);
        dest.writeLong(productId);
        dest.writeParcelable(bitmapImage, 0);
    }


    public static final Parcelable.Creator<ImageBo> CREATOR
            = new Parcelable.Creator<ImageBo>() {
        public ImageBo createFromParcel(Parcel in) {
            return new ImageBo(in);
        }

        public ImageBo[] newArray(int size) {
            return new ImageBo[size];
        }
    };
}
