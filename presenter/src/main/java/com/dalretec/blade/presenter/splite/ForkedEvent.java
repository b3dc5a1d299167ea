/*
 * Lifecycle message posted by ForkedApplication and routed by ForkedHandler: a lifecycle name plus
 * an optional payload.
 */
package com.dalretec.blade.presenter.splite;

public class ForkedEvent {
    //Application
    public static final String ONATTACH = "onAttach";
    public static final String ONTERMINATE = "onTerminate";
    public static final String ONCONFIGURATIONCHANGED = "onConfigurationChanged";
    public static final String ONLOWMEMORY = "onLowMemory";
    public static final String ONTRIMMEMORY = "onTrimMemory";
    public static final String ONDETACH = "onDetach";
    /**
     * 对应Application各个生命周期的事件
     */
    @FokedLifeCycle
    private String lifeCycle;
    /**
     * 携带的参数
     */
    private Object object;

    public ForkedEvent() {
    }

    /**
     * The payload depends on the event: the application for ONATTACH, a Configuration for
     * ONCONFIGURATIONCHANGED, an Integer level for ONTRIMMEMORY, and null otherwise.
     */
    public ForkedEvent(@FokedLifeCycle String lifeCycle, Object object) {
        this.lifeCycle = lifeCycle;
        this.object = object;
    }

    @FokedLifeCycle
    public String getLifeCycle() {
        return lifeCycle;
    }

    public void setLifeCycle(@FokedLifeCycle String lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /**
     * The annotation has no members and no retention, so it marks the string fields without
     * limiting their values.
     */
    public @interface FokedLifeCycle {

    }
}
