/*
 * One referenced base data entity that has no entry in t_hrcc_confitem, with the distinct non-zero
 * ids the rows point to, kept by readRow in first-seen order.
 */
package kd.hdtc.hrcc.business.common.model.confitem.entitydata;

import java.util.Set;

/**
 * 依赖的系统配置项
 */
public class SysConfItemBo {

    private String confItemEntityNumber;

    private Set<Object> idValSet;

    public String getConfItemEntityNumber() {
        return confItemEntityNumber;
    }

    public void setConfItemEntityNumber(String confItemEntityNumber) {
        this.confItemEntityNumber = confItemEntityNumber;
    }

    public Set<Object> getIdValSet() {
        return idValSet;
    }

    public void setIdValSet(Set<Object> idValSet) {
        this.idValSet = idValSet;
    }
}
