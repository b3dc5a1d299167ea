/*
 * Checks that each ExtFunc and ExtAction variant hands back, through param(), the value given to
 * its constructor. This holds whether the variant is called directly or passed to RxJava as a
 * function or an action. The Func variants take 0 to 5 call arguments and the Action variants
 * shown take 0 to 2, with the constructor value added to each result.
 */
package com.dalretec.blade.comm.rx;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ExtFuncTest {

    @Test
    public void functionsReadTheirParam() {
        // param() returns the constructor value p0 unchanged.
        assertEquals("p0", new ExtFunc0<String, String>("p0") {
            @Override
            public String call() {
                return param();
            }
        }.call());
        // Used as the map function, 1 * 10 and 2 * 10 give 10 and 20, which toList and toBlocking
        // gather into one list.
        List<Integer> mapped = Observable.just(1, 2).map(new ExtFunc1<Integer, Integer, Integer>(10) {
            @Override
            public Integer call(Integer value) {
                return value * param();
            }
        }).toList().toBlocking().single();
        assertEquals(List.of(10, 20), mapped);
        assertEquals("a-b:2", new ExtFunc2<String, String, String, Integer>(2) {
            @Override
            public String call(String a, String b) {
                return a + "-" + b + ":" + param();
            }
        }.call("a", "b"));
        // 1 + 2 + 3 + 100 gives 106.
        assertEquals(Integer.valueOf(106), new ExtFunc3<Integer, Integer, Integer, Integer, Integer>(100) {
            @Override
            public Integer call(Integer a, Integer b, Integer c) {
                return a + b + c + param();
            }
        }.call(1, 2, 3));
        assertEquals("abcd!", new ExtFunc4<String, String, String, String, String, String>("!") {
            @Override
            public String call(String a, String b, String c, String d) {
                return a + b + c + d + param();
            }
        }.call("a", "b", "c", "d"));
        assertEquals("abcde?", new ExtFunc5<String, String, String, String, String, String, String>("?") {
            @Override
            public String call(String a, String b, String c, String d, String e) {
                return a + b + c + d + e + param();
            }
        }.call("a", "b", "c", "d", "e"));
    }

    @Test
    public void actionsReadTheirParam() {
        final List<Object> seen = new ArrayList<>();
        new ExtAction0<String>("zero") {
            @Override
            public void call() {
                seen.add(param());
            }
        }.call();
        // Observable.just emits synchronously on subscribe, so x plus one is added before the next
        // action runs.
        Observable.just("x").subscribe(new ExtAction1<String>("one") {
            @Override
            public void call(Object value) {
                seen.add(value + param());
            }
        });
        // The arguments arrive as Object, so 1 + "" + 2 + two joins them as text, giving 12two.
        new ExtAction2<String>("two") {
            @Override
            public void call(Object a, Object b) {
                seen.add(a + "" + b + param());
            }
        }.call(1, 2);

        assertEquals(List.of("zero", "xone", "12two"), seen);
    }
}
