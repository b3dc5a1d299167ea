package com.dalretec.blade.presenter.gui.mvp.presenter;

/**
 * The presenter side of an MVP pair.
 */
public interface Presenter {
}
