/*
 * Starts the app under Robolectric and checks that it lands on the home fragment with the news
 * flipper filled, printing the whole screen and the flipper's titles to standard output.
 */
package cn.com.braneto.gemueapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start command: runs the app from its start and prints the home screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsOnTheHomeScreenWithTheNews() throws Exception {
        MainActivity activity = Phone.start();
        ViewFlipper flipper = activity.findViewById(R.id.flipper);
        // The flipper may still be empty when start returns, so the test waits for a child before
        // reading titles.
        Phone.waitFor(() -> flipper.getChildCount() > 0);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < flipper.getChildCount(); i++) {
            // Each flipper child is cast to TextView; any other view type fails the test with a
            // ClassCastException.
            titles.append("  ").append(((TextView) flipper.getChildAt(i)).getText()).append('\n');
        }
        String screen = Phone.read(activity.getWindow().getDecorView());
        System.out.println("The app shows:\n" + screen + "News titles in the flipper:\n" + titles);
        assertTrue(Phone.screen(activity) instanceof HomepageFragment);
        // The screen text is passed as the failure message, so a failed check shows what was on
        // screen.
        assertTrue(screen, screen.contains("新一代隔膜阀上市"));
        assertEquals(3, flipper.getChildCount());
    }
}
