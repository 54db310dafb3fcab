/*
 * Drives sign-up end to end under Robolectric against the stub server. The test asks for a code by
 * email, reads that code back from the stub's outbox with mailedCode, and fills the form with
 * fill. It then checks that a blank name and a wrong code both stop registration, and that the
 * right code creates the account, logs the user in and lands on the cart screen. The code must be
 * requested before mailedCode is called, because mailedCode only waits for a mail that the
 * sendCode tap causes.
 */
package cn.com.braneto.gemueapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import cn.com.braneto.gemueapp.MainActivity;
import cn.com.braneto.gemueapp.Phone;
import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.bean.User;
import cn.com.braneto.gemueapp.braneto.NewUserRegisterFragment;
import cn.com.braneto.gemueapp.braneto.OnlineShoppingCarFragment;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Accounts;
import stubserver.StubServer;

/** A new user registers from the cart's login with the code the stub mailed. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Test
    public void registersWithTheMailedCode() throws Exception {
        // The nanoTime suffix gives every run its own address, so the assertNull below cannot be
        // broken by an account that an earlier test left in the stub's static Accounts.
        String email = "new" + System.nanoTime() + "@client.example";
        MainActivity activity = Phone.start();
        // Index 40 opens the screen that holds online_register_btn. Phone.idle is called before
        // the lookup so the switched screen's views can be found.
        activity.onArticleSelected(40);
        Phone.idle();
        Phone.click(activity.findViewById(R.id.online_register_btn));
        assertTrue(Phone.screen(activity) instanceof NewUserRegisterFragment);
        // With no email no code is asked for, and the button can be tapped again.
        Phone.click(activity.findViewById(R.id.sendCode));
        assertEquals("邮箱不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.sendCode).isClickable());

        Phone.type(activity.findViewById(R.id.email), email);
        Phone.click(activity.findViewById(R.id.sendCode));
        // Blocks until the stub has queued a mail to this address, so it only returns after the
        // sendCode tap above has reached the server.
        String code = mailedCode(email);
        // The reply makes the button tappable again too.
        Phone.waitFor(() -> activity.findViewById(R.id.sendCode).isClickable());
        // Fills everything except the name and the code, so the next submit can fail only on the
        // blank name.
        fill(activity, R.id.et_psd, "pw1234", R.id.et_again, "pw1234", R.id.et_phone, "13900000002",
                R.id.et_company, "阀门厂", R.id.et_job, "工程师", R.id.address, "杭州市西湖路1号", R.id.zcode, "310000");
        Phone.click(activity.findViewById(R.id.rb_man));

        // A blank name is refused before anything is sent, though the later fields are filled.
        Phone.type(activity.findViewById(R.id.et_username), code);
        Phone.click(activity.findViewById(R.id.register_commit_btn));
        assertEquals("真实姓名不能为空", ShadowToast.getTextOfLatestToast());

        // A wrong code is refused by the server.
        Phone.type(activity.findViewById(R.id.et_name), "李新");
        // Picks a six-digit value that always differs from the mailed one: "111111" when the code
        // happens to be "000000", otherwise "000000".
        Phone.type(activity.findViewById(R.id.et_username), code.equals("000000") ? "111111" : "000000");
        Phone.click(activity.findViewById(R.id.register_commit_btn));
        Phone.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refused attempt must not have created the account.
        assertNull(Accounts.byEmail(email));

        Phone.type(activity.findViewById(R.id.et_username), code);
        Phone.click(activity.findViewById(R.id.register_commit_btn));
        Phone.waitFor(() -> LoginTest.token(activity));
        assertFalse(ShadowToast.showedToast("请填写完整的注册信息"));
        assertEquals("李新", Accounts.byEmail(email).getString("name"));
        // The stored sex of 1 comes from the rb_man tap; the user centre below shows it as "男".
        assertEquals(1, Accounts.byEmail(email).getInt("sex"));
        assertEquals(email, User.getInstance().getEmail());
        assertEquals("李新", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        assertTrue(Phone.screen(activity) instanceof OnlineShoppingCarFragment);

        // Home -> account button: the user centre shows the registered sex.
        activity.onArticleSelected(0);
        Phone.idle();
        Phone.click(activity.findViewById(R.id.author_center_btn));
        assertEquals("男", ((TextView) activity.findViewById(R.id.xingbie)).getText().toString());

        // Left (back, index 39) before its reply comes, the register page lets the reply go.
        String late = "late" + email;
        activity.onArticleSelected(40);
        Phone.idle();
        Phone.click(activity.findViewById(R.id.online_register_btn));
        Phone.type(activity.findViewById(R.id.email), late);
        Phone.click(activity.findViewById(R.id.sendCode));
        fill(activity, R.id.et_username, mailedCode(late), R.id.et_psd, "pw1234", R.id.et_again, "pw1234",
                R.id.et_name, "李新", R.id.et_phone, "13900000002");
        // performClick is used and then index 39 is selected at once, so the reply arrives after
        // the register page is gone. The wait on Accounts.byEmail(late) shows that the server
        // still created the account.
        activity.findViewById(R.id.register_commit_btn).performClick();
        activity.onArticleSelected(39);
        Phone.waitFor(() -> Accounts.byEmail(late));
        LoginTest.settle();
    }

    /**
     * Polls StubServer.outbox for the first mail whose "to" equals the address; returning null
     * keeps waitFor polling. Every non-digit in the body is stripped, so a body of "code: 482913."
     * gives "482913", and any other digit in the body would be joined into the result.
     */
    static String mailedCode(String email) throws Exception {
        Map<String, String> mail = Phone.waitFor(() -> {
            for (Map<String, String> m : StubServer.outbox) {
                if (email.equals(m.get("to"))) {
                    return m;
                }
            }
            return null;
        });
        return mail.get("body").replaceAll("\\D", "");
    }

    /**
     * Takes alternating view id and text pairs, such as (R.id.et_psd, "pw1234"). An odd-length
     * array throws on the last id, and a pair in the wrong order throws ClassCastException.
     */
    static void fill(Activity activity, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            Phone.type(activity.findViewById((Integer) idsAndTexts[i]), (String) idsAndTexts[i + 1]);
        }
    }
}
