// Host platform stand-in: multi-language text property, values in <table>_l (fid, flocaleid, <alias>).
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class MuliLangTextProp extends DynamicProperty {

    public MuliLangTextProp(String name, String alias) {
        super(name, alias);
    }
}
