package com.ralverel.lachopi.presentation.model;

/**
 * Province shown in the province list and spinners. productCount is filled by the local database
 * counts; it starts at 0.
 */
public class Province {

    /**
     * Id of the "all provinces" entry, the first one of Utils.fillProvinces. Queries skip the
     * province filter for it.
     */
    public static final long ALL_PROVINCE_ID = 0L;

    private long id;
    private String name;
    private String slug;
    private int productCount;

    /**
     * Leaves id and count at 0 and the strings null until the setters run.
     */
    public Province() {
    }

    public Province(long id, String name, String slug) {
        this.id = id;
        this.name = name;
        this.slug = slug;
    }

    /**
     * Entry without a slug, such as the placeholder row of a spinner. The count comes first and
     * the id second.
     */
    public Province(int productCount, long id, String name) {
        this.productCount = productCount;
        this.id = id;
        this.name = name;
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

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }
}
