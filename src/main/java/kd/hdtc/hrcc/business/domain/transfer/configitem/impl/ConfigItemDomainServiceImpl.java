/*
 * Reads entity rows with direct SQL into MainEntityBo objects and writes such rows back.
 * getConfItemData starts a depth-first walk at the requested entity. Each entity's matching rows
 * go into the shared output list before the entities they reference, references to entities
 * registered in t_hrcc_confitem are followed by id, and other references are recorded as
 * SysConfItemBo entries. A path list of the current branch detects cycles.
 * handleConfItemImportData reverses this for one entity, replacing rows by id in the main table
 * and its _l language table.
 */
package kd.hdtc.hrcc.business.domain.transfer.configitem.impl;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.cache.CacheFactory;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.ResultSetHandler;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.MuliLangTextProp;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.hdtc.hrcc.business.common.model.confitem.entitydata.FieldBo;
import kd.hdtc.hrcc.business.common.model.confitem.entitydata.HrConfItemDataBo;
import kd.hdtc.hrcc.business.common.model.confitem.entitydata.MainEntityBo;
import kd.hdtc.hrcc.business.common.model.confitem.entitydata.RowDataBo;
import kd.hdtc.hrcc.business.common.model.confitem.entitydata.SysConfItemBo;
import kd.hdtc.hrcc.business.domain.transfer.configitem.model.TransferDataParamBo;

/**
 * 实体配置项数据的读取与写回
 */
public class ConfigItemDomainServiceImpl {

    /**
     * 读取匹配的数据及其引用的HR配置项，其他引用记为系统配置项
     */
    public List<MainEntityBo> getConfItemData(TransferDataParamBo paramBo, List<MainEntityBo> mainEntityBoList) {
        // The caller's list is appended to and returned as the same object; the empty path means
        // the walk starts with no ancestors.
        readConfItemData(paramBo, mainEntityBoList, new ArrayList<>(10));
        return mainEntityBoList;
    }

    private void readConfItemData(TransferDataParamBo paramBo, List<MainEntityBo> mainEntityBoList, List<String> path) {
        String entityNumber = paramBo.getEntityNumber();
        MainEntityType entityType = EntityMetadataCache.getDataEntityType(entityNumber);
        // Multilingual properties are left out here because readRow reads them from the _l table.
        String columns = entityType.getProperties().stream()
                .filter(property -> !(property instanceof MuliLangTextProp))
                .map(IDataEntityProperty::getAlias)
                .collect(Collectors.joining(","));
        List<Object> valueList = paramBo.getFieldValueList();
        // Example: field id with cp "in" and two values gives WHERE fid in (?,?), with the values
        // bound in order.
        String sql = "SELECT " + columns + " FROM " + entityType.getAlias() + " WHERE "
                + entityType.getProperty(paramBo.getFieldName()).getAlias() + " " + paramBo.getCp()
                + " (" + placeholders(valueList.size()) + ")";
        // Maps each referenced entity number to its ids across all rows; insertion order sets the
        // order in which references are handled below.
        Map<String, Set<Object>> baseIdMap = new LinkedHashMap<>(8);
        List<RowDataBo> rowDataBoList = DB.query(DBRoute.of(entityType.getDBRouteKey()), sql, valueList.toArray(),
                rs -> readList(rs, row -> readRow(row, entityType, baseIdMap)));
        // With no matching rows, nothing is added and no references are followed.
        if (rowDataBoList.isEmpty()) {
            return;
        }
        MainEntityBo mainEntityBo = new MainEntityBo();
        mainEntityBo.setAppId(entityType.getAppId());
        mainEntityBo.setEntityNumber(entityNumber);
        mainEntityBo.setRowDataBoList(rowDataBoList);
        mainEntityBo.setSysConfItemBoList(new ArrayList<>(10));
        // Added before recursing, so in the output list each parent comes before the entities
        // reached from it.
        mainEntityBoList.add(mainEntityBo);
        path.add(entityNumber);
        for (Map.Entry<String, Set<Object>> baseIdEntry : baseIdMap.entrySet()) {
            String baseEntityNumber = baseIdEntry.getKey();
            // An entity with no entry in t_hrcc_confitem is not read; its ids are only recorded as
            // a system config item of this entity.
            if (getHrConfItemItselfData(Collections.singletonList(baseEntityNumber)).isEmpty()) {
                SysConfItemBo sysConfItemBo = new SysConfItemBo();
                sysConfItemBo.setConfItemEntityNumber(baseEntityNumber);
                sysConfItemBo.setIdValSet(baseIdEntry.getValue());
                mainEntityBo.getSysConfItemBoList().add(sysConfItemBo);
                continue;
            }
            // Example: path hrcc_demo,hrcc_grade and a grade row pointing to hrcc_demo give
            // hrcc_demo,hrcc_grade,hrcc_demo, as HrccServicesTest expects.
            if (path.contains(baseEntityNumber)) {
                String cycle = String.join(",", path.subList(path.indexOf(baseEntityNumber), path.size()));
                throw new KDBizException(new ErrorCode("circularEntityNumExists", cycle + "," + baseEntityNumber));
            }
            // The referenced entity is read through an in-list of the collected ids; an entity
            // reached from two branches is read once per branch.
            TransferDataParamBo baseParamBo = new TransferDataParamBo(entityNumber, baseEntityNumber, "id", "");
            baseParamBo.setCp("in");
            baseParamBo.setFieldValueList(new ArrayList<>(baseIdEntry.getValue()));
            readConfItemData(baseParamBo, mainEntityBoList, path);
        }
        // remove(Object) drops the first occurrence, and that is this entity because the cycle
        // check keeps duplicates out of path.
        path.remove(entityNumber);
    }

    private RowDataBo readRow(ResultSet rs, MainEntityType entityType, Map<String, Set<Object>> baseIdMap)
            throws Exception {
        List<FieldBo> fieldBoList = new ArrayList<>(10);
        for (IDataEntityProperty property : entityType.getProperties()) {
            if (property instanceof MuliLangTextProp) {
                // Each multilingual property costs one extra query per row against <table>_l,
                // keyed by the row's id, so the entity needs an id property; the value becomes a
                // list of locale and text pairs.
                Object id = rs.getObject(entityType.getProperty("id").getAlias());
                String sql = "SELECT flocaleid, " + property.getAlias() + " FROM " + entityType.getAlias() + "_l WHERE fid = ?";
                List<FieldBo> langFieldBoList = DB.query(DBRoute.of(entityType.getDBRouteKey()), sql, new Object[]{id},
                        langRs -> readList(langRs, row -> new FieldBo(row.getString(1), row.getObject(2))));
                fieldBoList.add(new FieldBo(property.getName(), langFieldBoList));
                continue;
            }
            Object value = rs.getObject(property.getAlias());
            fieldBoList.add(new FieldBo(property.getName(), value));
            // 引用的基础资料按实体归集，空值和0不算引用
            if (property instanceof BasedataProp && value != null && !"0".equals(value.toString())) {
                // readConfItemData uses the key as an entity number; the set keeps each id once,
                // so two rows on currency 1 add it once.
                baseIdMap.computeIfAbsent(((BasedataProp) property).getBaseEntityId(),
                        key -> new LinkedHashSet<>(8)).add(value);
            }
        }
        RowDataBo rowDataBo = new RowDataBo();
        rowDataBo.setFieldBoList(fieldBoList);
        return rowDataBo;
    }

    /**
     * 这些实体在HR配置项注册表中的数据
     */
    public List<HrConfItemDataBo> getHrConfItemItselfData(List<String> entityNumbers) {
        // Returns either an empty list or a single HrConfItemDataBo holding all matching fids;
        // readConfItemData only tests it for emptiness.
        String sql = "SELECT fid FROM t_hrcc_confitem WHERE fentitynumber IN (" + placeholders(entityNumbers.size()) + ")";
        List<Object> idList = DB.query(DBRoute.of("hrcc"), sql, entityNumbers.toArray(), rs -> readList(rs, row -> row.getObject(1)));
        if (idList.isEmpty()) {
            return Collections.emptyList();
        }
        HrConfItemDataBo hrConfItemDataBo = new HrConfItemDataBo();
        hrConfItemDataBo.setEntityNumber("hrcc_confitem");
        hrConfItemDataBo.setIdList(idList);
        return Collections.singletonList(hrConfItemDataBo);
    }

    /**
     * 把导出文件的数据写回实体表
     */
    public Map<String, Object> handleConfItemImportData(String importUrl) throws IOException {
        MainEntityBo mainEntityBo;
        try (InputStream input = CacheFactory.getCommonCacheFactory().getTempFileCache().getInputStream(importUrl)) {
            // The packet must hold a single MainEntityBo, so one import covers one entity.
            mainEntityBo = JSON.parseObject(input, MainEntityBo.class);
        }
        MainEntityType entityType = EntityMetadataCache.getDataEntityType(mainEntityBo.getEntityNumber());
        DBRoute dbRoute = DBRoute.of(entityType.getDBRouteKey());
        String table = entityType.getAlias();
        String idColumn = entityType.getProperty("id").getAlias();
        for (RowDataBo rowDataBo : mainEntityBo.getRowDataBoList()) {
            Map<String, Object> columnValueMap = new LinkedHashMap<>(16);
            Map<String, Map<String, Object>> langColumnValueMap = new LinkedHashMap<>(4);
            boolean hasLangField = false;
            for (FieldBo fieldBo : rowDataBo.getFieldBoList()) {
                // Every field name must be a property of the entity.
                IDataEntityProperty property = entityType.getProperty(fieldBo.getFieldName());
                if (!(property instanceof MuliLangTextProp)) {
                    columnValueMap.put(property.getAlias(), fieldBo.getFieldValue());
                    continue;
                }
                hasLangField = true;
                // fieldValue is untyped after parsing, so it is re-serialized and parsed as
                // FieldBo objects. Values are grouped per locale: name in en_US and zh_CN gives
                // two maps {flocaleid, fname}, and a second multilingual field adds its column to
                // the same maps.
                for (FieldBo langFieldBo : JSON.parseArray(JSON.toJSONString(fieldBo.getFieldValue()), FieldBo.class)) {
                    langColumnValueMap.computeIfAbsent(langFieldBo.getFieldName(),
                            key -> new LinkedHashMap<>(Collections.singletonMap("flocaleid", key)))
                            .put(property.getAlias(), langFieldBo.getFieldValue());
                }
            }
            // The id column must be among the row's fields; its value keys both deletes and the
            // fid of the language rows.
            Object[] idParams = {columnValueMap.get(idColumn)};
            // Deleting and then inserting replaces a row that has the same id and creates a row
            // that is absent.
            DB.execute(dbRoute, "DELETE FROM " + table + " WHERE " + idColumn + " = ?", idParams);
            insert(dbRoute, table, columnValueMap);
            // The flag is set even for an empty language list, so the old _l rows are still
            // cleared.
            if (hasLangField) {
                DB.execute(dbRoute, "DELETE FROM " + table + "_l WHERE fid = ?", idParams);
            }
            for (Map<String, Object> langValueMap : langColumnValueMap.values()) {
                langValueMap.put("fid", idParams[0]);
                insert(dbRoute, table + "_l", langValueMap);
            }
        }
        Map<String, Object> retMap = new HashMap<>(4);
        retMap.put("code", 0);
        retMap.put("msg", "");
        return retMap;
    }

    private static void insert(DBRoute dbRoute, String table, Map<String, Object> columnValueMap) {
        // Columns and values come from the same map, so its iteration order keeps them aligned.
        DB.execute(dbRoute, "INSERT INTO " + table + " (" + String.join(",", columnValueMap.keySet())
                + ") VALUES (" + placeholders(columnValueMap.size()) + ")", columnValueMap.values().toArray());
    }

    private static String placeholders(int count) {
        // E.g. 3 gives "?,?,?" and 0 gives an empty string.
        return String.join(",", Collections.nCopies(count, "?"));
    }

    private static <T> List<T> readList(ResultSet rs, ResultSetHandler<T> rowReader) throws Exception {
        List<T> list = new ArrayList<>(10);
        // The row reader gets the same ResultSet, moved to each row in turn.
        while (rs.next()) {
            list.add(rowReader.handle(rs));
        }
        return list;
    }
}
