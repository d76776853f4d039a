/*
 * Callable with an argument array or varargs, returning T, with an owner of type P.
 */
package org.cocos2dx.javascript.core.function;

public interface IFunction<T, P> {

      public T apply(Object[] argArray);

      public T call(Object... rest);

      public P getParent();
}
