/*
 * Carries the registry rows found for some entity numbers: getHrConfItemItselfData sets the entity
 * to hrcc_confitem and idList to the matching fid values of t_hrcc_confitem.
 */
package kd.hdtc.hrcc.business.common.model.confitem.entitydata;

import java.util.List;

/**
 * HR配置项本身的数据
 */
public class HrConfItemDataBo {

    private String entityNumber;

    private List<Object> idList;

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
