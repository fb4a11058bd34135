/*
 * Exports the configuration items of selected rows and imports packets from a URL, and both return
 * a status map with code, msg and dev_msg keys. exportPacket reads the entity number and the
 * selected rows, and loads the configuration data through ConfigItemDomainServiceImpl.
 * getMulDataMapList then writes each loaded entity to a JSON temp file and turns it into a
 * download URL. getRelSysConfItemLy and handleHrConfItemRelData build the list of related entities
 * and their ids. The URL of the selected entity's own file travels through the curConfItemUrl
 * field, so getMulDataMapList must run before the result map is filled.
 */
package kd.hdtc.hrcc.mservice;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.cache.CacheFactory;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.lang.Lang;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.url.UrlService;
import kd.hdtc.hrcc.business.common.model.confitem.entitydata.FieldBo;
import kd.hdtc.hrcc.business.common.model.confitem.entitydata.HrConfItemDataBo;
import kd.hdtc.hrcc.business.common.model.confitem.entitydata.MainEntityBo;
import kd.hdtc.hrcc.business.common.model.confitem.entitydata.RowDataBo;
import kd.hdtc.hrcc.business.common.model.confitem.entitydata.SysConfItemBo;
import kd.hdtc.hrcc.business.domain.transfer.configitem.impl.ConfigItemDomainServiceImpl;
import kd.hdtc.hrcc.business.domain.transfer.configitem.model.TransferDataParamBo;
import kd.hdtc.hrcc.common.util.CommonUtils;
import kd.hdtc.hrcc.mservice.api.IConfigItemService;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.common.util.FileUtils;

import org.apache.commons.io.FilenameUtils;

/**
 * 注释：实体配置项
 *
 */
public class ConfigItemServiceImpl implements IConfigItemService {

    /**
     * logger
     */
    private static final Log LOG = LogFactory.getLog(ConfigItemServiceImpl.class);

    /**
     * 导出的文件地址
     */
    private String curConfItemUrl;

    /**
     * Request language captured when the instance is built; assemblyRelConfItemDataMap matches its
     * string form against the per-language entries of name fields.
     */
    private final Lang curLang = RequestContext.get().getLang();

    /**
     * On success the map holds code 0, relybd_list, multidata_list and export_url. Every failure
     * path sets code 1 and returns early, and the finally block logs the elapsed time and the
     * final map in either case.
     */
    @Override
    public Map<String, Object> exportPacket(Map<String, Object> paras) {
        Map<String, Object> retMap = new HashMap<>(8);
        // Without an entity number the helper is passed null, so it always fills in the no-data
        // error.
        if (paras.get("entity_number") == null) {
            // 没有获取到参数
            return getNoSelectDataRetMap(retMap, null);
        }

        ConfigItemDomainServiceImpl impl = new ConfigItemDomainServiceImpl();
        long startTime = 0;
        try {
            LOG.info("ConfigItemServiceImpl.exportPacket,paras is {}", SerializationUtils.toJsonString(paras));
            startTime = System.currentTimeMillis();
            String entityNumber = (String) paras.get("entity_number");
            List<ListSelectedRow> listSelectedRows = (List<ListSelectedRow>) paras.get("listSelectedRowList");
            // The map is still empty here, and the helper fills it only when no rows were
            // selected. A non-empty map afterwards therefore means the error was set and the
            // export stops.
            retMap = getNoSelectDataRetMap(retMap, listSelectedRows);
            if (!ObjectUtils.isEmpty(retMap)) {
                return retMap;
            }

            // Primary keys of the selected rows, combined with cp "in" on the id field, form the
            // filter used to load the items.
            List<Object> idList = listSelectedRows.stream()
                    .map(ListSelectedRow::getPrimaryKeyValue)
                    .collect(Collectors.toList());
            TransferDataParamBo transferDataParamBo =
                    new TransferDataParamBo(entityNumber, entityNumber, "id", "");
            transferDataParamBo.setCp("in");
            transferDataParamBo.setFieldValueList(idList);
            List<MainEntityBo> mainEntityBoList = new ArrayList<>(10);
            List<MainEntityBo> confItemDataList = impl.getConfItemData(transferDataParamBo, mainEntityBoList);
            List<String> allConfItemEntityNumList = new ArrayList<>(10);
            LOG.info("exportPacket,confItemData.size={}", confItemDataList.size());
            if (CollectionUtils.isEmpty(confItemDataList)) {
                // Nothing was loaded for the selected ids, so the helper is reused with null to
                // report no data.
                return getNoSelectDataRetMap(retMap, null);
            }

            // Entity numbers of every loaded entity, used to fetch the HR configuration item data
            // tied to them.
            confItemDataList.forEach(mainEntityBo -> allConfItemEntityNumList.add(mainEntityBo.getEntityNumber()));
            List<HrConfItemDataBo> hrConfItemItselfBoList = impl.getHrConfItemItselfData(allConfItemEntityNumList);
            List<SysConfItemBo> allSysConfItemList = new ArrayList<>(10);
            // System configuration items from all loaded entities are flattened into one list
            // before they are merged by entity number.
            confItemDataList.forEach(mainEntityBo -> allSysConfItemList.addAll(mainEntityBo.getSysConfItemBoList()));
            // Must run before export_url is read below, because it sets curConfItemUrl when it
            // reaches the selected entity.
            List<Map<String, Object>> mulDataMapList = getMulDataMapList(confItemDataList, entityNumber);
            List<Map<String, Object>> relDataBaseMapList = getRelSysConfItemLy(allSysConfItemList);
            // Appends the HR configuration item entries to the same list, so relybd_list carries
            // both system and HR related entries.
            handleHrConfItemRelData(hrConfItemItselfBoList, relDataBaseMapList);
            retMap.put("code", 0);
            retMap.put("msg", "");
            retMap.put("dev_msg", "");
            retMap.put("relybd_list", relDataBaseMapList);
            retMap.put("multidata_list", mulDataMapList);
            retMap.put("export_url", this.curConfItemUrl);
        } catch (KDBizException kdBizException) {
            ErrorCode errorCode = kdBizException.getErrorCode();
            retMap.put("code", 1);
            LOG.info("kdBizException.errorCode", kdBizException.getErrorCode());
            LOG.error("ConfigItemServiceImpl.exportPacket kdBizException", kdBizException);
            retMap.put("msg", kdBizException.getMessage());
            retMap.put("dev_msg", CommonUtils.getStackTrace(kdBizException));
            // Only the circular-dependency code gets a readable message. Its message text holds
            // the entities in the cycle.
            if (errorCode != null && "circularEntityNumExists".equals(errorCode.getCode())) {
                String pattern = ResManager.loadKDString("实体配置项依赖关系出现循环依赖情况，循环依赖数据：{0}", "ConfigItemServiceImpl_0", "hdtc-hrcc-business");
                retMap.put("msg", MessageFormat.format(pattern, errorCode.getMessage()));
            }
            return retMap;
        } catch (Exception exception) {
            retMap.put("code", 1);
            retMap.put("msg", "exportPacket is Exception.");
            retMap.put("dev_msg", CommonUtils.getStackTrace(exception));
            LOG.error("ConfigItemServiceImpl.exportPacket is exception", exception);
            return retMap;
        } finally {
            LOG.info("exportPacket end,cost={},retMap={}", System.currentTimeMillis() - startTime, SerializationUtils.toJsonString(retMap));
        }
        return retMap;
    }

    /**
     * Adds one entity_number/id_list map per HR configuration item to the given list in place. A
     * null or empty input leaves the list unchanged.
     */
    private void handleHrConfItemRelData(List<HrConfItemDataBo> hrConfItemItselfBoList, List<Map<String, Object>> relDataBaseMapList) {
        if (CollectionUtils.isEmpty(hrConfItemItselfBoList)) {
            return;
        }
        for (HrConfItemDataBo hrConfItemDataBo : hrConfItemItselfBoList) {
            Map<String, Object> confItemMap = new HashMap<>(16);
            confItemMap.put("entity_number", hrConfItemDataBo.getEntityNumber());
            confItemMap.put("id_list", hrConfItemDataBo.getIdList());
            relDataBaseMapList.add(confItemMap);
        }
    }

    /**
     * Returns the same map it was given. It puts the no-data code 1 into the map only when the
     * list is null or empty and otherwise leaves the map untouched, which callers use to tell the
     * two cases apart.
     */
    private Map<String, Object> getNoSelectDataRetMap(Map<String, Object> retMap, List<ListSelectedRow> listSelectedRows) {
        if (CollectionUtils.isEmpty(listSelectedRows)) {
            retMap.put("code" ,1);
            retMap.put("msg" ,"no data.");
            retMap.put("dev_msg" ,"");
            return retMap;
        }
        return retMap;
    }

    /**
     * Returns an empty list when there are no items, and otherwise one entity_number/id_list map
     * per distinct configuration entity number.
     */
    private List<Map<String, Object>>  getRelSysConfItemLy(List<SysConfItemBo> allSysConfItemList) {
        List<Map<String, Object>> relDataBaseMapList = new ArrayList<>(16);
        if (ObjectUtils.isEmpty(allSysConfItemList)) {
            return relDataBaseMapList;
        }
        // Items that share a configuration entity number have their id sets merged.
        Map<String, Set<Object>> relSysDataMap = allSysConfItemList
                .stream().collect(Collectors.toMap(SysConfItemBo::getConfItemEntityNumber,
                        SysConfItemBo::getIdValSet, (idSet, otherIdSet) -> { idSet.addAll(otherIdSet); return idSet; }));
        // For items A{1,2}, A{2,3} and B{5}, two maps result: A with ids 1, 2 and 3, and B with 5.
        // The id_list order follows the set's iteration order, and the entry order follows the
        // map's.
        for (Map.Entry<String, Set<Object>> sysDataEntry : relSysDataMap.entrySet()) {
            Map<String, Object> sysConfItemMap = new HashMap<>(16);
            sysConfItemMap.put("entity_number", sysDataEntry.getKey());
            sysConfItemMap.put("id_list", new ArrayList<>(sysDataEntry.getValue()));
            relDataBaseMapList.add(sysConfItemMap);
        }
        return relDataBaseMapList;
    }

    /**
     * For each loaded entity, writes it as JSON to a local file named appId-entityNumber.json and
     * uploads that file to the temp file cache to get a URL. For every entity except the selected
     * one, it also adds a map with entity_number, export_url and the id, number and name of each
     * row as selected_info. Any failure stops the loop by throwing IllegalStateException.
     */
    public List<Map<String, Object>>  getMulDataMapList(List<MainEntityBo> confItemDataList, String curEntityNumber) {
        List<Map<String, Object>> mulDataMapList = new ArrayList<>(16);
        for (MainEntityBo mainEntityBo : confItemDataList) {
            String appId = mainEntityBo.getAppId();
            String confItemEntityNumber = mainEntityBo.getEntityNumber();
            InputStream input = null;
            Map<String, Object> mulDataMap = new HashMap<>(16);
            File fileTemp = null;
            try {
                String fileName = appId + "-" + confItemEntityNumber + ".json";
                // The file handle is used only for its absolute path. The content is written
                // separately by file name and read back through the directory of that path plus
                // the same name.
                fileTemp = FileUtils.createFile(null, fileName);
                String jsonFilePath = fileTemp.getAbsolutePath();
                FileUtils.writeStr2File(null, fileName, JSON.toJSONString(mainEntityBo));
                input = Files.newInputStream(Paths.get(FilenameUtils.getFullPath(jsonFilePath) + FilenameUtils.getName(fileName)));
                // The file is stored with the fixed lifetime value passed here, and the returned
                // URL is what callers receive.
                String tempFileUrl = CacheFactory.getCommonCacheFactory().getTempFileCache().saveAsUrl(fileName, input, 28800);
                // A relative tempfile path becomes an absolute URL by prefixing the domain context
                // URL. A URL that already contains http is kept as it is.
                if (tempFileUrl.startsWith("tempfile") && !tempFileUrl.contains("http")){
                    tempFileUrl = UrlService.getDomainContextUrl() + "/" + tempFileUrl;
                }

                // The selected entity's own file URL becomes the export_url of the whole export,
                // and the entity is left out of multidata_list. The finally block still runs on
                // continue, so its file is deleted and its stream closed.
                if (curEntityNumber.equals(confItemEntityNumber)) {
                    curConfItemUrl = tempFileUrl;
                    continue;
                }
                List<RowDataBo> rowDataBoList = mainEntityBo.getRowDataBoList();
                List<Map<String, Object>> retDataMapList = new ArrayList<>(rowDataBoList.size());
                for (RowDataBo rowDataBo : rowDataBoList) {
                    List<FieldBo> fieldBoList = rowDataBo.getFieldBoList();
                    Map<String, Object> dataMap = new HashMap<>(8);
                    assemblyRelConfItemDataMap(fieldBoList, dataMap);
                    retDataMapList.add(dataMap);
                }
                mulDataMap.put("entity_number", confItemEntityNumber);
                mulDataMap.put("export_url", tempFileUrl);
                mulDataMap.put("selected_info", retDataMapList);
                mulDataMapList.add(mulDataMap);
            } catch (Exception e) {
                LOG.error("ConfigItemServiceImpl.getMulDataMapList is exception.", e);
                // Wrapping the error aborts the whole export, and the generic catch in
                // exportPacket turns it into a code 1 result.
                throw new IllegalStateException(e);
            } finally {
                // Deletion is attempted for every entity, whether it succeeded, failed or was
                // skipped by continue.
                if (fileTemp != null) {
                    FileUtils.deleteLocalFile(fileTemp);
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        LOG.error("ConfigItemServiceImpl.getMulDataMapList input close is exception.", e);
                    }
                }

            }
        }
        return mulDataMapList;
    }

    /**
     * Copies only id, number and name into dataMap and ignores all other fields. A name value is a
     * list of FieldBo keyed by language code, and the first entry whose name equals the current
     * language string is used. When no entry matches, name is an empty string, and when the value
     * is null there is no name key at all.
     */
    private void assemblyRelConfItemDataMap(List<FieldBo> fieldBoList, Map<String, Object> dataMap) {
        for (FieldBo fieldBo : fieldBoList) {
            String fieldName = fieldBo.getFieldName();
            if ("id".equals(fieldName)) {
                dataMap.put("id", fieldBo.getFieldValue());
            } else if ("number".equals(fieldName)) {
                dataMap.put("number", fieldBo.getFieldValue());
            } else if ("name".equals(fieldName)) {
                Object fieldValue = fieldBo.getFieldValue();
                if (fieldValue != null) {
                    List<FieldBo> mulNameFieldBoList = (List<FieldBo>) fieldValue;
                    // 根据lang获取name字段多语中的name数据
                    List<Object> mulNameList = mulNameFieldBoList.stream()
                            .filter(nameFieldBo -> curLang.toString().equals(nameFieldBo.getFieldName()))
                            .map(FieldBo::getFieldValue)
                            .collect(Collectors.toList());
                    dataMap.put("name", CollectionUtils.isNotEmpty(mulNameList) ? mulNameList.get(0) : "");
                }
            }
        }
    }

    /**
     * Requires a non-empty import_url and, on success, returns the domain service's map unchanged.
     * A missing URL or any exception produces a code 1 map, and the finally block logs the
     * duration together with the parameters.
     */
    @Override
    public Map<String, Object> importPacket(Map<String, Object> paramMap) {
        Map<String, Object> retMap = new HashMap<>(16);
        LOG.info("importPacket paras is {}", SerializationUtils.toJsonString(paramMap));
        long start = System.currentTimeMillis();

        ConfigItemDomainServiceImpl impl = new ConfigItemDomainServiceImpl();
        try {
            Object importUrlObj = paramMap.get("import_url");
            if (ObjectUtils.isEmpty(paramMap) || ObjectUtils.isEmpty(importUrlObj)) {
                retMap.put("code", 1);
                retMap.put("msg", "paramMap is empty.");
                return retMap;
            }
            // The result map is replaced entirely by the one from the domain service, so that
            // service decides its keys.
            retMap = impl.handleConfItemImportData(importUrlObj.toString());
        } catch (Exception exception) {
            LOG.error("ConfigItemServiceImpl.importPacket is Exception", exception);
            retMap.put("code", 1);
            retMap.put("msg", "importPacket is Exception.");
            retMap.put("dev_msg", CommonUtils.getStackTrace(exception));
            return retMap;
        } finally {
            long end = System.currentTimeMillis();
            String logInfo = "ConfigItemServiceImpl.importPacket is end. cast=" + (end - start)
                    + "ms; paramMap:" + SerializationUtils.toJsonString(paramMap);
            LOG.info(logInfo);
        }
        return retMap;
    }
}
