/*
 * Test sub-applications: Recorder logs each lifecycle call by name and keeps the Application it
 * was attached to. Processed is forked by the @Forked processor under "forked"; Bar and Receiver
 * fork themselves by overriding handleForkedEvent with @Subscribe, as a ForkedBar and a
 * ForkedReceiver; RefusedBar keeps the handler without the annotation.
 */
package com.dalretec.blade.presenter.splite;

import android.app.Application;
import android.content.res.Configuration;

import com.dalretec.blade.api.split.Forked;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * A sub-application forked each of the three ways, and one that is refused.
 */
public class Forks {

    public static class Recorder implements BoundedApplication {
        /**
         * Entries read "onAttach", "onTrimMemory 40" and so on, in call order; the tests compare
         * the whole list.
         */
        public final List<String> calls = new ArrayList<>();
        /**
         * Stays null until onAttach runs.
         */
        public Application base;

        @Override
        public void onAttach(Application base) {
            this.base = base;
            calls.add("onAttach");
        }

        @Override
        public void onTerminate() {
            calls.add("onTerminate");
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            calls.add("onConfigurationChanged");
        }

        @Override
        public void onLowMemory() {
            calls.add("onLowMemory");
        }

        @Override
        public void onTrimMemory(int level) {
            calls.add("onTrimMemory " + level);
        }

        @Override
        public void onDetach() {
            calls.add("onDetach");
        }
    }

    /**
     * Its tag, priority 3 and sticky flag feed the processor; ForkedApplicationTest looks it up by
     * "forked".
     */
    @Forked(tag = "forked", priority = 3, sticky = true)
    public static class Processed extends Recorder {
    }

    /**
     * Keeps ForkedBar's handleForkedEvent, which has no @Subscribe.
     */
    public static class RefusedBar extends ForkedBar {
        /**
         * Each instance holds its own Recorder, so Bar, which extends this class, gets a separate
         * one under its own tag.
         */
        private final Recorder recorder = new Recorder();

        public RefusedBar(Application application) {
            super(application);
        }

        @Override
        public String boundedApplicationTag() {
            return "refused";
        }

        @Override
        public BoundedApplication boundedApplication() {
            return recorder;
        }
    }

    /**
     * Reuses RefusedBar's constructor and recorder; only the tag and the annotated override below
     * set it apart.
     */
    public static class Bar extends RefusedBar {
        public Bar(Application application) {
            super(application);
        }

        @Override
        public String boundedApplicationTag() {
            return "bar";
        }

        @Override
        @Subscribe(sticky = true, priority = 1)
        public void handleForkedEvent(ForkedEvent forkedEvent) {
            super.handleForkedEvent(forkedEvent);
        }
    }

    public static class Receiver extends ForkedReceiver {
        private final Recorder recorder = new Recorder();

        @Override
        public String boundedApplicationTag() {
            return "receiver";
        }

        @Override
        public BoundedApplication boundedApplication() {
            return recorder;
        }

        /**
         * Same annotated override as Bar, here on a receiver, so the event reaches
         * ForkedReceiver's handler.
         */
        @Override
        @Subscribe(sticky = true, priority = 1)
        public void handleForkedEvent(ForkedEvent forkedEvent) {
            super.handleForkedEvent(forkedEvent);
        }
    }
}
