/*
 * Takes one login screen through its ways in. The home account button hides the register button,
 * and that state is kept over a turn. A login is left before its reply comes. The cart's way in
 * shows the register button and is used for empty, wrong and right passwords. Success is seen in
 * the TOKEN the app stores in MainActivity's preferences, read by token(). settle() is shared with
 * the other account tests to let late replies land.
 */
package cn.com.braneto.gemueapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.braneto.gemueapp.MainActivity;
import cn.com.braneto.gemueapp.Phone;
import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.bean.User;
import cn.com.braneto.gemueapp.braneto.OnlineLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login with the seeded certified user. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void logsIn() throws Exception {
        MainActivity first = Phone.start();
        // The home screen's account button opens the login without the register button, also
        // after the phone is turned.
        Phone.click(first.findViewById(R.id.author_center_btn));
        // The turn happens with the login on screen, so the checks apply to the recreated
        // fragment.
        MainActivity activity = Phone.turn();
        assertTrue(Phone.screen(activity) instanceof OnlineLoginFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.online_register_btn).getVisibility());
        // Left (back, index 39) before its reply comes, the login lets the reply go.
        RegisterTest.fill(activity, R.id.et_username, "wang.li@client.example", R.id.et_psd, "123456");
        // Clicked without idling, so the request goes out but the screen is replaced before any
        // reply is handled.
        activity.findViewById(R.id.online_login_btn).performClick();
        activity.onArticleSelected(39);
        // The reply is let in only after the switch, and it must store no token.
        settle();
        assertNull(token(activity));

        // The cart's way in (index 40): a successful login goes on to the cart (index 38).
        activity.onArticleSelected(40);
        // Opening a screen sends no request, so a single idle is enough.
        Phone.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.online_register_btn).getVisibility());

        // An empty form is refused on the phone with a toast.
        Phone.click(activity.findViewById(R.id.online_login_btn));
        assertEquals("邮箱不能为空", ShadowToast.getTextOfLatestToast());

        Phone.type(activity.findViewById(R.id.et_username), "wang.li@client.example");
        Phone.type(activity.findViewById(R.id.et_psd), "wrong");
        Phone.click(activity.findViewById(R.id.online_login_btn));
        Phone.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(token(activity));

        Phone.type(activity.findViewById(R.id.et_psd), "123456");
        Phone.click(activity.findViewById(R.id.online_login_btn));
        // The token string itself ends the wait.
        Phone.waitFor(() -> token(activity));
        assertEquals("王丽", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        // Type 1 marks the seeded user as certified.
        assertEquals(1, User.getInstance().getType());
        // The address comes in a later reply than the name, so it has its own wait.
        Phone.waitFor(() -> "上海市浦东新区张江路100号".equals(User.getInstance().getAddress()));

        // The login screen opened again (here for the inquiries) remembers the email.
        activity.onArticleSelected(36);
        Phone.idle();
        assertEquals("wang.li@client.example", ((EditText) activity.findViewById(R.id.et_username)).getText().toString());
    }

    /** Lets the replies to requests already sent come in (the stub answers within a second). */
    static void settle() throws Exception {
        // waitFor is used rather than a sleep, so the main looper keeps handling replies
        // throughout the second.
        long until = System.currentTimeMillis() + 1000;
        Phone.waitFor(() -> System.currentTimeMillis() > until);
    }

    /**
     * Null while no login has been stored.
     */
    static String token(MainActivity activity) {
        return activity.getPreferences(Context.MODE_PRIVATE).getString("TOKEN", null);
    }
}
