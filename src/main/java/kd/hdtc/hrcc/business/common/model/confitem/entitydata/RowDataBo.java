/*
 * One table row as property name and value pairs, in the order of the entity's properties when
 * read.
 */
package kd.hdtc.hrcc.business.common.model.confitem.entitydata;

import java.util.List;

/**
 * 行数据
 */
public class RowDataBo {

    private List<FieldBo> fieldBoList;

    public List<FieldBo> getFieldBoList() {
        return fieldBoList;
    }

    public void setFieldBoList(List<FieldBo> fieldBoList) {
        this.fieldBoList = fieldBoList;
    }
}
