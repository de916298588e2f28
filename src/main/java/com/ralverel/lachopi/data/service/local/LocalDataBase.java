/*
 * Reads a local SQLite file of listings (anuncios), categories (cats), images (imagenes) and a
 * key/value meta table, and maps rows to CategoryBo, ProductBo, ImageBo and Province counts.
 * Almost every public query opens its own read-only connection at DB_PATH + DB_NAME, builds its
 * SQL by string concatenation, walks a cursor and closes cursor and connection in finally; some
 * also call close() on the helper. Listing rows go through createOrdinaryProduct, which runs a
 * second query for the image on the same connection, so that connection must stay open until
 * mapping ends. Caught SQLite errors are printed and replaced by a new SQLiteException that
 * carries no message or cause.
 */
package com.ralverel.lachopi.data.service.local;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralverel.lachopi.domain.model.CategoryBo;
import com.ralverel.lachopi.domain.model.ImageBo;
import com.ralverel.lachopi.domain.model.ProductBo;
import com.ralverel.lachopi.presentation.model.Province;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The SQLiteOpenHelper base is used for its close(); queries here never go through the helper's
 * managed connection but open the file directly.
 */
public class LocalDataBase extends SQLiteOpenHelper {

    /**
     * Value that open() expects in the meta row whose key is 'code'.
     */
    public static final String META_CODE = "34eb0ab0bc3aba12ab36a57dafda59d3";
	/**
	 * DB_PATH is shared by all instances and is joined to DB_NAME with no separator, so a
	 * non-empty path must end with one; the empty default resolves DB_NAME on its own.
	 */
	public static String DB_PATH = "", DB_NAME = "chcenter.db";
	/**
	 * Set only by open(String), which closes it before returning, and closed again by close().
	 */
	private SQLiteDatabase db;


	@Inject
	public LocalDataBase(Context context) {
		// onCreate and onUpgrade are empty, so this version number triggers no schema work.
		super(context, DB_NAME, null, 2);
	}

	public boolean open() throws SQLiteException {
		return open(DB_PATH);
	}
	
	/**
	 * Checks that the file at custom_path opens and carries the expected meta code; a file that
	 * cannot be opened or lacks a meta table surfaces as SQLiteException.
	 */
	public boolean open(String custom_path) throws SQLiteException {
		try {
			db = SQLiteDatabase.openDatabase(custom_path + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
			// Returns true only if meta holds a row with key 'code' whose value equals META_CODE.
			// The cursor is closed here and the connection in finally, so nothing stays open after
			// the check.
			Cursor cursor = db.query(true, "meta", null, "key = 'code' AND value ='" + META_CODE + "'", null, null, null, null, "1");

			// With limit "1" the cursor has at most one row, so moveToFirst is true exactly when a
			// matching row exists.
			boolean found = cursor.moveToFirst();
			cursor.close();
			return found;
		} catch (SQLiteException e) {
			e.printStackTrace();
            throw new SQLiteException();
        }finally {		
			// Runs on success as well, so the db field ends up holding a closed connection.
			if(db != null) db.close();
		}		
	}

	/**
	 * Reads meta 'strtotime' as text in seconds and returns milliseconds, e.g. "120" gives 120000.
	 */
	public long getDateTimestamp() throws SQLiteException {
		SQLiteDatabase database = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        long timestamp = 0;
        Cursor cursor = database.rawQuery(" SELECT value FROM meta WHERE key = 'strtotime' LIMIT 1", null);
        try {
			cursor.moveToFirst();
			// With no matching row, moveToFirst is false and getString throws an index exception;
			// a non-numeric value throws NumberFormatException; neither is an SQLException, so
			// both pass the catch unchanged.
			timestamp = Long.parseLong(cursor.getString(cursor.getColumnIndex("value")));
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw new SQLiteException();
        }finally {
			cursor.close();
			database.close();
			// Also closes the helper and the db field left by open().
			close();
		}

		return timestamp * 1000L;
	}

	public int getDatabaseType() throws SQLiteException {
		SQLiteDatabase database = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = database.rawQuery(" SELECT value FROM meta WHERE key = 'db' LIMIT 1", null);
		try {
			// A missing 'db' row yields 0 rather than an error.
			if(!cursor.moveToFirst()) return 0;
			return cursor.getInt(cursor.getColumnIndex("value"));
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw new SQLiteException();
		}finally {
			cursor.close();
			database.close();
			close();
		}
	}

	public int coverPageCount() {
		SQLiteDatabase database = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
		// COUNT with no GROUP BY returns exactly one row, even when nothing matches, so reading
		// index 0 after moveToFirst is valid.
		Cursor cursor = database.rawQuery("SELECT COUNT(anuncio_id) FROM anuncios WHERE tipo = 'Portada'", null);
		try{
			cursor.moveToFirst();
			return cursor.getInt(0);
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw new SQLiteException();
		} finally {
			cursor.close();
			database.close();
			close();
		}
	}
	
	/**
	 * Returns the 'upd' value as stored text; an absent row fails the same way as in
	 * getDateTimestamp.
	 */
	public String getUpdateDate() throws SQLiteException{
		SQLiteDatabase database = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = database.rawQuery(" SELECT value FROM meta WHERE key = 'upd' LIMIT 1", null);
		try {		
			cursor.moveToFirst();
			return cursor.getString(cursor.getColumnIndex("value"));
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw new SQLiteException();
		}finally {
			cursor.close();
			database.close();
			close();
		}
	}

	/**
	 * Loads every category ordered by parent, flags those with at least one listing in the given
	 * province (or in any province for ALL_PROVINCE_ID), then reorders them into
	 * parent-then-children form.
	 */
	public List<CategoryBo> getCategories(long idProvince) throws SQLiteException {
		String provinceFilterString = " ";
		if (idProvince != Province.ALL_PROVINCE_ID) {
			provinceFilterString = " WHERE anuncios.province_id = " + Long.toString(idProvince);
		}
		// GROUP BY yields each category id with a matching listing once, so it can be used as a
		// set of ids that have products.
		String countByCategory = " SELECT cats.id_cat FROM cats INNER JOIN anuncios ON cats.id_cat = anuncios.cat_id" + provinceFilterString + " GROUP BY cats.id_cat ORDER BY cats.id_cat";
		// Stays null when cats is empty, and the marking loop below then throws
		// NullPointerException.
		List<CategoryBo> categoryList = null;
		CategoryBo newObject;

		SQLiteDatabase database = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);

		Cursor cursor = database.rawQuery("SELECT id_cat, name, parent, name_bc FROM cats ORDER BY parent", null);

		try {
			if (cursor.moveToFirst()) {
				categoryList = new ArrayList<>();
				do {
					newObject = new CategoryBo();
					// Ids and parents are read as text and parsed; a non-numeric value is caught
					// by the broad catch and rethrown as SQLiteException.
					newObject.setId(Long.parseLong(cursor.getString(cursor.getColumnIndex("id_cat"))));
					newObject.setName(cursor.getString(cursor.getColumnIndex("name")));
					newObject.setParent(Integer.parseInt(cursor.getString(cursor.getColumnIndex("parent"))));
					newObject.setName_bc(cursor.getString(cursor.getColumnIndex("name_bc")));
					categoryList.add(newObject);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new SQLiteException();
		} finally {
			cursor.close();
		}

		List<Long> categoriesWithAnnounces = new ArrayList<>();
		// Reuses the connection opened above; it is closed only after this second cursor.
		cursor = database.rawQuery(countByCategory, null);
		try {
			if (cursor.moveToFirst()) {
				do {
					long category_id = cursor.getLong(0);
					categoriesWithAnnounces.add(category_id);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new SQLiteException();
		} finally {
			cursor.close();
			database.close();
		}

		/* Marcar categorías que sí tienen anuncios */
		for (CategoryBo category : categoryList) {
			for (Long category_id : categoriesWithAnnounces) {
				if (category.getId() == category_id) {
					category.setHasProducts(true);
				}
			}
		}
				
		return sortCategories(categoryList);
	}

	private int getProductCountByProvince(SQLiteDatabase database, long provinceId, long categoryId) {
		String provinceString = provinceId == Province.ALL_PROVINCE_ID?" ":
				"province_id = " + Long.toString(provinceId);
		String query = "SELECT COUNT(anuncio_id) "
				  + "  FROM anuncios WHERE " + provinceString
				  + (provinceId!=Province.ALL_PROVINCE_ID ? " AND cat_id = " : "cat_id = ") + Long.toString(categoryId)
				  + " GROUP BY cat_id ORDER BY cat_id";
		Cursor cursor = database.rawQuery(query, null);
		try {
			if(cursor.moveToFirst()) {
				return cursor.getInt(0);
			}else{
				return 0;
			}
		}catch (Exception ex){
			ex.printStackTrace();
			throw new SQLiteException();
		}finally {
			cursor.close();
		}
	}
		
	/**
	 * Needs input ordered by parent ascending so top-level entries (parent <= 0) come first; the
	 * outer loop stops at the first child. Each parent is followed by its direct children in input
	 * order. Example: A(id1,p0), B(id2,p0), C(id3,p1), D(id4,p2) gives A, C, B, D. A category
	 * whose parent is itself a child is not emitted.
	 */
	private List<CategoryBo> sortCategories(List<CategoryBo> unsortedList) throws SQLiteException{
		List<CategoryBo> sortedList = new ArrayList<>();
		int i, j, size;
		for(i=0, size=unsortedList.size(); i<size && unsortedList.get(i).getParent()<=0; i++) {
			CategoryBo parentCategory = unsortedList.get(i);
			sortedList.add(parentCategory);
			// Starting at i+1 works because ordering by parent places each child after all
			// top-level rows.
			for(j=i+1; j<unsortedList.size(); j++) {
				CategoryBo tmpCategory = unsortedList.get(j);
				if(tmpCategory.getParent()==parentCategory.getId()) {
 					sortedList.add(tmpCategory);
				}
			}			
		}		
		return sortedList;
	}

	/**
	 * Banner listings are 'Destacados' rows with cat_id 0, ordered by prioridad; a limit of 0 or
	 * less adds no LIMIT clause.
	 */
	public List<ProductBo> loadBannerProducts(int limit) {
		String query = "SELECT DISTINCT * FROM anuncios WHERE tipo = 'Destacados' AND cat_id = 0 ORDER BY prioridad ASC " + (limit>0?" LIMIT " + Integer.toString(limit):"");

		ProductBo newObject;
		List<ProductBo> productBoList = new ArrayList<>();

		SQLiteDatabase database = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = database.rawQuery(query, null);
		try {
			if (cursor.moveToFirst()) {
				do {
					newObject = new ProductBo();
					newObject.setId(cursor.getLong(cursor.getColumnIndex("anuncio_id")));
					newObject.setTitle(cursor.getString(cursor.getColumnIndex("header")));
					newObject.setBody(cursor.getString(cursor.getColumnIndex("body")));
					newObject.setPrice(cursor.getFloat(cursor.getColumnIndex("precio")));
					newObject.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
					newObject.setEmail(cursor.getString(cursor.getColumnIndex("email")));
					newObject.setName(cursor.getString(cursor.getColumnIndex("nombre")));
					newObject.setPhotos_count(cursor.getInt(cursor.getColumnIndex("cant_fotos")));
					newObject.setDate(cursor.getString(cursor.getColumnIndex("date")));
					newObject.setPriority(cursor.getInt(cursor.getColumnIndex("prioridad")));
					newObject.setDateFormated(cursor.getString(cursor.getColumnIndex("dateformated")));
					// The image comes from the row's own banner blob, not from the imagenes table
					// used for other listings.
					byte []image = cursor.getBlob(cursor.getColumnIndex("banner"));
					newObject.setType("Destacados");
					newObject.setCategory(ProductBo.BANNER_CAT_ID); 
					newObject.setImage(new ImageBo(newObject.getId(), image));
					newObject.setCategoryName("Destacados");					
					productBoList.add(newObject);
				} while (cursor.moveToNext());
			}
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		    throw new SQLiteException();
        }finally {
			cursor.close();
			database.close();	
		}
		// Placed after finally, so it is skipped when an exception escapes.
		close();
		return productBoList;  
	}

	/**
	 * Sets each province's listing count for one category and writes the grand total into element
	 * 0, which must exist. Example: rows (1,3) and (4,2) give province 1 three, province 4 two,
	 * all others 0, and element 0 five.
	 */
	public List<Province> getProductCountByCategoryId(List<Province> provinceList, long categoryId) {
		// The Province objects are updated in place, so provinces absent from the result would
		// otherwise keep counts from an earlier call.
		resetProvinces(provinceList);
		String query = "SELECT province_id, COUNT(anuncio_id) FROM anuncios WHERE cat_id = " + Long.toString(categoryId) + " GROUP BY province_id ORDER BY province_id";
		SQLiteDatabase database = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = database.rawQuery(query, null);
		try {
			int totalProductCount = 0, productCount;
			long provinceId;
			if(cursor.moveToFirst()){
				do {					
					provinceId = cursor.getLong(0);
					productCount = cursor.getInt(1);
					totalProductCount += productCount;
					for(Province element: provinceList){
						if(element.getId()==provinceId){
							element.setProductCount(productCount);
						}
					}
				}while (cursor.moveToNext());
			}
			// Overwrites element 0 after the loop, so its total wins even if its id also matched a
			// result row.
			provinceList.get(0).setProductCount(totalProductCount);
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		    throw new SQLiteException();		    
		}finally {
			cursor.close();		
			database.close();	
		}

		return provinceList;
	}	
	
	private void resetProvinces(List<Province> provinceList){
		for(Province element: provinceList){
			element.setProductCount(0);
		}
	}	
	
	/**
	 * Same in-place counting as getProductCountByCategoryId, but across all categories and leaving
	 * out 'Destacados' rows.
	 */
	public List<Province> getProductCountByProvinces(List<Province> provinceList) {
		resetProvinces(provinceList);
		String query = "SELECT province_id, COUNT(anuncio_id) FROM anuncios WHERE tipo <> 'Destacados' GROUP BY province_id ORDER BY province_id";
		SQLiteDatabase database = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = database.rawQuery(query, null);
		try {
			int totalProductCount = 0, productCount;
			long provinceId;
			if(cursor.moveToFirst()){
				do {					
					provinceId = cursor.getLong(0);
					productCount = cursor.getInt(1);
					totalProductCount += productCount;
					for(Province element: provinceList){
						if(element.getId()==provinceId){
							element.setProductCount(productCount);
						}
					}
				}while (cursor.moveToNext());
			}
			provinceList.get(0).setProductCount(totalProductCount);
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		    throw new SQLiteException();		    
		}finally {
			cursor.close();		
			database.close();	
		}

		return provinceList;
	}

	public ProductBo getProductById(long productId) throws SQLiteException{
		// The inner join with cats means a listing whose cat_id has no cats row is not found.
		String query="SELECT anuncios.*, cats.name FROM anuncios JOIN cats ON anuncios.cat_id = cats.id_cat WHERE anuncio_id = " + Long.toString(productId);
		ProductBo product_object = null;
		SQLiteDatabase database = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = database.rawQuery(query, null);
		try{
			// Returns null when no row matches.
			if (cursor.moveToFirst()) {
			  product_object = createOrdinaryProduct(cursor, database);
			  product_object.setCategoryName(cursor.getString(cursor.getColumnIndex("name")));
			}		
		} catch (SQLiteException ex) {
			ex.printStackTrace();
			throw new SQLiteException();
        }finally {
			cursor.close();
			database.close();	
		}
		
		close();
		
		return product_object;
	}

	/**
	 * Pages cover listings with LIMIT offset, count: index 20 and limit 10 return the 21st to 30th
	 * rows by prioridad.
	 */
	public List<ProductBo> loadCoverPageProducts(int index, int limit, long province_id) throws SQLiteException{		
		List<ProductBo> productBoList = new ArrayList<>();
		String filterString = "";
		if(province_id!=Province.ALL_PROVINCE_ID){
			filterString = " AND province_id = " + Long.toString(province_id);
		}
		
		String query = "SELECT * FROM anuncios WHERE tipo = 'Portada'" + filterString + " ORDER BY prioridad ASC LIMIT " + Integer.toString(index) + ", " + Integer.toString(limit);;
		SQLiteDatabase database = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = database.rawQuery(query, null);
		try {		
			if (cursor.moveToFirst()) {
				do {		
					ProductBo product_object = createOrdinaryProduct(cursor, database);
					product_object.setCategoryName("Anuncio destacado");
					// Cover listings are reported under category 0, the same id used for the
					// "Anuncio destacado" label elsewhere.
					product_object.setCategory(0L);
					product_object.setType("Portada");	
					productBoList.add(product_object);				
				}while(cursor.moveToNext());
			}
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		    throw new SQLiteException();
        }finally {
			cursor.close();
			database.close();	
		}
		
		return productBoList;  
	}
	
	/**
	 * Returns a CategoryBo with only the name set, left unset when no row matches; the caller owns
	 * the connection and must keep it open.
	 */
	public CategoryBo getCategoryById(long id, SQLiteDatabase database)throws SQLiteException{
		Cursor cursor2 = database.rawQuery("SELECT name FROM cats WHERE id_cat = " + Long.toString(id), null);
		CategoryBo categoryObject = new CategoryBo();
		try {
			if (cursor2.moveToFirst()) {			
				categoryObject.setName(cursor2.getString(cursor2.getColumnIndex("name")));
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		    throw new SQLiteException();
		}finally{
			cursor2.close();
		}
		return categoryObject;
	}


	/**
	 * Each optional filter becomes either a clause starting with " AND " or a single space, so the
	 * WHERE on cat_id always stays valid. Results are paged by index and limit and may include
	 * date header entries.
	 */
	public List<ProductBo> loadProductsByCategory(String search, int index, int limit, CategoryBo category, String order, String ascOrDesc, boolean withPictures, double min, double max, long province_id)throws SQLiteException{		
		List<ProductBo> productBoList = new ArrayList<>();
		String filterString = search==null||search.isEmpty()?" ":" AND header LIKE " + DatabaseUtils.sqlEscapeString("%" + search + "%") + " ";
		// order and ascOrDesc are joined with no space, so ascOrDesc must carry its own leading
		// space, e.g. "date" and " DESC" give "ORDER BY date DESC".
		String orderString = order==null || order.isEmpty()?" ":" ORDER BY " + order + ascOrDesc;
		String withPhotosString = withPictures?" AND cant_fotos > 0":" ";
		// A bound of 0 or less disables that side of the price range.
		String minPriceString = min>0?" AND precio >= " + Double.toString(min):" ";
		String maxPriceString = max>0?" AND precio <= " + Double.toString(max):" ";
		String provinceString = province_id!=Province.ALL_PROVINCE_ID?" AND province_id = " + Long.toString(province_id):" ";
		
		String limits = " LIMIT " + Integer.toString(index) + ", " + Integer.toString(limit);
		// GROUP BY anuncio_id leaves one row per listing id.
		String query = "SELECT * FROM anuncios WHERE cat_id = " + Long.toString(category.getId()) + provinceString + filterString + withPhotosString + minPriceString + maxPriceString + " GROUP BY anuncio_id" + orderString + limits;
		String oldDate = "";

		SQLiteDatabase database = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = database.rawQuery(query, null);
		try {		
		  if (cursor.moveToFirst()) {
			do {
				
				//Encabezar con la fecha
				if (!"precio".equals(order)) {
					String newDate = cursor.getString(cursor.getColumnIndex("dateformated"));
					if (!newDate.equals(oldDate)) {
						productBoList.add(new ProductBo());
						productBoList.get(productBoList.size()-1).setDateFormated(newDate);
						productBoList.get(productBoList.size()-1).setHeader(true);
						oldDate = newDate;
					}
				}
				
				ProductBo product_object = createOrdinaryProduct(cursor, database);
				product_object.setCategory(cursor.getLong(cursor.getColumnIndex("cat_id")));
				product_object.setType(cursor.getString(cursor.getColumnIndex("tipo")));
				product_object.setCategoryName(category.getName());
				productBoList.add(product_object);
			} while (cursor.moveToNext());
		  }
		} catch (SQLiteException ex) {
				ex.printStackTrace();
		    	throw new SQLiteException();
        }finally {
			cursor.close();
			database.close();	
		}
		
		return productBoList;  
	}
	
  /**
   * Searches listings in every category with the same filters as loadProductsByCategory, but must
   * build its own WHERE: flag records whether any clause exists, and the first present clause is
   * rewritten without its leading " AND ".
   */
  public List<ProductBo> loadProductsFilteredFromCoverPage(String search, int index, int limit, String order, String ascOrDesc, boolean descripcion, double min, double max, long province_id)throws SQLiteException{		
	// flag becomes 1 as soon as one clause has been emitted without " AND ", so later clauses keep
	// theirs.
	int flag = search==null||search.isEmpty()?0:1;
	List<ProductBo> productBoList = new ArrayList<ProductBo>();	
	String provinceString = province_id==Province.ALL_PROVINCE_ID?" ":" AND province_id = " + Long.toString(province_id);
	String filterString = search==null||search.isEmpty()?" ":"header LIKE " + DatabaseUtils.sqlEscapeString("%" + search + "%") + " ";
	String orderString = order==null || order.isEmpty()?" ":" ORDER BY " + order + ascOrDesc;
	String withPhotosString = descripcion?" AND cant_fotos > 0":" ";
	
	// Clauses are checked in the same order they are joined below (search, photos, province, min,
	// max); changing one order without the other yields a WHERE that starts with AND. Example: no
	// search, photos on, province 5 gives "WHERE cant_fotos > 0 AND province_id = 5".
	if(flag==0 && descripcion){
		withPhotosString = "cant_fotos > 0";
		flag = 1;
	}
	// provinceString is a single space when no province is chosen, so trimming detects the unset
	// case.
	if(flag==0 && !provinceString.trim().isEmpty()){
		provinceString = "province_id = " + Long.toString(province_id);
		flag = 1;
	}
	String minPriceString = min>0?" AND precio >= " + Double.toString(min):" ";
	if(flag==0 && !minPriceString.trim().isEmpty()){
		minPriceString = "precio >= " + Double.toString(min);
		flag = 1;
	}
	String maxPriceString = max>0?" AND precio <= " + Double.toString(max):" ";
	if(flag==0 && !maxPriceString.trim().isEmpty()){
		maxPriceString = "precio <= " + Double.toString(max);
		flag = 1;
	}	
	
	String limits = " LIMIT " + Integer.toString(index) + ", " + Integer.toString(limit);
	// With no filter at all, flag is 0 and no WHERE is written.
	String query = "SELECT * FROM anuncios" + (flag!=0 ? " WHERE ":" ") + filterString + withPhotosString + provinceString + minPriceString + maxPriceString + " GROUP BY anuncio_id" + orderString + limits;
	String oldDate = "";

	SQLiteDatabase database = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
	Cursor cursor = database.rawQuery(query, null);
	try {		
	  if (cursor.moveToFirst()) {
		do {
			
			//Encabezar con la fecha
			if (!"precio".equals(order)) {
				String newDate = cursor.getString(cursor.getColumnIndex("dateformated"));
				if (!newDate.equals(oldDate)) {
					productBoList.add(new ProductBo());
					productBoList.get(productBoList.size()-1).setDateFormated(newDate);
					productBoList.get(productBoList.size()-1).setHeader(true);
					oldDate = newDate;
				}
			}
			
			ProductBo product_object = createOrdinaryProduct(cursor, database);
			long idCategory = cursor.getLong(cursor.getColumnIndex("cat_id"));
			// Runs one category lookup per row on the open connection, on top of the image query;
			// cat_id 0 is labelled "Anuncio destacado" without a lookup.
			product_object.setCategoryName(idCategory!=0?getCategoryById(idCategory, database).getName():"Anuncio destacado");
			product_object.setType(cursor.getString(cursor.getColumnIndex("tipo")));
			productBoList.add(product_object);
		} while (cursor.moveToNext());
	  }
	}catch(SQLiteException e){
		e.printStackTrace();
		throw new SQLiteException();
	}finally {
		cursor.close();	  	
      	database.close();
	}

	return productBoList;
  }

	/**
	 * Counts listings matching the same filters as the listing queries; with a null category it
	 * uses cat_id <> -1, which in SQL also excludes rows whose cat_id is NULL.
	 */
	public int getProductCountForFilter(String search, CategoryBo category, String order, String ascOrDesc, boolean descripcion, double min, double max, long province_id) {
		String provincePolicy = " ";
		String filterPolicy = (search!=null&&!search.isEmpty())?" AND header LIKE " + DatabaseUtils.sqlEscapeString("%" + search + "%") + " ":" ";
		String orderPolicy = (order!=null&&!order.isEmpty())?" ORDER BY " + order + ascOrDesc:" ";
		String withPhotosPolicy = descripcion?" AND cant_fotos > 0":" ";
		String minPricePolicy = min >0?" AND precio >= " + Double.toString(min):" ";
		String maxPricePolicy = max >0?" AND precio <= " + Double.toString(max):" ";
		
		if(province_id != Province.ALL_PROVINCE_ID){
			provincePolicy = " AND province_id = " + Long.toString(province_id);
		}
		
		String query = category!=null?"SELECT COUNT(anuncio_id) FROM anuncios WHERE cat_id = " + Long.toString(category.getId()) + provincePolicy + filterPolicy + withPhotosPolicy + minPricePolicy + maxPricePolicy
		:"SELECT COUNT(anuncio_id) FROM anuncios WHERE cat_id <> -1 " + provincePolicy + filterPolicy + withPhotosPolicy + minPricePolicy + maxPricePolicy;

		SQLiteDatabase database = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = database.rawQuery(query, null);
		try {
		   // Falls through to the final return 0 if the cursor is empty.
		   if(cursor.moveToFirst()) return cursor.getInt(0);
		}catch(SQLiteException e){
			e.printStackTrace();
			throw new SQLiteException();
		}finally {
			cursor.close();
			database.close();	
		}		
		
		return 0;
	}

  /**
   * Maps the current row without moving the cursor, which must expose the anuncios columns; the
   * image query needs the database still open.
   */
  private ProductBo createOrdinaryProduct(Cursor cursor, SQLiteDatabase database) throws SQLiteException{
	ProductBo product_object = new ProductBo();
	
	product_object.setId(cursor.getLong(cursor.getColumnIndex("anuncio_id")));
	product_object.setTitle(cursor.getString(cursor.getColumnIndex("header")));
	product_object.setBody(cursor.getString(cursor.getColumnIndex("body")));
	// precio is read as a float, so large or fine-grained prices lose precision.
	product_object.setPrice(cursor.getFloat(cursor.getColumnIndex("precio")));
	product_object.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
	product_object.setEmail(cursor.getString(cursor.getColumnIndex("email")));
	product_object.setName(cursor.getString(cursor.getColumnIndex("nombre")));
	product_object.setPhotos_count(cursor.getInt(cursor.getColumnIndex("cant_fotos")));
	product_object.setDate(cursor.getString(cursor.getColumnIndex("date")));
	product_object.setPriority(cursor.getInt(cursor.getColumnIndex("prioridad")));
	product_object.setDateFormated(cursor.getString(cursor.getColumnIndex("dateformated")));
	product_object.setImage(loadImageForProduct(product_object.getId(), database));		
	
	return product_object;
  }	

  /**
   * Each row replaces imageBo, so with several images the last row in cursor order is returned;
   * with none the result is null.
   */
  public ImageBo loadImageForProduct(long product_id, SQLiteDatabase database)throws SQLiteException {
	String query = "SELECT * FROM imagenes WHERE anuncio_id = " + Long.toString(product_id);
	ImageBo imageBo = null;								

	Cursor cursor = database.rawQuery(query, null);		
	try {
	 if(cursor!=null){
		if(cursor.moveToFirst()){
			do {
				imageBo = new ImageBo();
				imageBo.setProductId(cursor.getLong(cursor.getColumnIndex("anuncio_id")));
				imageBo.setImage(cursor.getBlob(cursor.getColumnIndex("imagen")));
			} while (cursor.moveToNext());
		}
	 }
	}catch(SQLiteException e){
		e.printStackTrace();
		throw new SQLiteException();
	}finally {
		cursor.close();
	}
	return imageBo;
  }

	@Override
	public synchronized void close() {
	    if(db != null) db.close();
		super.close();
	}
	
	@Override
	public void onCreate(SQLiteDatabase database) {}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {}
}
