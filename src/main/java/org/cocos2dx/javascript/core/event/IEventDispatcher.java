/*
 * Contract for registering handlers under an event type string, dispatching an Event to them and
 * asking whether a type has any.
 */
package org.cocos2dx.javascript.core.event;

public interface IEventDispatcher {
    public void addEventListener(String eventType, EventHandler<?, ?> handler);
    public void removeEventListener(String eventType,  EventHandler<?, ?> handler);
    public boolean dispatchEvent(Event event);
    public boolean hasEventListener(String type);
}
