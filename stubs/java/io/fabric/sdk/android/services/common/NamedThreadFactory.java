// Stand-in for Fabric's named thread factory, which no registry here serves: threads are named name + the counter's next value.
package io.fabric.sdk.android.services.common;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class NamedThreadFactory implements ThreadFactory {
    private final String name;
    private final AtomicLong counter;

    public NamedThreadFactory(String name, AtomicLong counter) {
        this.name = name;
        this.counter = counter;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, name + counter.getAndIncrement());
    }
}
