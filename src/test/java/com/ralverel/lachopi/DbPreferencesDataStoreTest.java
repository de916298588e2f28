/*
 * Exercises DbPreferencesDataStore over a real PreferencesDataBase under Robolectric: checking and
 * replacing the database file, saving and removing favourites, the list and count queries with
 * search, image, price and order options, and export and import. setUp builds the store and calls
 * copyDatabase before every test, so each test starts with the database file in place. The product
 * helper builds listings with a day cut from the date string, and ids flattens a page into ids and
 * "# day" header markers for short comparisons. Results are read through getValue on a response
 * holder or blockingFirst on a stream.
 */
package com.ralverel.lachopi;

import android.app.Application;

import com.ralverel.lachopi.data.datastore.preferences.sqlite.DbPreferencesDataStore;
import com.ralverel.lachopi.data.service.local.PreferencesDataBase;
import com.ralverel.lachopi.domain.model.ImageBo;
import com.ralverel.lachopi.domain.model.ProductBo;
import com.ralverel.lachopi.presentation.model.ChopiResponse;
import com.ralverel.lachopi.presentation.model.Status;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The favourites database's rules, through DbPreferencesDataStore as the repositories use it.
 */
@RunWith(RobolectricTestRunner.class)
public class DbPreferencesDataStoreTest {

    final Application app = RuntimeEnvironment.getApplication();
    DbPreferencesDataStore store;

    @Before
    public void setUp() {
        store = new DbPreferencesDataStore(new PreferencesDataBase(app));
        // Runs before each test so checkDatabase finds a valid file from the start.
        store.copyDatabase();
    }

    @Test
    public void checkTellsAMissingFileFromAForeignOneAndTheSchemaReplacesIt() throws Exception {
        File file = app.getDatabasePath(PreferencesDataBase.DB_NAME);
        // A present database gives SUCCESS with true.
        assertEquals(Status.SUCCESS, store.checkDatabase().getValue().status);
        assertTrue(store.checkDatabase().getValue().data);

        file.delete();
        // A missing file is not an error: only data turns false.
        assertFalse(store.checkDatabase().getValue().data);

        write(file, "not a database");
        // A file that is not a database gives ERROR, unlike a missing one; copyDatabase then
        // replaces it and the check passes again.
        assertEquals(Status.ERROR, store.checkDatabase().getValue().status);
        assertTrue(store.copyDatabase().getValue().data);
        assertTrue(store.checkDatabase().getValue().data);
    }

    @Test
    public void aSecondSaveOfTheSameListingReplacesIt() {
        assertTrue(store.saveProduct(product(1, "Laptop HP", 400, "2026-12-01 10:00:00", new byte[]{1})).getValue().data);
        // The same id 1 saved twice: the second save replaces title, price and image, so one
        // listing is listed and counted.
        assertTrue(store.saveProduct(product(1, "Laptop HP rebajada", 350, "2026-12-01 10:00:00", new byte[]{2})).getValue().data);

        // Arguments are search, page index, page size, order column, direction, images only,
        // minimum and maximum price; 0 and 0 put no bound on price, as the four-listing checks
        // below show.
        List<ProductBo> listed = listings(store.getProducts("", 0, 15, "date", " DESC ", false, 0, 0).blockingFirst());
        assertEquals(1, listed.size());
        assertEquals("Laptop HP rebajada", listed.get(0).getTitle());
        assertArrayEquals(new byte[]{2}, listed.get(0).getImage().getImage());
        assertEquals(1, (int) store.getProductCountForFilter("", false, 0, 0).blockingFirst());
    }

    @Test
    public void removingAListingThatIsNoFavouriteAnswersFalse() {
        store.saveProduct(product(1, "Laptop HP", 400, "2026-12-01 10:00:00", null));

        // Removing an id that was never saved succeeds with false and leaves favourite 1 in place.
        ChopiResponse<Boolean> absent = store.removeFromFavorite(2).getValue();
        assertEquals(Status.SUCCESS, absent.status);
        assertFalse(absent.data);
        assertTrue(store.findProductById(1).getValue().data);

        assertTrue(store.removeFromFavorite(1).getValue().data);
        assertFalse(store.findProductById(1).getValue().data);
    }

    @Test
    public void filtersCountAndPageLikeTheList() {
        store.saveProduct(product(1, "Laptop HP", 400, "2026-12-01 10:00:00", new byte[]{1}));
        store.saveProduct(product(2, "Laptop Dell", 900, "2026-11-30 09:00:00", null));
        store.saveProduct(product(3, "Casa en Miramar", 50000, "2026-12-01 08:00:00", new byte[]{3}));
        store.saveProduct(product(4, "Moto Suzuki", 1500, "2026-11-29 18:00:00", null));

        // The search "laptop" matches both titles spelled "Laptop", newest first under the headers
        // "# 01" and "# 30".
        assertEquals(Arrays.asList("# 01", 1L, "# 30", 2L), ids("laptop", 0, 15, "date", " DESC ", false, 0, 0));
        assertEquals(2, (int) store.getProductCountForFilter("laptop", false, 0, 0).blockingFirst());
        // Images only keeps ids 1 and 3, both on day 01, so one header; the count ignores headers
        // and gives 2.
        assertEquals(Arrays.asList("# 01", 1L, 3L), ids("", 0, 15, "date", " DESC ", true, 0, 0));
        assertEquals(2, (int) store.getProductCountForFilter("", true, 0, 0).blockingFirst());
        // Prices 500 to 2000 keep 900 and 1500; a price order adds no day headers.
        assertEquals(Arrays.asList(2L, 4L), ids("", 0, 15, "precio", " ASC ", false, 500, 2000));
        assertEquals(2, (int) store.getProductCountForFilter("", false, 500, 2000).blockingFirst());
        // Descending price gives 50000, 1500, 900, 400, that is ids 3, 4, 2, 1.
        assertEquals(Arrays.asList(3L, 4L, 2L, 1L), ids("", 0, 15, "precio", " DESC ", false, 0, 0));
        // The second page of two starts at the second favourite; the count covers every page.
        assertEquals(Arrays.asList("# 01", 3L, "# 30", 2L), ids("", 1, 2, "date", " DESC ", false, 0, 0));
        assertEquals(4, (int) store.getProductCountForFilter("", false, 0, 0).blockingFirst());
    }

    @Test
    public void exportToAMissingFolderEmitsFalse() {
        store.saveProduct(product(1, "Laptop HP", 400, "2026-12-01 10:00:00", null));
        File missing = new File(app.getExternalFilesDir(null), "missing");

        // Exporting to a folder that does not exist emits false and writes no file.
        assertFalse(store.exportFavoritesDatabase(missing.getPath(), "favoritos.db").blockingFirst());
        assertFalse(new File(missing, "favoritos.db").exists());
    }

    @Test
    public void importOfAForeignFileKeepsTheFavourites() throws Exception {
        store.saveProduct(product(1, "Laptop HP", 400, "2026-12-01 10:00:00", null));
        File folder = app.getExternalFilesDir(null);
        File listings = Sample.install(false);
        File text = new File(folder, "notas.db");
        write(text, "not a database");

        // Three rejected imports, the listings sample, a text file and a file that does not exist,
        // each emit false.
        assertFalse(store.importFavoritesDatabase(listings.getParent(), "/" + listings.getName()).blockingFirst());
        assertFalse(store.importFavoritesDatabase(folder.getPath(), "/notas.db").blockingFirst());
        assertFalse(store.importFavoritesDatabase(folder.getPath(), "/ninguno.db").blockingFirst());
        // A rejected import leaves the source file and the saved favourite as they were.
        assertTrue(text.exists());
        assertTrue(store.findProductById(1).getValue().data);
        assertEquals(1, (int) store.getProductCountForFilter("", false, 0, 0).blockingFirst());
    }

    /**
     * The formatted day is characters 8 and 9 of a yyyy-MM-dd date; the photo count is 1 with an
     * image and 0 without.
     */
    static ProductBo product(long id, String title, double price, String date, byte[] image) {
        ProductBo product = new ProductBo();
        product.setId(id);
        product.setTitle(title);
        product.setPrice(price);
        product.setDate(date);
        product.setDateFormated(date.substring(8, 10));
        product.setCategoryName("Categoría");
        product.setPhotos_count(image == null ? 0 : 1);
        if (image != null) product.setImage(new ImageBo(id, image));
        return product;
    }

    /** The listed ids, with "# day" for each date header. */
    List<Object> ids(String search, int index, int limit, String order, String ascOrDesc, boolean withImages, double min, double max) {
        List<Object> ids = new ArrayList<>();
        for (ProductBo product : store.getProducts(search, index, limit, order, ascOrDesc, withImages, min, max).blockingFirst())
            ids.add(product.isHeader() ? "# " + product.getDateFormated() : (Object) product.getId());
        return ids;
    }

    static List<ProductBo> listings(List<ProductBo> listed) {
        List<ProductBo> products = new ArrayList<>();
        // Keeps only the listings, dropping the header rows.
        for (ProductBo product : listed) if (!product.isHeader()) products.add(product);
        return products;
    }

    static void write(File file, String text) throws Exception {
        // Creates missing parent folders before writing.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }
}
