/*
 * Checks that the host passes its lifecycle to the example sub-application: it calls onLowMemory
 * and detach on the host, collects the sub-application's lines from the log tag "Blade", and
 * compares them in order with the three expected ones. It also checks that the tag "example" finds
 * an instance of the sub-application class.
 */
package com.dalretec.blade.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalretec.blade.presenter.splite.BoundedApplication;
import com.dalretec.blade.presenter.splite.ForkedApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Runs the example in Robolectric: the host creates ExampleApplication from the manifest, then
 * the test calls its lifecycle and prints what the sub-application logged.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleTest {

    @Test
    public void subApplicationFollowsTheHost() {
        ExampleApplication application = (ExampleApplication) RuntimeEnvironment.getApplication();
        application.onLowMemory();
        // onConfigurationChanged, onTrimMemory and onTerminate are never called here, so the
        // expected list holds no lines for them.
        application.detach();
        BoundedApplication found = ForkedApplication.findForkedApplication("example");

        // Only messages starting with the class name are kept, so other output under the same tag
        // cannot break the comparison.
        List<String> lines = ShadowLog.getLogsForTag("Blade").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("ExampleBoundedApplication")).collect(Collectors.toList());
        lines.forEach(System.out::println);
        System.out.println("findForkedApplication(\"example\") = " + found);

        assertEquals(List.of("ExampleBoundedApplication onAttach ExampleApplication",
                "ExampleBoundedApplication onLowMemory", "ExampleBoundedApplication onDetach"), lines);
        assertTrue(found instanceof ExampleBoundedApplication);
    }
}
