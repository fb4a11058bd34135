/*
 * Query condition for reading one entity's rows. Entity number and field name are fixed at
 * construction, while cp and fieldValueList are set afterwards and must be set before
 * readConfItemData builds its SQL.
 */
package kd.hdtc.hrcc.business.domain.transfer.configitem.model;

import java.util.List;

/**
 * 配置项数据查询参数
 */
public class TransferDataParamBo {

    private final String entityNumber;

    private final String fieldName;

    /**
     * Operator text placed as given between the column and the placeholder list, e.g. "in" gives
     * "fid in (?,?)".
     */
    private String cp;

    private List<Object> fieldValueList;

    public TransferDataParamBo(String mainEntityNumber, String entityNumber, String fieldName, Object fieldValue) {
        this.entityNumber = entityNumber;
        this.fieldName = fieldName;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public List<Object> getFieldValueList() {
        return fieldValueList;
    }

    public void setFieldValueList(List<Object> fieldValueList) {
        this.fieldValueList = fieldValueList;
    }
}
