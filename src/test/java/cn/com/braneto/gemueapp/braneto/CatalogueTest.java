/*
 * Tests the online catalogue screen under Robolectric against the stub's catalogue data. Every
 * test calls open() first: it starts MainActivity, taps the shop button, waits for the product
 * list to fill, and stores activity and list in fields that row and text rely on. Products are
 * found by their displayed name through row, popups are caught with popup, and results are checked
 * in view text, toasts, the app's SQLite tables, or the content handed to a WebView.
 */
package cn.com.braneto.gemueapp.braneto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.braneto.gemueapp.MainActivity;
import cn.com.braneto.gemueapp.Phone;
import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.author.HelpPopWindow;
import cn.com.braneto.gemueapp.author.ProductDetailPopWindow;
import cn.com.braneto.gemueapp.author.ProductPopWindow;
import cn.com.braneto.gemueapp.dao.DataBaseHelper;
import cn.com.braneto.gemueapp.dao.DataBaseXunJiaHelper;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The online catalogue, from the home screen's shop button, against the stub's catalogue.json. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    /**
     * Set only by open(), so row and text must not run before it.
     */
    private MainActivity activity;
    private ListView list;

    /** Opens the catalogue; the first category (隔膜阀) lists its products. */
    private void open() throws Exception {
        activity = Phone.start();
        Phone.click(activity.findViewById(R.id.online_btn));
        list = activity.findViewById(R.id.lv_product_item);
        // Rows appear only after the catalogue reply, so the test waits for the first child before
        // reading anything.
        Phone.waitFor(() -> list.getChildCount() > 0);
    }

    /** The list row of the product with that name. */
    private View row(String name) {
        // Searches only the rows currently attached to the ListView, so a product outside the
        // laid-out rows is reported as not listed. The error message dumps the list through
        // Phone.read to show what was there.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tvProductName)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not listed in\n" + Phone.read(list));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls the application's latest popup until it is both of the given class and showing;
     * returning null keeps waitFor polling. A popup of some other class that is still open does
     * not satisfy the wait.
     */
    private static PopupWindow popup(Class<?> type) throws Exception {
        return Phone.waitFor(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return type.isInstance(popup) && popup.isShowing() ? popup : null;
        });
    }

    @Test
    public void browsesTheCategoriesAndTheirProducts() throws Exception {
        open();
        Spinner spinner = activity.findViewById(R.id.dropdown);
        // Three categories are in the drop-down, and liebiaonum shows the product count of the
        // selected one, which is 3 for the first.
        assertEquals(3, spinner.getCount());
        assertEquals("3", text(R.id.liebiaonum));
        // An inquiry-only product shows the ask-order button and hides the buy control; the
        // purchasable product below shows the reverse.
        assertEquals(View.VISIBLE, row("M600 隔膜阀").findViewById(R.id.tvaskOrderBtn).getVisibility());
        assertEquals(View.GONE, row("M600 隔膜阀").findViewById(R.id.goumai).getVisibility());
        View buy = row("隔膜 DN25 (EPDM)");
        assertEquals(View.GONE, buy.findViewById(R.id.tvaskOrderBtn).getVisibility());
        // Reduce at the starting count of 1 leaves it at 1, so the count never drops below one;
        // add then raises it to 2.
        Phone.click(buy.findViewById(R.id.reduce));
        assertEquals("1", ((TextView) row("隔膜 DN25 (EPDM)").findViewById(R.id.tvCount)).getText().toString());
        Phone.click(buy.findViewById(R.id.add));
        assertEquals("2", ((TextView) row("隔膜 DN25 (EPDM)").findViewById(R.id.tvCount)).getText().toString());

        // Position 2 is the third category. The test waits for the count label to change before
        // counting rows, because the list is reloaded after the selection.
        spinner.setSelection(2);
        Phone.waitFor(() -> text(R.id.liebiaonum).equals("2"));
        assertEquals(2, list.getChildCount());
        row("位置指示器");
        row("手轮");
    }

    @Test
    public void showsTheDetailOfAProduct() throws Exception {
        open();
        Phone.click(row("M600 隔膜阀").findViewById(R.id.ivProductPicture));
        PopupWindow detail = popup(ProductDetailPopWindow.class);
        // Reads the HTML that was handed to loadDataWithBaseURL, checking both the description
        // text and the image URL built on the stub's host.
        String page = shadowOf((android.webkit.WebView) detail.getContentView().findViewById(R.id.pro_detail_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("M600 是一款用于无菌工艺的隔膜阀") && page.contains("http://app.example/Upload/product/101.png"));
    }

    @Test
    public void addsAProductToTheCartOnce() throws Exception {
        open();
        // The count is raised to 2 before adding, which is why the stored row has num 2. The pid
        // 103 and price 180 come from the stub catalogue.
        Phone.click(row("隔膜 DN25 (EPDM)").findViewById(R.id.add));
        Phone.click(row("隔膜 DN25 (EPDM)").findViewById(R.id.ibNowBuy));
        assertEquals("已添加至购物车", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(R.id.xunjiadannum));
        Phone.click(row("隔膜 DN25 (EPDM)").findViewById(R.id.ibNowBuy));
        assertEquals("请勿重复添加", ShadowToast.getTextOfLatestToast());
        // A fresh helper on the activity's context reads the same database the screen wrote.
        // Try-with-resources closes the cursor even when an assertion fails.
        try (Cursor car = new DataBaseHelper(activity).getReadableDatabase().rawQuery("select pid, num, price from car", null)) {
            assertEquals(1, car.getCount());
            car.moveToFirst();
            assertEquals(103, car.getInt(0));
            assertEquals(2, car.getInt(1));
            assertEquals(180, car.getInt(2));
        }
        // The badge stays at 1 after the refused duplicate.
        assertEquals("1", text(R.id.xunjiadannum));
    }

    @Test
    public void addsAProductWithItsOptionsToTheInquirySheet() throws Exception {
        open();
        // Chooses index 1 of type, material and drive, and industry index 2, then raises the
        // quantity to 2 with product_add. The stored row is compared as one joined string.
        Phone.click(row("M600 隔膜阀").findViewById(R.id.tvaskOrderBtn));
        View sheet = popup(ProductPopWindow.class).getContentView();
        Spinner industry = sheet.findViewById(R.id.hangye);
        // The industry spinner fills asynchronously with 5 entries. Selecting index 2 before then
        // would fall outside its items.
        Phone.waitFor(() -> industry.getCount() == 5);
        ((Spinner) sheet.findViewById(R.id.fameileixing)).setSelection(1);
        ((Spinner) sheet.findViewById(R.id.famencaizhi)).setSelection(1);
        ((Spinner) sheet.findViewById(R.id.qudongway)).setSelection(1);
        industry.setSelection(2);
        Phone.click(sheet.findViewById(R.id.product_add));
        Phone.click(sheet.findViewById(R.id.add_xunjia));
        assertEquals("已添加至询价单", ShadowToast.getTextOfLatestToast());
        // The inquiry count shows in gouwuchenum, while the cart count above shows in
        // xunjiadannum.
        assertEquals("1", text(R.id.gouwuchenum));
        try (Cursor xunjia = new DataBaseXunJiaHelper(activity).getReadableDatabase().rawQuery("select pid, num, tid, qid, mid, hid from xunjia", null)) {
            assertEquals(1, xunjia.getCount());
            xunjia.moveToFirst();
            assertEquals("101 2 T型阀 PVDF 气动 水处理", xunjia.getInt(0) + " " + xunjia.getInt(1) + " " + xunjia.getString(2)
                    + " " + xunjia.getString(3) + " " + xunjia.getString(4) + " " + xunjia.getString(5));
        }
        // The same product is refused a second time even though no options are chosen in the
        // reopened popup.
        Phone.click(row("M600 隔膜阀").findViewById(R.id.tvaskOrderBtn));
        Phone.click(popup(ProductPopWindow.class).getContentView().findViewById(R.id.add_xunjia));
        assertEquals("请勿重复添加", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(R.id.gouwuchenum));
    }

    @Test
    public void showsTheHelpPage() throws Exception {
        open();
        Phone.click(activity.findViewById(R.id.help));
        PopupWindow help = popup(HelpPopWindow.class);
        // The help URL carries an rnd query. The page is then fetched for real from the stub, and
        // the "\\A" delimiter makes the Scanner return the whole stream as one token.
        String url = shadowOf((android.webkit.WebView) help.getContentView().findViewById(R.id.help_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://app.example/Info/Help?rnd="));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("购物帮助"));
        }
    }

    @Test
    public void theEmptyCartAndInquirySheetDoNotOpen() throws Exception {
        open();
        // With nothing added, both buttons only show a toast and the product list stays on screen.
        Phone.click(activity.findViewById(R.id.ivMyshoppingcar));
        assertEquals("您还没有购物单,请先前去添加产品", ShadowToast.getTextOfLatestToast());
        Phone.click(activity.findViewById(R.id.ivMyinquirylist));
        assertEquals("您还没有询价单,请先前去添加产品", ShadowToast.getTextOfLatestToast());
        assertTrue(Phone.screen(activity) instanceof OnlineProductListFragment);
    }
}
