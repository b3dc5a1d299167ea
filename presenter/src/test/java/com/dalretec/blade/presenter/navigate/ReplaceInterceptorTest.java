/*
 * Calls each of the twelve Interceptor methods on a ReplaceInterceptor, once for each source kind,
 * with and without options, and asserts that every call returns false. Robolectric supplies a real
 * Activity and the application context for the intent; the two fragments are never attached to
 * anything.
 */
package com.dalretec.blade.presenter.navigate;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReplaceInterceptorTest {

    @Test
    public void declinesEveryStartRequest() {
        Interceptor interceptor = new ReplaceInterceptor();
        // get() returns the activity instance without running its lifecycle; no create or resume
        // is called.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Fragment fragment = new Fragment();
        // A support Fragment selects the support-library overloads, while the plain Fragment
        // selects the platform ones.
        android.support.v4.app.Fragment supportFragment = new android.support.v4.app.Fragment();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity.class);
        Bundle options = new Bundle();

        // The activity fills the Context parameter in these forms and the Activity parameter in
        // the for-result forms.
        assertFalse(interceptor.startActivity(activity, intent));
        assertFalse(interceptor.startActivity(fragment, intent));
        assertFalse(interceptor.startActivity(supportFragment, intent));
        assertFalse(interceptor.startActivity(activity, intent, options));
        assertFalse(interceptor.startActivity(fragment, intent, options));
        assertFalse(interceptor.startActivity(supportFragment, intent, options));
        // Every for-result form gets the same request code and intent, so only the source type
        // changes between calls.
        assertFalse(interceptor.startActivityForResult(activity, intent, 1));
        assertFalse(interceptor.startActivityForResult(fragment, intent, 1));
        assertFalse(interceptor.startActivityForResult(supportFragment, intent, 1));
        assertFalse(interceptor.startActivityForResult(activity, intent, 1, options));
        assertFalse(interceptor.startActivityForResult(fragment, intent, 1, options));
        assertFalse(interceptor.startActivityForResult(supportFragment, intent, 1, options));
    }
}
