// Stand-in for Fabric's executor shutdown hook, which no registry here serves: shuts the service down and waits up to the timeout for its tasks, then
// stops what still runs.
package io.fabric.sdk.android.services.common;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class DelayedShutdownHook implements Runnable {
    private final String serviceName;
    private final ExecutorService service;
    private final long timeout;
    private final TimeUnit unit;

    public DelayedShutdownHook(String serviceName, ExecutorService service, long timeout, TimeUnit unit) {
        this.serviceName = serviceName;
        this.service = service;
        this.timeout = timeout;
        this.unit = unit;
    }

    @Override
    public void run() {
        service.shutdown();
        try {
            if (!service.awaitTermination(timeout, unit)) {
                Log.w("Fabric", serviceName + " did not shut down in time, stopping it");
                service.shutdownNow();
            }
        } catch (InterruptedException e) {
            service.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }
}
