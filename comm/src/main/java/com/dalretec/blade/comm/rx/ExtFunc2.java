/*
 * An Rx Func2 of two inputs to R, carrying a P parameter.
 */
package com.dalretec.blade.comm.rx;

import rx.functions.Func2;

public abstract class ExtFunc2<T1,T2,R,P> extends ExtFunc<P> implements Func2<T1,T2,R> {


    public ExtFunc2(P param) {
        super(param);
    }
}
