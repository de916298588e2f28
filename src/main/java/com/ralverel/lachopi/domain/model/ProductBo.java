/*
 * Represents one product listing (title, body, price, category, contact details, photo count,
 * dates, type, priority, an attached ImageBo and a favorite flag) as a Parcelable. It also holds
 * the table, column and sort-direction names for listing data. Instances come from the full
 * constructor, from the empty constructor plus setters, or from a Parcel. writeToParcel and
 * createFromParcel must list the same seventeen fields in the same order, and the nested ImageBo
 * is parcelled through its own CREATOR.
 */
package com.ralverel.lachopi.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductBo implements Parcelable {

    public static final String TABLE_PRODUCTS = "anuncios";
    public static final String TABLE_PRODUCTS_PREF = "preferencia";

    /**
     * BANNER_PRODUCT and BANNER_PRODUCT_CATEGORY_NAME hold the same text, so comparing against
     * either gives the same result, while COVER_PAGE_PRODUCT and COVER_PAGE_CATEGORY_NAME differ.
     */
    public static final int BANNER_CAT_ID = 0;
    public static final String BANNER_PRODUCT = "Destacados";
    public static final String COVER_PAGE_PRODUCT = "Portada";
    public static final String BANNER_PRODUCT_CATEGORY_NAME = "Destacados";
    public static final String COVER_PAGE_CATEGORY_NAME = "Anuncio destacado";

    /**
     * COL_ID holds the same column text as ImageBo.COL_PRODUCT_ID.
     */
    public static final String COL_ID = "anuncio_id";
    public static final String COL_NAME = "nombre";
    public static final String COL_PHONE = "phone";
    public static final String COL_EMAIL = "email";
    public static final String COL_TYPE = "tipo";
    public static final String COL_PRICE = "precio";
    public static final String COL_HEADER = "header";
    public static final String COL_BODY = "body";
    public static final String COL_PRIORITY = "prioridad";
    public static final String COL_CATEGORY = "categoria";
    public static final String COL_CATEGORY_ID = "cat_id";
    public static final String COL_DATE = "date";
    public static final String COL_DATE_FORMATED = "dateformated";
    public static final String COL_PHOTO_COUNT = "cant_fotos";
    public static final String COL_BANNER = "banner";
    public static final String COL_PROVINCE_ID = "province_id";

    /**
     * Padded with spaces on both sides so they can be concatenated between a column name and any
     * following text without extra separators, e.g. COL_DATE + ORDER_DESC gives "date DESC ".
     */
    public static final String ORDER_DESC = " DESC ";
    public static final String ORDER_ASC = " ASC ";


    private long id;
    private String title;
    private String body;
    /**
     * Parcelled with writeDouble and readDouble, so the exact double value round-trips.
     */
    private double price;
    /**
     * Category id as a long; categoryName keeps its text separately, and both are written to the
     * parcel.
     */
    private long category;
    private String categoryName;
    private boolean header;
    private String phone;
    private String email;
    private String name;
    private int photos_count;
    private String date;
    private String dateFormated;
    private String type;

    private int priority;

    /**
     * Nested Parcelable that may be null; writeParcelable then records a null marker and
     * readParcelable returns null.
     */
    private ImageBo image;
    private boolean favorite;



    /**
     * Assigns all seventeen fields directly with no checks, so null strings or a null image are
     * stored as given.
     */
    public ProductBo(long id, String title, String body, double price, long category, String categoryName, boolean header, String phone, String email,
                     String name, int photos_count, String date, String dateFormated, String type, int priority, ImageBo image, boolean favorite){
        this.id = id;
        this.title = title;
        this.body = body;
        this.price = price;
        this.category = category;
        this.categoryName = categoryName;
        this.header = header;
        this.phone = phone;
        this.email = email;
        this.name = name;
        this.photos_count = photos_count;
        this.date = date;
        this.dateFormated = dateFormated;
        this.type = type;
        this.priority = priority;
        this.image = image;
        this.favorite = favorite;
    }

    /**
     * Leaves numbers at 0, booleans false and references null, so the fields then have to come
     * from the setters.
     */
    public ProductBo(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(body);
        dest.writeDouble(price);
        dest.writeLong(category);
        dest.writeString(categoryName);
        // Booleans are written as int 1 or 0, and createFromParcel treats only 1 as true.
        dest.writeInt(header ? 1 : 0);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(name);
        dest.writeInt(photos_count);
        dest.writeString(date);
        dest.writeString(dateFormated);
        dest.writeString(type);
        dest.writeInt(priority);
        // The ImageBo is written through its own writeToParcel, so the field order inside it is
        // kept by that class, not here.
        dest.writeParcelable(image, 0);
        dest.writeInt(favorite ? 1 : 0);
    }

    /**
     * Unlike the Creator method of the same name, this instance method overwrites every field of
     * this object from the parcel, in the exact order writeToParcel used. A mismatch in order or
     * type shifts all later reads; for example, reading price before body would treat string data
     * as a double.
     */
    public void createFromParcel(Parcel in){
        id = in.readLong();
        title = in.readString();
        body = in.readString();
        price = in.readDouble();
        category = in.readLong();
        categoryName = in.readString();
        header = in.readInt() == 1;
        phone = in.readString();
        email = in.readString();
        name = in.readString();
        photos_count = in.readInt();
        date = in.readString();
        dateFormated = in.readString();
        type = in.readString();
        priority = in.readInt();
        // ImageBo's class loader is needed to find its CREATOR when rebuilding the nested object.
        image = in.readParcelable(ImageBo.class.getClassLoader());
        favorite = in.readInt() == 1;
    }

    /**
     * Used by CREATOR; it delegates so that the reading order lives in createFromParcel alone.
     */
    public ProductBo(Parcel in){
        createFromParcel(in);
    }


    public static final Creator<ProductBo> CREATOR = new Creator<ProductBo>() {
        @Override
        public ProductBo createFromParcel(Parcel in) {
            return new ProductBo(in);
        }

        @Override
        public ProductBo[] newArray(int size) {
            return new ProductBo[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getCategory() {
        return category;
    }

    public void setCategory(long category) {
        this.category = category;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPhotos_count() {
        return photos_count;
    }

    public void setPhotos_count(int photos_count) {
        this.photos_count = photos_count;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateFormated() {
        return dateFormated;
    }

    public void setDateFormated(String dateFormated) {
        this.dateFormated = dateFormated;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public ImageBo getImage() {
        return image;
    }

    public void setImage(ImageBo image) {
        this.image = image;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
