package com.dalretec.blade.presenter.splite;

import android.app.Application;
import android.content.res.Configuration;

/**
 * 被fork的Application，被fork的时候
 * 这个Application会附加到主Application上
 * 它的生命周期由主Application分发
 */
public interface BoundedApplication {
    /**
     * call in {@link ForkedApplication#onCreate()}
     */
    void onAttach(Application base);

    /**
     * @see Application#onTerminate()
     */
    void onTerminate();

    /**
     * @see Application#onConfigurationChanged(Configuration)
     */
    void onConfigurationChanged(Configuration newConfig);

    /**
     * @see Application#onLowMemory()
     */
    void onLowMemory();

    /**
     * @see Application#onTrimMemory(int)
     */
    void onTrimMemory(int level);

    /**
     * call in {@link ForkedApplication#detach()}
     */
    void onDetach();

}
