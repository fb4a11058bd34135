/*
 * Holds one entity's read rows plus its references to base data that is not registered as an HR
 * config item. readConfItemData fills one per entity it reads, taking appId from the entity
 * metadata, and handleConfItemImportData parses one back from an import file and writes its rows.
 */
package kd.hdtc.hrcc.business.common.model.confitem.entitydata;

import java.util.List;

/**
 * 实体数据
 */
public class MainEntityBo {

    private String appId;

    private String entityNumber;

    private List<RowDataBo> rowDataBoList;

    private List<SysConfItemBo> sysConfItemBoList;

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

    public List<RowDataBo> getRowDataBoList() {
        return rowDataBoList;
    }

    public void setRowDataBoList(List<RowDataBo> rowDataBoList) {
        this.rowDataBoList = rowDataBoList;
    }

    public List<SysConfItemBo> getSysConfItemBoList() {
        return sysConfItemBoList;
    }

    public void setSysConfItemBoList(List<SysConfItemBo> sysConfItemBoList) {
        this.sysConfItemBoList = sysConfItemBoList;
    }
}
