/*
 * Sub-application that does nothing but log each lifecycle callback through LogUtil, each line
 * prefixed with its simple class name, so the calls the host passes on can be read back from the
 * log. Its @Forked tag "example" is the key ExampleTest uses to look the instance up.
 */
package com.dalretec.blade.example;

import android.app.Application;
import android.content.res.Configuration;

import com.dalretec.blade.api.split.Forked;
import com.dalretec.blade.comm.util.LogUtil;
import com.dalretec.blade.presenter.splite.BoundedApplication;

/**
 * A sub-application: the host hands it its lifecycle.
 */
@Forked(tag = "example", priority = 1, sticky = true)
public class ExampleBoundedApplication implements BoundedApplication {
    /**
     * Prefix that ExampleTest filters the log on; renaming the class changes every logged line and
     * the expected text.
     */
    private static final String NAME = ExampleBoundedApplication.class.getSimpleName();

    @Override
    public void onAttach(Application base) {
        // Logs the host's class too, e.g. "ExampleBoundedApplication onAttach ExampleApplication".
        LogUtil.getUtils().d(NAME + " onAttach " + base.getClass().getSimpleName());
    }

    @Override
    public void onTerminate() {
        LogUtil.getUtils().d(NAME + " onTerminate");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.getUtils().d(NAME + " onConfigurationChanged");
    }

    @Override
    public void onLowMemory() {
        LogUtil.getUtils().d(NAME + " onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        LogUtil.getUtils().d(NAME + " onTrimMemory " + level);
    }

    @Override
    public void onDetach() {
        LogUtil.getUtils().d(NAME + " onDetach");
    }
}
