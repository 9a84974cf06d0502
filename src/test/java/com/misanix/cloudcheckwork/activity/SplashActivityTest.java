package com.misanix.cloudcheckwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.misanix.cloudcheckwork.AppTestBase;
import com.misanix.cloudcheckwork.R;

import org.junit.Test;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void withNoServerTheStartOpensTheStandbyScreen() {
        server.stop();
        system.launch(SplashActivity.class, null);
        assertTrue(system.runUntil(() -> on(StandByActivity.class), 10000));
        assertEquals("幼儿园", text(R.id.tv_schoolname));
    }
}
