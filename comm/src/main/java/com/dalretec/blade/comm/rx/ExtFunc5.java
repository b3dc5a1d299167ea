/*
 * An Rx Func5 mapping five inputs to R, also carrying a P parameter.
 */
package com.dalretec.blade.comm.rx;

import rx.functions.Func5;

public abstract class ExtFunc5<T1,T2,T3,T4,T5,R,P> extends ExtFunc<P> implements Func5<T1,T2,T3,T4,T5,R> {
    public ExtFunc5(P param) {
        super(param);
    }
}
