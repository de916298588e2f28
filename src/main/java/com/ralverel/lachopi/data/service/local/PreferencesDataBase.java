package com.ralverel.lachopi.data.service.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.ralverel.lachopi.data.model.EntityImage;
import com.ralverel.lachopi.domain.model.ImageBo;
import com.ralverel.lachopi.domain.model.ProductBo;
import com.ralverel.lachopi.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The favorites database. Like LocalDataBase, each method opens its own connection on
 * DB_PATH + DB_NAME and closes it before returning, so no connection is left open on a file that
 * import may replace. Favorites are kept in the preferencia table, a copy of the anuncios columns
 * plus the category name, and their picture in imagenes.
 */
public class PreferencesDataBase {

    /**
     * DB_PATH is the app's databases folder, set by the constructor. It ends with a path separator
     * because it is joined straight onto DB_NAME, also by SplashActivity's legacy move.
     */
    public static String DB_PATH = "", DB_NAME = "chpreferences.db";

    /**
     * The schema written by createDatabase. The columns follow the anuncios table of the local
     * database, so a favorite keeps everything the product list and the detail show.
     */
    private static final String CREATE_TABLE_PRODUCTS = "CREATE TABLE IF NOT EXISTS " + ProductBo.TABLE_PRODUCTS_PREF + " ("
            + ProductBo.COL_ID + " INTEGER PRIMARY KEY, "
            + ProductBo.COL_HEADER + " TEXT, "
            + ProductBo.COL_BODY + " TEXT, "
            + ProductBo.COL_PRICE + " REAL, "
            + ProductBo.COL_PHONE + " TEXT, "
            + ProductBo.COL_EMAIL + " TEXT, "
            + ProductBo.COL_NAME + " TEXT, "
            + ProductBo.COL_PHOTO_COUNT + " INTEGER, "
            + ProductBo.COL_DATE + " TEXT, "
            + ProductBo.COL_PRIORITY + " INTEGER, "
            + ProductBo.COL_DATE_FORMATED + " TEXT, "
            + ProductBo.COL_TYPE + " TEXT, "
            + ProductBo.COL_CATEGORY_ID + " INTEGER, "
            + ProductBo.COL_CATEGORY + " TEXT)";
    private static final String CREATE_TABLE_IMAGES = "CREATE TABLE IF NOT EXISTS " + ImageBo.TABLE_IMAGES + " ("
            + EntityImage.COL_ID_IMAGE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + ImageBo.COL_PRODUCT_ID + " INTEGER, "
            + ImageBo.COL_IMAGE + " BLOB)";

    private static final String[] PRODUCT_COLUMNS = {ProductBo.COL_ID, ProductBo.COL_HEADER, ProductBo.COL_BODY,
            ProductBo.COL_PRICE, ProductBo.COL_PHONE, ProductBo.COL_EMAIL, ProductBo.COL_NAME, ProductBo.COL_PHOTO_COUNT,
            ProductBo.COL_DATE, ProductBo.COL_PRIORITY, ProductBo.COL_DATE_FORMATED, ProductBo.COL_TYPE,
            ProductBo.COL_CATEGORY_ID, ProductBo.COL_CATEGORY};
    private static final String[] IMAGE_COLUMNS = {EntityImage.COL_ID_IMAGE_ID, ImageBo.COL_PRODUCT_ID, ImageBo.COL_IMAGE};

    /**
     * Every product query reads these columns, with the picture joined from imagenes. A file may
     * hold several pictures of one favorite, so loadProducts groups by id to list it once.
     */
    private static final String SELECT_PRODUCTS = "SELECT p.*, i." + ImageBo.COL_IMAGE
            + " FROM " + ProductBo.TABLE_PRODUCTS_PREF + " p LEFT JOIN " + ImageBo.TABLE_IMAGES + " i ON p." + ProductBo.COL_ID + " = i." + ImageBo.COL_PRODUCT_ID;

    /**
     * Keeps a file that fails to open where it is. The default handler would delete it, and the
     * file checked by import is the user's own.
     */
    private static final DatabaseErrorHandler KEEP_FILE_HANDLER = new DatabaseErrorHandler() {
        @Override
        public void onCorruption(SQLiteDatabase dbObj) {
        }
    };

    @Inject
    public PreferencesDataBase(Context context) {
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    private SQLiteDatabase openDatabase(String path, int flags) throws SQLiteException {
        return SQLiteDatabase.openDatabase(path, null, flags, KEEP_FILE_HANDLER);
    }

    /**
     * True when the file exists and holds both favorites tables with their columns, false when
     * there is no file. A file that is not a favorites database throws SQLiteException.
     */
    public boolean open() throws SQLiteException {
        return new File(DB_PATH + DB_NAME).exists() && isFavoritesDatabase(DB_PATH + DB_NAME);
    }

    /**
     * Reads one row of each table by its column names, so a missing table or column throws.
     */
    private boolean isFavoritesDatabase(String path) throws SQLiteException {
        SQLiteDatabase database = openDatabase(path, SQLiteDatabase.OPEN_READONLY);
        try {
            database.query(ProductBo.TABLE_PRODUCTS_PREF, PRODUCT_COLUMNS, null, null, null, null, null, "1").close();
            database.query(ImageBo.TABLE_IMAGES, IMAGE_COLUMNS, null, null, null, null, null, "1").close();
            return true;
        } finally {
            database.close();
        }
    }

    /**
     * Writes a new empty favorites database from the schema. Whatever was at DB_PATH + DB_NAME
     * before, a broken file included, is deleted first.
     */
    public boolean createDatabase() throws SQLiteException {
        File file = new File(DB_PATH + DB_NAME);
        File dir = new File(DB_PATH);
        if (!dir.exists())
            dir.mkdirs();
        SQLiteDatabase.deleteDatabase(file);

        SQLiteDatabase database = openDatabase(file.getPath(), SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
        try {
            database.execSQL(CREATE_TABLE_PRODUCTS);
            database.execSQL(CREATE_TABLE_IMAGES);
        } finally {
            database.close();
        }
        return true;
    }

    /**
     * Deletes every favorite and its picture; the tables stay.
     */
    public boolean clear() throws SQLiteException {
        SQLiteDatabase database = openDatabase(DB_PATH + DB_NAME, SQLiteDatabase.OPEN_READWRITE);
        try {
            database.beginTransaction();
            database.delete(ImageBo.TABLE_IMAGES, null, null);
            database.delete(ProductBo.TABLE_PRODUCTS_PREF, null, null);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.close();
        }
        return true;
    }

    public boolean existProduct(long productId) throws SQLiteException {
        SQLiteDatabase database = openDatabase(DB_PATH + DB_NAME, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = database.rawQuery("SELECT " + ProductBo.COL_ID + " FROM " + ProductBo.TABLE_PRODUCTS_PREF + " WHERE " + ProductBo.COL_ID + " = ?",
                new String[]{Long.toString(productId)});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
            database.close();
        }
    }

    /**
     * Saving a product that is already a favorite replaces its row and picture, so it stays
     * listed once.
     */
    public boolean saveProduct(ProductBo product) throws SQLiteException {
        ContentValues values = new ContentValues();
        values.put(ProductBo.COL_ID, product.getId());
        values.put(ProductBo.COL_HEADER, product.getTitle());
        values.put(ProductBo.COL_BODY, product.getBody());
        values.put(ProductBo.COL_PRICE, product.getPrice());
        values.put(ProductBo.COL_PHONE, product.getPhone());
        values.put(ProductBo.COL_EMAIL, product.getEmail());
        values.put(ProductBo.COL_NAME, product.getName());
        values.put(ProductBo.COL_PHOTO_COUNT, product.getPhotos_count());
        values.put(ProductBo.COL_DATE, product.getDate());
        values.put(ProductBo.COL_PRIORITY, product.getPriority());
        values.put(ProductBo.COL_DATE_FORMATED, product.getDateFormated());
        values.put(ProductBo.COL_TYPE, product.getType());
        values.put(ProductBo.COL_CATEGORY_ID, product.getCategory());
        values.put(ProductBo.COL_CATEGORY, product.getCategoryName());

        SQLiteDatabase database = openDatabase(DB_PATH + DB_NAME, SQLiteDatabase.OPEN_READWRITE);
        try {
            database.beginTransaction();
            database.delete(ImageBo.TABLE_IMAGES, ImageBo.COL_PRODUCT_ID + " = ?", new String[]{Long.toString(product.getId())});
            long rowId = database.insertWithOnConflict(ProductBo.TABLE_PRODUCTS_PREF, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            // Only the raw bytes are kept, as the local database gives them.
            if (rowId != -1 && product.getImage() != null && product.getImage().getImage() != null) {
                ContentValues imageValues = new ContentValues();
                imageValues.put(ImageBo.COL_PRODUCT_ID, product.getId());
                imageValues.put(ImageBo.COL_IMAGE, product.getImage().getImage());
                rowId = database.insert(ImageBo.TABLE_IMAGES, null, imageValues);
            }
            if (rowId == -1)
                return false;
            database.setTransactionSuccessful();
            return true;
        } finally {
            database.endTransaction();
            database.close();
        }
    }

    /**
     * False when no favorite had that id.
     */
    public boolean removeProduct(long productId) throws SQLiteException {
        String[] args = new String[]{Long.toString(productId)};
        SQLiteDatabase database = openDatabase(DB_PATH + DB_NAME, SQLiteDatabase.OPEN_READWRITE);
        try {
            database.beginTransaction();
            database.delete(ImageBo.TABLE_IMAGES, ImageBo.COL_PRODUCT_ID + " = ?", args);
            int deleted = database.delete(ProductBo.TABLE_PRODUCTS_PREF, ProductBo.COL_ID + " = ?", args);
            database.setTransactionSuccessful();
            return deleted > 0;
        } finally {
            database.endTransaction();
            database.close();
        }
    }

    /**
     * Builds the WHERE clause shared by the list and the count, as LocalDataBase filters the cover
     * page search: text in the title, only with pictures, and a min or max price of 0 or less
     * disables that bound. The values go into args.
     */
    private String filterPolicy(String search, boolean withPictures, double min, double max, List<String> args) {
        StringBuilder where = new StringBuilder(" WHERE 1 = 1");
        if (search != null && !search.isEmpty()) {
            where.append(" AND p.").append(ProductBo.COL_HEADER).append(" LIKE ?");
            args.add("%" + search + "%");
        }
        if (withPictures)
            where.append(" AND p.").append(ProductBo.COL_PHOTO_COUNT).append(" > 0");
        if (min > 0) {
            where.append(" AND p.").append(ProductBo.COL_PRICE).append(" >= ?");
            args.add(Double.toString(min));
        }
        if (max > 0) {
            where.append(" AND p.").append(ProductBo.COL_PRICE).append(" <= ?");
            args.add(Double.toString(max));
        }
        return where.toString();
    }

    /**
     * Pages and sorts like LocalDataBase.loadProductsFilteredFromCoverPage: LIMIT index, limit
     * counts favorites only, and unless the order is by price a date header row goes before each
     * new dateformated value. order is "date" or "precio" (anything else leaves the rows unsorted)
     * and ascOrDesc " ASC " or " DESC ".
     */
    public List<ProductBo> loadProducts(String search, int index, int limit, String order, String ascOrDesc, boolean withPictures, double min, double max) throws SQLiteException {
        List<ProductBo> productBoList = new ArrayList<>();
        List<String> args = new ArrayList<>();
        String orderString = " ";
        if (ProductBo.COL_DATE.equals(order) || ProductBo.COL_PRICE.equals(order)) {
            boolean asc = ascOrDesc != null && ascOrDesc.trim().equalsIgnoreCase("ASC");
            orderString = " ORDER BY p." + order + (asc ? ProductBo.ORDER_ASC : ProductBo.ORDER_DESC);
        }
        String query = SELECT_PRODUCTS + filterPolicy(search, withPictures, min, max, args) + " GROUP BY p." + ProductBo.COL_ID + orderString + " LIMIT ?, ?";
        args.add(Integer.toString(index));
        args.add(Integer.toString(limit));
        String oldDate = "";

        SQLiteDatabase database = openDatabase(DB_PATH + DB_NAME, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = database.rawQuery(query, args.toArray(new String[0]));
        try {
            if (cursor.moveToFirst()) {
                do {
                    //Encabezar con la fecha
                    if (!ProductBo.COL_PRICE.equals(order)) {
                        String newDate = cursor.getString(cursor.getColumnIndex(ProductBo.COL_DATE_FORMATED));
                        if (newDate != null && !newDate.equals(oldDate)) {
                            ProductBo header = new ProductBo();
                            header.setDateFormated(newDate);
                            header.setHeader(true);
                            productBoList.add(header);
                            oldDate = newDate;
                        }
                    }
                    productBoList.add(createFavoriteProduct(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            database.close();
        }
        return productBoList;
    }

    public int getProductCountForFilter(String search, boolean withPictures, double min, double max) throws SQLiteException {
        List<String> args = new ArrayList<>();
        String query = "SELECT COUNT(p." + ProductBo.COL_ID + ") FROM " + ProductBo.TABLE_PRODUCTS_PREF + " p" + filterPolicy(search, withPictures, min, max, args);

        SQLiteDatabase database = openDatabase(DB_PATH + DB_NAME, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = database.rawQuery(query, args.toArray(new String[0]));
        try {
            if (cursor.moveToFirst()) return cursor.getInt(0);
        } finally {
            cursor.close();
            database.close();
        }
        return 0;
    }

    /**
     * The cursor must sit on a row of SELECT_PRODUCTS. A favorite without a picture gets a null
     * image, as LocalDataBase gives one.
     */
    private ProductBo createFavoriteProduct(Cursor cursor) {
        ProductBo product_object = new ProductBo();
        product_object.setId(cursor.getLong(cursor.getColumnIndex(ProductBo.COL_ID)));
        product_object.setTitle(cursor.getString(cursor.getColumnIndex(ProductBo.COL_HEADER)));
        product_object.setBody(cursor.getString(cursor.getColumnIndex(ProductBo.COL_BODY)));
        product_object.setPrice(cursor.getDouble(cursor.getColumnIndex(ProductBo.COL_PRICE)));
        product_object.setPhone(cursor.getString(cursor.getColumnIndex(ProductBo.COL_PHONE)));
        product_object.setEmail(cursor.getString(cursor.getColumnIndex(ProductBo.COL_EMAIL)));
        product_object.setName(cursor.getString(cursor.getColumnIndex(ProductBo.COL_NAME)));
        product_object.setPhotos_count(cursor.getInt(cursor.getColumnIndex(ProductBo.COL_PHOTO_COUNT)));
        product_object.setDate(cursor.getString(cursor.getColumnIndex(ProductBo.COL_DATE)));
        product_object.setPriority(cursor.getInt(cursor.getColumnIndex(ProductBo.COL_PRIORITY)));
        product_object.setDateFormated(cursor.getString(cursor.getColumnIndex(ProductBo.COL_DATE_FORMATED)));
        product_object.setType(cursor.getString(cursor.getColumnIndex(ProductBo.COL_TYPE)));
        product_object.setCategory(cursor.getLong(cursor.getColumnIndex(ProductBo.COL_CATEGORY_ID)));
        product_object.setCategoryName(cursor.getString(cursor.getColumnIndex(ProductBo.COL_CATEGORY)));
        byte[] image = cursor.getBlob(cursor.getColumnIndex(ImageBo.COL_IMAGE));
        if (image != null)
            product_object.setImage(new ImageBo(product_object.getId(), image));
        product_object.setFavorite(true);
        return product_object;
    }

    /**
     * Copies the favorites file to destination, whose folder must exist. False when there is no
     * favorites file or no such folder.
     */
    public boolean exportDatabase(File destination) throws IOException {
        File source = new File(DB_PATH + DB_NAME);
        if (!source.exists() || destination.getParentFile() == null || !destination.getParentFile().isDirectory())
            return false;
        return Utils.copyDataBase(source.getPath(), destination.getPath());
    }

    /**
     * Replaces the favorites with those of source. False, leaving the current favorites as they
     * are, when source is missing or is not a favorites database.
     */
    public boolean importDatabase(File source) throws IOException {
        if (!source.isFile())
            return false;
        try {
            if (!isFavoritesDatabase(source.getPath()))
                return false;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        }
        // Copied beside the favorites first, so a failed copy leaves them untouched.
        File copy = new File(DB_PATH + DB_NAME + ".import");
        Utils.copyDataBase(source.getPath(), copy.getPath());
        SQLiteDatabase.deleteDatabase(new File(DB_PATH + DB_NAME));
        return copy.renameTo(new File(DB_PATH + DB_NAME));
    }
}
