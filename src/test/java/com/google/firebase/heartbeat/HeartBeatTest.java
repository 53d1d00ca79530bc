/*
 * Robolectric checks of the heartbeat controller as built through HeartBeatExample.Container. They
 * cover one stored heartbeat per agent per UTC day and a header read that empties the store. They
 * also check that nothing is stored when no heartbeat component is wired, that a global heartbeat
 * is not due again at once but is due a day later, and that the user agent is joined from library
 * components and the version registry.
 */
package com.google.firebase.heartbeat;

import static com.google.firebase.heartbeat.HeartBeatExample.await;
import static com.google.firebase.heartbeat.HeartBeatExample.decode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.platform.LibraryVersionRegistrar;
import com.google.firebase.platform.LibraryVersionRegistry;
import com.google.firebase.platform.PlatformInfo;
import com.google.firebase.platform.PlatformInfoImpl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * withLibrary adds a fire-test/2.1 library component and the heartbeat component; without
     * them, only the controller and platform info are wired.
     */
    private HeartBeatController controller(boolean withLibrary) {
        HeartBeatExample.Container container = withLibrary
                ? new HeartBeatExample.Container(context, HeartBeatController.component(), PlatformInfoImpl.component(),
                        LibraryVersionRegistrar.libraryComponent("fire-test", "2.1"), HeartBeatRegistrar.heartBeatComponent())
                : new HeartBeatExample.Container(context, HeartBeatController.component(), PlatformInfoImpl.component());
        return container.get(HeartBeatController.class);
    }

    @Test
    public void headerCarriesEachAgentOnceADayAndEmptiesTheStore() throws Exception {
        HeartBeatController controller = controller(true);
        await(controller.sendHeartBeats());
        // A second send on the same day adds nothing, so the header below holds one heartbeat with
        // one date.
        await(controller.sendHeartBeats());

        JSONObject header = new JSONObject(decode(await(controller.getHeartBeatsHeader())));
        assertEquals("2", header.getString("version"));
        assertEquals(1, header.getJSONArray("heartbeats").length());
        JSONObject heartbeat = header.getJSONArray("heartbeats").getJSONObject(0);
        assertTrue(heartbeat.getString("agent").startsWith("fire-test/2.1"));
        // The expected date is today, formatted yyyy-MM-dd in UTC.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals("[\"" + day.format(new Date()) + "\"]", heartbeat.getJSONArray("dates").toString());

        // Reading the header emptied the store, so a second read finds an empty heartbeats array.
        JSONObject again = new JSONObject(decode(await(controller.getHeartBeatsHeader())));
        assertEquals(0, again.getJSONArray("heartbeats").length());
    }

    @Test
    public void withoutAHeartBeatLibraryNothingIsRecorded() throws Exception {
        HeartBeatController controller = controller(false);
        await(controller.sendHeartBeats());
        assertEquals(0, new JSONObject(decode(await(controller.getHeartBeatsHeader()))).getJSONArray("heartbeats").length());
    }

    @Test
    public void globalHeartBeatIsDueOnceADay() {
        HeartBeatController controller = controller(true);
        // The first check answers GLOBAL and records it, so an immediate second check answers
        // NONE.
        assertEquals(HeartBeatChecker.HeartBeatResult.GLOBAL, controller.checkHeartBeat("fire-test"));
        assertEquals(HeartBeatChecker.HeartBeatResult.NONE, controller.checkHeartBeat("fire-test"));

        // A new store for the app name [DEFAULT] sees the global heartbeat the controller just
        // recorded. The global heartbeat is not due at the current time, but it is due 24 hours
        // later.
        HeartBeatStore store = new HeartBeatStore(context, "[DEFAULT]");
        assertFalse(store.shouldSendGlobalHeartBeat(System.currentTimeMillis()));
        assertTrue(store.shouldSendGlobalHeartBeat(System.currentTimeMillis() + 24 * 3600 * 1000L));
    }

    @Test
    public void userAgentJoinsTheSetAndTheRegistry() {
        HeartBeatExample.Container container = new HeartBeatExample.Container(context, PlatformInfoImpl.component(),
                LibraryVersionRegistrar.libraryComponent("fire-core", "20.0"),
                LibraryVersionRegistrar.libraryComponent("fire-app", Context::getPackageName));
        LibraryVersionRegistry.getInstance().registerVersion("fire-registry", "3");
        // split with limit -1 keeps trailing empty strings, so a doubled, leading or trailing
        // space in the agent would show up as an empty entry and fail the last check.
        List<String> agent = Arrays.asList(container.get(PlatformInfo.class).getUserAgent().split(" ", -1));
        // fire-app takes its version from Context::getPackageName, here the test application's
        // package.
        assertTrue(agent.containsAll(Arrays.asList("fire-core/20.0", "fire-app/com.evnonex.weightloss", "fire-registry/3")));
        assertFalse(agent.contains(""));
    }
}
