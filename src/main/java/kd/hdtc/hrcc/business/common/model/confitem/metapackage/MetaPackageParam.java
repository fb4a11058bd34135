/*
 * Bean for one metadata packaging request, holding an app id, a flag and page ids.
 * validAndToBoList builds the beans from raw maps by handing the work to
 * MetaDataPackageResult.toBoList, so conversion failures end up on that result.
 */
package kd.hdtc.hrcc.business.common.model.confitem.metapackage;

import java.util.List;
import java.util.Map;

/**
 * 元数据打包参数
 */
public class MetaPackageParam {

    private String appId;

    /**
     * fastjson fills this from the key spelled packageAppMataData, as HrccExample passes it.
     */
    private boolean packageAppMataData;

    private List<Object> pageIdList;

    public static List<MetaPackageParam> validAndToBoList(List<Map<String, Object>> paramMapList,
                                                          MetaDataPackageResult result) {
        return result.toBoList(paramMapList, MetaPackageParam.class);
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isPackageAppMataData() {
        return packageAppMataData;
    }

    public void setPackageAppMataData(boolean packageAppMataData) {
        this.packageAppMataData = packageAppMataData;
    }

    public List<Object> getPageIdList() {
        return pageIdList;
    }

    public void setPageIdList(List<Object> pageIdList) {
        this.pageIdList = pageIdList;
    }
}
