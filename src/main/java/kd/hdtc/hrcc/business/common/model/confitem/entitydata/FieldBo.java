/*
 * Name and value of one entity property, keyed by property name rather than table column; the
 * no-argument constructor and setters let fastjson rebuild it when a packet file is imported.
 */
package kd.hdtc.hrcc.business.common.model.confitem.entitydata;

/**
 * 字段数据，多语言字段的值是各语言的FieldBo
 */
public class FieldBo {

    private String fieldName;

    private Object fieldValue;

    public FieldBo() {
    }

    public FieldBo(String fieldName, Object fieldValue) {
        this.fieldName = fieldName;
        this.fieldValue = fieldValue;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public Object getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(Object fieldValue) {
        this.fieldValue = fieldValue;
    }
}
