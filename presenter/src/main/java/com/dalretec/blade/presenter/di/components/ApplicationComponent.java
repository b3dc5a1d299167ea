/*
 * Dagger component whose factory takes the Application as a bound instance, so it can build a Cake
 * through Cake's @Inject constructor.
 */
package com.dalretec.blade.presenter.di.components;

import android.app.Application;

import com.dalretec.blade.presenter.gui.Cake;

import dagger.BindsInstance;
import dagger.Component;

/**
 * What lives as long as the application.
 */
@Component
public interface ApplicationComponent {
    Cake applicationCake();

    @Component.Factory
    interface Factory {
        ApplicationComponent create(@BindsInstance Application application);
    }
}
