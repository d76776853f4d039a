/*
 * Handler for Event subclasses: apply hands argArray[0] to handler as an E and returns null.
 */
package org.cocos2dx.javascript.core.event;

import org.cocos2dx.javascript.core.function.Function;

public abstract class EventHandler<P, E extends Event> extends Function<Object, P> {
    public EventHandler(P parent) {
        super(parent);
    }

    @Override
    public Object apply(Object[] argArray) {
        // E erases to Event, so a first argument that isn't an Event throws ClassCastException
        // here.
        E e = (E)argArray[0];
        handler(e);
        return null;
    }

    protected abstract void handler(E e) ;
}
