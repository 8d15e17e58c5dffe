// Stand-in for the Play Services Tasks API (com.google.android.gms.tasks.OnCompleteListener), which
// no registry here serves. Told on the main thread once a Task has completed.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
