/*
 * Exercises the tools section, which each test reaches from the home screen's tool button through
 * tools(). The calculator and converter tests type into fields and read the results straight from
 * the views. The knowledge test also fetches the stub server's page over real HTTP. It then takes
 * the connection away through the ConnectivityManager shadow and checks the app's warning.
 */
package cn.com.braneto.gemueapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.braneto.gemueapp.tools.ConstantUnitFragment;
import cn.com.braneto.gemueapp.tools.KnowledgeFragment;
import cn.com.braneto.gemueapp.tools.ToolsFragment;

/** The tools screen: flow calculator, unit converter, knowledge page and the tabs between them. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    /**
     * Starts the app anew each time, so every test begins logged out on a fresh activity.
     */
    private MainActivity tools() throws Exception {
        MainActivity activity = Phone.start();
        Phone.click(activity.findViewById(R.id.tool_btn));
        assertTrue(Phone.screen(activity) instanceof ToolsFragment);
        return activity;
    }

    @Test
    public void flowCalculatorComputesKvAndRefusesLetters() throws Exception {
        MainActivity a = tools();
        // The inputs 10, 1, 3 and 2 give a pressure drop of one and a density of one, so the
        // expected 10.0 equals the flow figure typed in.
        Phone.type(a.findViewById(R.id.fluidCounter), "10");
        Phone.type(a.findViewById(R.id.fluidDensity), "1");
        Phone.type(a.findViewById(R.id.valveAgoPressure), "3");
        Phone.type(a.findViewById(R.id.valveBackPressure), "2");
        Phone.click(a.findViewById(R.id.computerBtn));
        assertEquals("10.0", ((TextView) a.findViewById(R.id.textView)).getText().toString());
        Phone.type(a.findViewById(R.id.fluidDensity), "x");
        Phone.click(a.findViewById(R.id.computerBtn));
        // One field that is not a number is enough to stop the computation with a toast.
        assertEquals("请输入数字", ShadowToast.getTextOfLatestToast());
        // counterBtn clears the form, so the flow field is empty again.
        Phone.click(a.findViewById(R.id.counterBtn));
        assertEquals("", ((TextView) a.findViewById(R.id.fluidCounter)).getText().toString());
    }

    @Test
    public void unitConverterConvertsFiveQuantitiesBothWays() throws Exception {
        MainActivity a = tools();
        Phone.click(a.findViewById(R.id.braneto_unit_change_btn));
        assertTrue(Phone.screen(a) instanceof ConstantUnitFragment);
        // The buttons pick the quantities in the order of the rows in cases. The input, result and
        // swap views are the same ones for all five quantities.
        int[] buttons = {R.id.pressureBtn, R.id.temperatureBtn, R.id.volumeBtn, R.id.lengthBtn, R.id.weightBtn};
        // Each row holds a forward input, its two-decimal result, an input for the other direction
        // and that result. Each reverse input is the exact forward value, so 2 gives 9.09 and
        // 9.09218 gives back 2.00.
        String[][] cases = {{"2.5", "250.00", "250", "2.50"}, {"100", "212.00", "212", "100.00"},
                {"2", "9.09", "9.09218", "2.00"}, {"1", "2.54", "2.54", "1.00"}, {"1", "2.20", "2.2046226", "1.00"}};
        TextView result = a.findViewById(R.id.pressure_number);
        for (int i = 0; i < buttons.length; i++) {
            // Each quantity is picked before typing, so every row starts in the forward direction.
            Phone.click(a.findViewById(buttons[i]));
            // The result changes while the text is typed; there is no compute button.
            Phone.type(a.findViewById(R.id.pressure_numberupText), cases[i][0]);
            assertEquals(cases[i][1], result.getText().toString());
            // transformBtn swaps the direction of conversion.
            Phone.click(a.findViewById(R.id.pressure_transformBtn));
            // The reset input 0 shows converted the other way (0 °F is -17.78 °C).
            assertEquals(i == 1 ? "-17.78" : "0.00", result.getText().toString());
            Phone.type(a.findViewById(R.id.pressure_numberupText), cases[i][2]);
            assertEquals(cases[i][3], result.getText().toString());
        }
    }

    @Test
    public void knowledgePageLoadsFromTheServerOrAsksForNetwork() throws Exception {
        MainActivity a = tools();
        Phone.click(a.findViewById(R.id.braneto_knowledge_book_btn));
        assertTrue(Phone.screen(a) instanceof KnowledgeFragment);
        // The page is shown in a WebView, so only its URL is checked inside the app.
        String url = shadowOf((WebView) a.findViewById(R.id.branetoFlowInfo)).getLastLoadedUrl();
        assertEquals("http://" + System.getProperty("gemue.server") + "/braneto/news/MKnowledge", url);
        // The same URL is fetched outside the app to show the stub serves a real page. The \A
        // delimiter makes Scanner return the whole body as one token.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = page.getInputStream()) {
            assertEquals(200, page.getResponseCode());
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("流量系数"));
        }
        // A null active network makes the app find no connection.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Leaving for the calculator and coming back opens the page again, and that is when the
        // connection is checked.
        Phone.click(a.findViewById(R.id.braneto_counter_btn));
        Phone.click(a.findViewById(R.id.braneto_knowledge_book_btn));
        assertEquals("请连接到互联网查看！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabsSwitchPanelsAndShareOpensThePopup() throws Exception {
        MainActivity a = tools();
        Phone.click(a.findViewById(R.id.braneto_knowledge_book_btn));
        assertTrue(Phone.screen(a) instanceof KnowledgeFragment);
        Phone.click(a.findViewById(R.id.braneto_unit_change_btn));
        assertTrue(Phone.screen(a) instanceof ConstantUnitFragment);
        Phone.click(a.findViewById(R.id.braneto_knowledge_book_btn));
        assertTrue(Phone.screen(a) instanceof KnowledgeFragment);
        Phone.click(a.findViewById(R.id.braneto_counter_btn));
        assertTrue(Phone.screen(a) instanceof ToolsFragment);
        // Share opens a popup window rather than a fragment, so the popup is found through the
        // application's shadow.
        Phone.click(a.findViewById(R.id.braneto_share_btn));
        PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // read gathers the popup's visible texts, so a label can be found without knowing its id.
        assertTrue(Phone.read(popup.getContentView()).contains("微信好友"));
    }
}
