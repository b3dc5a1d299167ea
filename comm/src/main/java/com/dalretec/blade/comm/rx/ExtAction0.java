/*
 * An Rx Action0 that holds a constructor-supplied parameter, read through param().
 */
package com.dalretec.blade.comm.rx;

import rx.functions.Action0;

public abstract class ExtAction0<P> extends ExtFunc<P> implements Action0 {

    public ExtAction0(P param) {
        super(param);
    }
}
