/*
 * Unchecked exception reporting that a Vu class could not be bound to a Presenter class,
 * optionally carrying the cause.
 */
package com.dalretec.blade.presenter.gui.mvp.exception;

import com.dalretec.blade.presenter.gui.mvp.presenter.Presenter;
import com.dalretec.blade.presenter.gui.mvp.view.Vu;

@SuppressWarnings("unused")
public class VuBindException extends RuntimeException {
    public static final String MESSAGE = "Bind %s to %s Failure,please check!!!";

    public VuBindException(Class<? extends Presenter> presenterCls, Class<? extends Vu> vuCls) {
        // The format gets the Vu name first and the Presenter name second, the reverse of the
        // parameter order.
        super(String.format(MESSAGE, vuCls.getCanonicalName(), presenterCls.getCanonicalName()));
    }

    public VuBindException(Class<? extends Presenter> presenterCls, Class<? extends Vu> vuCls, Throwable cause) {
        super(String.format(MESSAGE, vuCls.getCanonicalName(), presenterCls.getCanonicalName()), cause);
    }
}
