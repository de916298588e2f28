/*
 * Holds one category (id, name, parent value, name_bc, type, product count and a has-products
 * flag) and lets it travel between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor form a pair that must list the same seven fields in the same order. CREATOR
 * routes all unparcelling through that constructor. The full constructor leaves the count at zero
 * and the flag false, so those two fields are filled through the setters afterwards.
 */
package com.ralverel.lachopi.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryBo implements Parcelable {

    public static int PARENT = 0;
    public static int NO_PARENT = 1;
    public static int SUBCATEGORY = 2001;

    public static String COVER_PAGE_CATEGORY_NAME = "Portada";
    public static String FAVORITE_CATEGORY_NAME = "Favoritos";

    private long id;
    private String name;
    private int parent;
    public String name_bc;
    private int categoryType;
    private int productCount;
    private boolean hasProducts;

    /**
     * Takes no product data: productCount starts at 0 and hasProducts at false until they are set
     * separately.
     */
    public CategoryBo(long id, String name, int parent, String name_bc, int categoryType){
        this.id = id;
        this.name = name;
        this.parent = parent;
        this.name_bc = name_bc;
        this.categoryType = categoryType;
        this.productCount = 0;
        this.hasProducts = false;
    }

    /**
     * Leaves id, parent, categoryType and productCount at 0, hasProducts false and both strings
     * null, so every field then has to come from the setters.
     */
    public CategoryBo(){}


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(parent);
        dest.writeString(name_bc);
        dest.writeInt(categoryType);
        dest.writeInt(productCount);
        // The flag is written as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (hasProducts ? 1 : 0));
    }


    public static final Creator<CategoryBo> CREATOR = new Creator<CategoryBo>() {
        @Override
        public CategoryBo createFromParcel(Parcel in) {
            return new CategoryBo(in);
        }

        @Override
        public CategoryBo[] newArray(int size) {
            return new CategoryBo[size];
        }
    };

    public CategoryBo(Parcel in){
        id = in.readLong();
        name = in.readString();
        parent = in.readInt();
        name_bc = in.readString();
        categoryType = in.readInt();
        productCount = in.readInt();
        // Any nonzero byte reads back as true, which matches the 1 written for true.
        hasProducts = in.readByte() != 0;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParent() {
        return parent;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public String getName_bc() {
        return name_bc;
    }

    public void setName_bc(String name_bc) {
        this.name_bc = name_bc;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public boolean isHasProducts() {
        return hasProducts;
    }

    public void setHasProducts(boolean hasProducts) {
        this.hasProducts = hasProducts;
    }
}
