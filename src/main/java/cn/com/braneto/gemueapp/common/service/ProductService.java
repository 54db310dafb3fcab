/*
 * Fetches product updates from the server on a background thread and hands them to the UI through
 * a Handler. getProduct reads the last saved date from the product preferences, falling back to a
 * string resource, and appends it to the update URL. On HTTP 200 it passes the body to parseJosn.
 * parseJosn turns each element of the products array into a ProductModel with its accessory list,
 * then saves the response's date so the next request starts from it. In every case exactly one
 * message is sent, with what set to PARSESUCCWSS and the list, or null, in obj.
 */
package cn.com.braneto.gemueapp.common.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.common.model.ProductFitterModel;
import cn.com.braneto.gemueapp.common.model.ProductModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与服务器通信
 */
public class ProductService {
    /**
     * Set on every result message, success or failure, so receivers must check msg.obj rather than
     * rely on this code.
     */
    public static final int PARSESUCCWSS = 0x2001;
    /**
     * Static, so every constructor call replaces it and all instances share the map built last.
     */
    public static ContentValues map;
    /**
     * getProduct appends the saved date string directly to this base without encoding it.
     */
    private String url = "http://app-server.example/api/MUpdateProduct/";
    /**
     * Overwritten from preferences at the start of each getProduct run, so this initial value is
     * never sent.
     */
    private String appver = "0";
    private Handler handler;


    private Context mContext;
    /**
     * Assigned only inside getProduct's worker thread; parseJosn writes through it, so it depends
     * on getProduct having run first.
     */
    private SharedPreferences sp;

    /**
     * Keys are strings because ContentValues keys are strings; parseJosn looks them up as
     * main_type_id + "", so id 3 maps to key "3".
     */
    public ProductService(Context context, Handler handler) {
        this.handler = handler;
        mContext = context;
        ProductService.map = new ContentValues();
        ProductService.map.put("0", "全部");
        ProductService.map.put("1", "蝶阀");
        ProductService.map.put("2", "球阀");
        ProductService.map.put("3", "隔膜阀");
        ProductService.map.put("4", "截止阀");
        ProductService.map.put("5", "电磁阀");
        ProductService.map.put("6", "流量计");
        ProductService.map.put("7", "定位器");
    }

    /**
     * Reads in 1024-byte chunks until read returns -1 and writes only len bytes each time, so a
     * short last read adds no stale buffer data; for example, 2500 bytes arrive as 1024, 1024 and
     * 452.
     */
    private byte[] convertIsToByteArray(InputStream inputStream) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            inputStream.close();
            baos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baos.toByteArray();
    }


    /**
     * Any JSONException, including a single missing key in one product, stops the whole loop. It
     * returns the products parsed so far, and the date is then not saved.
     */
    protected List<ProductModel> parseJosn(InputStream inputStream) {
        List<ProductModel> listProduct = new ArrayList<>();
        byte[] jsonbytes = convertIsToByteArray(inputStream);
        String json = new String(jsonbytes);//注意中文乱码问题
        try {
            JSONObject jsonObj = new JSONObject(json);
            String dateKey = mContext.getString(R.string.data_datetime);
            // Without a products key nothing is parsed, the saved date stays unchanged and an
            // empty list is returned.
            if (jsonObj.has("products")) {

                // Read before the loop, so a response without date yields no products at all.
                String appVer = jsonObj.getString("date");// 根据服务器JSON数据格式
                JSONArray jsonArray = jsonObj.getJSONArray("products");
                //产品
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObject = jsonArray.getJSONObject(i);//产品
                    //接口定义产品数据基础数据
                    int pro_id = jObject.getInt("pro_id");
                    String pro_code = jObject.getString("pro_code");
                    String pro_name = jObject.getString("pro_name");
                    int main_type_id = jObject.getInt("main_type_id");
                    String pressure = jObject.getString("pressure");
                    String temperature = jObject.getString("temperature");
                    String work_range = jObject.getString("work_range");
                    String pro_content = jObject.getString("pro_content");
                    String img_code = jObject.getString("img_code");
                    String DBFQ = jObject.getString("DBFQ");
                    String FZMP = jObject.getString("FZMP");
                    String LJFS = jObject.getString("LJFS");
                    String KXFJ = jObject.getString("KXFJ");
                    String HtmlContent = jObject.getString("HtmlContent");


                    List<ProductFitterModel> listProductFitter = new ArrayList<>();

                    //主类型作为配件类型1
                    ProductFitterModel productFitterModel = new ProductFitterModel();
                    productFitterModel.setPro_id(pro_id);
                    productFitterModel.setFitter_type(1);
                    productFitterModel.setFitter_name(ProductService.map.getAsString(main_type_id + ""));
                    productFitterModel.setFitter_id(main_type_id);
                    listProductFitter.add(productFitterModel);
                    //驱动方式类型2
                    JSONArray QDFSArr = jObject.getJSONArray("QDFS");
                    for (int a = 0; a < QDFSArr.length(); a++) {
                        JSONObject item = QDFSArr.getJSONObject(a);
                        ProductFitterModel fitter = new ProductFitterModel();
                        fitter.setPro_id(item.getInt("pro_id"));
                        fitter.setFitter_type(2);
                        fitter.setFitter_name(item.getString("item_name"));
                        fitter.setFitter_id(item.getInt("item_id"));
                        listProductFitter.add(fitter);
                    }

                    //辅助器件3
                    JSONArray FTCZArr = jObject.getJSONArray("FTCZ");
                    for (int a = 0; a < FTCZArr.length(); a++) {
                        JSONObject item = FTCZArr.getJSONObject(a);
                        ProductFitterModel fitter = new ProductFitterModel();
                        fitter.setPro_id(item.getInt("pro_id"));
                        fitter.setFitter_type(3);
                        fitter.setFitter_name(item.getString("item_name"));
                        fitter.setFitter_id(item.getInt("item_id"));
                        listProductFitter.add(fitter);
                    }

                    //类型4
                    JSONArray CPYYArr = jObject.getJSONArray("CPYY");
                    for (int a = 0; a < CPYYArr.length(); a++) {
                        JSONObject item = CPYYArr.getJSONObject(a);
                        ProductFitterModel fitter = new ProductFitterModel();
                        fitter.setPro_id(item.getInt("pro_id"));
                        fitter.setFitter_type(4);
                        fitter.setFitter_name(item.getString("item_name"));
                        fitter.setFitter_id(item.getInt("item_id"));
                        listProductFitter.add(fitter);
                    }
                    // The accessory list order is fixed: the type 1 entry first, then all type 2,
                    // 3 and 4 entries in array order. For example, 2 QDFS items, 1 FTCZ item and 0
                    // CPYY items give a list of 4.
                    ProductModel product = new ProductModel(pro_id, pro_code, pro_name, main_type_id, pressure, temperature, work_range, pro_content, img_code, DBFQ, FZMP, LJFS, KXFJ,HtmlContent, listProductFitter);

                    listProduct.add(product);
                }

                // Saved with commit, synchronously on the worker thread, and only after every
                // product has parsed; the next getProduct request then sends this date.
                SharedPreferences.Editor ed = sp.edit();
                ed.putString("datetime", appVer);
                ed.commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listProduct;
    }

    //获取产品
    public void getProduct() {
        // Each call starts a new thread; calls that overlap share the url, appver and sp fields.
        new Thread(new Runnable() {
            public void run() {
                List<ProductModel> listProducts = null;
                sp = mContext.getSharedPreferences("product", Context.MODE_PRIVATE);
                // The string resource default is sent on the first run, before any date has been
                // saved.
                appver = sp.getString("datetime", mContext.getString(R.string.data_datetime));

                Log.d("braneto_product", appver);
                try {
                    // appver 是本地的 表示当前版本号
                    HttpURLConnection conn = (HttpURLConnection) new URL(url + appver).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setRequestMethod("GET");
                    // A non-200 status reads no body and leaves listProducts null.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = conn.getInputStream();
                        // 将服务器端返回的json数据解析成产品列表
                        listProducts = parseJosn(inputStream);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after exceptions too, so each call sends one message: obj is null on a
                    // network error or non-200 status, and otherwise holds a list that may be
                    // empty after a parse failure.
                    Message msg = new Message();
                    msg.what = ProductService.PARSESUCCWSS;
                    msg.obj = listProducts;
                    // 将产品列表交给handler处理，失败时为null
                    handler.sendMessage(msg);
                }

            }
        }).start();

    }
}
