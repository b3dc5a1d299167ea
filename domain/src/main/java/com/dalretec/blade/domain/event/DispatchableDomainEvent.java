/*
 * A DomainEvent whose occurTime is its construction time in epoch milliseconds, read from a Date
 * made in the constructor. It carries an event id given by the caller and always reports version
 * 0.
 */
package com.dalretec.blade.domain.event;

import java.util.Date;

public class DispatchableDomainEvent implements DomainEvent {
    private final Date date;
    private final long eventId;

    public DispatchableDomainEvent(long eventId) {
        this.date = new Date();
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }

    @Override
    public long occurTime() {
        return date.getTime();
    }

    @Override
    public int version() {
        return 0;
    }
}
