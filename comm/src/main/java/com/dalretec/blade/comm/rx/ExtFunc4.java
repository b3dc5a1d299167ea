/*
 * An Rx Func4 of four inputs to R, carrying a P parameter.
 */
package com.dalretec.blade.comm.rx;

import rx.functions.Func4;

public abstract class ExtFunc4<T1,T2,T3,T4,R,P> extends ExtFunc<P> implements Func4<T1,T2,T3,T4,R>{


    public ExtFunc4(P param) {
        super(param);
    }
}
