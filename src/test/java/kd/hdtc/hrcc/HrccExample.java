/*
 * Builds a small HR config item sample in the database and in the metadata cache, then runs
 * export, import and packaging end to end and prints each result as JSON. setUp must run first.
 * HrccServicesTest relies on these helpers and on their ids and entity numbers.
 */
package kd.hdtc.hrcc;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.MuliLangTextProp;
import kd.bos.lang.Lang;
import kd.hdtc.hrcc.mservice.ConfigItemServiceImpl;
import kd.hdtc.hrcc.mservice.MetaDataPackageServiceImpl;

/**
 * The host's part: deploys a sample, then calls the three jobs as a calling app would.
 */
public class HrccExample {

    public static final DBRoute ROUTE = DBRoute.of("hrcc");

    public static void main(String[] args) {
        setUp();
        // The returned export_url names the packet file that the import below reads back.
        Map<String, Object> exportResult = new ConfigItemServiceImpl().exportPacket(exportParas(1L, 2L));
        print("exportPacket", exportResult);
        // Removes the exported rows so that the import has to recreate them.
        deleteRows();
        print("importPacket", new ConfigItemServiceImpl().importPacket(
                Collections.singletonMap("import_url", exportResult.get("export_url"))));
        print("rows after import", rows());
        print("metaDataPackage", new MetaDataPackageServiceImpl().metaDataPackage(
                maps("[{'appId':'hrcc','packageAppMataData':true,'pageIdList':['hrcc_demo']}]"), presetParams(11L, 12L)));
    }

    public static void setUp() {
        // DROP ALL OBJECTS and RUNSCRIPT are H2 commands, so each call wipes the schema and
        // reloads it and the sample from the classpath scripts.
        DB.execute(ROUTE, "DROP ALL OBJECTS", null);
        DB.execute(ROUTE, "RUNSCRIPT FROM 'classpath:hrcc_schema.sql'", null);
        DB.execute(ROUTE, "RUNSCRIPT FROM 'classpath:hrcc_sample.sql'", null);
        // The shared currency property makes hrcc_demo and hrcc_grade both refer to bd_currency,
        // and hrcc_demo also refers to hrcc_grade.
        BasedataProp currency = new BasedataProp("currency", "fcurrencyid", "bd_currency");
        register("hrcc_demo", new BasedataProp("grade", "fgradeid", "hrcc_grade"), currency);
        register("hrcc_grade", currency);
        RequestContext.get().setLang(Lang.en_US);
    }

    public static void register(String number, IDataEntityProperty... properties) {
        // Each entity gets table t_<number>, app and route hrcc, and id, number and multilingual
        // name properties, so names live in t_<number>_l; registering a number again replaces the
        // earlier type.
        EntityMetadataCache.register(new MainEntityType(number, "hrcc", "t_" + number, "hrcc", Stream.concat(Stream.of(
                new DynamicProperty("id", "fid"), new DynamicProperty("number", "fnumber"), new MuliLangTextProp("name", "fname")),
                Arrays.stream(properties)).collect(Collectors.toList())));
    }

    public static Map<String, Object> exportParas(Object... ids) {
        Map<String, Object> paras = new HashMap<>(4);
        paras.put("entity_number", "hrcc_demo");
        // With no ids the list is empty, which the service answers with "no data.".
        paras.put("listSelectedRowList", Arrays.stream(ids).map(ListSelectedRow::new).collect(Collectors.toList()));
        return paras;
    }

    public static void deleteRows() {
        // Must match the ids that main exports; both the main table and the language table are
        // cleared.
        Object[] ids = {1L, 2L};
        DB.execute(ROUTE, "DELETE FROM t_hrcc_demo WHERE fid IN (?, ?)", ids);
        DB.execute(ROUTE, "DELETE FROM t_hrcc_demo_l WHERE fid IN (?, ?)", ids);
    }

    public static List<Map<String, Object>> presetParams(Object... ids) {
        return maps("[{'appId':'hrcc','entityNumber':'hrcc_grade','idList':" + JSON.toJSONString(ids) + "}]");
    }

    public static List<Map<String, Object>> maps(String json) {
        return JSON.parseObject(json, new TypeReference<List<Map<String, Object>>>() { });
    }

    public static List<String> rows() {
        // The inner join gives one line per row and locale, and the ordering makes two snapshots
        // comparable with equals.
        String sql = "SELECT CONCAT_WS(' ', d.fid, d.fnumber, l.flocaleid, l.fname) FROM t_hrcc_demo d"
                + " JOIN t_hrcc_demo_l l ON l.fid = d.fid ORDER BY d.fid, l.flocaleid";
        return DB.query(ROUTE, sql, null, rs -> {
            List<String> rowList = new ArrayList<>(10);
            while (rs.next()) {
                rowList.add(rs.getString(1));
            }
            return rowList;
        });
    }

    private static void print(String title, Object result) {
        System.out.println(title + ": " + JSON.toJSONString(result));
    }
}
