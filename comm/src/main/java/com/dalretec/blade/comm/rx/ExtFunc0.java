/*
 * An Rx Func0 returning R that carries a parameter of type P.
 */
package com.dalretec.blade.comm.rx;

import rx.functions.Func0;

public abstract class ExtFunc0<R,P> extends ExtFunc<P> implements Func0<R>{


    public ExtFunc0(P param) {
        super(param);
    }
}
