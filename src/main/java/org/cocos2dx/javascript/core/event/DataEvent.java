/*
 * Event carrying one payload of type T, set at construction and replaceable through setData.
 */
package org.cocos2dx.javascript.core.event;

public class DataEvent<T> extends Event {

    private T _data;

    public DataEvent(String type, T data) {
        super(type);
        _data = data;
    }

    public DataEvent(String type, T data, boolean cancelable) {
        super(type, cancelable);
        _data = data;
    }


    public T getData() {
        return _data;
    }

    public void setData(T data) {
        _data = data;
    }

}
