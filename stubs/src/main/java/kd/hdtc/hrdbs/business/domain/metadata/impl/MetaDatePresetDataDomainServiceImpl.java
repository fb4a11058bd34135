// Working replacement of the hrdbs app's preset-data service: INSERT lines of the matching rows.
package kd.hdtc.hrdbs.business.domain.metadata.impl;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.MuliLangTextProp;
import kd.hdtc.hrdbs.business.domain.metadata.IMetaDataPresetDataDomainService;

public class MetaDatePresetDataDomainServiceImpl implements IMetaDataPresetDataDomainService {

    @Override
    public String getPresetDataString(String entityNumber, String filter) {
        MainEntityType entityType = EntityMetadataCache.getDataEntityType(entityNumber);
        boolean hasLangTable = entityType.getProperties().stream().anyMatch(MuliLangTextProp.class::isInstance);
        return getInsertLines(entityType, entityType.getAlias(), filter)
                + (hasLangTable ? getInsertLines(entityType, entityType.getAlias() + "_l", filter) : "");
    }

    private static String getInsertLines(MainEntityType entityType, String table, String filter) {
        return DB.query(DBRoute.of(entityType.getDBRouteKey()), "SELECT * FROM " + table + " WHERE " + filter, null, rs -> {
            int count = rs.getMetaData().getColumnCount();
            StringBuilder columns = new StringBuilder();
            for (int i = 1; i <= count; i++) {
                columns.append(i > 1 ? "," : "").append(rs.getMetaData().getColumnName(i).toLowerCase());
            }
            StringBuilder lines = new StringBuilder();
            while (rs.next()) {
                lines.append("INSERT INTO ").append(table).append(" (").append(columns).append(") VALUES (");
                for (int i = 1; i <= count; i++) {
                    Object value = rs.getObject(i);
                    lines.append(i > 1 ? "," : "").append(value == null || value instanceof Number ? value
                            : "'" + value.toString().replace("'", "''") + "'");
                }
                lines.append(");\n");
            }
            return lines.toString();
        });
    }
}
