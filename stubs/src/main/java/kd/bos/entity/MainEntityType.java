// Host platform stand-in: entity metadata; alias is the table.
package kd.bos.entity;

import java.util.List;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class MainEntityType {

    private final String name;

    private final String appId;

    private final String alias;

    private final String dbRouteKey;

    private final List<IDataEntityProperty> properties;

    public MainEntityType(String name, String appId, String alias, String dbRouteKey,
                          List<IDataEntityProperty> properties) {
        this.name = name;
        this.appId = appId;
        this.alias = alias;
        this.dbRouteKey = dbRouteKey;
        this.properties = properties;
    }

    public String getName() {
        return name;
    }

    public String getAppId() {
        return appId;
    }

    public String getAlias() {
        return alias;
    }

    public String getDBRouteKey() {
        return dbRouteKey;
    }

    public List<IDataEntityProperty> getProperties() {
        return properties;
    }

    public IDataEntityProperty getProperty(String name) {
        return properties.stream().filter(property -> property.getName().equals(name)).findFirst().orElse(null);
    }
}
