/*
 * An AgentEvent whose content is an AgentMessage. Flow.dispatchMessageEvent forwards the message
 * only when the event's category equals the flow's eventCategory. The primitive long category is
 * boxed for the parent.
 */
package com.dalretec.blade.domain.event;

public class MessageEvent<T> extends AgentEvent<AgentMessage<T>> {

    public MessageEvent() {
        super();
    }

    public MessageEvent(long category) {
        super(category);
    }

    public MessageEvent(long category, AgentMessage<T> materialContent) {
        super(category, materialContent);
    }

    public MessageEvent(long category, long eventId, AgentMessage<T> materialContent) {
        super(category, eventId, materialContent);
    }
}
