/*
 * Adapts a one-argument callback: apply passes argArray[0] to handler as a D and always returns
 * null.
 */
package org.cocos2dx.javascript.core.function;

public abstract class Handler<P, D> extends Function<Object, P> {
    public Handler(P parent) {
        super(parent);
    }

    public Handler() {
        super(null);
    }

    @Override
    public Object apply(Object[] argArray) {
        D data = (D)argArray[0];
        handler(data);
        return null;
    }

    public abstract void handler(D data) ;
}
