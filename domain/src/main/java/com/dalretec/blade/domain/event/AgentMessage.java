/*
 * A mutable message that holds an int code in what and a payload object. Flow hands these to its
 * message subscribers as the content of a MessageEvent.
 */
package com.dalretec.blade.domain.event;

public class AgentMessage<T> {
    private int what;

    private T object;

    public AgentMessage() {

    }

    public AgentMessage(int what, T object) {
        this.what = what;
        this.object = object;
    }

    public int getWhat() {
        return what;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public void setWhat(int what) {
        this.what = what;
    }
}
