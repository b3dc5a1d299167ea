/*
 * Application that, on creation, builds the Dagger ApplicationComponent bound to itself and then
 * initialises the Utils context; getApplicationComponent returns null until onCreate has run.
 */
package com.dalretec.blade.presenter;

import android.app.Application;

import com.blankj.utilcode.utils.Utils;
import com.dalretec.blade.presenter.di.components.ApplicationComponent;
import com.dalretec.blade.presenter.di.components.DaggerApplicationComponent;

/**
 * Application that builds the {@link ApplicationComponent} when it is created.
 */
public class AndroidApplication extends Application {
    private ApplicationComponent applicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationComponent = DaggerApplicationComponent.factory().create(this);
        // ForkService reads the application back through Utils.getContext, so this must run before
        // any sub-application registers.
        Utils.init(this);
    }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }
}
