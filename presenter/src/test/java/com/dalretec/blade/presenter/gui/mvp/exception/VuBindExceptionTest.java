/*
 * Checks that the VuBindException message names the Vu first and then the Presenter, although the
 * constructor takes the presenter class first.
 */
package com.dalretec.blade.presenter.gui.mvp.exception;

import static org.junit.Assert.assertEquals;

import com.dalretec.blade.presenter.gui.mvp.presenter.Presenter;
import com.dalretec.blade.presenter.gui.mvp.view.Vu;

import org.junit.Test;

public class VuBindExceptionTest {
    static class LoginPresenter implements Presenter {
    }

    static class LoginVu implements Vu {
    }

    @Test
    public void messageNamesTheVuAndThePresenter() {
        // Outer class name plus a dot gives the nested classes' canonical names, e.g.
        // "...VuBindExceptionTest.LoginVu", not binary names with "$".
        String prefix = VuBindExceptionTest.class.getName() + ".";

        assertEquals("Bind " + prefix + "LoginVu to " + prefix + "LoginPresenter Failure,please check!!!",
                new VuBindException(LoginPresenter.class, LoginVu.class).getMessage());
    }
}
