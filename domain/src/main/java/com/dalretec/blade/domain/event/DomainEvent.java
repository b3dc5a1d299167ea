/*
 * Contract for domain events: when each one occurred and its version number.
 */
package com.dalretec.blade.domain.event;

/**
 * Descriptions: 领域事件
 */
public interface DomainEvent {
    long occurTime();

    int version();
}
