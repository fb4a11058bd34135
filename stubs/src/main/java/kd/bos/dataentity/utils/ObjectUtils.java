// Host platform stand-in: object utilities.
package kd.bos.dataentity.utils;

import java.util.Collection;
import java.util.Map;

public class ObjectUtils {

    public static boolean isEmpty(Object object) {
        return object == null || "".equals(object)
                || object instanceof Collection && ((Collection<?>) object).isEmpty()
                || object instanceof Map && ((Map<?, ?>) object).isEmpty();
    }
}
