/*
 * Checks small app pieces under Robolectric. It confirms that the application installs UnCeHandler
 * as the default handler and that HomeReceiver restarts the current screen only for the homekey
 * reason. It also checks that the Base64 class matches the JDK encoder and wraps long output, and
 * that day counting and day offsets cross a year boundary.
 */
package com.misanix.cloudcheckwork;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.asa.asa.asb.Base64;
import com.misanix.cloudcheckwork.activity.RegisterActivity;
import com.misanix.cloudcheckwork.receiver.HomeReceiver;
import com.misanix.cloudcheckwork.util.DateUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;

public class HelpersTest extends AppTestBase {

    @Test
    public void applicationRegistersTheCrashHandler() {
        // appHandler is captured in the base setup before it swaps in its own handler, so it holds
        // what the application installed.
        assertTrue(appHandler instanceof UnCeHandler);
    }

    @Test
    public void homeKeyBringsTheCurrentScreenBack() {
        RegisterActivity screen = system.launch(RegisterActivity.class, null);
        assertSame(screen, CheckWorkApplication.getInstance().currentActivity());
        Intent other = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps");
        new HomeReceiver().onReceive(RuntimeEnvironment.getApplication(), other);
        // The recentapps reason is the negative case, so the queue of started activities must stay
        // empty.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        new HomeReceiver().onReceive(RuntimeEnvironment.getApplication(), home);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the component class is compared; the flags of the started intent are not checked.
        assertEquals(RegisterActivity.class.getName(), started.getComponent().getClassName());
        // Popping the screen from the application's stack is expected to finish it.
        CheckWorkApplication.getInstance().popActivity(screen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void base64RoundTripsWithPaddingAndLineBreaks() throws Exception {
        // One, two and three bytes need two, one and no padding characters, and each result is
        // compared with java.util.Base64.
        for (String text : new String[]{"a", "ab", "abc"}) {
            String encoded = Base64.encode(text.getBytes(StandardCharsets.UTF_8), "UTF-8");
            assertEquals(java.util.Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)), encoded);
            assertEquals(text, new String(Base64.decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
        }
        byte[] longer = new byte[100];
        for (int i = 0; i < longer.length; i++) {
            // Multiplying by 7 and casting to byte wraps past 127, so negative byte values are
            // covered too.
            longer[i] = (byte) (i * 7);
        }
        String encoded = Base64.encode(longer, "UTF-8");
        // The 100 bytes encode to 136 characters. A line break at index 76 means lines are 76
        // characters long, as in MIME.
        assertEquals('\n', encoded.charAt(76));
        assertArrayEquals(longer, Base64.decode(encoded.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void datesCountWholeDaysAndOffsetsCrossTheYearsEnd() throws Exception {
        // The two times are 47 hours apart and count as 1, so a partial day is dropped.
        assertEquals(1, CheckWorkApplication.getDistanceTime("2026-12-03 10:00:00", "2026-12-01 11:00:00"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Offsets of +1 and -1 day cross the year boundary in both directions, so the month and
        // year must roll over.
        assertEquals("2027-01-01", day.format(DateUtil.getDate(day.parse("2026-12-31"), 1)));
        assertEquals("2026-12-31", day.format(DateUtil.getDate(day.parse("2027-01-01"), -1)));
    }
}
