/*
 * Serves a product catalogue from an SQLite file that ships as a raw resource and is copied into
 * the app's database directory when the class is first constructed. Queries go through three
 * SQLiteCursor subclasses, each built by its own private factory and read by column name. Public
 * methods turn their rows into ProductModel lists, product id lists or ProductFitterModel option
 * lists. Filtering works on braneto_product_fitter, where each row ties a pro_id to one option
 * (fitter_id, fitter_name) of a fitter_type. Selected options are combined by intersecting the
 * product id sets they match, either in Java with retainAll or in SQL with INTERSECT. The query
 * methods open one connection per query and close it, with its cursor, once the rows are copied
 * out.
 */
package cn.com.braneto.gemueapp.common.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQuery;
import android.util.Log;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.common.model.ProductFitterModel;
import cn.com.braneto.gemueapp.common.model.ProductModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends SQLiteOpenHelper for its constructor and the onCreate and onUpgrade callbacks, but opens
 * its connections itself through the overridden accessors.
 */
public class ProductDatabase extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    /**
     * The bundled copy is written under this name in the app's database directory, and the
     * accessors open that same file.
     */
    private static final String DATABASE_NAME = "product201707.db";
    /**
     * Absolute path of the copied file. Both accessors open it, so the copy must exist before any
     * query succeeds.
     */
    private final String mDatabasePath;
    private final Context mContext;

    public ProductDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
        // Copy the bundled database to the app's private database directory on first use
        File file = context.getDatabasePath(DATABASE_NAME);
        mDatabasePath = file.getPath();
        // The copy only depends on whether the file exists, so a new bundled file or a
        // DATABASE_VERSION change never replaces a copy already there. After an IOException,
        // whatever was written is deleted, so a later construction copies again.
        if (!file.exists()) {
            try {
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    // The databases directory may not exist before the app's first database, and
                    // FileOutputStream does not create missing parent directories.
                    parent.mkdirs();
                }
                // The raw resource is copied byte for byte to mDatabasePath.
                InputStream is = context.getResources().openRawResource(R.raw.product);
                FileOutputStream fos = new FileOutputStream(mDatabasePath);
                byte[] buffer = new byte[8192];
                int count;
                // read returns -1 at the end of the stream, which ends the loop. Each write passes
                // on only the count bytes just read, so the last, partial chunk is not padded out
                // to 8192 bytes.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
            }
        }
    }

    // Both accessors open the copied database file directly instead of the helper-managed one
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        // Neither override calls the superclass, so the helper's version check, and with it
        // onCreate and onUpgrade, is not run on this path. Each call opens a new connection, and
        // the caller must close it.
        return SQLiteDatabase.openDatabase(mDatabasePath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        return SQLiteDatabase.openDatabase(mDatabasePath, null, SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables are created in one transaction, so a failure in the second statement rolls
        // back the first as well. The exception is logged and rethrown, so the caller still sees
        // the failure.
        db.beginTransaction();
        try {
            db.execSQL("CREATE TABLE " + "braneto_product("
                    + "pro_id integer,"
                    + "pro_code text,"
                    + "pro_name text,"
                    + "main_type_id integer,"
                    + "pressure text,"
                    + "temperature text,"
                    + "work_range text,"
                    + "pro_content text,"
                    + "img_code text,"
                    + "DBFQ text,"
                    + "FZMP text,"
                    + "LJFS text,"
                    + "KXFJ text,"
                    + "HtmlContent text"
                    + ");"
            );
            db.execSQL("CREATE TABLE " + "braneto_product_fitter("
                    + "pro_id integer,"
                    + "fitter_type integer,"
                    + "fitter_id integer,"
                    + "fitter_name text"
                    + ");"
            );
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e("error data", e.toString());
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops both tables in one transaction, then recreates them empty through onCreate, which
        // runs its own transaction. Every stored row is lost.
        db.beginTransaction();
        try {
            db.execSQL("DROP TABLE IF EXISTS " + "braneto_product");
            db.execSQL("DROP TABLE IF EXISTS " + "braneto_product_fitter");
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e("error data", e.toString());
            throw e;
        } finally {
            db.endTransaction();
        }
        onCreate(db);
    }

    /**
     * Typed view of a braneto_product row. Each getter looks up its column by name, so it works
     * with any SELECT that returns that column, and it throws IllegalArgumentException when the
     * column is absent.
     */
    public static class ProductCursor extends SQLiteCursor {
        private static final String QUERY = "SELECT *  FROM braneto_product ";

        /**
         * The db argument is not passed on. SQLiteCursor's three-argument constructor takes the
         * driver, the edit table and the query.
         */
        private ProductCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
            super(driver, editTable, query);
        }

        /**
         * rawQueryWithFactory calls this factory to build the cursor, which is why the query
         * methods can cast its result to ProductCursor.
         */
        private static class Factory implements SQLiteDatabase.CursorFactory {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
                                    SQLiteQuery query) {
                return new ProductCursor(db, driver, editTable, query);
            }

        }

        public int getProductId() {
            return getInt(getColumnIndexOrThrow("pro_id"));
        }

        public String getProductName() {
            return getString(getColumnIndexOrThrow("pro_name"));
        }

        public String getProductContent() {
            return getString(getColumnIndexOrThrow("pro_content"));
        }

        public String getImgCode() {
            return getString(getColumnIndexOrThrow("img_code"));
        }

        public String getHtmlContent() {
            return getString(getColumnIndexOrThrow("HtmlContent"));
        }
    }

    /**
     * Reads only pro_id. The id-list queries use it, including the INTERSECT chains that return a
     * single pro_id column.
     */
    public static class ProductIdCursor extends SQLiteCursor {
        private ProductIdCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
            super(driver, editTable, query);
        }

        private static class Factory implements SQLiteDatabase.CursorFactory {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
                                    SQLiteQuery query) {
                return new ProductIdCursor(db, driver, editTable, query);
            }

        }

        public int getProductId() {
            return getInt(getColumnIndexOrThrow("pro_id"));
        }
    }

    public static class ProductFitterCursor extends SQLiteCursor {
        /**
         * QUERY and QUERY_WITH_PROIDS select the same two columns, so getProductId cannot be used on their
         * results. The QUERY_PROID queries return only pro_id.
         */
        private static final String QUERY = "SELECT  fitter_id,fitter_name  FROM braneto_product_fitter ";
        private static final String QUERY_WITH_PROIDS = "SELECT fitter_id,fitter_name FROM braneto_product_fitter ";
        private static final String QUERY_PROID = "SELECT distinct pro_id FROM braneto_product_fitter ";
        /**
         * Same rows as QUERY_PROID, but the closing semicolon means no where clause can follow it.
         */
        private static final String QUERY_PROID_ALL = "SELECT distinct pro_id FROM braneto_product_fitter;";

        private ProductFitterCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
            super(driver, editTable, query);
        }

        private static class Factory implements SQLiteDatabase.CursorFactory {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
                                    SQLiteQuery query) {
                return new ProductFitterCursor(db, driver, editTable, query);
            }

        }

        /**
         * fitter_name and fitter_id are the two columns that QUERY and QUERY_WITH_PROIDS return.
         */
        public String getFitterName() {
            return getString(getColumnIndexOrThrow("fitter_name"));
        }

        public int getFitterId() {
            return getInt(getColumnIndexOrThrow("fitter_id"));
        }

        public int getProductId() {
            return getInt(getColumnIndexOrThrow("pro_id"));
        }
    }

    private ProductCursor getAllProduct() {
        String sql = ProductCursor.QUERY;
        SQLiteDatabase d = getReadableDatabase();
        ProductCursor c = (ProductCursor) d.rawQueryWithFactory(new ProductCursor.Factory(),
                sql, null, null);
        // On an empty result, moveToFirst returns false and leaves the cursor before the first
        // row. Callers then read by index with moveToPosition, so this first move does not change
        // what they read.
        c.moveToFirst();
        return c;
    }

    private ProductCursor getProductCursor(String pro_ids) {
        // pro_ids is a comma-separated list inserted as is. For example, "3,7" gives "SELECT *
        // FROM braneto_product  where pro_id in (3,7) ".
        String sql = ProductCursor.QUERY + " where pro_id" + " in (" + pro_ids + ") ";
        SQLiteDatabase d = getReadableDatabase();
        ProductCursor c = (ProductCursor) d.rawQueryWithFactory(new ProductCursor.Factory(),
                sql, null, null);
        c.moveToFirst();
        return c;
    }

    /**
     * Runs a SELECT that the caller has already built; getProductFitterWithProIds uses it.
     */
    private ProductFitterCursor getProductFitterCursor(String sql) {
        SQLiteDatabase d = getReadableDatabase();
        ProductFitterCursor c = (ProductFitterCursor) d.rawQueryWithFactory(new ProductFitterCursor.Factory(),
                sql, null, null);
        c.moveToFirst();
        return c;
    }

    private ProductFitterCursor getProductFitterCursor(int fitterType) {
        // group by fitter_id leaves one row per option of the type. For example, fitterType 2
        // yields one row for each distinct fitter_id among the type-2 rows.
        String sql = ProductFitterCursor.QUERY + " where fitter_type" + "=" + fitterType + " group by fitter_id";
        SQLiteDatabase d = getReadableDatabase();
        ProductFitterCursor c = (ProductFitterCursor) d.rawQueryWithFactory(new ProductFitterCursor.Factory(),
                sql, null, null);
        c.moveToFirst();
        return c;
    }

    private ProductFitterCursor getProductFitterCursor(int fitterType, String pro_ids) {
        // Limits the options of one type to those used by the listed products. For example, type 3
        // with "10,12" gives "... where fitter_type=3 and pro_id in (10,12) group by fitter_id ".
        String sql = ProductFitterCursor.QUERY_WITH_PROIDS +
                " where fitter_type" + "=" + fitterType +
                " and pro_id" + " in (" + pro_ids + ") group by fitter_id ";
        SQLiteDatabase d = getReadableDatabase();
        ProductFitterCursor c = (ProductFitterCursor) d.rawQueryWithFactory(new ProductFitterCursor.Factory(),
                sql, null, null);
        c.moveToFirst();
        return c;
    }

    private ProductFitterCursor getProductFitterCursor(int fitterType, int fitterId) {
        // Returns each pro_id tagged with one option once, because QUERY_PROID selects distinct.
        String sql = ProductFitterCursor.QUERY_PROID + " where fitter_type" + "=" + fitterType +
                " and fitter_id" + "=" + fitterId;
        SQLiteDatabase d = getReadableDatabase();
        ProductFitterCursor c = (ProductFitterCursor) d.rawQueryWithFactory(new ProductFitterCursor.Factory(),
                sql, null, null);
        c.moveToFirst();
        return c;
    }

    private ProductFitterCursor getProductFitterCursor() {
        String sql = ProductFitterCursor.QUERY_PROID_ALL;
        SQLiteDatabase d = getReadableDatabase();
        ProductFitterCursor c = (ProductFitterCursor) d.rawQueryWithFactory(new ProductFitterCursor.Factory(),
                sql, null, null);
        c.moveToFirst();
        return c;
    }

    /**
     * listProductIds must hold at least one id, because get(0) throws IndexOutOfBoundsException on
     * an empty list. The ids are joined so that [3, 7, 9] becomes "3,7,9". The list holds one
     * model per matching table row, in the order SQLite returns them, so a repeated id adds no
     * extra model.
     */
    public List<ProductModel> getProducts(List<Integer> listProductIds) {
        List<ProductModel> list = new ArrayList<ProductModel>();
        StringBuffer sb = new StringBuffer();
        sb.append(listProductIds.get(0).toString());
        for (int i = 1; i < listProductIds.size(); i++) {
            sb.append(",");
            sb.append(listProductIds.get(i).toString());
        }
        ProductCursor productCursor = getProductCursor(sb.toString());
        for (int i = 0; i < productCursor.getCount(); i++) {
            productCursor.moveToPosition(i);
            // Only the five columns ProductCursor can read are copied into the model.
            ProductModel productModel = new ProductModel();
            productModel.setPro_id(productCursor.getProductId());
            productModel.setPro_name(productCursor.getProductName());
            productModel.setPro_content(productCursor.getProductContent());
            productModel.setImg_code(productCursor.getImgCode());
            productModel.setHtmlContent(productCursor.getHtmlContent());
            list.add(productModel);
        }
        productCursor.close();
        // Closing the cursor's database closes the connection that getReadableDatabase opened for
        // this call.
        productCursor.getDatabase().close();
        return list;
    }

    /**
     * Maps every row of braneto_product to a ProductModel. Columns not read by ProductCursor stay
     * unset.
     */
    public List<ProductModel> getAllProducts() {
        List<ProductModel> list = new ArrayList<ProductModel>();
        ProductCursor productCursor = getAllProduct();
        for (int i = 0; i < productCursor.getCount(); i++) {
            productCursor.moveToPosition(i);
            ProductModel productModel = new ProductModel();
            productModel.setPro_id(productCursor.getProductId());
            productModel.setPro_name(productCursor.getProductName());
            productModel.setPro_content(productCursor.getProductContent());
            productModel.setImg_code(productCursor.getImgCode());
            productModel.setHtmlContent(productCursor.getHtmlContent());
            list.add(productModel);
        }
        productCursor.close();
        productCursor.getDatabase().close();
        return list;
    }

    /**
     * Gives the distinct product ids tagged with one option of one type. An option that no product
     * uses gives an empty list.
     */
    public List<Integer> getProductIds(int fitterType, int fitterId) {
        List<Integer> listProductId = new ArrayList<Integer>();
        ProductFitterCursor productFitterCursor = getProductFitterCursor(fitterType, fitterId);
        for (int i = 0; i < productFitterCursor.getCount(); i++) {
            productFitterCursor.moveToPosition(i);
            listProductId.add(productFitterCursor.getProductId());
        }
        productFitterCursor.close();
        productFitterCursor.getDatabase().close();
        return listProductId;
    }

    /**
     * Every product id that appears in braneto_product_fitter, each once.
     */
    public List<Integer> getProductIds() {
        List<Integer> listProductId = new ArrayList<Integer>();
        ProductFitterCursor productFitterCursor = getProductFitterCursor();
        for (int i = 0; i < productFitterCursor.getCount(); i++) {
            productFitterCursor.moveToPosition(i);
            listProductId.add(productFitterCursor.getProductId());
        }
        productFitterCursor.close();
        productFitterCursor.getDatabase().close();
        return listProductId;
    }

    /**
     * listFitter must not be empty. The first entry sets the starting set: fitter_id 0 stands for
     * no choice and starts from every product id, and any other id starts from that option's
     * products. Each later entry with fitter_id above 0 narrows the set with retainAll, and the
     * others are skipped. For example, [{type 1, id 0}, {type 2, id 5}, {type 3, id 0}] gives all
     * ids restricted to those tagged with type 2, id 5.
     */
    public List<Integer> getProductIds(List<ProductFitterModel> listFitter) {
        List<Integer> listProductId = new ArrayList<Integer>();
        List<Integer> current = new ArrayList<Integer>();
        ProductFitterModel productFitterModel = listFitter.get(0);
        if (productFitterModel.getFitter_id() == 0) {
            listProductId = getProductIds();
        } else {
            listProductId = getProductIds(productFitterModel.getFitter_type(), productFitterModel.getFitter_id());
        }
        for (int i = 1; i < listFitter.size(); i++) {
            productFitterModel = listFitter.get(i);
            if (productFitterModel.getFitter_id() > 0) {
                current = getProductIds(productFitterModel.getFitter_type(), productFitterModel.getFitter_id());
                // retainAll keeps the order of the starting list and removes the ids that are
                // missing from current.
                listProductId.retainAll(current);
                current.clear();
            }
        }
        return listProductId;
    }

    /**
     * group by pro_id yields each product id in the fitter table once.
     */
    public List<Integer> getAllProductIds() {
        List<Integer> arr = new ArrayList<Integer>();
        ProductIdCursor productIdCursor = getProductIdCursor("SELECT pro_id FROM braneto_product_fitter  group by pro_id ");
        for (int i = 0; i < productIdCursor.getCount(); i++) {
            productIdCursor.moveToPosition(i);
            arr.add(productIdCursor.getProductId());
        }
        productIdCursor.close();
        productIdCursor.getDatabase().close();
        return arr;
    }

    /**
     * Builds one SQL statement that starts from every product id and INTERSECTs a sub-select for
     * each entry whose fitter_id is not 0. An entry of the type being listed adds only "has any
     * row of that type", so that column's own selection does not narrow its own options. For
     * example, [{1,4},{2,6}] with fitter_type 2 gives "all ids intersect ids with id 4, type 1
     * intersect ids with type 2". With no such entry, only the first query runs.
     */
    private List<Integer> getProductIdWithFitters(List<ProductFitterModel> fitters, int fitter_type) {
        List<Integer> arr = new ArrayList<Integer>();
        List<String> sqlArr = new ArrayList<String>();
        sqlArr.add("SELECT pro_id FROM braneto_product_fitter group by pro_id ");
        for (int i = 0; i < fitters.size(); i++) {
            ProductFitterModel fitter = fitters.get(i);
            if (fitter.getFitter_id() != 0) {
                if (fitter.getFitter_type() == fitter_type) {
                    sqlArr.add("SELECT pro_id FROM braneto_product_fitter where fitter_type = " + fitter.getFitter_type() + " ");
                } else {
                    sqlArr.add("SELECT pro_id FROM braneto_product_fitter where fitter_id = " + fitter.getFitter_id() + " and fitter_type = " + fitter.getFitter_type() + " ");
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        // Joins the sub-selects with INTERSECT. SQLite's INTERSECT returns distinct rows, so each
        // product id appears at most once.
        sb.append(sqlArr.get(0));
        for (int b = 1; b < sqlArr.size(); b++) {
            sb.append(" intersect ");
            sb.append(sqlArr.get(b));
        }
        ProductIdCursor productIdCursor = getProductIdCursor(sb.toString());
        for (int i = 0; i < productIdCursor.getCount(); i++) {
            productIdCursor.moveToPosition(i);
            arr.add(productIdCursor.getProductId());
        }
        productIdCursor.close();
        productIdCursor.getDatabase().close();
        return arr;
    }

    /**
     * Lists the options for fitter_type that still match the other selections, with an id-0 entry
     * always at index 0. If no product ids match, the IN list is empty and only that entry is
     * returned.
     */
    public List<ProductFitterModel> getProductFitterWithProIds(List<ProductFitterModel> fitters, int fitter_type) {
        List<ProductFitterModel> arr = new ArrayList<ProductFitterModel>();
        StringBuilder sb = new StringBuilder();
        List<Integer> selectedIds = getProductIdWithFitters(fitters, fitter_type);
        sb.append("SELECT * FROM braneto_product_fitter where fitter_type = ");
        sb.append(fitter_type);
        sb.append(" and  pro_id in (");
        // The ternary avoids get(0) on an empty list. Then [10, 12] with type 3 builds "...
        // fitter_type = 3 and  pro_id in (10,12) group by fitter_id ".
        sb.append(selectedIds.isEmpty() ? "" : String.valueOf(selectedIds.get(0)));
        for (int a = 1; a < selectedIds.size(); a++) {
            sb.append(",");
            sb.append(String.valueOf(selectedIds.get(a)));
        }
        sb.append(") group by fitter_id ");
        ProductFitterModel allEntry = new ProductFitterModel();
        allEntry.setFitter_id(0);
        allEntry.setFitter_name("全部");
        allEntry.setPro_id(0);
        allEntry.setFitter_type(fitter_type);
        arr.add(allEntry);
        ProductFitterCursor productFitterCursor = getProductFitterCursor(sb.toString());
        for (int i = 0; i < productFitterCursor.getCount(); i++) {
            productFitterCursor.moveToPosition(i);
            ProductFitterModel productFitterModel = new ProductFitterModel();
            productFitterModel.setFitter_id(productFitterCursor.getFitterId());
            productFitterModel.setFitter_name(productFitterCursor.getFitterName());
            // Option entries carry pro_id 0 rather than the pro_id of the row they were read from.
            productFitterModel.setPro_id(0);
            productFitterModel.setFitter_type(fitter_type);
            arr.add(productFitterModel);
        }
        productFitterCursor.close();
        productFitterCursor.getDatabase().close();
        return arr;
    }

    /**
     * Like getProductIdWithFitters, but every entry with a non-zero fitter_id filters by its own
     * type and id, including entries of the same type. For example, [{1,4},{2,0}] gives "all ids
     * intersect ids with type 1 and id 4".
     */
    public List<Integer> getProductIdsWithFitter2(List<ProductFitterModel> fitters) {
        List<Integer> arr = new ArrayList<Integer>();
        List<String> sqlArr = new ArrayList<String>();
        sqlArr.add("SELECT pro_id FROM braneto_product_fitter group by pro_id ");
        for (int i = 0; i < fitters.size(); i++) {
            ProductFitterModel fitter = fitters.get(i);
            if (fitter.getFitter_id() != 0) {
                sqlArr.add(" SELECT pro_id FROM braneto_product_fitter where  fitter_type = " + fitter.getFitter_type() + " and fitter_id = " + fitter.getFitter_id() + " ");
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append(sqlArr.get(0));
        for (int a = 1; a < sqlArr.size(); a++) {
            sb.append(" intersect ");
            sb.append(sqlArr.get(a));
        }
        ProductIdCursor productIdCursor = getProductIdCursor(sb.toString());
        for (int i = 0; i < productIdCursor.getCount(); i++) {
            productIdCursor.moveToPosition(i);
            arr.add(productIdCursor.getProductId());
        }
        productIdCursor.close();
        productIdCursor.getDatabase().close();
        return arr;
    }

    public List<Integer> getProductIdsWithFitter(List<ProductFitterModel> fitters) {
        List<Integer> arr = new ArrayList<Integer>();
        List<String> sqlArr = new ArrayList<String>();
        int sqlCount = 0;
        sqlArr.add("SELECT pro_id FROM braneto_product_fitter group by pro_id ");
        for (int i = 0; i < fitters.size(); i++) {
            ProductFitterModel fitter = fitters.get(i);
            // sqlCount counts the entries left at fitter_id 0. The other entries each add an
            // INTERSECT sub-select.
            if (fitter.getFitter_id() == 0) {
                sqlCount++;
            } else {
                sqlArr.add(" SELECT pro_id FROM braneto_product_fitter where  fitter_type = " + fitter.getFitter_type() + " and fitter_id = " + fitter.getFitter_id() + " ");
            }
        }
        String sql;
        // When exactly three entries have fitter_id 0, sqlArr is not used and the unfiltered id
        // query runs. Any other count, including zero, joins sqlArr with INTERSECT.
        if (sqlCount == 3) {
            sql = "SELECT pro_id FROM braneto_product_fitter group by pro_id ";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(sqlArr.get(0));
            for (int a = 1; a < sqlArr.size(); a++) {
                sb.append(" intersect ");
                sb.append(sqlArr.get(a));
            }
            sql = sb.toString();
        }
        ProductIdCursor productIdCursor = getProductIdCursor(sql);
        for (int i = 0; i < productIdCursor.getCount(); i++) {
            productIdCursor.moveToPosition(i);
            arr.add(productIdCursor.getProductId());
        }
        productIdCursor.close();
        productIdCursor.getDatabase().close();
        return arr;
    }

    /**
     * The list begins with the id-0 entry under the fixed name, followed by one entry per distinct
     * fitter_id of fitterType.
     */
    public List<ProductFitterModel> getProductFitter(int fitterType) {
        List<ProductFitterModel> productFitterModelList = new ArrayList<ProductFitterModel>();
        ProductFitterModel productFitterModel = new ProductFitterModel();
        productFitterModel.setFitter_id(0);
        productFitterModel.setFitter_name("全部");
        productFitterModel.setPro_id(0);
        productFitterModel.setFitter_type(fitterType);
        productFitterModelList.add(productFitterModel);
        ProductFitterCursor productFitterCursor = getProductFitterCursor(fitterType);
        for (int i = 0; i < productFitterCursor.getCount(); i++) {
            productFitterCursor.moveToPosition(i);
            ProductFitterModel fitter = new ProductFitterModel();
            fitter.setFitter_id(productFitterCursor.getFitterId());
            fitter.setFitter_name(productFitterCursor.getFitterName());
            fitter.setPro_id(0);
            fitter.setFitter_type(fitterType);
            productFitterModelList.add(fitter);
        }
        productFitterCursor.close();
        productFitterCursor.getDatabase().close();
        return productFitterModelList;
    }

    /**
     * Lists the options of the type after currentProductFitterModel's, restricted to the products
     * that match every selection up to that type. Types are taken as 1..n, and
     * listSelectedOpt.get(i-1) must hold the choice for type i, so the list needs at least
     * currentProductFitterModel's type entries. For example, with current type 2 and choices id 4
     * and id 6, the ids for (1,4) are intersected with those for (2,6). If the result is [10, 12],
     * type 3 options are read for pro_id in (10,12).
     */
    public List<ProductFitterModel> getProductFitterByFitters(ProductFitterModel currentProductFitterModel, List<ProductFitterModel> listSelectedOpt) {
        List<ProductFitterModel> list = new ArrayList<ProductFitterModel>();
        ProductFitterModel productFitterModel = new ProductFitterModel();
        productFitterModel.setFitter_id(0);
        productFitterModel.setFitter_name("全部");
        productFitterModel.setPro_id(0);
        productFitterModel.setFitter_type(currentProductFitterModel.getFitter_type() + 1);
        list.add(productFitterModel);
        List<Integer> current = getProductIds(1, listSelectedOpt.get(0).getFitter_id());
        List<Integer> listProductId = new ArrayList<Integer>();
        // Starts at type 2 because type 1 already filled current. The loop runs up to and
        // including the current type.
        for (int i = 2; i <= currentProductFitterModel.getFitter_type(); i++) {
            listProductId = getProductIds(i, listSelectedOpt.get(i-1).getFitter_id());
            current.retainAll(listProductId);
            listProductId.clear();
        }
        // If no product survives the intersection, only the id-0 entry is returned and no fitter
        // query runs.
        if (current.size()!=0) {
            StringBuffer sb = new StringBuffer();
            sb.append(current.get(0).toString());
            for (int i = 1; i < current.size(); i++) {
                sb.append(",");
                sb.append(current.get(i).toString());
            }
            ProductFitterCursor productFitterCursor = getProductFitterCursor(currentProductFitterModel.getFitter_type() + 1, sb.toString());
            for (int i = 0; i < productFitterCursor.getCount(); i++) {
                productFitterCursor.moveToPosition(i);
                ProductFitterModel fitter = new ProductFitterModel();
                fitter.setPro_id(0);
                fitter.setFitter_id(productFitterCursor.getFitterId());
                fitter.setFitter_type(currentProductFitterModel.getFitter_type() + 1);
                fitter.setFitter_name(productFitterCursor.getFitterName());
                list.add(fitter);
            }
            productFitterCursor.close();
            productFitterCursor.getDatabase().close();
        }
        return list;
    }

    /**
     * SQLiteDatabase.insert returns -1 instead of throwing when an insert fails, so this catch
     * mainly sees errors from opening the database.
     */
    public void addProductFitter(ProductFitterModel model) {
        ContentValues map = new ContentValues();

        map.put("pro_id", model.getPro_id());
        map.put("fitter_type", model.getFitter_type());
        map.put("fitter_id", model.getFitter_id());
        map.put("fitter_name", model.getFitter_name());
        try {
            SQLiteDatabase d = getWritableDatabase();
            d.insert("braneto_product_fitter", null, map);
            d.close();
        } catch (SQLException e) {
            Log.e("braneto_product_fitter", e.toString());
        }
    }

    public boolean existProductByProId(int pro_id) {
        boolean exist = false;
        String sql = "select pro_id from braneto_product where pro_id=" + pro_id;
        try {
            SQLiteDatabase d = getReadableDatabase();
            Cursor c = d.rawQuery(sql, null);
            // moveToNext from before the first row succeeds only when at least one row matched, so
            // one or more matching rows give true. An open or query failure is logged and gives
            // false.
            if (c.moveToNext()) {
                Log.e("braneto_product", "exist true");
                exist = true;
            }
            c.close();
            d.close();
        } catch (SQLException e) {
            Log.e("braneto_product", e.toString());
        }
        return exist;
    }

    /**
     * Rows are matched by pro_id, passed as a bound argument. If no row matches, nothing changes
     * and nothing is reported. The product's fitter rows are removed, for the caller to add the
     * new ones.
     */
    public void updateProduct(ProductModel model) {
        ContentValues map = new ContentValues();
        map.put("pro_id", model.getPro_id());
        map.put("pro_code", model.getPro_code());
        map.put("pro_name", model.getPro_name());
        map.put("main_type_id", model.getMain_type_id());
        map.put("pressure", model.getPressure());
        map.put("temperature", model.getTemperature());
        map.put("work_range", model.getWork_range());
        map.put("pro_content", model.getPro_content());
        map.put("img_code", model.getImg_code());
        map.put("DBFQ", model.getDBFQ());
        map.put("FZMP", model.getFZMP());
        map.put("LJFS", model.getLJFS());
        map.put("KXFJ", model.getKXFJ());
        map.put("HtmlContent", model.getHtmlContent());
        try {
            SQLiteDatabase d = getWritableDatabase();
            // "" + id turns the int into the String that selectionArgs takes.
            d.update("braneto_product", map, "pro_id=?", new String[]{"" + model.getPro_id()});
            d.delete("braneto_product_fitter", "pro_id=?", new String[]{"" + model.getPro_id()});
            d.close();
        } catch (SQLException e) {
            Log.e("braneto_product", e.toString());
        }
    }

    /**
     * Inserts without checking for an existing pro_id. existProductByProId can tell whether a row
     * with that id is already stored.
     */
    public void addProduct(ProductModel model) {
        ContentValues map = new ContentValues();
        map.put("pro_id", model.getPro_id());
        map.put("pro_code", model.getPro_code());
        map.put("pro_name", model.getPro_name());
        map.put("main_type_id", model.getMain_type_id());
        map.put("pressure", model.getPressure());
        map.put("temperature", model.getTemperature());
        map.put("work_range", model.getWork_range());
        map.put("pro_content", model.getPro_content());
        map.put("img_code", model.getImg_code());
        map.put("DBFQ", model.getDBFQ());
        map.put("FZMP", model.getFZMP());
        map.put("LJFS", model.getLJFS());
        map.put("KXFJ", model.getKXFJ());
        map.put("HtmlContent", model.getHtmlContent());
        try {
            SQLiteDatabase d = getWritableDatabase();
            d.insert("braneto_product", null, map);
            d.close();
        } catch (SQLException e) {
            Log.e("braneto_product", e.toString());
        }
    }

    /**
     * Runs the given SQL through the ProductIdCursor factory. The SQL's result must contain a
     * pro_id column for getProductId to work.
     */
    private ProductIdCursor getProductIdCursor(String sql) {
        SQLiteDatabase d = getReadableDatabase();
        ProductIdCursor c = (ProductIdCursor) d.rawQueryWithFactory(new ProductIdCursor.Factory(),
                sql, null, null);
        c.moveToFirst();
        return c;
    }
}
