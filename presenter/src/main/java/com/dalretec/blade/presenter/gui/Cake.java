/*
 * Holds the injected Application and uses it as the context for each short Toast.
 */
package com.dalretec.blade.presenter.gui;

import android.app.Application;
import android.widget.Toast;

import javax.inject.Inject;

/**
 * Shows short messages to the user.
 */
public class Cake {
    private final Application application;

    @Inject
    public Cake(Application application) {
        this.application = application;
    }

    public void showCake(String text) {
        // Must be called on a thread with a Looper, as Toast requires.
        Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
    }
}
