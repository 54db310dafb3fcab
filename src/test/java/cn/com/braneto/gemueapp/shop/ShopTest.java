/*
 * Drives the app's online shop end to end under Robolectric, from a cart that the @Before method
 * prepares: it registers a new account in the shared static Accounts.users, starts the app and
 * puts two products in the cart. Each test then walks one path through the screens: cart editing,
 * login, address and invoice checks, order submission, voucher payment, receipt and refund. The
 * helpers build on each other in a fixed order: toTheFinalScreen uses logInFromTheCart, addAddress
 * and fillInvoice, and submitted adds the contract confirmation on top of that. Results are
 * checked on the views, in the static Orders.orders and in the app's car table. failsOnce swaps an
 * action in the static StubServer.ACTIONS and always puts the old one back.
 */
package cn.com.braneto.gemueapp.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.braneto.gemueapp.MainActivity;
import cn.com.braneto.gemueapp.Phone;
import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.bean.User;
import cn.com.braneto.gemueapp.braneto.OnlineFinalSettleFragment;
import cn.com.braneto.gemueapp.braneto.OnlineLoginFragment;
import cn.com.braneto.gemueapp.braneto.OnlineOrderDetailFragment;
import cn.com.braneto.gemueapp.braneto.OnlineSettlingAddAdrFragment;
import cn.com.braneto.gemueapp.braneto.OnlineShoppingCarFragment;
import cn.com.braneto.gemueapp.braneto.ProductOrdersFragment;
import cn.com.braneto.gemueapp.dao.DataBaseHelper;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Accounts;
import stubserver.Orders;
import stubserver.StubServer;

/**
 * A new shop user, not logged in, puts 隔膜 DN25 (EPDM) (180) and 手轮 (60) from the catalogue
 * into the cart, checks out with a new address and invoice data, and follows the order.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private MainActivity activity;
    /**
     * The account this test registers; its email logs in and its id finds its order in
     * Orders.orders.
     */
    private JSONObject user;

    @Before
    public void newUserWithTwoProductsInTheCart() throws Exception {
        // A fresh start: no user logged in from an earlier test of this JVM.
        Field instance = User.class.getDeclaredField("instance");
        // setAccessible lets the reflective write through whatever the field's access is.
        instance.setAccessible(true);
        // The null target means a static field; Field.set would throw a NullPointerException for
        // an instance field without an object.
        instance.set(null, null);
        // The id follows the number of accounts already listed, and System.nanoTime makes the
        // email differ each time, because every @Before adds another account to the same static
        // list; addresses starts empty, so checkout needs addAddress.
        user = new JSONObject().put("id", Accounts.users.length() + 1).put("email", "shop" + System.nanoTime() + "@client.example")
                .put("psw", "shop12").put("name", "孙购").put("phone", "13900000008").put("type", 1).put("sex", 2).put("addresses", new JSONArray());
        Accounts.users.put(user);
        activity = Phone.start();
        Phone.click(activity.findViewById(R.id.online_btn));
        ListView products = activity.findViewById(R.id.lv_product_item);
        // Rows exist only once the catalogue has loaded, and row() throws on an empty list.
        Phone.waitFor(() -> products.getChildCount() > 0);
        Phone.click(row(products, R.id.tvProductName, "隔膜 DN25 (EPDM)").findViewById(R.id.ibNowBuy));
        ((Spinner) activity.findViewById(R.id.dropdown)).setSelection(2);
        // row() throws if 手轮 is not listed yet, so this wait holds the next lookup until
        // liebiaonum shows "2" after the spinner change.
        Phone.waitFor(() -> "2".equals(text(R.id.liebiaonum)));
        Phone.click(row(products, R.id.tvProductName, "手轮").findViewById(R.id.ibNowBuy));
        Phone.click(activity.findViewById(R.id.ivMyshoppingcar));
        // Every test starts here, with 180 + 60 = 240 in the cart.
        assertTrue(Phone.screen(activity) instanceof OnlineShoppingCarFragment);
    }

    @Test
    public void cartChangesCountsDeletesAndTotals() throws Exception {
        // Two rows, worth 180 + 60 = 240.
        assertEquals("2", text(R.id.tv_shopping_number));
        assertEquals("240", text(R.id.tvtotalprice));
        // Two adds and one lower take 手轮 from 1 to 2; lowering 隔膜 at 1 leaves it at 1, as the
        // counts below show, so a count does not go under one.
        Phone.click(cartRow("手轮").findViewById(R.id.gouwucheadd));
        Phone.click(cartRow("手轮").findViewById(R.id.gouwucheadd));
        Phone.click(cartRow("手轮").findViewById(R.id.gouwuchelower));
        Phone.click(cartRow("隔膜 DN25 (EPDM)").findViewById(R.id.gouwuchelower));
        assertEquals("2", ((TextView) cartRow("手轮").findViewById(R.id.gouwuchecount)).getText().toString());
        assertEquals("1", ((TextView) cartRow("隔膜 DN25 (EPDM)").findViewById(R.id.gouwuchecount)).getText().toString());
        // 180 × 1 + 60 × 2 = 300.
        assertEquals("300", text(R.id.tvtotalprice));
        Phone.click(cartRow("隔膜 DN25 (EPDM)").findViewById(R.id.gouwuchedelete));
        assertEquals("1", text(R.id.tv_shopping_number));
        // Only 手轮 is left: 60 × 2 = 120.
        assertEquals("120", text(R.id.tvtotalprice));
        // The cart is also kept in the app's car table; try-with-resources closes the cursor even
        // when an assert fails.
        try (Cursor car = new DataBaseHelper(activity).getReadableDatabase().rawQuery("select pid, num from car", null)) {
            assertEquals(1, car.getCount());
            car.moveToFirst();
            // Product id and count are joined into one string so that a failure shows both; 302 is
            // 手轮, as its order line in submitsTheOrderAfterTheContract shows.
            assertEquals(302 + "×" + 2, car.getInt(0) + "×" + car.getInt(1));
        }

        // Not logged in: settle goes to the login, which comes back to the cart.
        logInFromTheCart();
        // The login kept the edited cart, still 60 × 2 = 120.
        assertEquals("120", text(R.id.tvtotalprice));
        // To the address screen and back: the total is not added up again.
        Phone.click(activity.findViewById(R.id.ivSettlement));
        assertTrue(Phone.screen(activity) instanceof OnlineSettlingAddAdrFragment);
        Phone.click(activity.findViewById(R.id.ivUp));
        assertEquals("120", text(R.id.tvtotalprice));

        // The last row deleted: the count says so and settle refuses.
        Phone.click(cartRow("手轮").findViewById(R.id.gouwuchedelete));
        assertEquals("0", text(R.id.tv_shopping_number));
        Phone.click(activity.findViewById(R.id.ivSettlement));
        assertEquals("请添加产品", ShadowToast.getTextOfLatestToast());
        assertTrue(Phone.screen(activity) instanceof OnlineShoppingCarFragment);
    }

    @Test
    public void addressAndInvoiceAreCheckedInOrder() throws Exception {
        // From here the user is logged in and back on the cart, so settle opens the address
        // screen.
        logInFromTheCart();
        Phone.click(activity.findViewById(R.id.ivSettlement));
        // The wait holds until the settle screen has shown companyName; bankCode is checked only
        // after that.
        Phone.waitFor(() -> "示例阀门有限公司".equals(text(R.id.companyName)));
        assertEquals("4378 5820 0000 0001", text(R.id.bankCode));
        addAddress();
        // The new address is chosen, so the checks below get past the address and stop first at
        // the invoice type.
        Phone.click(activity.findViewById(R.id.shouhuodizhi1));

        // Next checks one field at a time and stops at the first gap: invoice type, then
        // recipient, then the bank fields.
        Phone.click(activity.findViewById(R.id.ivNext));
        assertEquals("请选择发票类型", ShadowToast.getTextOfLatestToast());
        Phone.click(activity.findViewById(R.id.rbOrdinary));
        Phone.click(activity.findViewById(R.id.ivNext));
        assertEquals("请输入发票收件人", ShadowToast.getTextOfLatestToast());
        // fillInvoice fills all ten fields; one is then emptied so that only that check fails.
        fillInvoice();
        // As fillInvoice types them, etOpenBank holds the account number and etBank the bank name,
        // which is why emptying this one gives the bank-account toast.
        Phone.type(activity.findViewById(R.id.etOpenBank), "");
        Phone.click(activity.findViewById(R.id.ivNext));
        assertEquals("请输入银行账户", ShadowToast.getTextOfLatestToast());
        // A failed check keeps the address screen.
        assertTrue(Phone.screen(activity) instanceof OnlineSettlingAddAdrFragment);
        Phone.type(activity.findViewById(R.id.etOpenBank), "6222 0000 1111");
        Phone.click(activity.findViewById(R.id.ivNext));
        assertTrue(Phone.screen(activity) instanceof OnlineFinalSettleFragment);
        // Back from the last step, a field cleared: next checks again and stays.
        Phone.click(activity.findViewById(R.id.ibup));
        // The open-bank toast shows that the earlier fields kept their values on the way back,
        // since they are checked first.
        Phone.type(activity.findViewById(R.id.etBank), "");
        Phone.click(activity.findViewById(R.id.ivNext));
        assertEquals("请输入开户银行", ShadowToast.getTextOfLatestToast());
        assertTrue(Phone.screen(activity) instanceof OnlineSettlingAddAdrFragment);
    }

    @Test
    public void submitsTheOrderAfterTheContract() throws Exception {
        // Ends on the final settle screen with both cart rows.
        toTheFinalScreen();
        // 180 + 60.
        assertEquals("240", text(R.id.tvTotalprices));
        String lines = Phone.read(activity.findViewById(R.id.lvFinalSettleitem));
        // The whole list text is the assert message, so a failure shows what was listed; 单价：60*1只
        // is the 手轮 row.
        assertTrue(lines, lines.contains("隔膜 DN25 (EPDM)") && lines.contains("单价：60*1只"));
        Phone.click(activity.findViewById(R.id.ibConfirmCommit));
        // Commit opens the contract dialog first, not the order submission.
        AlertDialog contract = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's WebView is read through its Robolectric shadow, which records the URL it
        // was asked to load.
        String url = shadowOf((WebView) contract.findViewById(R.id.contract_webview)).getLastLoadedUrl();
        // rnd changes, so only the start of the URL is compared.
        assertTrue(url, url.startsWith("http://shop-server.example/contract.html?rnd="));
        // page() opens the URL itself, so this reads the contract text that is served.
        assertTrue(page(url).contains("购销合同"));
        assertEquals("同意", ((TextView) contract.findViewById(R.id.confirm)).getText().toString());
        Phone.click(contract.findViewById(R.id.confirm));
        // Agreeing submits; the orders screen appears once the server has answered.
        Phone.waitFor(() -> Phone.screen(activity) instanceof ProductOrdersFragment);

        // The order as stored in Orders.orders, not as the app shows it.
        JSONObject order = order();
        assertEquals(240, order.getInt("total"));
        // The address fields come from addAddress; the invoice fields come from rbOrdinary and
        // fillInvoice.
        assertEquals("孙购 杭州市文三路9号 310013 13900000008", join(order.getJSONObject("address"), "name", "address", "zip", "phone"));
        assertEquals("普通发票 甲阀门厂 6222 0000 1111", join(order, "invoice", "company", "bankno"));
        // The lines keep the cart's order: 隔膜 as 103 at 180, then 手轮 as 302 at 60, one each.
        assertEquals("103 1 180", join(order.getJSONArray("lines").getJSONObject(0), "productid", "num", "price"));
        assertEquals("302 1 60", join(order.getJSONArray("lines").getJSONObject(1), "productid", "num", "price"));
        // Submitting emptied the local car table.
        try (Cursor car = new DataBaseHelper(activity).getReadableDatabase().rawQuery("select pid from car", null)) {
            assertEquals(0, car.getCount());
        }
    }

    @Test
    public void paysWithAVoucherAndConfirmsReceipt() throws Exception {
        // A submitted order is unpaid: the pay button shows and the receipt button is hidden.
        ListView orders = submitted();
        assertEquals(View.VISIBLE, orderRow(orders).findViewById(R.id.nopay).getVisibility());
        assertEquals(View.GONE, orderRow(orders).findViewById(R.id.confirm_receiving_goods).getVisibility());
        payWithAVoucher(orders);
        assertEquals(View.GONE, orderRow(orders).findViewById(R.id.nopay).getVisibility());

        // The list button and the button in its dialog share the id confirm_receiving_goods, so
        // that id is passed twice.
        failsOnce("receipt", orders, R.id.confirm_receiving_goods, R.id.confirm_receiving_goods);
        // failsOnce has put the action back, so this second try goes through.
        Phone.click(orderRow(orders).findViewById(R.id.confirm_receiving_goods));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Phone.click(dialog.findViewById(R.id.confirm_receiving_goods));
        Phone.waitFor(() -> status(orders).equals("已收货"));
        // The server's stored status is checked beside the list text.
        assertEquals(5, order().getInt("statusnum"));
    }

    @Test
    public void asksForARefundOfAShippedOrder() throws Exception {
        ListView orders = submitted();
        payWithAVoucher(orders);
        // Here the dialog's button is R.id.confirm, the same one clicked below.
        failsOnce("refund", orders, R.id.confirm_returned_goods, R.id.confirm);
        Phone.click(orderRow(orders).findViewById(R.id.confirm_returned_goods));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String url = shadowOf((WebView) dialog.findViewById(R.id.contract_webview)).getLastLoadedUrl();
        // Unlike the contract URL, the refund page's host is read from the system property
        // gemue.server.
        assertTrue(url, url.startsWith("http://" + System.getProperty("gemue.server") + "/shop/refund.html?rnd="));
        assertTrue(page(url).contains("退货协议"));
        Phone.click(dialog.findViewById(R.id.confirm));
        Phone.waitFor(() -> status(orders).equals("退货申请中"));
        assertEquals(6, order().getInt("statusnum"));
    }

    @Test
    public void showsTheDetailOfAnOrder() throws Exception {
        ListView orders = submitted();
        Phone.click(orderRow(orders).findViewById(R.id.onlinelayout));
        assertTrue(Phone.screen(activity) instanceof OnlineOrderDetailFragment);
        // The detail fills in after a load; the other fields are read only after the status has
        // come.
        Phone.waitFor(() -> "待付款".equals(text(R.id.online_order_detial_status)));
        assertEquals(order().getString("code"), text(R.id.online_order_detial_num));
        assertEquals("240", text(R.id.online_order_detial_zongjia));
        // The detail writes the zip in brackets, unlike the plain space joins used for the stored
        // order.
        assertEquals("孙购 杭州市文三路9号(310013)13900000008", text(R.id.online_order_detial_address));
        String lines = Phone.read(activity.findViewById(R.id.braneto_online_order_detail_listview));
        assertTrue(lines, lines.contains("隔膜 DN25 (EPDM)") && lines.contains("手轮"));
        Phone.click(activity.findViewById(R.id.online_order_detial_back));
        assertTrue(Phone.screen(activity) instanceof ProductOrdersFragment);
        // the orders screen leads on to the personal data
        Phone.click(activity.findViewById(R.id.iv_personinfo));
        Phone.waitFor(() -> "孙购".equals(text(R.id.etName)));
    }

    /**
     * Needs the cart screen and no logged-in user, so that settle opens the login; returns only
     * once the cart is shown again.
     */
    private void logInFromTheCart() throws Exception {
        Phone.click(activity.findViewById(R.id.ivSettlement));
        assertTrue(Phone.screen(activity) instanceof OnlineLoginFragment);
        Phone.type(activity.findViewById(R.id.et_username), user.getString("email"));
        Phone.type(activity.findViewById(R.id.et_psd), "shop12");
        Phone.click(activity.findViewById(R.id.online_login_btn));
        Phone.waitFor(() -> Phone.screen(activity) instanceof OnlineShoppingCarFragment);
    }

    /** Through the add-address popup: the address becomes the first choice. */
    private void addAddress() throws Exception {
        Phone.click(activity.findViewById(R.id.ivAddAdrBtn));
        // waitFor's result is what the lambda gives, here the popup Robolectric last saw shown.
        PopupWindow popup = Phone.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // ids and values are paired by index and must stay the same length.
        int[] ids = {R.id.comm, R.id.name, R.id.mobileedit, R.id.addressedit, R.id.youbianedit};
        String[] values = {"公司", "孙购", "13900000008", "杭州市文三路9号", "310013"};
        for (int i = 0; i < ids.length; i++) {
            Phone.type(popup.getContentView().findViewById(ids[i]), values[i]);
        }
        Phone.click(popup.getContentView().findViewById(R.id.submitaddress));
        // The row joins name and address with three spaces; waiting on it shows that the popup's
        // submit was taken up.
        Phone.waitFor(() -> "孙购   杭州市文三路9号".equals(text(R.id.shouhuodizhi1)));
    }

    private void fillInvoice() {
        // Paired by index like addAddress: ten fields, ten values.
        int[] ids = {R.id.fpname, R.id.fpphone, R.id.fpaddress, R.id.fpzip, R.id.etComplay, R.id.etCDKEY, R.id.etAdress,
                R.id.etPhoneNumber, R.id.etBank, R.id.etOpenBank};
        String[] values = {"孙购", "13900000008", "杭州市文三路9号", "310013", "甲阀门厂", "91330100000000000A", "杭州市文一路1号",
                "0571-88000000", "工商银行杭州分行", "6222 0000 1111"};
        for (int i = 0; i < ids.length; i++) {
            Phone.type(activity.findViewById(ids[i]), values[i]);
        }
    }

    /**
     * Each step needs the one before: login, address screen, new address chosen, invoice type,
     * invoice fields, then next to the final screen.
     */
    private void toTheFinalScreen() throws Exception {
        logInFromTheCart();
        Phone.click(activity.findViewById(R.id.ivSettlement));
        addAddress();
        Phone.click(activity.findViewById(R.id.shouhuodizhi1));
        Phone.click(activity.findViewById(R.id.rbOrdinary));
        fillInvoice();
        Phone.click(activity.findViewById(R.id.ivNext));
    }

    /** Checked out and agreed to the contract: the orders screen lists the order. */
    private ListView submitted() throws Exception {
        toTheFinalScreen();
        Phone.click(activity.findViewById(R.id.ibConfirmCommit));
        Phone.click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.confirm));
        // The lambda gives null until the orders screen is shown, so the list is looked up only on
        // that screen.
        ListView orders = Phone.waitFor(() -> Phone.screen(activity) instanceof ProductOrdersFragment ? activity.findViewById(R.id.lv_productlist) : null);
        Phone.waitFor(() -> orders.getChildCount() > 0);
        // One string, so a failure shows code, total and status together.
        assertEquals(order().getString("code") + " 240 待付款", text(orderRow(orders), R.id.onlinecode) + " "
                + text(orderRow(orders), R.id.onlineprice) + " " + status(orders));
        return orders;
    }

    /** Picks an image for the voucher (the list shows it paid); the seller then ships the order. */
    private void payWithAVoucher(ListView orders) throws Exception {
        Phone.click(orderRow(orders).findViewById(R.id.nopay));
        // The pay button starts a picker for a result; the shadow records that intent instead of
        // starting anything.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A temp file whose Uri is handed back as the picked image.
        File image = File.createTempFile("voucher", ".png");
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // receiveResult passes RESULT_OK and the file's Uri back to the activity, as if the picker
        // had answered.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        Phone.waitFor(() -> status(orders).equals("已付款，待发货"));
        // Stored status and voucher are joined so that a failure shows both.
        assertEquals("2 7", order().getInt("statusnum") + " " + order().getInt("voucher"));
        // Orders.ship changes only the server's data, so the list is reloaded through tvOrder
        // before waiting for 已发货.
        Orders.ship(order().getInt("id"));
        Phone.click(activity.findViewById(R.id.tvOrder));
        Phone.waitFor(() -> status(orders).equals("已发货"));
    }

    /** The server fails the order's action once: its spinner goes away again. */
    private void failsOnce(String mothed, ListView orders, int button, int confirm) throws Exception {
        // put returns the action it replaces; the finally block puts that one back, so later tests
        // find StubServer.ACTIONS as before even when an assert here fails.
        StubServer.Action action = StubServer.ACTIONS.put(mothed, request -> {
            throw new IllegalStateException("server down");
        });
        try {
            Phone.click(orderRow(orders).findViewById(button));
            Phone.click(ShadowAlertDialog.getLatestAlertDialog().findViewById(confirm));
            // KProgressHUD in this project shows a ProgressDialog, so the latest dialog is checked
            // for that type.
            Dialog spinner = ShadowDialog.getLatestDialog();
            assertTrue(spinner instanceof ProgressDialog);
            // Passing means the spinner is dismissed on a failure too, not left showing.
            Phone.waitFor(() -> !spinner.isShowing());
        } finally {
            StubServer.ACTIONS.put(mothed, action);
        }
    }

    /** The user's only order on the stub. */
    private JSONObject order() throws Exception {
        // Scans the orders of every account; the assert fails on a second order for this user, and
        // null comes back if there is none.
        JSONObject found = null;
        for (int i = 0; i < Orders.orders.length(); i++) {
            if (Orders.orders.getJSONObject(i).getInt("user") == user.getInt("id")) {
                assertEquals(null, found);
                found = Orders.orders.getJSONObject(i);
            }
        }
        return found;
    }

    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \\A delimiter makes the whole body one token; an empty body makes next() throw.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static String join(JSONObject object, String... keys) throws Exception {
        StringBuilder values = new StringBuilder();
        for (String key : keys) {
            // A space goes only between values; get throws a JSONException for a missing key,
            // which fails the test.
            values.append(values.length() == 0 ? "" : " ").append(object.get(key));
        }
        return values.toString();
    }

    private View orderRow(ListView orders) {
        // Each test submits one order for a new account, so the first visible row is that order.
        return orders.getChildAt(0);
    }

    private String status(ListView orders) {
        // Before any row exists this gives empty text, so waits that compare the status keep
        // polling.
        return orders.getChildCount() == 0 ? "" : text(orderRow(orders), R.id.onlinestatus);
    }

    private View cartRow(String name) {
        return row(activity.findViewById(R.id.lv_shopping), R.id.gowuchename, name);
    }

    private static View row(ListView list, int id, String name) {
        // Pending work runs first so the rows are current; only the rows laid out as children are
        // searched.
        Phone.idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), id))) {
                return list.getChildAt(i);
            }
        }
        // The failure lists what the list held.
        throw new AssertionError(name + " not listed in\n" + Phone.read(list));
    }

    private String text(int id) {
        // Looks in the activity's whole window, not only in the current fragment.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        // A missing id or a view that is not text fails here with an exception.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
