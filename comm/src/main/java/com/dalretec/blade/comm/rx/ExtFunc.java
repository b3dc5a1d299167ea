/*
 * Stores one constructor parameter, returned by param(), for the Rx wrappers extending it.
 */
package com.dalretec.blade.comm.rx;

/**
 * 扩展的rx包装
 *
 */
public abstract class ExtFunc<P> {
    private P param;

    public ExtFunc(P param) {
        this.param = param;
    }

    public P param() {
        return param;
    }


}
