// Stand-in for the Play Services Tasks API (com.google.android.gms.tasks.Task), which no registry
// here serves. The result of work that ends later: the stand-in that started the work calls
// complete(successful) once, from any thread. Listeners are posted to the main looper after
// completion, never called inside addOnCompleteListener. A listener added with an Activity is
// dropped, uncalled, when that activity stops or is destroyed before the listener has run.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();
    private boolean complete;
    private boolean successful;

    public synchronized boolean isSuccessful() {
        return complete && successful;
    }

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        synchronized (this) {
            listeners.add(listener);
        }
        activity.getApplication().registerActivityLifecycleCallbacks(new ActivityScope(activity, listener));
        deliver();
        return this;
    }

    /** Marks the task complete, once; then its listeners run on the main thread. */
    public void complete(boolean successful) {
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.successful = successful;
        }
        deliver();
    }

    private void deliver() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<OnCompleteListener<T>> due;
                synchronized (Task.this) {
                    if (!complete) {
                        return;
                    }
                    due = new ArrayList<>(listeners);
                    listeners.clear();
                }
                for (OnCompleteListener<T> listener : due) {
                    listener.onComplete(Task.this);
                }
            }
        });
    }

    private class ActivityScope implements Application.ActivityLifecycleCallbacks {
        private final Activity activity;
        private final OnCompleteListener<T> listener;

        ActivityScope(Activity activity, OnCompleteListener<T> listener) {
            this.activity = activity;
            this.listener = listener;
        }

        private void end(Activity ended) {
            if (ended == activity) {
                synchronized (Task.this) {
                    listeners.remove(listener);
                }
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }

        @Override
        public void onActivityStopped(Activity ended) {
            end(ended);
        }

        @Override
        public void onActivityDestroyed(Activity ended) {
            end(ended);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
