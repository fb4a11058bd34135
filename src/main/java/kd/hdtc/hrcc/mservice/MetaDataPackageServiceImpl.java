/*
 * Collects, per application id, the parameters for one remote packaging call. These are metadata
 * entries (appInfo and page ids) and preset data entries, where each preset entry is a generated
 * SQL script written to a file and referenced by URL. Both input lists are first converted to
 * parameter objects, then merged into one map keyed by app id. That map is sent in a single
 * invokeBizService call to metaDataPackService.exportPack, whose success flag decides the result.
 */
package kd.hdtc.hrcc.mservice;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrcc.business.common.model.confitem.metapackage.MetaDataPackageResult;
import kd.hdtc.hrcc.business.common.model.confitem.metapackage.MetaPackageParam;
import kd.hdtc.hrcc.business.common.model.confitem.metapackage.PresetDataPackageParam;
import kd.hdtc.hrcc.mservice.api.IMetaDataPackageService;
import kd.hdtc.hrdbs.business.domain.metadata.IMetaDataPresetDataDomainService;
import kd.hdtc.hrdbs.business.domain.metadata.impl.MetaDatePresetDataDomainServiceImpl;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.common.util.DateTimeUtils;
import kd.hdtc.hrdbs.common.util.FileUtils;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hr.hbp.business.servicehelper.HRMServiceHelper;

/**
 * @Description 元数据打包
 */
public class MetaDataPackageServiceImpl implements IMetaDataPackageService {

    /**
     * Returns an error result at once when both lists are null or empty. One non-empty list is
     * enough to proceed.
     */
    @Override
    public MetaDataPackageResult metaDataPackage(List<Map<String, Object>> metaPackageParamMapList,
                                                 List<Map<String, Object>> presetDataPackageParamMapList) {
        MetaDataPackageResult result = new MetaDataPackageResult();
        if (CollectionUtils.isEmpty(metaPackageParamMapList)
                && CollectionUtils.isEmpty(presetDataPackageParamMapList)) {
            return MetaDataPackageResult.buildErrorResult(
                    ResManager.loadKDString("没有要打包的内容，请确认", "MetaDataPackageResult_1",
                            "hdtc-hrcc-business"));
        }

        List<MetaPackageParam> metaPackageParamList =
                MetaPackageParam.validAndToBoList(metaPackageParamMapList, result);
        List<PresetDataPackageParam> presetDataPackageParamList =
                PresetDataPackageParam.validAndToBoList(presetDataPackageParamMapList, result);

        // Maps each app id to parameter names (appInfo, page, preinsData) and their values.
        // Entries from both loops for the same app share one inner map.
        Map<String, Map<String, List<Object>>> appIdParams = new HashMap<>();

        // 元数据打包
        if (CollectionUtils.isNotEmpty(metaPackageParamList)) {
            for (MetaPackageParam metaPackageParam : metaPackageParamList) {
                String appId = metaPackageParam.getAppId();
                if (StringUtils.isEmpty(appId)) {
                    continue;
                }
                // getOrDefault does not store the new map, so the put at the end of each iteration
                // is what registers it.
                Map<String, List<Object>> params = appIdParams
                        .getOrDefault(appId, new HashMap<>(16));
                // appInfo holds only the app id, and it is set only when the parameter asks for
                // the app's own metadata.
                if (metaPackageParam.isPackageAppMataData()) {
                    params.put("appInfo", Collections.singletonList(appId));
                }
                // Page ids from several parameters of one app accumulate in one list. The key is
                // set only when this parameter brings page ids.
                List<Object> pageList = params.getOrDefault("page", new ArrayList<>(10));
                if (CollectionUtils.isNotEmpty(metaPackageParam.getPageIdList())) {
                    pageList.addAll(metaPackageParam.getPageIdList());
                    params.put("page", pageList);
                }
                appIdParams.put(appId, params);
            }
        }

        // 预置数据打包
        if (CollectionUtils.isNotEmpty(presetDataPackageParamList)) {
            IMetaDataPresetDataDomainService metaDataPresetDataDomainService =
                    new MetaDatePresetDataDomainServiceImpl();
            // A single timestamp is shared by every SQL file in this call.
            long currentTime = DateTimeUtils.getNowDateTime().getTime();
            for (PresetDataPackageParam presetDataPackageParam : presetDataPackageParamList) {
                String appId = presetDataPackageParam.getAppId();
                String entityNumber = presetDataPackageParam.getEntityNumber();
                List<Object> idList = presetDataPackageParam.getIdList();
                // Parameters missing an app id, an entity number or ids are skipped without an
                // error.
                if (StringUtils.isEmpty(appId)
                        || StringUtils.isEmpty(entityNumber)
                        || CollectionUtils.isEmpty(idList)) {
                    continue;
                }
                Map<String, List<Object>> params = appIdParams
                        .getOrDefault(appId, new HashMap<>(16));
                List<Object> presetData = params
                        .getOrDefault("preinsData", new ArrayList<>(10));
                // Selects the preset rows whose fid is among the given ids. The domain service
                // receives the filter's string form.
                QFilter qFilter = new QFilter("fid", "in", idList);
                // sql文本
                String presetSql = metaDataPresetDataDomainService
                        .getPresetDataString(entityNumber, qFilter.toString());
                if (StringUtils.isEmpty(presetSql)) {
                    continue;
                }
                // The suffix is the number of SQL entries already recorded for this app, so one
                // app's files stay distinct under the shared timestamp. With timestamp T, a second
                // script for entity E in the same app is named E_T_1.sql.
                String sqlFileName = entityNumber + "_"
                        + currentTime + "_" + presetData.size() + ".sql";

                // When no URL comes back, the entry is dropped and the index is not advanced.
                String url = FileUtils.writeContentAndGetUrl(appId, sqlFileName, presetSql);
                if (StringUtils.isEmpty(url)) {
                    continue;
                }
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("urlname", sqlFileName);
                jsonObj.put("url", url);
                jsonObj.put("databasetype", "");
                presetData.add(jsonObj);
                params.put("preinsData", presetData);
                appIdParams.put(appId, params);
            }
        }
        //调用打包接口进行打包
        Map<String, Object> serviceResult = (Map<String, Object>) HRMServiceHelper
                .invokeBizService("imsc", "ricc",
                        "metaDataPackService", "exportPack",
                        null, appIdParams);
        // Only an explicit false success flag fails the call, and then the msg value becomes the
        // error text. A null or empty response counts as success.
        if (CollectionUtils.isNotEmpty(serviceResult)
                && !((Boolean) serviceResult.get("success"))) {
            return MetaDataPackageResult.buildErrorResult(serviceResult.get("msg")
                    + "");
        }
        return MetaDataPackageResult.buildSuccessResult();
    }
}
