/*
 * Tests the inquiry sheet from catalogue to orders screen under Robolectric. A @Before puts a
 * fresh user directly into the stub's Accounts.users. fillTheSheet starts the app, adds two
 * products through the product popup, opens the basket and sets activity, so every test must call
 * it first. logInAndPick then logs in and chooses an industry, and send fills and submits the
 * form; the basket asks for a login when the industry button is tapped, so logInAndPick has to
 * come before send. Results are checked in the basket rows, the local xunjia table, the stub's
 * Inquiries.inquiries record, the orders list and the detail screen.
 */
package cn.com.braneto.gemueapp.braneto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.braneto.gemueapp.MainActivity;
import cn.com.braneto.gemueapp.Phone;
import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.author.ProductPopWindow;
import cn.com.braneto.gemueapp.author.SpinnerPopWindow;
import cn.com.braneto.gemueapp.dao.DataBaseXunJiaHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Accounts;
import stubserver.Inquiries;

/** The inquiry sheet: two products from the catalogue, the basket, sending it, the list and the detail. */
@RunWith(RobolectricTestRunner.class)
public class InquiryTest {
    /**
     * Set by fillTheSheet; every helper that reads views depends on it.
     */
    private MainActivity activity;
    private String email;

    /** A new user on the stub. */
    @Before
    public void newUser() throws Exception {
        // The address is unique per test, so the stub record found in sendsTheInquiry belongs to
        // this run. The id of length+1 follows the current number of users, and the password
        // abc123 is what logInAndPick types.
        email = "inquiry" + System.nanoTime() + "@client.example";
        Accounts.users.put(new JSONObject().put("id", Accounts.users.length() + 1).put("email", email).put("psw", "abc123").put("name", "孙工")
                .put("phone", "13900000009").put("type", 1).put("sex", 1).put("company", "乙厂").put("position", "工程师"));
    }

    /** From the home screen: 600 ×2 with the second option of each and 水处理, 690 with the first ones; then the basket. */
    private void fillTheSheet() throws Exception {
        activity = Phone.start();
        Phone.click(activity.findViewById(R.id.online_btn));
        ListView list = activity.findViewById(R.id.lv_product_item);
        Phone.waitFor(() -> list.getChildCount() > 0);
        // M600 gets option index 1 on every spinner, industry 2 and quantity 2; M690 gets index 0
        // everywhere and quantity 1. The tests below expect these as "T型阀 PVDF 气动 水处理" ×2 and "两通阀
        // PP 气动常闭 制药" ×1.
        add(list, "M600 隔膜阀", 1, 2);
        add(list, "M690 隔膜阀", 0, 0);
        Phone.click(activity.findViewById(R.id.ivMyinquirylist));
        assertTrue(Phone.screen(activity) instanceof MyInquirLlistFragment);
    }

    /**
     * Taps the ask button of every row with that name and then waits for the product popup. The
     * industry spinner has to reach its 5 entries before a selection can be made. product_add is
     * tapped only when option is above 0, so the quantity becomes 2 exactly for the product added
     * with nonzero options.
     */
    private void add(ListView list, String name, int option, int industry) throws Exception {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tvProductName)).getText().toString())) {
                Phone.click(list.getChildAt(i).findViewById(R.id.tvaskOrderBtn));
            }
        }
        View sheet = popup(ProductPopWindow.class).getContentView();
        Spinner hangye = sheet.findViewById(R.id.hangye);
        Phone.waitFor(() -> hangye.getCount() == 5);
        // One index is applied to all three spinners: type, material and drive.
        for (int id : new int[]{R.id.fameileixing, R.id.famencaizhi, R.id.qudongway}) {
            ((Spinner) sheet.findViewById(id)).setSelection(option);
        }
        hangye.setSelection(industry);
        if (option > 0) {
            Phone.click(sheet.findViewById(R.id.product_add));
        }
        Phone.click(sheet.findViewById(R.id.add_xunjia));
    }

    /**
     * Polls until the latest popup is of the given class and showing; null keeps waitFor polling.
     */
    private static PopupWindow popup(Class<?> type) throws Exception {
        return Phone.waitFor(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return type.isInstance(popup) && popup.isShowing() ? popup : null;
        });
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks an industry: first the login the basket asks for, then back to a new basket and the picker. */
    private void logInAndPick(String industry) throws Exception {
        // Holds on to the basket shown before login. After login the app shows a new
        // MyInquirLlistFragment, so the wait below also requires a different instance; an
        // instanceof check alone would pass at once on the old basket.
        Fragment basket = Phone.screen(activity);
        Phone.click(activity.findViewById(R.id.ibChooseindustryBtn));
        assertTrue(Phone.screen(activity) instanceof OnlineLoginFragment);
        Phone.type(activity.findViewById(R.id.et_username), email);
        Phone.type(activity.findViewById(R.id.et_psd), "abc123");
        Phone.click(activity.findViewById(R.id.online_login_btn));
        Phone.waitFor(() -> Phone.screen(activity) instanceof MyInquirLlistFragment && Phone.screen(activity) != basket);
        Phone.click(activity.findViewById(R.id.ibChooseindustryBtn));
        // The picker loads its 5 industries asynchronously. A row is clicked by matching its text,
        // with its position also passed as the id, and Phone.idle lets the choice take effect
        // before returning.
        ListView industries = popup(SpinnerPopWindow.class).getContentView().findViewById(R.id.spinner_hangye_listview);
        Phone.waitFor(() -> industries.getChildCount() == 5);
        for (int i = 0; i < industries.getChildCount(); i++) {
            if (industry.equals(((TextView) industries.getChildAt(i)).getText().toString())) {
                industries.performItemClick(industries.getChildAt(i), i, i);
            }
        }
        Phone.idle();
    }

    /** Fills the form and sends it; the orders screen opens on the inquiry tab. */
    private void send() throws Exception {
        // Fills area, end-user name, contact, phone and message. The sendsTheInquiry test shows
        // that area and end-user name are each checked before submitting.
        Phone.type(activity.findViewById(R.id.gongsidizhi), "江苏苏州");
        Phone.type(activity.findViewById(R.id.gongsiname), "苏州制药厂");
        Phone.type(activity.findViewById(R.id.lianxiren_name), "孙工");
        Phone.type(activity.findViewById(R.id.lianxiren_mobile), "13900000009");
        Phone.type(activity.findViewById(R.id.help_feedback), "请尽快报价");
        Phone.click(activity.findViewById(R.id.ibConfirmCommit));
        // A successful submit switches to ProductOrdersFragment, and the tests rely on that screen
        // being open afterwards.
        Phone.waitFor(() -> Phone.screen(activity) instanceof ProductOrdersFragment);
    }

    /**
     * Waits until exactly one row is shown; any other count keeps the wait going.
     */
    private ListView inquiryList() throws Exception {
        ListView list = activity.findViewById(R.id.lv_askpricelist);
        Phone.waitFor(() -> list.getChildCount() == 1);
        return list;
    }

    @Test
    public void theBasketShowsTheSheetAndDeletes() throws Exception {
        fillTheSheet();
        // The count is of lines, not pieces: two products, although M600 has quantity 2.
        assertEquals("2", text(R.id.tvproductCount));
        String basket = Phone.read(activity.findViewById(R.id.lv_my_inquirlist_item));
        // In the read row text each option stands on its own line, in the order type, material,
        // drive, industry.
        assertTrue(basket, basket.contains("M600 隔膜阀") && basket.contains("T型阀\nPVDF\n气动\n水处理\n") && basket.contains("数量*2"));
        assertTrue(basket, basket.contains("M690 隔膜阀") && basket.contains("两通阀\nPP\n气动常闭\n制药\n") && basket.contains("数量*1"));

        ListView rows = activity.findViewById(R.id.lv_my_inquirlist_item);
        // The first row is M600, so after deleting it the only local row left is pid 102, the
        // M690.
        Phone.click(rows.getChildAt(0).findViewById(R.id.xunjiaDelete));
        assertEquals("1", text(R.id.tvproductCount));
        basket = Phone.read(rows);
        assertFalse(basket, basket.contains("M600 隔膜阀"));
        try (Cursor xunjia = new DataBaseXunJiaHelper(activity).getReadableDatabase().rawQuery("select pid from xunjia", null)) {
            assertTrue(xunjia.moveToFirst());
            assertEquals(102, xunjia.getInt(0));
            assertEquals(1, xunjia.getCount());
        }
    }

    @Test
    public void pickingAnIndustryAsksForTheLoginFirst() throws Exception {
        fillTheSheet();
        logInAndPick("化工");
        assertEquals("化工", text(R.id.hangye_chuli_text));
        // Choosing an industry also closes the picker popup.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void sendsTheInquiryWithItsLinesAndOptions() throws Exception {
        fillTheSheet();
        logInAndPick("化工");
        // The checks run in order: the area first, then the end-user name, and each refusal is a
        // toast with nothing sent.
        Phone.click(activity.findViewById(R.id.ibConfirmCommit));
        assertEquals("请输入所在地区", ShadowToast.getTextOfLatestToast());
        Phone.type(activity.findViewById(R.id.gongsidizhi), "江苏苏州");
        Phone.click(activity.findViewById(R.id.ibConfirmCommit));
        assertEquals("请输入最终用户名称", ShadowToast.getTextOfLatestToast());
        send();
        assertEquals("询价单已提交", ShadowToast.getTextOfLatestToast());

        // Finds the stub's record by the test user's address; if several matched, the last one
        // would be kept.
        JSONObject sent = null;
        for (int i = 0; i < Inquiries.inquiries.length(); i++) {
            if (Inquiries.inquiries.getJSONObject(i).getString("user").equals(email)) {
                sent = Inquiries.inquiries.getJSONObject(i);
            }
        }
        // The form fields map to the stub's names: gongsiname to username, the picked industry to
        // industry, gongsidizhi to area, contact, phone and message to contacts, phone and msg.
        assertEquals("苏州制药厂 化工 江苏苏州 孙工 13900000009 请尽快报价", sent.getString("username") + " " + sent.getString("industry") + " "
                + sent.getString("area") + " " + sent.getString("contacts") + " " + sent.getString("phone") + " " + sent.getString("msg"));
        JSONArray lines = sent.getJSONArray("list");
        assertEquals(2, lines.length());
        // The lines keep the order in which the products were added. After a successful send the
        // local xunjia table is empty.
        assertEquals("101 2 T型阀 PVDF 气动 水处理", line(lines.getJSONObject(0)));
        assertEquals("102 1 两通阀 PP 气动常闭 制药", line(lines.getJSONObject(1)));
        try (Cursor xunjia = new DataBaseXunJiaHelper(activity).getReadableDatabase().rawQuery("select pid from xunjia", null)) {
            assertEquals(0, xunjia.getCount());
        }
    }

    /**
     * Joins productid, realnum, type, material, driver and industry with spaces so that a whole
     * line is compared in one assertion.
     */
    private static String line(JSONObject line) throws Exception {
        return line.getInt("productid") + " " + line.getString("realnum") + " " + line.getString("type") + " "
                + line.getString("material") + " " + line.getString("driver") + " " + line.getString("industry");
    }

    @Test
    public void theOrdersScreenListsTheInquiry() throws Exception {
        fillTheSheet();
        logInAndPick("化工");
        send();
        String row = Phone.read(inquiryList());
        // (?s) lets .* cross newlines. The row must have a code of XJ plus 12 digits, a date like
        // 2024-05-01 09:30, the product names joined with "、", and the pending status.
        assertTrue(row, row.matches("(?s).*inquiryitemcode: XJ\\d{12}.*inquiryitemdate: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d.*"
                + "inquiryitemtype: M600 隔膜阀、M690 隔膜阀.*inquiryitemstatus: 待报价.*"));
    }

    @Test
    public void aTappedInquiryShowsItsDetailAndBackReturns() throws Exception {
        fillTheSheet();
        logInAndPick("化工");
        send();
        ListView list = inquiryList();
        // The code is captured from the list so that it can be matched against the detail header.
        String code = ((TextView) list.getChildAt(0).findViewById(R.id.inquiryitemcode)).getText().toString();
        list.performItemClick(list.getChildAt(0), 0, 0);
        Phone.waitFor(() -> Phone.screen(activity) instanceof InquirDetailFragment);
        ListView lines = activity.findViewById(R.id.inquir_detail_listview);
        Phone.waitFor(() -> lines.getChildCount() == 2);
        assertEquals(code + " 苏州制药厂 化工 江苏苏州 孙工 13900000009 请尽快报价 待报价", text(R.id.inquir_detail_oreder_num) + " "
                + text(R.id.inquir_detail_gongsi) + " " + text(R.id.inquir_detail_hangye) + " " + text(R.id.inquir_detail_area) + " "
                + text(R.id.lianxiren_detail_name) + " " + text(R.id.lianxiren_detail_phone) + " " + text(R.id.inquir_detail_liuyan)
                + " " + text(R.id.inquir_detail_status));
        String detail = Phone.read(lines);
        // The detail rows list options as drive, material, industry, type, which is a different
        // order from the basket's.
        assertTrue(detail, detail.contains("M600 隔膜阀") && detail.contains("气动\nPVDF\n水处理\nT型阀") && detail.contains("inquir_detail_num: 2"));
        Phone.click(activity.findViewById(R.id.inquir_detail_back));
        assertTrue(Phone.screen(activity) instanceof ProductOrdersFragment);
    }
}
