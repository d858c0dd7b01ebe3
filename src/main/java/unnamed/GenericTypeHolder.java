package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Subclass it with a type argument to read that type at run time: new Holder<List<X>>() {}.
 */
public abstract class GenericTypeHolder<T> {
    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
