package com.dalretec.blade.example;

import com.dalretec.blade.presenter.splite.ForkedApplication;

/**
 * The host application: it forks every @Forked sub-application when it is created.
 */
public class ExampleApplication extends ForkedApplication {
    /**
     * Both hooks are left empty; the forking in onCreate still runs between them.
     */
    @Override
    public void preForkedApplications() {
    }

    @Override
    public void afterForkedApplications() {
    }
}
