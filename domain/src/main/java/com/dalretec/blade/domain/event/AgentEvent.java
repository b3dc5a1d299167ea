/*
 * Fixes the category type of CategoryEvent to Long and passes each constructor's category, event
 * id and content straight to the parent.
 */
package com.dalretec.blade.domain.event;

public class AgentEvent<T> extends CategoryEvent<T, Long> {

    public AgentEvent() {
        super();
    }

    public AgentEvent(Long category) {
        super(category);
    }

    public AgentEvent(Long category, T materialContent) {
        super(category, materialContent);
    }

    public AgentEvent(Long category, long eventId, T materialContent) {
        super(category, eventId, materialContent);
    }
}
