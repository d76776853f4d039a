/*
 * Keeps a list of handlers for each event type string and calls each one with the event on
 * dispatch. Registration does not check for duplicates, so a handler added twice runs twice.
 * Removal takes out one occurrence and drops the type once its list is empty, so hasEventListener
 * is true only while a handler remains.
 */
package org.cocos2dx.javascript.core.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventDispatcher implements IEventDispatcher {
    private Map<String, List<EventHandler<?,?>>> listenerList = new HashMap<>();


    @Override
    public void addEventListener(String eventType, EventHandler<?,?> handler) {
        List list = null;
        if (listenerList.containsKey(eventType)) {
            list = listenerList.get(eventType);
        } else {
            list = new ArrayList<>();
            listenerList.put(eventType, list);
        }
        list.add(handler);
    }

    @Override
    public void removeEventListener(String eventType, EventHandler<?,?> handler) {
        if (listenerList.containsKey(eventType)) {
            List list = listenerList.get(eventType);
            if (list.contains(handler)) {
                list.remove(handler);
            }

            if (list.size() == 0) {
                listenerList.remove(eventType);
            }
        }
    }

    @Override
    public boolean dispatchEvent(Event evenet) {
        if (evenet == null) {
            return false;
        }

        if (!listenerList.containsKey(evenet.getType())) {
            return false;
        }

        List<EventHandler<?,?>> list = listenerList.get(evenet.getType());
        // A copy, so a handler may add or remove listeners of this type while it runs.
        for (EventHandler<?,?> handler : new ArrayList<>(list)) {
            handler.call(evenet);
        }
        return true;
    }

    @Override
    public boolean hasEventListener(String type) {
        return listenerList.containsKey(type);
    }
}
