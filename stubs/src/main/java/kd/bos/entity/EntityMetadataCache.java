// Host platform stand-in: metadata cache, filled by the host.
package kd.bos.entity;

import java.util.HashMap;
import java.util.Map;

public class EntityMetadataCache {

    private static final Map<String, MainEntityType> TYPES = new HashMap<>(16);

    public static MainEntityType getDataEntityType(String number) {
        return TYPES.get(number);
    }

    public static void register(MainEntityType type) {
        TYPES.put(type.getName(), type);
    }
}
