/*
 * Checks that all three ways of forking a sub-application, an event handler (Bar), a receiver
 * (Receiver) and the @Forked processor (Processed), deliver the full lifecycle in order, and that
 * a handler without @Subscribe is refused with a toast.
 */
package com.dalretec.blade.presenter.splite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * TestApplication, from the test manifest, forks Forks' sub-applications when it is created.
 */
@RunWith(RobolectricTestRunner.class)
public class ForkedApplicationTest {

    @Test
    public void subApplicationsForkedEachWayGetTheLifecycle() {
        // The host is created before the test body runs, so forking has already started here.
        TestApplication application = (TestApplication) RuntimeEnvironment.getApplication();
        // delivers the broadcast to the manifest's ForkedReceiver
        shadowOf(Looper.getMainLooper()).idle();

        // Each recorder must list these calls in exactly this order, right after onAttach.
        application.onConfigurationChanged(new Configuration());
        application.onLowMemory();
        application.onTrimMemory(40);
        application.onTerminate();
        // detach is the host's own call and must reach every recorder as onDetach.
        application.detach();

        for (String tag : List.of("bar", "receiver", "forked")) {
            Forks.Recorder recorder = ForkedApplication.findForkedApplication(tag);
            // assertSame requires that each sub-application was attached with this host object
            // itself.
            assertSame(tag, application, recorder.base);
            assertEquals(tag, List.of("onAttach", "onConfigurationChanged", "onLowMemory", "onTrimMemory 40",
                    "onTerminate", "onDetach"), recorder.calls);
        }
        // The "forked" tag must come from the processor path, so its instance is the annotated
        // Processed class.
        assertTrue(ForkedApplication.findForkedApplication("forked") instanceof Forks.Processed);
    }

    @Test
    public void handlerWithoutSubscribeIsRefusedWithAToast() {
        // The refused recorder must have recorded nothing, not even onAttach, and the latest toast
        // must carry the refusal text.
        RuntimeEnvironment.getApplication().onLowMemory();

        Forks.Recorder refused = ForkedApplication.findForkedApplication("refused");
        assertTrue(refused.calls.isEmpty());
        assertEquals("\"handleForkedEvent\" method must annotation with \"@Subscribe\"", ShadowToast.getTextOfLatestToast());
    }
}
