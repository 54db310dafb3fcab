/*
 * Each test adds a new ordinary user to the stub and logs in through the cart's login. It then
 * opens the personal data screen as the orders screen does and waits until the company from the
 * reply is shown. The user field is the JSONObject the stub itself keeps. A test changes the
 * server's record by writing to it and checks what the app sent by reading it. Edits go through
 * popups found by popup(), and address rows through row(), which lays the list out first.
 */
package cn.com.braneto.gemueapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.braneto.gemueapp.MainActivity;
import cn.com.braneto.gemueapp.Phone;
import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.braneto.PersonalDataFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Accounts;
import stubserver.StubServer;

/** A logged-in ordinary user's personal data, opened the way the orders screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataTest {
    /**
     * The stub's own record of this user, the same object held in Accounts.users.
     */
    private JSONObject user;
    /**
     * The activity returned by Phone.start, used by text() and row().
     */
    private MainActivity activity;

    @Before
    public void logInAndOpen() throws Exception {
        // A nanoTime email keeps the users added by separate tests apart in the shared list.
        String email = "data" + System.nanoTime() + "@client.example";
        user = new JSONObject().put("id", Accounts.users.length() + 1).put("email", email).put("psw", "abc123").put("name", "钱多")
                .put("phone", "13900000004").put("type", 2).put("sex", 1).put("company", "甲厂").put("position", "技术员");
        Accounts.users.put(user);
        activity = Phone.start();
        activity.onArticleSelected(40);
        Phone.idle();
        RegisterTest.fill(activity, R.id.et_username, email, R.id.et_psd, "abc123");
        Phone.click(activity.findViewById(R.id.online_login_btn));
        Phone.waitFor(() -> LoginTest.token(activity));
        // As the orders screen's iv_personinfo does.
        activity.getFragmentManager().beginTransaction().replace(R.id.frame_content, new PersonalDataFragment())
                .addToBackStack(null).commit();
        // Waiting for the company means the data reply has filled the screen, not only that the
        // fragment exists.
        Phone.waitFor(() -> "甲厂".equals(text(R.id.etComplay)));
    }

    @Test
    public void showsChangesPasswordAndEdits() throws Exception {
        assertEquals("钱多", text(R.id.etName));
        // The stored sex 1 is shown as 男.
        assertEquals("男", text(R.id.etSex));

        Phone.click(activity.findViewById(R.id.tvchangepsd));
        RegisterTest.fill(activity, R.id.etoldPsd, "abc123", R.id.etnewPsd, "xyz789", R.id.comfirPsd, "xyz789");
        // plain holds what the stub received over plain HTTP; clearing it limits the check below
        // to this change.
        StubServer.plain.clear();
        Phone.click(activity.findViewById(R.id.ibModifypassword));
        Phone.waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stub stored the new password from the request.
        assertEquals("xyz789", user.getString("psw"));
        // The passwords went over https only.
        assertFalse(StubServer.plain.contains("changepsw"));

        Phone.click(activity.findViewById(R.id.tvpersonData));
        Phone.click(activity.findViewById(R.id.ibPersondatachange));
        // The popup opens filled with the current values.
        View popup = popup().getContentView();
        assertEquals("钱多", ((TextView) popup.findViewById(R.id.modify_name)).getText().toString());
        Phone.type(popup.findViewById(R.id.modify_name), "钱多多");
        Phone.type(popup.findViewById(R.id.modify_gongsi), "乙厂");
        // Choosing female must turn the shown sex from 男 to 女.
        Phone.click(popup.findViewById(R.id.modify_sex_nv));
        Phone.click(popup.findViewById(R.id.modify_submit));
        // The new name appears only once the server's reply is shown.
        Phone.waitFor(() -> "钱多多".equals(text(R.id.etName)));
        assertEquals("乙厂", text(R.id.etComplay));
        assertEquals("女", text(R.id.etSex));
        assertEquals("乙厂", user.getString("company"));

        // A second edit starts from the first one's values and keeps them.
        Phone.click(activity.findViewById(R.id.ibPersondatachange));
        popup = popup().getContentView();
        assertEquals("乙厂", ((TextView) popup.findViewById(R.id.modify_gongsi)).getText().toString());
        // Only the phone changes; the company on the server must keep the first edit's value.
        Phone.type(popup.findViewById(R.id.modify_phone), "13900000005");
        Phone.click(popup.findViewById(R.id.modify_submit));
        Phone.waitFor(() -> "13900000005".equals(text(R.id.etPhoneNumber)));
        assertEquals("乙厂", user.getString("company"));
    }

    @Test
    public void leftBeforeItsDataCome() throws Exception {
        // Renamed elsewhere; a second screen left (back) at once still shows the new name's reply.
        user.put("name", "钱满");
        // A second data screen is opened after the rename.
        activity.getFragmentManager().beginTransaction().replace(R.id.frame_content, new PersonalDataFragment())
                .addToBackStack(null).commit();
        // The transaction runs at once, so the screen is in place before onArticleSelected
        // replaces it.
        activity.getFragmentManager().executePendingTransactions();
        activity.onArticleSelected(39);
        LoginTest.settle();
        // The home screen's name field shows the rename, so the reply for the screen already left
        // was still applied.
        assertEquals("钱满", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void addsAndEditsUpToThreeAddresses() throws Exception {
        Phone.click(activity.findViewById(R.id.tvshippingaddress));
        ListView list = activity.findViewById(R.id.lvAddress);
        // The adapter is set only once the address reply is in.
        Phone.waitFor(() -> list.getAdapter());
        for (int i = 1; i <= 3; i++) {
            // Every new address is added from the first row's button.
            Phone.click(row(list, 0).findViewById(R.id.add_address));
            address(new String[]{"公司" + i, "钱多", "13900000004", "杭州市文一路" + i + "号", "310012"});
            // A final copy of i, because the lambda below cannot capture the loop variable.
            int count = i;
            // The wait also checks the last row's text, so the list must show the new address, not
            // only the new count.
            Phone.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count
                    && ((TextView) row(list, count - 1).findViewById(R.id.address)).getText().toString().equals("公司" + count));
        }
        // Three is the most: the first row no longer offers to add one.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.add_address).getVisibility());

        // Row 1 is the second address; only its street is changed.
        Phone.click(row(list, 1).findViewById(R.id.modifyaddress));
        address(new String[]{null, null, null, "杭州市文二路8号", null});
        Phone.waitFor(() -> "杭州市文二路8号".equals(((TextView) row(list, 1).findViewById(R.id.getproaddress)).getText().toString()));
        // The stub kept all three addresses and changed the second one in place.
        JSONArray kept = user.getJSONArray("addresses");
        assertEquals(3, kept.length());
        assertEquals("杭州市文二路8号", kept.getJSONObject(1).getString("address"));
    }

    @Test
    public void aUserCertifiedMeanwhileEditsAddressAndPostcode() throws Exception {
        // The user becomes certified on the stub, with an address and a postcode, without the app
        // being told.
        user.put("type", 1).put("address", "杭州市文一路1号").put("zip", "310012");
        Phone.click(activity.findViewById(R.id.ibPersondatachange));
        // The popup is submitted unchanged, and the wait below expects the certified user's
        // address to show afterwards.
        Phone.click(popup().getContentView().findViewById(R.id.modify_submit));
        Phone.waitFor(() -> "杭州市文一路1号".equals(text(R.id.etAddress)));
        Phone.click(activity.findViewById(R.id.ibPersondatachange));
        View popup = popup().getContentView();
        Phone.type(popup.findViewById(R.id.modify_address), "杭州市文三路9号");
        Phone.type(popup.findViewById(R.id.modify_zip), "310013");
        Phone.click(popup.findViewById(R.id.modify_submit));
        Phone.waitFor(() -> "杭州市文三路9号".equals(text(R.id.etAddress)));
        assertEquals("310013", user.getString("zip"));
    }

    /** Fills the address popup (null leaves a field as it is) and submits it. */
    private void address(String[] values) {
        PopupWindow popup = popup();
        // The ids follow the order of the values array.
        int[] ids = {R.id.comm, R.id.name, R.id.mobileedit, R.id.addressedit, R.id.youbianedit};
        for (int i = 0; i < ids.length; i++) {
            // A null value leaves that field as the popup showed it.
            if (values[i] != null) {
                Phone.type(popup.getContentView().findViewById(ids[i]), values[i]);
            }
        }
        Phone.click(popup.getContentView().findViewById(R.id.submitaddress));
    }

    private View row(ListView list, int position) {
        // A ListView makes row views only during layout, so it is measured and laid out at 480 by
        // 2000 before a child is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Child indexes match adapter positions only while the list is unscrolled and the rows fit
        // within 2000 px.
        return list.getChildAt(position);
    }

    private static PopupWindow popup() {
        // This is always the newest popup, so it must be called after the click that opens the one
        // wanted.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private String text(int id) {
        // Reads the view's current text; an id that is not a TextView would throw.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
