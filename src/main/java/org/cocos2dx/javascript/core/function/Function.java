/*
 * Base IFunction: call packs its varargs into the array that apply receives, so subclasses
 * implement only apply; getParent returns the owner given at construction, null by default.
 */
package org.cocos2dx.javascript.core.function;

public abstract class Function<T,P> implements IFunction<T,P> {

    protected P _parent;

    public Function() {
        this(null);
    }

    public Function(P parent) {
        _parent = parent;
    }

    @Override
    public abstract T apply(Object[] argArray);

    @Override
    public T call(Object... rest){
        return apply(rest);
    }

    @Override
    public P getParent() {
        return _parent;
    }
}
