/*
 * JUnit tests that run the export, import and packaging services against the HrccExample sample.
 * The database and metadata are rebuilt before each test, so inserts and re-registrations made by
 * one test do not reach the next.
 */
package kd.hdtc.hrcc.mservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import kd.bos.db.DB;
import kd.bos.entity.property.BasedataProp;
import kd.hdtc.hrcc.HrccExample;
import kd.hdtc.hrcc.business.common.model.confitem.metapackage.MetaDataPackageResult;

public class HrccServicesTest {

    @Before
    public void setUp() {
        HrccExample.setUp();
    }

    @Test
    public void exportPacketListsTheItemsTheRowsReferTo() {
        Map<String, Object> result = new ConfigItemServiceImpl().exportPacket(HrccExample.exportParas(1L, 2L));

        assertEquals(0, result.get("code"));
        // Expects one multidata entry, for hrcc_grade, whose selected info is the grade with id
        // 11.
        assertTrue(result.get("multidata_list").toString()
                .matches("\\[\\{entity_number=hrcc_grade, .*selected_info=\\[\\{name=Grade one, number=G01, id=11}]}]"));
        // both entities refer to bd_currency, each to another id
        assertEquals("[{id_list=[1, 2], entity_number=bd_currency}, {id_list=[1001], entity_number=hrcc_confitem}]",
                result.get("relybd_list").toString());
    }

    @Test
    public void exportPacketErrors() {
        ConfigItemServiceImpl service = new ConfigItemServiceImpl();
        // An empty map, no selected ids, and an id with no row all give the same message.
        assertEquals("no data.", service.exportPacket(new HashMap<>(4)).get("msg"));
        assertEquals("no data.", service.exportPacket(HrccExample.exportParas()).get("msg"));
        assertEquals("no data.", service.exportPacket(HrccExample.exportParas(99L)).get("msg"));
        String tmpDir = System.getProperty("java.io.tmpdir");
        // Pointing tmpdir below pom.xml stops the temp file cache from creating its folder, so the
        // export fails; the property is restored before asserting.
        System.setProperty("java.io.tmpdir", "pom.xml/tmp");
        Map<String, Object> result = service.exportPacket(HrccExample.exportParas(1L));
        System.setProperty("java.io.tmpdir", tmpDir);
        assertEquals("exportPacket is Exception.", result.get("msg"));

        // a cycle: hrcc_demo -> hrcc_grade -> hrcc_demo
        DB.execute(HrccExample.ROUTE, "INSERT INTO t_hrcc_confitem VALUES (?, ?)", new Object[]{1002L, "hrcc_demo"});
        HrccExample.register("hrcc_grade", new BasedataProp("owner", "fid", "hrcc_demo"));
        result = service.exportPacket(HrccExample.exportParas(1L));
        assertEquals(1, result.get("code"));
        assertTrue(result.get("msg").toString().endsWith("hrcc_demo,hrcc_grade,hrcc_demo"));
    }

    @Test
    public void importPacketRestoresExportedRows() {
        // Snapshot of main and language rows, compared after deleting and re-importing.
        List<String> rowsBefore = HrccExample.rows();
        Map<String, Object> exportResult = new ConfigItemServiceImpl().exportPacket(HrccExample.exportParas(1L, 2L));
        HrccExample.deleteRows();

        Map<String, Object> result = new ConfigItemServiceImpl().importPacket(
                Collections.singletonMap("import_url", exportResult.get("export_url")));

        assertEquals(0, result.get("code"));
        assertEquals(rowsBefore, HrccExample.rows());
        // An empty map gives code 1 and a message, not an exception.
        result = new ConfigItemServiceImpl().importPacket(new HashMap<>(4));
        assertEquals(Arrays.asList(1, "paramMap is empty."), Arrays.asList(result.get("code"), result.get("msg")));
    }

    @Test
    public void metaDataPackageSendsPagesAndPresetData() {
        assertTrue(new MetaDataPackageServiceImpl().metaDataPackage(HrccExample.maps("[{'appId':'hrcc','pageIdList':['hrcc_demo']}]"),
                HrccExample.presetParams(11L, 12L)).isSuccess());
    }

    @Test
    public void metaDataPackageErrors() {
        MetaDataPackageServiceImpl service = new MetaDataPackageServiceImpl();
        // An empty page list with null preset params gives the fixed message; a preset id with no
        // row gives success false.
        MetaDataPackageResult result = service.metaDataPackage(Collections.emptyList(), null);
        assertEquals("没有要打包的内容，请确认", result.getMsg());
        result = service.metaDataPackage(null, HrccExample.presetParams(99L));
        assertEquals("false nothing to pack.", result.isSuccess() + " " + result.getMsg());
    }
}
