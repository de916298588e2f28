package com.ralverel.lachopi.data.model;

/**
 * Class to generate Entity for Image Table
 **/
public class EntityImage {

    /**
     * Holds the value stored under COL_PRODUCT_ID.
     */
    long producId;
    byte[] image;


    /**
     * Table name for all images
     **/
    public static final String TABLE_IMAGES = "imagenes";
    /**
     * Column name for product id
     **/
    public static final String COL_PRODUCT_ID = "anuncio_id";
    /**
     * Column name for image id
     **/
    public static final String COL_ID_IMAGE_ID = "id_imagenes";
    /**
     * Coumn name for image
     **/
    public static final String COL_IMAGE = "imagen";


    /**
     * The image comes first and the product id second. The array reference is kept as given, not
     * copied.
     */
    public EntityImage(byte[] image, long producId) {
        this.image = image;
        this.producId = producId;
    }


    /**
     * Leaves image null and producId zero until the setters run.
     */
    public EntityImage() {
    }

    public long getProducId() {
        return producId;
    }

    public void setProducId(long producId) {
        this.producId = producId;
    }


    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }
}
