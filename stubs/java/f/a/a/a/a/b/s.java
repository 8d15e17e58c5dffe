// Stand-in for Fabric's named thread factory (named f.a.a.a.a.b.s by its callers), which no
// registry here serves: threads are named name + the counter's next value.
package f.a.a.a.a.b;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class s implements ThreadFactory {
    private final String name;
    private final AtomicLong counter;

    public s(String name, AtomicLong counter) {
        this.name = name;
        this.counter = counter;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, name + counter.getAndIncrement());
    }
}
