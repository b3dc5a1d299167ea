/*
 * An Rx Func3 of three inputs to R, carrying a P parameter.
 */
package com.dalretec.blade.comm.rx;

import rx.functions.Func3;

public abstract class ExtFunc3<T1,T2,T3,R,P> extends ExtFunc<P> implements Func3<T1,T2,T3,R>{


    public ExtFunc3(P param) {
        super(param);
    }
}
