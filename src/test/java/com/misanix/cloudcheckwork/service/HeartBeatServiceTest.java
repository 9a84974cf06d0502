/*
 * Runs HeartBeatService against the test server to check how heartbeats move lineState and the
 * clock. A known machine puts the line up, and an unknown session starts a going-online loop
 * retried every 30 seconds of the test clock; missed heartbeats put the line down. Some tests take
 * the service's private TimerTask by reflection to fire extra ticks at chosen moments.
 */
package com.misanix.cloudcheckwork.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.misanix.cloudcheckwork.AppTestBase;
import com.misanix.cloudcheckwork.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystem;

import java.util.TimerTask;

public class HeartBeatServiceTest extends AppTestBase {

    /**
     * The shadow clock starts within the first day after the epoch (under 86400000 ms). Once the
     * standby screen is up, the line must be up and the clock within two minutes (120000 ms) of
     * the real time.
     */
    @Test
    public void heartbeatPutsTheLineUpAndSetsTheClockToTheServersTime() {
        assertTrue(ShadowSystem.currentTimeMillis() < 86400000L);
        openStandby();
        assertEquals(1, (int) SPUtils.get("lineState", 0));
        assertTrue(Math.abs(ShadowSystem.currentTimeMillis() - System.currentTimeMillis()) < 120000);
    }

    /**
     * While unknown to the server, the service opens one session and sets the line down. Once the
     * machine is known again, the next 30-second step brings a second session and puts the line
     * up. A further 30 seconds adds no session, so the loop stops after success.
     */
    @Test
    public void unknownSessionStartsGoingOnlineEveryHalfMinuteUntilTheServerAnswersOne() {
        bindMachine();
        String imei = SPUtils.get("imei", "");
        server.machines.clear();
        SPUtils.set("lineState", 1);
        system.services.add(Robolectric.buildService(HeartBeatService.class).create());
        assertTrue(system.runUntil(() -> server.sessions.size() == 1 && 0 == SPUtils.get("lineState", 1), 10000));
        server.machines.put(imei, 1L);
        system.step(30000);
        assertTrue(system.runUntil(() -> 1 == SPUtils.get("lineState", 0), 10000));
        assertEquals(2, server.sessions.size());
        system.step(30000);
        system.run(500);
        assertEquals(2, server.sessions.size());
    }

    /**
     * A manual tick while the machine is still unknown opens a second session. After 30 more
     * seconds there are 3 sessions, not 4, so the two unknown replies share one going-online loop.
     */
    @Test
    public void unknownSessionOnTwoTicksKeepsOneGoingOnlineLoop() throws Exception {
        bindMachine();
        server.machines.clear();
        system.services.add(Robolectric.buildService(HeartBeatService.class).create());
        assertTrue(system.runUntil(() -> server.sessions.size() == 1, 10000));
        tick((HeartBeatService) system.services.get(0).get()).run();
        assertTrue(system.runUntil(() -> server.sessions.size() == 2, 10000));
        system.step(30000);
        system.run(1000);
        assertEquals(3, server.sessions.size());
    }

    /**
     * Reads the private "timertask" field so the test can fire a tick without waiting for the
     * timer.
     */
    private static TimerTask tick(HeartBeatService service) throws Exception {
        java.lang.reflect.Field field = HeartBeatService.class.getDeclaredField("timertask");
        field.setAccessible(true);
        return (TimerTask) field.get(service);
    }

    /**
     * With the server stopped, the service's own start and one manual tick still leave the line
     * up; the next tick puts it down.
     */
    @Test
    public void twoMissedHeartbeatsPutTheLineDownOnTheNextTick() throws Exception {
        server.stop();
        SPUtils.set("lineState", 1);
        system.services.add(Robolectric.buildService(HeartBeatService.class).create());
        TimerTask tick = tick((HeartBeatService) system.services.get(0).get());
        system.run(1000);
        tick.run();
        system.run(1000);
        assertEquals(1, (int) SPUtils.get("lineState", 0));
        tick.run();
        assertEquals(0, (int) SPUtils.get("lineState", 1));
    }
}
