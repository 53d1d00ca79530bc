package com.google.firebase.events;

/**
 * Handles the events a Subscriber registered it for.
 */
public interface EventHandler<T> {
    /**
     * Called once for each event of the type it was registered for.
     */
    void handle(T event);
}
