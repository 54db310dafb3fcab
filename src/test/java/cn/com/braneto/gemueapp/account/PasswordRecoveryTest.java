/*
 * Adds a fresh user to the stub's account list and goes through forgot-password with the mailed
 * code, with a turn on the way. It checks that the app returns to the account button's login and
 * that the server then accepts only the new password.
 */
package cn.com.braneto.gemueapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.com.braneto.gemueapp.MainActivity;
import cn.com.braneto.gemueapp.Phone;
import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.braneto.InputInfoFragment;
import cn.com.braneto.gemueapp.braneto.OnlineLoginFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Accounts;

/** A user who forgot the password sets a new one with the mailed code from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryTest {
    @Test
    public void recoversThePassword() throws Exception {
        // nanoTime keeps the email unique, since Accounts.users is shared by every test in the
        // run.
        String email = "lost" + System.nanoTime() + "@client.example";
        // The new id is the list length plus one, so ids stay distinct as users are added.
        Accounts.users.put(new JSONObject().put("id", Accounts.users.length() + 1).put("email", email).put("psw", "old111").put("name", "赵忘")
                .put("phone", "13900000003").put("type", 2).put("sex", 0));
        MainActivity first = Phone.start();
        Phone.click(first.findViewById(R.id.author_center_btn));
        Phone.click(first.findViewById(R.id.tv_forget_psd));
        // Made anew on a turn, the recovery still leads back to the account button's login.
        MainActivity activity = Phone.turn();
        // After the turn, the recreated activity must still show the recovery form.
        assertTrue(Phone.screen(activity) instanceof InputInfoFragment);

        Phone.type(activity.findViewById(R.id.et_email), email);
        Phone.click(activity.findViewById(R.id.register_next_btn));
        // mailedCode reads the code the stub sent to this email, so no real mail is needed.
        Phone.type(activity.findViewById(R.id.et_verification), RegisterTest.mailedCode(email));
        Phone.click(activity.findViewById(R.id.register_next_btn_vcode));
        RegisterTest.fill(activity, R.id.new_psd, "new222", R.id.et_comfirm_psd, "new222");
        Phone.click(activity.findViewById(R.id.register_commit));
        // The change is confirmed by a server reply, so the wait is for the switch back to the
        // login screen.
        Phone.waitFor(() -> Phone.screen(activity) instanceof OnlineLoginFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.online_register_btn).getVisibility());

        RegisterTest.fill(activity, R.id.et_username, email, R.id.et_psd, "old111");
        Phone.click(activity.findViewById(R.id.online_login_btn));
        // The old password must now be refused.
        Phone.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(LoginTest.token(activity));
        // The new password, here through the cart's login (index 40).
        activity.onArticleSelected(40);
        Phone.idle();
        RegisterTest.fill(activity, R.id.et_username, email, R.id.et_psd, "new222");
        Phone.click(activity.findViewById(R.id.online_login_btn));
        // The token string ends the wait once the new password has been accepted.
        Phone.waitFor(() -> LoginTest.token(activity));
        // The password the stub stores is checked directly as well as through the login.
        assertEquals("new222", Accounts.byEmail(email).getString("psw"));
    }
}
