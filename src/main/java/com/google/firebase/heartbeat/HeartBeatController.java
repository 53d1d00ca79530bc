/*
 * Records heartbeats, meaning a timestamp and a user agent, into a HeartBeatStore on a single
 * background thread. Later it drains them into one gzipped, Base64-encoded JSON header. Store work
 * runs under this object's monitor, so recording, draining and checking never interleave. It is
 * registered as a Firebase component under both HeartBeatHeaders and HeartBeatChecker. Before the
 * user unlocks the device, both task methods resolve at once without touching the store.
 */
package com.google.firebase.heartbeat;

import android.content.Context;
import android.util.Base64OutputStream;

import androidx.core.os.UserManagerCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.inject.Provider;
import com.google.firebase.platform.PlatformInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeartBeatController implements HeartBeatHeaders, HeartBeatChecker {
    /**
     * Names the worker thread so it can be picked out in thread dumps.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        @Override
        public final Thread newThread(Runnable runnable) {
            return new Thread(runnable, "heartbeat-information-executor");
        }
    };

    private final Provider<HeartBeatStore> storeProvider;

    private final Context context;

    private final Provider<PlatformInfo> platformInfoProvider;

    private final Set<HeartBeatLibrary> heartBeatLibraries;

    private final Executor backgroundExecutor;

    /**
     * The store provider builds a new HeartBeatStore over the context and persistence key on every
     * get. The pool has zero core threads and at most one, with an unbounded queue. Tasks
     * therefore run one at a time in submission order, and the thread ends after 30 seconds idle.
     */
    private HeartBeatController(final Context context, final String persistenceKey, Set<HeartBeatLibrary> heartBeatLibraries, Provider<PlatformInfo> platformInfoProvider) {
        this(new Provider<HeartBeatStore>() {
            @Override
            public HeartBeatStore get() {
                return new HeartBeatStore(context, persistenceKey);
            }
        }, heartBeatLibraries, new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), THREAD_FACTORY), platformInfoProvider, context);
    }

    /**
     * Takes every collaborator directly, including the executor that runs the record and build
     * tasks.
     */
    HeartBeatController(Provider<HeartBeatStore> storeProvider, Set<HeartBeatLibrary> heartBeatLibraries, Executor executor, Provider<PlatformInfo> platformInfoProvider, Context context) {
        this.storeProvider = storeProvider;
        this.heartBeatLibraries = heartBeatLibraries;
        this.backgroundExecutor = executor;
        this.platformInfoProvider = platformInfoProvider;
        this.context = context;
    }

    public static Component<HeartBeatController> component() {
        Component.Builder builder = Component.builder(HeartBeatController.class, new Class[]{HeartBeatHeaders.class, HeartBeatChecker.class});
        builder.add(Dependency.required(Context.class));
        builder.add(Dependency.required(FirebaseApp.class));
        builder.add(Dependency.setOf(HeartBeatLibrary.class));
        builder.add(Dependency.optionalProvider(PlatformInfo.class));
        // The app's persistence key is passed to the store, so each FirebaseApp keeps its own
        // heartbeats.
        builder.factory(container -> new HeartBeatController(container.get(Context.class),
                container.get(FirebaseApp.class).getPersistenceKey(), container.setOf(HeartBeatLibrary.class),
                container.getProvider(PlatformInfo.class)));
        return builder.build();
    }

    private String buildHeartBeatsHeader() throws Exception {
        synchronized (this) {
            HeartBeatStore heartBeatStore = this.storeProvider.get();
            List<HeartBeatRecord> records = heartBeatStore.getAllHeartBeats();
            // Records are deleted as soon as they are read, so each heartbeat goes into one header
            // only. If building the JSON throws after this point, the deleted records are not
            // restored.
            heartBeatStore.deleteAllHeartBeats();
            JSONArray heartBeats = new JSONArray();
            for (int i = 0; i < records.size(); i++) {
                HeartBeatRecord heartBeatRecord = records.get(i);
                JSONObject heartBeat = new JSONObject();
                heartBeat.put("agent", heartBeatRecord.getUserAgent());
                // The result has the shape {"heartbeats":[{"agent":…,"dates":[…]}],"version":"2"},
                // with one entry per stored record.
                heartBeat.put("dates", new JSONArray(heartBeatRecord.getDates()));
                heartBeats.put(heartBeat);
            }
            JSONObject header = new JSONObject();
            header.put("heartbeats", heartBeats);
            header.put("version", "2");
            return compress(header);
        }
    }

    private Void recordHeartBeat() throws Exception {
        synchronized (this) {
            // Stores the current time together with the user agent that platform info reports at
            // this moment.
            this.storeProvider.get().storeHeartBeat(System.currentTimeMillis(), this.platformInfoProvider.get().getUserAgent());
            return null;
        }
    }

    @Override
    public Task<String> getHeartBeatsHeader() {
        if (!UserManagerCompat.isUserUnlocked(this.context)) {
            return Tasks.forResult("");
        }
        // Runs on the single background thread, so the header is built only after any earlier
        // queued recordings have finished.
        return Tasks.call(this.backgroundExecutor, new Callable<String>() {
            @Override
            public String call() throws Exception {
                return HeartBeatController.this.buildHeartBeatsHeader();
            }
        });
    }

    @Override
    public synchronized HeartBeatChecker.HeartBeatResult checkHeartBeat(String heartBeatTag) {
        long currentTimeMillis = System.currentTimeMillis();
        HeartBeatStore heartBeatStore = this.storeProvider.get();
        if (heartBeatStore.shouldSendGlobalHeartBeat(currentTimeMillis)) {
            heartBeatStore.updateGlobalHeartBeat();
            return HeartBeatChecker.HeartBeatResult.GLOBAL;
        }
        return HeartBeatChecker.HeartBeatResult.NONE;
    }

    public Task<Void> sendHeartBeats() {
        // With no HeartBeatLibrary registered, nothing is recorded and the task completes at once
        // with null.
        if (this.heartBeatLibraries.size() <= 0) {
            return Tasks.forResult(null);
        }
        if (!UserManagerCompat.isUserUnlocked(this.context)) {
            return Tasks.forResult(null);
        }
        return Tasks.call(this.backgroundExecutor, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                return HeartBeatController.this.recordHeartBeat();
            }
        });
    }

    // Gzips the JSON text and encodes it as Base64.
    private static String compress(JSONObject json) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The streams are nested so the gzip stream closes first and flushes its trailer into the
        // Base64 stream. The Base64 stream then closes and writes its last characters into the
        // buffer before it is read.
        try (Base64OutputStream base64OutputStream = new Base64OutputStream(byteArrayOutputStream, 11)) {
            try (GZIPOutputStream gzipOutputStream = new GZIPOutputStream(base64OutputStream)) {
                gzipOutputStream.write(json.toString().getBytes("UTF-8"));
            }
        }
        // Base64 output is plain ASCII, so reading the buffer as UTF-8 gives the exact encoded
        // text.
        return byteArrayOutputStream.toString("UTF-8");
    }
}
