/*
 * Bean for one preset data packaging request, holding an app id, an entity number and the ids of
 * the rows to pack, converted from raw maps through MetaDataPackageResult.toBoList.
 */
package kd.hdtc.hrcc.business.common.model.confitem.metapackage;

import java.util.List;
import java.util.Map;

/**
 * 预置数据打包参数
 */
public class PresetDataPackageParam {

    private String appId;

    private String entityNumber;

    /**
     * Holds the JSON values as given, e.g. 11 and 12 for hrcc_grade in HrccExample.
     */
    private List<Object> idList;

    public static List<PresetDataPackageParam> validAndToBoList(List<Map<String, Object>> paramMapList,
                                                                MetaDataPackageResult result) {
        return result.toBoList(paramMapList, PresetDataPackageParam.class);
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public void setEntityNumber(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    public List<Object> getIdList() {
        return idList;
    }

    public void setIdList(List<Object> idList) {
        this.idList = idList;
    }
}
