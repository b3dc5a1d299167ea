package com.dalretec.blade.presenter.gui.mvp.view;

/**
 * The view side of an MVP pair.
 */
public interface Vu {
}
