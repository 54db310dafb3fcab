/*
 * Drives the home screen from launch through Phone, against the stub server. Each test starts the
 * app and waits for the news titles to fill the flipper. The tests then check arrow navigation,
 * the news dialog, reloading after a return, the version check at launch and login by a stored
 * token. Tests that change shared stub data (News.appver, Accounts.tokens) do so themselves. The
 * version changes are put back in finally blocks, so later tests in the same run get the usual
 * reply.
 */
package cn.com.braneto.gemueapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.com.braneto.gemueapp.bean.User;
import cn.com.braneto.gemueapp.braneto.OnlineLoginFragment;
import stubserver.Accounts;
import stubserver.News;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Blocks until the news reply has added at least one view to the flipper, so callers never
     * read titles before the request is answered.
     */
    private static ViewFlipper news(MainActivity activity) throws Exception {
        ViewFlipper flipper = activity.findViewById(R.id.flipper);
        Phone.waitFor(() -> flipper.getChildCount() > 0);
        return flipper;
    }

    /**
     * Every flipper child is read as a TextView, so a child of another kind would fail here with a
     * ClassCastException.
     */
    private static String shown(ViewFlipper flipper) {
        return ((TextView) flipper.getCurrentView()).getText().toString();
    }

    @Test
    public void arrowsFlipTheTitlesAndATapOpensThatNews() throws Exception {
        MainActivity activity = Phone.start();
        ViewFlipper flipper = news(activity);
        assertEquals("新一代隔膜阀上市", shown(flipper));
        // One step right from the first title shows the second.
        Phone.click(activity.findViewById(R.id.arrow_right));
        assertEquals("北京分公司迁址", shown(flipper));
        Phone.click(activity.findViewById(R.id.arrow_left));
        // The first left goes back to the first title; the second wraps round, as a ViewFlipper
        // does, to its last child.
        Phone.click(activity.findViewById(R.id.arrow_left));
        assertEquals("年度用户培训报名开始", shown(flipper));

        // Tapping the current title opens a dialog, which getLatestDialog finds without any
        // reference from the app.
        Phone.click(flipper.getCurrentView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("年度用户培训报名开始", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("2026-12-01", ((TextView) dialog.findViewById(R.id.subtitle)).getText().toString());
        // The news body is not part of the layout but the first child of scrollView, so it is
        // taken by position and cast to WebView.
        View content = ((android.view.ViewGroup) dialog.findViewById(R.id.scrollView)).getChildAt(0);
        assertEquals("http://news.example/news/3.html", shadowOf((WebView) content).getLastLoadedUrl());
        // The close button must dismiss the dialog, so isShowing turns false.
        Phone.click(dialog.findViewById(R.id.close_btn));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void comingBackShowsEachNewsOnce() throws Exception {
        MainActivity activity = Phone.start();
        ViewFlipper flipper = news(activity);
        // The count and the first child are kept so that the wait below can tell when the return
        // has rebuilt the list.
        int count = flipper.getChildCount();
        View first = flipper.getChildAt(0);
        Phone.leaveAndComeBack();
        // Either change ends the wait. The equal count afterwards shows the reload replaced the
        // titles instead of adding a second copy.
        Phone.waitFor(() -> flipper.getChildCount() != count || flipper.getChildAt(0) != first);
        assertEquals(count, flipper.getChildCount());
        assertEquals("新一代隔膜阀上市", shown(flipper));

        // Back before the news come again: the late reply finds the screen gone.
        View before = flipper.getChildAt(0);
        Phone.comeBackAndQuit();
        // The wait ends once the late reply has reached the flipper, either emptying or refilling
        // it.
        Phone.waitFor(() -> flipper.getChildAt(0) != before);
    }

    @Test
    public void aVersionReplyWithoutAVersionStillOpensTheApp() throws Exception {
        StubServer.start();
        // remove returns the old value, which is kept so the finally block can put the same value
        // back.
        Object version = News.appver.remove("android_ver");
        try {
            assertTrue(Phone.start() != null);
        } finally {
            News.appver.put("android_ver", version);
        }
    }

    @Test
    public void anotherServerVersionShowsTheUpdateDialog() throws Exception {
        StubServer.start();
        // The stub now reports 9.9 as the server version, and the welcome screen is expected to
        // answer with the update dialog.
        News.appver.put("android_ver", "9.9");
        try {
            // The welcome activity is built directly, not through Phone.start, so the test keeps
            // it to inspect what it starts next.
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            AlertDialog dialog = Phone.waitFor(ShadowAlertDialog::getLatestAlertDialog);
            assertEquals("修复了已知问题\n新增在线商城\n", ((TextView) dialog.findViewById(R.id.update_tip)).getText().toString());
            Phone.click(dialog.findViewById(R.id.confirm_update));
            // Confirming the update leaves the app: it launches a VIEW intent on the download
            // page, and the welcome activity finishes.
            Intent update = shadowOf(welcome).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, update.getAction());
            assertEquals("https://downloads.example/android/app.html", update.getDataString());
            assertTrue(welcome.isFinishing());
        } finally {
            News.appver.put("android_ver", "1.0");
        }
    }

    @Test
    public void aStoredTokenLogsInAtTheStartUntilTheServerRefusesIt() throws Exception {
        StubServer.start();
        String token = Accounts.issueToken(Accounts.byEmail("wang.li@client.example"));
        // Activity.getPreferences for MainActivity uses a file named MainActivity, which is where
        // token() and the app read TOKEN. commit writes synchronously, so the value is there
        // before the start.
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
        preferences.edit().putString("TOKEN", token).commit();
        MainActivity activity = Phone.start();
        TextView name = activity.findViewById(R.id.user_name);
        // Login by token is asynchronous, so the name appears only once its reply is handled.
        Phone.waitFor(() -> name.getText().length() > 0);
        assertEquals("王丽", name.getText().toString());
        assertEquals("上海阀门工程有限公司", User.getInstance().getGongsi());

        // The token expires: the next start shows no name and the account button asks for a login.
        Accounts.tokens.remove(token);
        MainActivity again = Phone.start();
        // The wait ends when the app has dropped the refused token from its preferences.
        Phone.waitFor(() -> preferences.getString("TOKEN", null) == null);
        assertEquals("", ((TextView) again.findViewById(R.id.user_name)).getText().toString());
        // With nobody logged in, the account button leads to the login screen.
        Phone.click(again.findViewById(R.id.author_center_btn));
        assertTrue(Phone.screen(again) instanceof OnlineLoginFragment);
    }
}
