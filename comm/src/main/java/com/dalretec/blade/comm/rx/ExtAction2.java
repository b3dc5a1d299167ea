/*
 * An Rx Action2, raw type, holding a parameter read through param().
 */
package com.dalretec.blade.comm.rx;

import rx.functions.Action2;

public abstract class ExtAction2<P> extends ExtFunc<P> implements Action2 {

    public ExtAction2(P param) {
        super(param);
    }
}
