/*
 * An Rx Func1 from T to R carrying a parameter of type P.
 */
package com.dalretec.blade.comm.rx;

import rx.functions.Func1;

public abstract class ExtFunc1<T,R,P> extends ExtFunc<P> implements Func1<T,R>{


    public ExtFunc1(P param) {
        super(param);
    }
}
