/*
 * Tests the user centre reached from the home screen's account button, logging in either as the
 * seeded SEEDED user or as accounts put straight into Accounts.users. login sets activity and
 * returns the centre fragment's root view, which the tests search for their controls. pick taps a
 * list row by its text. detail takes the DetatilActivity intent the centre started, checks its
 * extras and builds that activity so its content can be inspected. Results are checked on screen
 * and in the stub's Centre and Accounts state, which the tests read directly.
 */
package cn.com.braneto.gemueapp.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.braneto.gemueapp.DetatilActivity;
import cn.com.braneto.gemueapp.MainActivity;
import cn.com.braneto.gemueapp.Phone;
import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.author.AuthorUserCenterFragment;
import cn.com.braneto.gemueapp.custorm.SignWheelview;
import stubserver.Accounts;
import stubserver.Centre;

/** The user centre's jobs, logged in from the home screen as the seeded certified user. */
@RunWith(RobolectricTestRunner.class)
public class CentreTest {
    /**
     * An account that exists in the stub from the start; the tests log in with password 123456.
     */
    static final String SEEDED = "wang.li@client.example";
    private MainActivity activity;

    /** Home -> account button -> login -> the user centre. */
    View login(String email, String psw) throws Exception {
        activity = Phone.start();
        Phone.click(activity.findViewById(R.id.author_center_btn));
        View login = Phone.screen(activity).getView();
        Phone.type(login.findViewById(R.id.et_username), email);
        Phone.type(login.findViewById(R.id.et_psd), psw);
        Phone.click(login.findViewById(R.id.online_login_btn));
        return Phone.waitFor(() -> Phone.screen(activity) instanceof AuthorUserCenterFragment ? Phone.screen(activity).getView() : null);
    }

    /** Taps the row of the list that shows text. */
    static void pick(ListView list, String text) throws Exception {
        View row = Phone.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Phone.read(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
            return null;
        });
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Phone.idle();
    }

    /** The detail viewer the centre opened, with the url and type it was handed. */
    private DetatilActivity detail(String url, int type) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each call sees the next started
        // activity. The tests use type 1 for video, 2 for PDF and 3 for a web page, and
        // getIntExtra's default of 0 makes a missing type fail.
        Intent intent = Phone.waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(url, intent.getStringExtra("params"));
        assertEquals(type, intent.getIntExtra("type", 0));
        // Robolectric only records startActivity, so the viewer is built and set up here from the
        // captured intent.
        return Robolectric.buildActivity(DetatilActivity.class, intent).setup().get();
    }

    @Test
    public void signsInOnceADay() throws Exception {
        // A second tap on the same day is refused, and the stub keeps a single sign under key 1.
        View centre = login(SEEDED, "123456");
        TextView title = centre.findViewById(R.id.auth_user_center_title);
        Phone.click(centre.findViewById(R.id.start_btn));
        Phone.waitFor(() -> title.getText().toString().startsWith("签到成功，累计签到"));
        Phone.click(centre.findViewById(R.id.start_btn));
        Phone.waitFor(() -> "您今日已签到".equals(ShadowToast.getTextOfLatestToast()));
        Phone.waitFor(() -> title.getText().toString().equals("您今日已签到"));
        assertEquals(1, Centre.signs.get(1).size());
        // The wheels stop on the items the server drew.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        String[] drawn = Centre.draws.get(1).split(",");
        int[] slots = {R.id.slot_1, R.id.slot_2, R.id.slot_3};
        for (int i = 0; i < slots.length; i++) {
            assertEquals(Integer.parseInt(drawn[i]), ((SignWheelview) centre.findViewById(slots[i])).getCurrentItem());
        }
    }

    @Test
    public void listsProductInformationAndPlaysItsVideo() throws Exception {
        View centre = login(SEEDED, "123456");
        Phone.click(centre.findViewById(R.id.pro_info));
        RadioGroup products = centre.findViewById(R.id.pro_info_radio_group);
        Phone.waitFor(() -> products.getChildCount() == 3);
        // Leading spaces of Phone.read's indented dump are stripped so that only kind, id and text
        // are compared.
        assertEquals("RadioGroupEx pro_info_radio_group\nRadioButton: 隔膜阀\nRadioButton: 角座阀\nRadioButton: 蝶阀\n", Phone.read(products).replaceAll("(?m)^ +", ""));
        ListView list = centre.findViewById(R.id.pro_info_list);
        Phone.click(products.getChildAt(1));
        assertTrue(Phone.read(list).contains("角座阀产品介绍"));
        Phone.click(products.getChildAt(2));
        // The third category has no items, so the no-data text is shown.
        assertEquals(View.VISIBLE, centre.findViewById(R.id.no_data_text).getVisibility());
        Phone.click(products.getChildAt(0));
        pick(list, "隔膜阀安装视频");
        DetatilActivity detail = detail("http://app.example/centre/files/install.mp4", 1);
        assertEquals("http://app.example/centre/files/install.mp4", shadowOf((android.widget.VideoView) detail.findViewById(R.id.video)).getVideoURIString());
        Phone.click(detail.findViewById(R.id.detail_back));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void browsesTrainingAndReadsTheFetchedPdf() throws Exception {
        View centre = login(SEEDED, "123456");
        Phone.click(centre.findViewById(R.id.train_info));
        RadioButton lower = centre.findViewById(R.id.lower);
        // A tap before the training has come does nothing.
        Phone.click(lower);
        // Once the training data arrives, both buttons show category labels ending in "+".
        Phone.waitFor(() -> lower.getText().toString().equals("基础培训+"));
        assertEquals("渠道培训+", ((TextView) centre.findViewById(R.id.more)).getText().toString());
        ListView list = centre.findViewById(R.id.train_info_list);
        assertTrue(Phone.read(list).contains("阀门基础知识"));
        Phone.click(lower);
        // Tapping lower after the data has arrived opens a drop-down; picking a sub-category
        // filters the list.
        PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
        pick(menu.getContentView().findViewById(R.id.drop_meun_lsitview), "安装维护");
        pick(list, "维护手册");
        DetatilActivity detail = detail("http://app.example/centre/files/handbook.pdf", 2);
        // The PDF is saved as braneto.pdf in the app's files directory before it is shown, and the
        // viewer lists two pages.
        assertTrue(new File(activity.getFilesDir(), "braneto.pdf").length() > 0);
        assertEquals("RelativeLayout pdfview\nTextView: Page 1\nTextView: Page 2\n", Phone.read(detail.findViewById(R.id.pdfview)).replaceAll("(?m)^ +", ""));
    }

    @Test
    public void opensAnActivityPage() throws Exception {
        View centre = login(SEEDED, "123456");
        Phone.click(centre.findViewById(R.id.online_activity));
        pick(centre.findViewById(R.id.online_info_list), "春季新品发布会");
        DetatilActivity detail = detail("http://app.example/centre/pages/e1.html", 3);
        // Type 3 pages are loaded by URL into the WebView.
        assertEquals("http://app.example/centre/pages/e1.html", shadowOf((android.webkit.WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
        // The contact screen is prefilled with the logged-in user's name and email.
        Phone.click(centre.findViewById(R.id.liuyan));
        assertTrue(Phone.screen(activity) instanceof cn.com.braneto.gemueapp.braneto.ContactFragment);
        assertEquals("王丽", ((android.widget.TextView) activity.findViewById(R.id.label_name)).getText().toString());
        assertEquals(SEEDED, ((android.widget.TextView) activity.findViewById(R.id.label_email)).getText().toString());
    }

    @Test
    public void shareTabShowsTheShareMenu() throws Exception {
        View centre = login(SEEDED, "123456");
        Phone.click(centre.findViewById(R.id.share_author));
        PopupWindow share = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        // The share popup is open and offers the weixinshare button.
        assertTrue(Phone.read(share.getContentView()).contains("Button weixinshare: 微信好友"));
    }

    @Test
    public void showsTheProfileKeepsAnAddressAndChangesThePassword() throws Exception {
        // The test keeps a reference to this record because the stub writes the new address and
        // password into the same JSONObject, which the assertions below read.
        String email = "centre" + System.nanoTime() + "@client.example";
        JSONObject user = new JSONObject().put("id", 1001).put("email", email).put("psw", "abc123").put("name", "孙立")
                .put("phone", "13900000010").put("type", 1).put("sex", 1).put("company", "丙厂").put("position", "工程师").put("zip", "100001");
        Accounts.users.put(user);
        View centre = login(email, "abc123");
        Phone.click(centre.findViewById(R.id.personal_info));
        String profile = Phone.read(centre.findViewById(R.id.per_info));
        assertTrue(profile, profile.contains("xinming: 孙立") && profile.contains("gongsi: 丙厂") && profile.contains("zhiwu: 工程师"));

        Phone.click(centre.findViewById(R.id.get_pro_address));
        ListView addresses = centre.findViewById(R.id.address_list);
        // Waits for the first address row to appear and taps its add_address button.
        Phone.click(Phone.waitFor(() -> addresses.getChildCount() > 0 ? addresses.getChildAt(0).findViewById(R.id.add_address) : null));
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        int[] fields = {R.id.comm, R.id.name, R.id.mobileedit, R.id.addressedit, R.id.youbianedit};
        String[] values = {"总部", "孙立", "13900000010", "北京市海淀区2号", "100002"};
        for (int i = 0; i < fields.length; i++) {
            Phone.type(popup.findViewById(fields[i]), values[i]);
        }
        Phone.click(popup.findViewById(R.id.submitaddress));
        Phone.waitFor(() -> Phone.read(addresses).contains("getproaddress: 北京市海淀区2号"));
        // The submitted address is stored in the user's "addresses" array.
        assertEquals("北京市海淀区2号", user.getJSONArray("addresses").getJSONObject(0).getString("address"));

        Phone.click(centre.findViewById(R.id.nodify_password));
        Phone.type(centre.findViewById(R.id.oldpsw), "abc123");
        Phone.type(centre.findViewById(R.id.newpsw), "xyz789");
        Phone.type(centre.findViewById(R.id.repsw), "xyz789");
        Phone.click(centre.findViewById(R.id.modify_psw));
        Phone.waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stub's record now holds the new password.
        assertEquals("xyz789", user.getString("psw"));
    }

    @Test
    public void anotherTypeSeesTheReducedCentreAndEditsTheProfile() throws Exception {
        // This account's centre has only three tabs and opens on training; the channel training
        // tab is refused with a toast.
        View centre = login("zhao.min@client.example", "654321");
        assertEquals("RadioGroup author_radio_group\nRadioButton train_info: 培训\nRadioButton personal_info: 个人中心\nRadioButton share_author: 分享\n",
                Phone.read(centre.findViewById(R.id.author_radio_group)).replaceAll("(?m)^ +", ""));
        ListView list = centre.findViewById(R.id.train_info_list);
        Phone.waitFor(() -> Phone.read(list).contains("阀门基础知识"));
        Phone.click(centre.findViewById(R.id.more));
        assertEquals("仅限渠道认证用户访问", ShadowToast.getTextOfLatestToast());

        Phone.click(centre.findViewById(R.id.personal_info));
        Phone.click(centre.findViewById(R.id.ibPersondatachange));
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        Phone.type(popup.findViewById(R.id.modify_name), "赵敏华");
        Phone.type(popup.findViewById(R.id.modify_gongsi), "丁厂");
        Phone.type(popup.findViewById(R.id.modify_zhiwu), "采购");
        Phone.click(popup.findViewById(R.id.modify_submit));
        // The saved edit updates the name label and the stub record.
        TextView name = centre.findViewById(R.id.xinming);
        Phone.waitFor(() -> name.getText().toString().equals("赵敏华"));
        assertEquals("丁厂", Accounts.byEmail("zhao.min@client.example").getString("company"));
    }
}
