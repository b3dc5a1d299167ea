/*
 * Event holding a category and an optional content object; both are set once in the constructor
 * and read back only through the getters.
 */
package com.dalretec.blade.domain.event;

/**
 * Domain event of a category C that carries a material content T.
 */
public class CategoryEvent<T, C> extends DispatchableDomainEvent {
    private final C category;
    private final T materialContent;

    public CategoryEvent() {
        this(null);
    }

    public CategoryEvent(C category) {
        this(category, null);
    }

    public CategoryEvent(C category, T materialContent) {
        // Passes 0 as the event id, so every constructor except the four-argument one gives
        // DispatchableDomainEvent the id 0, e.g. new CategoryEvent() yields category null, content
        // null, id 0.
        this(category, 0, materialContent);
    }

    public CategoryEvent(C category, long eventId, T materialContent) {
        super(eventId);
        this.category = category;
        this.materialContent = materialContent;
    }

    public C getCategory() {
        return category;
    }

    public T getMaterialContent() {
        return materialContent;
    }
}
