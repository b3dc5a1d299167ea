/*
 * An Rx Action1, raw type, holding a parameter read through param().
 */
package com.dalretec.blade.comm.rx;

import rx.functions.Action1;

public abstract class ExtAction1<P> extends ExtFunc<P> implements Action1 {


    public ExtAction1(P param) {
        super(param);
    }
}
