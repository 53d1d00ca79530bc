/*
 * Wires the heartbeat library by hand. Container answers Context and FirebaseApp itself and builds
 * every other component lazily from its factory, keeping one instance per component, so a factory
 * that asks the container for another interface pulls that component in too. run registers a
 * library version, builds a container from the controller, platform info, three library components
 * and the heartbeat component, then sends heartbeats, checks one library and prints the user agent
 * and the decoded header.
 */
package com.google.firebase.heartbeat;

import android.content.Context;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.inject.Provider;
import com.google.firebase.platform.LibraryVersionRegistrar;
import com.google.firebase.platform.LibraryVersionRegistry;
import com.google.firebase.platform.PlatformInfoImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

/**
 * The heartbeat library's example (README): does the host's part only. It builds the components
 * with a small container, records a heartbeat and prints what the library answers. Not part of the
 * test suite; HeartBeatTest reuses its container.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartBeatExample {

    /** A container that builds each component once from its factory; the host gives Context and FirebaseApp. */
    static class Container implements ComponentContainer {
        private final Context context;
        private final List<Component<?>> components;
        /**
         * Keyed by the Component object itself; a later get or setOf for the same component
         * returns the cached object instead of calling its factory again.
         */
        private final Map<Component<?>, Object> built = new HashMap<>();

        Container(Context context, Component<?>... components) {
            this.context = context;
            this.components = Arrays.asList(components);
        }

        private Object build(Component<?> component) {
            // containsKey rather than a null test on get, so a factory that returns null is still
            // called only once.
            if (!built.containsKey(component)) {
                built.put(component, component.getFactory().create(this));
            }
            return built.get(component);
        }

        @Override
        public <T> T get(Class<T> type) {
            if (type == Context.class) {
                return type.cast(context);
            }
            if (type == FirebaseApp.class) {
                return type.cast(FirebaseApp.initializeApp(context));
            }
            for (Component<?> component : components) {
                // get answers only from value components and setOf only from set components; the
                // first matching value component wins, and a type nothing provides gives null.
                if (component.isValue() && component.getProvidedInterfaces().contains(type)) {
                    return type.cast(build(component));
                }
            }
            return null;
        }

        @Override
        public <T> Provider<T> getProvider(Class<T> type) {
            // The provider defers the lookup until its own get is called, and each call goes
            // through get again, where the cache hands back the same instance.
            return () -> get(type);
        }

        @Override
        public <T> Set<T> setOf(Class<T> type) {
            Set<T> set = new HashSet<>();
            for (Component<?> component : components) {
                if (!component.isValue() && component.getProvidedInterfaces().contains(type)) {
                    // Built objects go into a HashSet, so two set components whose objects are
                    // equal count once; with no match the set is empty, never null.
                    set.add(type.cast(build(component)));
                }
            }
            return set;
        }
    }

    /** Waits for a task of the library's background executor (the test thread is the main thread). */
    static <T> T await(Task<T> task) throws InterruptedException {
        // Polls at most 100 times, 20 ms apart, about two seconds. getResult is then called
        // anyway, and it throws for a task that has not finished or that failed.
        for (int i = 0; i < 100 && !task.isComplete(); i++) {
            Thread.sleep(20);
        }
        return task.getResult();
    }

    /** The header's JSON: URL-safe Base64, then gzip. */
    static String decode(String header) throws Exception {
        // Decodes with the URL-safe alphabet and accepts text that has no line breaks and no '='
        // padding.
        byte[] zipped = Base64.decode(header, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // read returns -1 at the end of the stream. It could return 0 only for an empty
            // buffer, never for this 1024-byte one, so the > 0 test stops only at the end.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registered in the global LibraryVersionRegistry before anything reads it, so
        // fire-example is known to the controller's check and to the user agent.
        LibraryVersionRegistry.getInstance().registerVersion("fire-example", "1.0");
        Container container = new Container(context,
                HeartBeatController.component(),
                PlatformInfoImpl.component(),
                LibraryVersionRegistrar.libraryComponent("fire-android", String.valueOf(android.os.Build.VERSION.SDK_INT)),
                LibraryVersionRegistrar.libraryComponent("fire-installer", ctx -> ctx.getPackageName()),
                HeartBeatRegistrar.heartBeatComponent());
        HeartBeatController controller = container.get(HeartBeatController.class);

        // await is needed because the send runs on the library's background executor, while this
        // test runs on the main thread.
        await(controller.sendHeartBeats());
        System.out.println("checkHeartBeat: " + controller.checkHeartBeat("fire-example"));
        System.out.println("user agent: " + container.get(com.google.firebase.platform.PlatformInfo.class).getUserAgent());
        System.out.println("header: " + decode(await(controller.getHeartBeatsHeader())));
    }
}
