/*
 * Runs LocalDataBase's listing and count queries against the full sample database that
 * Sample.install writes into the app's Downloads folder. Before each test, the static
 * LocalDataBase.DB_PATH is set to that folder, with a trailing slash, and a new LocalDataBase is
 * opened on the Robolectric application. The queries return header rows mixed with listings.
 * listings() drops rows whose isHeader() is true, and titles() maps the rest to titles, so
 * assertions can compare ordered lists.
 */
package com.ralverel.lachopi;

import com.ralverel.lachopi.data.service.local.LocalDataBase;
import com.ralverel.lachopi.domain.model.CategoryBo;
import com.ralverel.lachopi.domain.model.ProductBo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** LocalDataBase's listing queries on the full sample database. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataBaseTest {

    /**
     * Province ids, passed as the last argument of each query; the tests pass 0L when a query has
     * no province filter.
     */
    static final long LA_HABANA = 737586L, PINAR_DEL_RIO = 737552L;

    LocalDataBase database;

    @Before
    public void install() throws Exception {
        // DB_PATH is static and is read by the constructor on the next line, so it must be set
        // first. The value is the folder of the installed chcenter.db plus a slash.
        LocalDataBase.DB_PATH = Sample.install(true).getParent() + "/";
        database = new LocalDataBase(RuntimeEnvironment.getApplication());
    }

    static List<ProductBo> listings(List<ProductBo> rows) {
        List<ProductBo> listings = new ArrayList<>();
        for (ProductBo row : rows) {
            // Header rows carry no listing, so they are skipped before titles or categories are
            // compared.
            if (!row.isHeader()) listings.add(row);
        }
        return listings;
    }

    static List<String> titles(List<ProductBo> rows) {
        List<String> titles = new ArrayList<>();
        for (ProductBo listing : listings(rows)) titles.add(listing.getTitle());
        return titles;
    }

    @Test
    public void aCategorysListingsCarryItsIdAndTheirCountTakesTheSameFilters() {
        CategoryBo rent = null;
        // If several categories were named Alquiler, the last one would win. If none were, rent
        // would stay null and the test would fail further down.
        for (CategoryBo category : database.getCategories(0L)) {
            if (category.getName().equals("Alquiler")) rent = category;
        }

        // Arguments: empty search text, offset 0, limit 15, the category, sort on date descending,
        // a true flag, price bounds 100 and 500, and La Habana. Three rent listings match.
        List<ProductBo> rows = database.loadProductsByCategory("", 0, 15, rent, "date", " DESC ", true, 100, 500, LA_HABANA);

        assertEquals(Arrays.asList("Alquilo apartamento en el Vedado", "Apartamento amueblado en Nuevo Vedado",
                "Casa de playa en Guanabo"), titles(rows));
        for (ProductBo listing : listings(rows)) assertEquals(rent.getId(), listing.getCategory());
        // The count takes the same filters without offset and limit, so it must equal the three
        // listings the page returned.
        assertEquals(3, database.getProductCountForFilter("", rent, "date", " DESC ", true, 100, 500, LA_HABANA));
    }

    @Test
    public void theCoverPageSearchJoinsItsTextImageProvinceAndPriceFilters() {
        assertEquals(Arrays.asList("Vendo laptop HP 15 pulgadas", "Vendo Motorola barato", "Vendo mini laptop para estudiantes"),
                titles(database.loadProductsFilteredFromCoverPage("Vendo", 0, 15, "date", " DESC ", false, 0, 500, 0L)));
        assertEquals(Arrays.asList("Vendo Motorola barato", "Teléfono Nokia de teclas", "Curso de guitarra"),
                titles(database.loadProductsFilteredFromCoverPage("", 0, 15, "date", " DESC ", false, 0, 0, PINAR_DEL_RIO)));
        assertEquals(Arrays.asList("Moto eléctrica nueva", "Vendo Lada 2107", "Apartamento en venta en Playa", "Kia Picanto 2015"),
                titles(database.loadProductsFilteredFromCoverPage("", 0, 15, "date", " DESC ", true, 1500, 0, LA_HABANA)));
        // Sorted by precio ascending, the bounds 0 and 10 let through only listings priced at most
        // 10. There are eight, and the loop checks each one.
        List<ProductBo> cheap = listings(database.loadProductsFilteredFromCoverPage("", 0, 15, "precio", " ASC ", false, 0, 10, 0L));
        assertEquals(8, cheap.size());
        for (ProductBo listing : cheap) assertTrue(listing.getPrice() <= 10);
    }
}
