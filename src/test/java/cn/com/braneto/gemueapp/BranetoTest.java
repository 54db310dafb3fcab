/*
 * Drives the product part of the app through its views under Robolectric. Each test starts at the
 * selector and opens choosers, pages and popups by clicking. It then checks texts, selection
 * states, started intents, toasts and the product database file. The popup helpers take the latest
 * popup Robolectric recorded as the one the last click opened, so each click that opens a popup
 * must come right before its lookup.
 */
package cn.com.braneto.gemueapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.braneto.gemueapp.braneto.AboutFragment;
import cn.com.braneto.gemueapp.braneto.BranetoFragment;
import cn.com.braneto.gemueapp.braneto.ProductIntroFragment;
import cn.com.braneto.gemueapp.braneto.PronformationFragment;
import cn.com.braneto.gemueapp.custorm.EntireScreenPopWindow;

/** The offline product selector, the product pages, the handbook, About, sharing and the catalogue update. */
@RunWith(RobolectricTestRunner.class)
public class BranetoTest {

    /** From the app's start to the product selector (the catalogue update lands during the splash). */
    private static MainActivity selector() throws Exception {
        MainActivity activity = Phone.start();
        // A failure here means the home screen's product button no longer leads to the selector.
        Phone.click(activity.findViewById(R.id.braneto_btn));
        assertTrue(Phone.screen(activity) instanceof BranetoFragment);
        return activity;
    }

    /** Opens a chooser and returns the options its wheel lists; picks option and confirms, if given. */
    private static String choose(Activity activity, int chooser, String option) {
        Phone.click(activity.findViewById(chooser));
        // The chooser must show its popup during the click itself, since the latest popup is read
        // right afterwards.
        View popup = popup().getContentView();
        // The wheel area's text stands for the options offered, so callers can check both which
        // options appear and which are missing.
        String options = Phone.read(popup.findViewById(R.id.content));
        // With a null option the popup stays open, and the caller closes it with its cancel
        // button.
        if (option != null) {
            ArrayList<View> found = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches views whose text contains the option, ignoring case.
            // The first match in the tree is clicked, and no match at all fails the test at
            // get(0).
            popup.findViewsWithText(found, option, View.FIND_VIEWS_WITH_TEXT);
            Phone.click(found.get(0));
            Phone.click(popup.findViewById(R.id.confirm_btn));
        }
        return options;
    }

    private static PopupWindow popup() {
        // Robolectric's application shadow records popups as they are shown; this returns the most
        // recent one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void choosersListAndNarrowAndSearchOpensTheProducts() throws Exception {
        MainActivity activity = selector();
        String types = choose(activity, R.id.chooser_type, "隔膜阀");
        assertTrue(types, types.contains("全部") && types.contains("蝶阀") && types.contains("截止阀"));
        assertEquals("隔膜阀", ((TextView) activity.findViewById(R.id.chooser_type)).getText().toString());
        // Choosing a type narrows the other choosers: after the diaphragm valve type, the drive
        // and material lists lose options that other types have.
        String drives = choose(activity, R.id.chooser_drive_type, "手动");
        assertTrue(drives, drives.contains("气动") && !drives.contains("电动"));
        String materials = choose(activity, R.id.chooser_material, null);
        assertTrue(materials, materials.contains("PP") && materials.contains("不锈钢") && !materials.contains("PVC"));
        Phone.click(popup().getContentView().findViewById(R.id.cancel_btn));
        // Search with the narrowed choices opens the product pages with one result, and afterwards
        // no descriptor may stay open on the product database.
        Phone.click(activity.findViewById(R.id.search));
        assertTrue(Phone.screen(activity) instanceof ProductIntroFragment);
        assertEquals("1", ((TextView) activity.findViewById(R.id.total)).getText().toString());
        assertEquals(0, openFiles(activity.getDatabasePath("product201707.db")));
    }

    /** How many of this process's open files are the given one (Linux lists them in /proc/self/fd). */
    private static int openFiles(File file) throws Exception {
        int n = 0;
        // Each entry of /proc/self/fd is a link to an open file, and the canonical path resolves
        // it. The result counts the descriptors pointing at the file; for example, it is 2 if the
        // file was opened twice and not closed.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            n += fd.getCanonicalPath().equals(file.getCanonicalPath()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void productPagesFollowTheirDotsAndAskForALogin() throws Exception {
        MainActivity activity = selector();
        // Without any choice, search returns all five products, each with its own dot.
        Phone.click(activity.findViewById(R.id.search));
        assertEquals("5", ((TextView) activity.findViewById(R.id.total)).getText().toString());
        ViewGroup dots = activity.findViewById(R.id.dot_parent);
        assertEquals(5, dots.getChildCount());
        // Clicking dot 3 moves the pager to page 3; the current page's dot is disabled while the
        // others stay enabled.
        Phone.click(dots.getChildAt(3));
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        assertFalse(dots.getChildAt(3).isEnabled());
        assertTrue(dots.getChildAt(0).isEnabled());
        // Training needs a login, so a guest only gets a toast; back then returns to the selector.
        Phone.click(activity.findViewById(R.id.menu_training));
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
        Phone.click(activity.findViewById(R.id.back));
        assertTrue(Phone.screen(activity) instanceof BranetoFragment);
    }

    @Test
    public void handbookShowsItsPagesAlsoFullScreen() throws Exception {
        MainActivity activity = selector();
        Phone.click(activity.findViewById(R.id.search));
        Phone.click(activity.findViewById(R.id.menu_guide));
        assertTrue(Phone.screen(activity) instanceof PronformationFragment);
        ViewGroup pdf = activity.findViewById(R.id.pro_info_pdfview);
        // The handbook's PDF pages arrive asynchronously, so the test waits for the first child
        // before reading them.
        Phone.waitFor(() -> pdf.getChildCount() > 0);
        String pages = Phone.read(pdf);
        assertTrue(pages, pages.contains("Page 3") && !pages.contains("Page 4"));
        // Besides showing exactly three pages, the handbook must have copied the PDF into the
        // app's files directory as product.pdf.
        assertTrue(new File(activity.getFilesDir(), "product.pdf").exists());
        // The full screen button shows an EntireScreenPopWindow with the same pages, and its close
        // button dismisses it.
        Phone.click(activity.findViewById(R.id.pro_info_quanping));
        PopupWindow full = popup();
        assertTrue(full instanceof EntireScreenPopWindow && full.isShowing());
        assertTrue(Phone.read(full.getContentView()).contains("Page 3"));
        Phone.click(full.getContentView().findViewById(R.id.entire_screen_close));
        assertFalse(full.isShowing());
    }

    @Test
    public void aboutSwitchesItsImages() throws Exception {
        MainActivity activity = selector();
        Phone.click(activity.findViewById(R.id.about));
        assertTrue(Phone.screen(activity) instanceof AboutFragment);
        assertTrue(activity.findViewById(R.id.branch_btn).isSelected());
        // The branch tab is the default: its history image shows and the treeother view is
        // visible.
        assertEquals(R.mipmap.branch_history_img, image(activity, R.id.intro));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.treeother).getVisibility());
        // Switching to the China tab moves the selection, swaps both images and hides treeother.
        Phone.click(activity.findViewById(R.id.china_btn));
        assertTrue(activity.findViewById(R.id.china_btn).isSelected() && !activity.findViewById(R.id.branch_btn).isSelected());
        assertEquals(R.mipmap.braneto_china_img, image(activity, R.id.intro));
        assertEquals(R.mipmap.braneto_china_intro_img, image(activity, R.id.tree));
        assertEquals(View.GONE, activity.findViewById(R.id.treeother).getVisibility());
        Phone.click(activity.findViewById(R.id.close_btn));
        assertTrue(Phone.screen(activity) instanceof BranetoFragment);
    }

    @Test
    public void theSelectorStartsAnewAfterComingBack() throws Exception {
        MainActivity activity = selector();
        // A type chosen before leaving for About is forgotten on return: the chooser shows the all
        // option again and search finds all five products.
        choose(activity, R.id.chooser_type, "截止阀");
        Phone.click(activity.findViewById(R.id.about));
        Phone.click(activity.findViewById(R.id.close_btn));
        assertEquals("全部", ((TextView) activity.findViewById(R.id.chooser_type)).getText().toString());
        Phone.click(activity.findViewById(R.id.search));
        assertEquals("5", ((TextView) activity.findViewById(R.id.total)).getText().toString());
        // Back, as the host gives it (Robolectric's own back key finishes the activity).
        activity.onArticleSelected(39);
        // Lets the back navigation settle before the chooser is clicked again.
        Phone.idle();
        // After coming back from the pages, choosing and searching still narrow the result to one
        // product.
        choose(activity, R.id.chooser_type, "隔膜阀");
        assertEquals("隔膜阀", ((TextView) activity.findViewById(R.id.chooser_type)).getText().toString());
        Phone.click(activity.findViewById(R.id.search));
        assertEquals("1", ((TextView) activity.findViewById(R.id.total)).getText().toString());
    }

    private static int image(Activity activity, int id) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so the tests
        // compare it with R.mipmap ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void sharesToWeixinAndWeibo() throws Exception {
        MainActivity activity = selector();
        Phone.click(activity.findViewById(R.id.about));
        Phone.click(activity.findViewById(R.id.share_btn));
        // One share menu's content view serves all three share buttons clicked below.
        View menu = popup().getContentView();
        Phone.click(menu.findViewById(R.id.weixinshare));
        // getNextStartedActivity returns started intents in order and consumes each one, so the
        // second call sees the timeline share.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, chat.getAction());
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", chat.getComponent().getClassName());
        assertTrue(chat.getStringExtra(Intent.EXTRA_TEXT).contains("https://download.example/app.html"));
        Phone.click(menu.findViewById(R.id.gemueshare));
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The Weibo share is checked only through its success toast.
        Phone.click(menu.findViewById(R.id.sinashare));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateBringsTheServersProductsIntoTheSelector() throws Exception {
        MainActivity activity = selector();
        // The ball valve, pneumatic or electric before, is electric only now.
        choose(activity, R.id.chooser_type, "球阀");
        String drives = choose(activity, R.id.chooser_drive_type, null);
        assertTrue(drives, drives.contains("电动") && !drives.contains("气动"));
        Phone.click(popup().getContentView().findViewById(R.id.cancel_btn));
        // A product type that only the update brings is searchable, and its page is a WebView
        // filled through loadDataWithBaseURL with the product's name.
        choose(activity, R.id.chooser_type, "电磁阀");
        Phone.click(activity.findViewById(R.id.search));
        assertEquals("1", ((TextView) activity.findViewById(R.id.total)).getText().toString());
        WebView page = (WebView) ((ViewGroup) activity.findViewById(R.id.viewpager)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("电磁阀 M205"));
        // The file is opened read-only and directly, so the test checks what the update stored
        // rather than what the views show.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("product201707.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The query returns products 2 and 5 in id order: the first must carry the updated name
        // and one FZMP value, the second the other FZMP value.
        Cursor c = db.rawQuery("SELECT pro_id, pro_name, FZMP FROM braneto_product WHERE pro_id IN (2, 5) ORDER BY pro_id", null);
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("球阀 B610 二代", c.getString(1));
        assertEquals("否", c.getString(2));
        c.moveToNext();
        assertEquals("是", c.getString(2));
        c = db.rawQuery("SELECT fitter_type, fitter_name FROM braneto_product_fitter WHERE pro_id = 2 ORDER BY fitter_type, fitter_id", null);
        StringBuilder rows = new StringBuilder();
        while (c.moveToNext()) {
            // Each row is written as its type number followed directly by its name and a space.
            // Ordering by type and then id fixes the expected string.
            rows.append(c.getInt(0)).append(c.getString(1)).append(' ');
        }
        assertEquals("1球阀 2电动 3PVC 4水处理 4食品 ", rows.toString());
        db.close();
    }
}
