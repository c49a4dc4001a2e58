package com.wellatra.library.groups.wjson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Keeps a generic type for parsing; use it as an anonymous subclass:
 * {@code new WTypeReference<List<Foo>>() {}}.
 */
public abstract class WTypeReference<T> {

    private final Type type;

    protected WTypeReference() {
        Type superClass = getClass().getGenericSuperclass();
        // Only a direct subclass with a type argument works. A raw subclass, or one whose parent
        // class is not parameterized, fails this cast with ClassCastException.
        type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
