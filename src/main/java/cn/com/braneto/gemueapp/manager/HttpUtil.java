/*
 * Builds and fires asynchronous HTTP requests to the app's customer backend. Every method is a
 * stateless static call that creates its own AsyncHttpClient, so no state is shared between
 * requests. Most methods fill a JSON object whose "mothed" key selects the server operation, add
 * the session token and the operation's fields, wrap it as a UTF-8 StringEntity and POST it as
 * application/json to one common Customer endpoint. The methods return at once, and results reach
 * the caller only through the handler it passes in. uploadImg sends multipart form data to a
 * separate Upload endpoint, and getImg and getTaxInfo issue plain GETs instead.
 */
package cn.com.braneto.gemueapp.manager;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.com.braneto.gemueapp.bean.Address;
import cn.com.braneto.gemueapp.bean.PersonData;
import cn.com.braneto.gemueapp.bean.ProductList;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The methods handle errors in two ways. Those declaring throws Exception pass JSONException or
 * encoding failures from building the body to the caller. Those with an internal try/catch print
 * the stack trace and return without sending, so in that case the handler is never called.
 */
public class HttpUtil {
    /**
     * The body holds only the operation and the token, for example
     * {"mothed":"addresslist","token":"t1"}.
     */
    public static void getProAddressList(Context context, String token, JsonHttpResponseHandler jsonHttpResponseHandler) throws Exception {
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mothed", "addresslist");
        jsonObject.put("token", token);
        StringEntity strEntity = new StringEntity(jsonObject.toString(), "UTF-8");
        // Passing the Context lets the library group the request under it, so it can later be
        // cancelled per Context. The handler gets the parsed JSON response or the failure after
        // the call has returned.
        client.post(context, "http://app.example/api/Customer", strEntity, "application/json", jsonHttpResponseHandler);
    }


    /**
     * All fields are sent as the strings given, with the label under the key "lable". A null
     * argument leaves its key out of the body, because JSONObject.put with a null value removes
     * the mapping.
     */
    public static void addProAddress(Context context, String name, String phone, String address, String zip, String lable, String token, JsonHttpResponseHandler jsonHttpResponseHandler) throws Exception {
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mothed", "address");
        jsonObject.put("token", token);
        jsonObject.put("name", name);
        jsonObject.put("phone", phone);
        jsonObject.put("address", address);
        jsonObject.put("zip", zip);
        jsonObject.put("lable", lable);
        StringEntity strEntity = new StringEntity(jsonObject.toString(), "UTF-8");
        client.post(context, "http://app.example/api/Customer", strEntity, "application/json", jsonHttpResponseHandler);
    }

    /**
     * Takes the same fields as addProAddress plus "id", which identifies the stored address the
     * server should change. The full body is written to the debug log before sending.
     */
    public static void modifyAddress(Context context, String name, String phone, String address, String zip, String id, String lable, String token, JsonHttpResponseHandler jsonHttpResponseHandler) throws Exception {
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mothed", "updateaddress");
        jsonObject.put("name", name);
        jsonObject.put("token", token);
        jsonObject.put("phone", phone);
        jsonObject.put("address", address);
        jsonObject.put("zip", zip);
        jsonObject.put("id", id);
        jsonObject.put("lable", lable);
        // This debug log line includes the name, phone and address values.
        Log.d("Test", "updateaddress======" + jsonObject.toString());
        StringEntity strEntity = new StringEntity(jsonObject.toString(), "UTF-8");
        client.post(context, "http://app.example/api/Customer", strEntity, "application/json", jsonHttpResponseHandler);
    }

    /**
     * userSign, event, product and train all share one shape: only the operation name and token
     * are sent, and the body is logged under the "Test" tag.
     */
    public static void userSign(Context context, String token, JsonHttpResponseHandler jsonHttpResponseHandler) throws Exception {
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mothed", "usersign");
        jsonObject.put("token", token);
        Log.d("Test", "userSign======" + jsonObject.toString());
        StringEntity strEntity = new StringEntity(jsonObject.toString(), "UTF-8");
        client.post(context, "http://app.example/api/Customer", strEntity, "application/json", jsonHttpResponseHandler);
    }

    public static void event(Context context, String token, JsonHttpResponseHandler jsonHttpResponseHandler) throws Exception {
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mothed", "event");
        jsonObject.put("token", token);
        Log.d("Test", "event======" + jsonObject.toString());
        StringEntity strEntity = new StringEntity(jsonObject.toString(), "UTF-8");
        client.post(context, "http://app.example/api/Customer", strEntity, "application/json", jsonHttpResponseHandler);
    }

    public static void product(Context context, String token, JsonHttpResponseHandler jsonHttpResponseHandler) throws Exception {
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mothed", "product");
        jsonObject.put("token", token);
        Log.d("Test", "product======" + jsonObject.toString());
        StringEntity strEntity = new StringEntity(jsonObject.toString(), "UTF-8");
        client.post(context, "http://app.example/api/Customer", strEntity, "application/json", jsonHttpResponseHandler);
    }

    public static void train(Context context, String token, JsonHttpResponseHandler jsonHttpResponseHandler) throws Exception {
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mothed", "train");
        jsonObject.put("token", token);
        Log.d("Test", "train======" + jsonObject.toString());
        StringEntity strEntity = new StringEntity(jsonObject.toString(), "UTF-8");
        client.post(context, "http://app.example/api/Customer", strEntity, "application/json", jsonHttpResponseHandler);
    }

    /**
     * Plain GET of whatever url the caller supplies, with no token, body or Context. The binary
     * handler receives the raw response bytes.
     */
    public static void getImg(String url, BinaryHttpResponseHandler binaryHttpResponseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, binaryHttpResponseHandler);
    }

    /**
     * Fetches one product by its string id. It sends the token body plus "id", and uses the same
     * JSON shape as the event and training detail calls below.
     */
    public static void getProInfoDetail(Context context, String id, String token, JsonHttpResponseHandler jsonHttpResponseHandler) throws Exception {
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mothed", "productone");
        jsonObject.put("token", token);
        jsonObject.put("id", id);
        Log.d("Test", "train======" + jsonObject.toString());
        StringEntity strEntity = new StringEntity(jsonObject.toString(), "UTF-8");
        client.post(context, "http://app.example/api/Customer", strEntity, "application/json", jsonHttpResponseHandler);
    }

    /**
     * Same request as getProInfoDetail, but with the operation "eventone".
     */
    public static void getEventInfoDetail(Context context, String id, String token, JsonHttpResponseHandler jsonHttpResponseHandler) throws Exception {
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mothed", "eventone");
        jsonObject.put("token", token);
        jsonObject.put("id", id);
        Log.d("Test", "train======" + jsonObject.toString());
        StringEntity strEntity = new StringEntity(jsonObject.toString(), "UTF-8");
        client.post(context, "http://app.example/api/Customer", strEntity, "application/json", jsonHttpResponseHandler);
    }

    /**
     * Same request as getProInfoDetail, but with the operation "trainone".
     */
    public static void getTrainInfoDetail(Context context, String id, String token, JsonHttpResponseHandler jsonHttpResponseHandler) throws Exception {
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mothed", "trainone");
        jsonObject.put("token", token);
        jsonObject.put("id", id);
        Log.d("Test", "train======" + jsonObject.toString());
        StringEntity strEntity = new StringEntity(jsonObject.toString(), "UTF-8");
        client.post(context, "http://app.example/api/Customer", strEntity, "application/json", jsonHttpResponseHandler);
    }

    /**
     * Sends the old password and two new-password fields, psw and psws, exactly as given. This
     * method posts over the https scheme, while the other JSON calls here use http.
     */
    public static void changePwd(Context context, String oldpsw, String psw, String psws, String token, JsonHttpResponseHandler jsonHttpResponseHandler) throws Exception {
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mothed", "changepsw");
        jsonObject.put("token", token);
        jsonObject.put("oldpsw", oldpsw);
        jsonObject.put("psw", psw);
        jsonObject.put("psws", psws);
        // The log line leaves out the JSON body, so the password values are never written to the
        // log.
        Log.d("Test", "changePwd======");
        StringEntity strEntity = new StringEntity(jsonObject.toString(), "UTF-8");
        client.post(context, "https://app.example/api/Customer", strEntity, "application/json", jsonHttpResponseHandler);
    }

    /**
     * type is an int, so it goes into the JSON as a number and not a string, for example
     * {"mothed":"plist","token":"t1","type":2}.
     */
    public static void getProList(Context context, int type, String token,
                                  JsonHttpResponseHandler jsonHttpResponseHandler) throws Exception {
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mothed", "plist");
        jsonObject.put("token", token);
        jsonObject.put("type", type);
        Log.d("Test", "getProList======" + jsonObject.toString());
        StringEntity strEntity = new StringEntity(jsonObject.toString(), "UTF-8");
        client.post(context, "http://app.example/api/Customer", strEntity, "application/json",
                jsonHttpResponseHandler);
    }

    /**
     * Both type and id are ints and are sent as JSON numbers, for example "type":2,"id":15.
     */
    public static void getProDetail(Context context, int type, int id, String token,
                                    JsonHttpResponseHandler jsonHttpResponseHandler) throws Exception {
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mothed", "pdtl");
        jsonObject.put("token", token);
        jsonObject.put("type", type);
        jsonObject.put("id", id);
        Log.d("Test", "getProDetail======" + jsonObject.toString());
        StringEntity strEntity = new StringEntity(jsonObject.toString(), "UTF-8");
        client.post(context, "http://app.example/api/Customer", strEntity, "application/json",
                jsonHttpResponseHandler);
    }

    /**
     * Sends a numeric product id under the "inquiry" operation.
     */
    public static void getXunJia(Context context, int id, String token,
                                 JsonHttpResponseHandler jsonHttpResponseHandler) throws Exception {
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mothed", "inquiry");
        jsonObject.put("token", token);
        jsonObject.put("id", id);
        Log.d("Test", "getXunJia======" + jsonObject.toString());
        StringEntity strEntity = new StringEntity(jsonObject.toString(), "UTF-8");
        client.post(context, "http://app.example/api/Customer", strEntity, "application/json",
                jsonHttpResponseHandler);
    }

    /***
     * 提交订单
     *
     * @param context
     * @param address               收货地址
     * @param personData         发票信息
     * @param productLists        商品数据数组
     * @param jsonHttpResponseHandler
     */
    public static void submitOrder(Context context, String token, int total, Address address,
                                   PersonData personData, ArrayList<ProductList> productLists,
                                   JsonHttpResponseHandler jsonHttpResponseHandler) {
        // Exceptions stay inside this method. If address or personData is null, the resulting
        // NullPointerException is caught below, and no request is sent.
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        // Starts at 0 and is only increased in the loop. When productLists is null, the order
        // therefore goes out with total 0 and no "list" key.
        int totalPrice = 0;
        try {
            jsonObject.put("mothed", "subonline");
            jsonObject.put("token", token);
            // Only the address id is sent, not the address fields themselves.
            jsonObject.put("addressId", address.getId());
            jsonObject.put("invoice", personData.getInvoice());
            jsonObject.put("company", personData.getCompany());
            jsonObject.put("texer", personData.getTexer());
            jsonObject.put("registad", personData.getRegistad());
            jsonObject.put("registphone", personData.getRegistphone());
            jsonObject.put("bank", personData.getBank());
            jsonObject.put("bankno", personData.getBankno());
            // The invoice name from getFpname is sent under the key "fpuser".
            jsonObject.put("fpuser", personData.getFpname());
            jsonObject.put("fpphone", personData.getFpphone());
            jsonObject.put("fpaddress", personData.getFpaddress());
            jsonObject.put("fpzip", personData.getFpzip());
            JSONArray jsonArray = new JSONArray();
            // A non-null but empty list still adds "list":[] and leaves the total at 0.
            if (productLists != null) {
                for (int i = 0; i < productLists.size(); i++) {
                    JSONObject j = new JSONObject();
                    j.put("productid", productLists.get(i).getId());
                    j.put("num", productLists.get(i).getNum());
                    j.put("price", productLists.get(i).getPrice());
                    // Each line adds num times price to the running total. For example, lines (num
                    // 2, price 150) and (num 1, price 30) give 300 + 30 = 330, which is then sent
                    // as "total".
                    totalPrice += productLists.get(i).getNum() * productLists.get(i).getPrice();
                    // put(i, j) writes at index i. Because i counts up from 0 without gaps, this
                    // builds the array in the same order as productLists.
                    jsonArray.put(i, j);
                }
                jsonObject.put("list", jsonArray);
            }
            // The computed sum is what goes out as "total", and it is sent even when the list key
            // is absent.
            jsonObject.put("total", totalPrice);
            StringEntity strEntity = new StringEntity(jsonObject.toString(),
                    "UTF-8");
            Log.d("-----------", jsonObject.toString());
            client.post(context, "http://app.example/api/Customer", strEntity,
                    "application/json", jsonHttpResponseHandler);
        } catch (Exception e) {
            // On any failure the stack trace is printed and the handler is never invoked, so the
            // caller gets no callback.
            e.printStackTrace();
        }
    }

    /***
     * 获取行业数据
     *
     * @param context
     * @param jsonHttpResponseHandler
     */
    public static void industrylist(Context context, String token,
                                    JsonHttpResponseHandler jsonHttpResponseHandler) {
        // Needs only the token. Building the request can fail only while forming the JSON or the
        // entity, and such a failure is swallowed here.
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mothed", "industrylist");
            jsonObject.put("token", token);
            StringEntity strEntity = new StringEntity(jsonObject.toString(),
                    "UTF-8");
            client.post(context, "http://app.example/api/Customer", strEntity,
                    "application/json", jsonHttpResponseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 询价
     *
     * @param context
     * @param industry
     * @param jsonHttpResponseHandler
     * @throws Exception
     */
    public static void subInquiry(Context context, String token, int total, String msg,
                                  String username, String industry, String area,
                                  String contacts, String phone, List<ProductList> productList,
                                  JsonHttpResponseHandler jsonHttpResponseHandler) throws Exception {
        // Unlike submitOrder, "total" here is the caller's value, passed through unchanged.
        // Exceptions from building the body propagate, because the method declares throws
        // Exception.
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mothed", "subInquiry");
        jsonObject.put("token", token);
        jsonObject.put("total", total);
        jsonObject.put("msg", msg);
        jsonObject.put("username", username);
        jsonObject.put("industry", industry);
        jsonObject.put("area", area);
        jsonObject.put("contacts", contacts);
        jsonObject.put("phone", phone);
        JSONArray jsonArray = new JSONArray();
        // A null productList omits the "list" key entirely, while an empty one sends "list":[].
        if (productList != null) {
            for (int i = 0; i < productList.size(); i++) {
                JSONObject j = new JSONObject();
                j.put("productid", productList.get(i).getId());
                j.put("num", productList.get(i).getNum());
                // The generic item fields map to named keys: item3 goes to "driver", item1 to
                // "type", item2 to "material" and item4 to "industry". This per-product "industry"
                // is separate from the top-level industry argument.
                j.put("driver", productList.get(i).getItem3());
                j.put("type", productList.get(i).getItem1());
                j.put("material", productList.get(i).getItem2());
                j.put("industry", productList.get(i).getItem4());
                jsonArray.put(i, j);
            }
            jsonObject.put("list", jsonArray);
        }
        // The logged body includes the contact name and phone.
        Log.d("Test", "subInquiry ===== " + jsonObject.toString());
        StringEntity strEntity = new StringEntity(jsonObject.toString(),
                "UTF-8");
        client.post(context, "http://app.example/api/Customer", strEntity,
                "application/json", jsonHttpResponseHandler);
    }

    public static void getOrderList(Context context, String token,
                                    JsonHttpResponseHandler jsonHttpResponseHandler) {
        // Lists orders for the token, using the operation "orderlist".
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mothed", "orderlist");
            jsonObject.put("token", token);
            StringEntity strEntity = new StringEntity(jsonObject.toString(),
                    "UTF-8");
            client.post(context, "http://app.example/api/Customer", strEntity,
                    "application/json", jsonHttpResponseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 获取线上订单列表
     *
     * @param context
     * @param token
     * @param jsonHttpResponseHandler
     */
    public static void getOnlineList(Context context, String token,
                                     JsonHttpResponseHandler jsonHttpResponseHandler) {
        // Lists online orders for the token, using the operation "onlinelist".
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mothed", "onlinelist");
            jsonObject.put("token", token);
            StringEntity strEntity = new StringEntity(jsonObject.toString(),
                    "UTF-8");
            client.post(context, "http://app.example/api/Customer", strEntity,
                    "application/json", jsonHttpResponseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传图片
     *
     * @param context
     * @param path
     * @param token
     * @param oid
     * @param asyncHttpResponseHandler
     */
    public static void uploadImg(Context context, String path, String token, int oid, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // Uses RequestParams, so the body is multipart form data and not JSON, and every value is
        // sent as a form field.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        try {
            File file = new File(path);
            params.put("token", token);
            // The int oid is turned into a string by concatenation, so 12 becomes "12".
            params.put("oid", oid + "");
            // Putting a File whose path does not exist throws FileNotFoundException. That
            // exception lands in the catch block, and nothing is posted.
            params.put("img", file);
            client.post("http://app.example/api/Upload", params, asyncHttpResponseHandler);
        } catch (Exception e) {
            e.printStackTrace();
            // The toast is shown directly from this method, so it has to be called on a thread
            // with a Looper, such as the UI thread. On this failure path the handler gets no
            // callback.
            Toast.makeText(context, "付款凭证上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    public static void getInquirDetail(Context context, String token, int oid,
                                       JsonHttpResponseHandler jsonHttpResponseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mothed", "orderdtllist");
            // oid goes into the JSON as a string here, as "12". The order-detail, receipt and
            // refund calls below send it as the number 12.
            jsonObject.put("oid", oid + "");
            jsonObject.put("token", token);
            StringEntity strEntity = new StringEntity(jsonObject.toString(),
                    "UTF-8");
            client.post(context, "http://app.example/api/Customer", strEntity,
                    "application/json", jsonHttpResponseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 获取线上订单详情
     *
     * @param context
     * @param token
     * @param oid
     * @param jsonHttpResponseHandler
     */
    public static void getOnlineOrderDetail(Context context, String token, int oid,
                                            JsonHttpResponseHandler jsonHttpResponseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mothed", "onlinedtllist");
            // oid is sent as a JSON number.
            jsonObject.put("oid", oid);
            jsonObject.put("token", token);
            StringEntity strEntity = new StringEntity(jsonObject.toString(),
                    "UTF-8");
            client.post(context, "http://app.example/api/Customer", strEntity,
                    "application/json", jsonHttpResponseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the order as received using the "receipt" operation. The body holds oid as a number
     * plus the token.
     */
    public static void confirmReceivingGoods(Context context, String token, int oid, JsonHttpResponseHandler jsonHttpResponseHandle) {
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mothed", "receipt");
            jsonObject.put("oid", oid);
            jsonObject.put("token", token);
            StringEntity strEntity = new StringEntity(jsonObject.toString(),
                    "UTF-8");
            client.post(context, "http://app.example/api/Customer", strEntity,
                    "application/json", jsonHttpResponseHandle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a refund with the "refund" operation. It uses the same body shape as
     * confirmReceivingGoods.
     */
    public static void applyReturnGoods(Context context, String token, int oid, JsonHttpResponseHandler jsonHttpResponseHandle) {
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mothed", "refund");
            jsonObject.put("oid", oid);
            jsonObject.put("token", token);
            StringEntity strEntity = new StringEntity(jsonObject.toString(),
                    "UTF-8");
            client.post(context, "http://app.example/api/Customer", strEntity,
                    "application/json", jsonHttpResponseHandle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A plain GET that sends no token or body. The JSON handler parses the response.
     */
    public static void getTaxInfo(Context context, JsonHttpResponseHandler jsonHttpResponseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            client.get(context, "http://app.example/api/Info/bankinfo", jsonHttpResponseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
