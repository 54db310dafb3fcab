package cn.com.braneto.gemueapp.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;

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
import stubserver.Centre;

/** The user centre's jobs, logged in from the home screen as the seeded certified user. */
@RunWith(RobolectricTestRunner.class)
public class CentreTest {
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
        Intent intent = Phone.waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(url, intent.getStringExtra("params"));
        assertEquals(type, intent.getIntExtra("type", 0));
        return Robolectric.buildActivity(DetatilActivity.class, intent).setup().get();
    }

    @Test
    public void signsInOnceADay() throws Exception {
        View centre = login(SEEDED, "123456");
        TextView title = centre.findViewById(R.id.auth_user_center_title);
        Phone.click(centre.findViewById(R.id.start_btn));
        Phone.waitFor(() -> title.getText().toString().startsWith("签到成功，累计签到"));
        Phone.click(centre.findViewById(R.id.start_btn));
        Phone.waitFor(() -> "您今日已签到".equals(ShadowToast.getTextOfLatestToast()));
        Phone.waitFor(() -> title.getText().toString().equals("您今日已签到"));
        assertEquals(1, Centre.signs.get(1).size());
    }

    @Test
    public void listsProductInformationAndPlaysItsVideo() throws Exception {
        View centre = login(SEEDED, "123456");
        Phone.click(centre.findViewById(R.id.pro_info));
        RadioGroup products = centre.findViewById(R.id.pro_info_radio_group);
        Phone.waitFor(() -> products.getChildCount() == 3);
        assertEquals("RadioGroupEx pro_info_radio_group\nRadioButton: 隔膜阀\nRadioButton: 角座阀\nRadioButton: 蝶阀\n", Phone.read(products).replaceAll("(?m)^ +", ""));
        ListView list = centre.findViewById(R.id.pro_info_list);
        Phone.click(products.getChildAt(1));
        assertTrue(Phone.read(list).contains("角座阀产品介绍"));
        Phone.click(products.getChildAt(2));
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
        Phone.waitFor(() -> lower.getText().toString().equals("基础培训+"));
        assertEquals("渠道培训+", ((TextView) centre.findViewById(R.id.more)).getText().toString());
        ListView list = centre.findViewById(R.id.train_info_list);
        assertTrue(Phone.read(list).contains("阀门基础知识"));
        Phone.click(lower);
        PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
        pick(menu.getContentView().findViewById(R.id.drop_meun_lsitview), "安装维护");
        pick(list, "维护手册");
        DetatilActivity detail = detail("http://app.example/centre/files/handbook.pdf", 2);
        assertTrue(new File(activity.getFilesDir(), "braneto.pdf").length() > 0);
        assertEquals("RelativeLayout pdfview\nTextView: Page 1\nTextView: Page 2\n", Phone.read(detail.findViewById(R.id.pdfview)).replaceAll("(?m)^ +", ""));
    }

    @Test
    public void opensAnActivityPage() throws Exception {
        View centre = login(SEEDED, "123456");
        Phone.click(centre.findViewById(R.id.online_activity));
        pick(centre.findViewById(R.id.online_info_list), "春季新品发布会");
        DetatilActivity detail = detail("http://app.example/centre/pages/e1.html", 3);
        assertEquals("http://app.example/centre/pages/e1.html", shadowOf((android.webkit.WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void shareTabShowsTheShareMenu() throws Exception {
        View centre = login(SEEDED, "123456");
        Phone.click(centre.findViewById(R.id.share_author));
        PopupWindow share = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        assertTrue(Phone.read(share.getContentView()).contains("Button weixinshare: 微信好友"));
    }
}
