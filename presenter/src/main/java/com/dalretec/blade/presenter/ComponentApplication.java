package com.dalretec.blade.presenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Application that keeps components by name for the whole process.
 */
public class ComponentApplication extends AndroidApplication {
    /**
     * A plain HashMap: putting a name again replaces the earlier component, and an unknown name
     * yields null.
     */
    private final Map<String, Object> components = new HashMap<>();

    public Object getComponent(String name) {
        return components.get(name);
    }

    public void putComponent(String name, Object component) {
        components.put(name, component);
    }
}
