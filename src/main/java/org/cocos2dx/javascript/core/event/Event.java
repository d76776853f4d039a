/*
 * Base event with a type string used as the dispatch key and a cancelable flag, both fixed at
 * construction; the one-argument constructor sets cancelable to false.
 */
package org.cocos2dx.javascript.core.event;

public class Event {
    private String _type;
    private boolean _cancelable;



    public Event(String type) {
        this(type, false);
    }

    public Event(String type, boolean cancelable) {
        _type = type;
        _cancelable = cancelable;
    }


    public String getType() {
        return _type;
    }


    public boolean getCancelable() {
        return _cancelable;
    }


}
