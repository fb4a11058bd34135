/*
 * Packs application metadata and preset data described by two lists of raw parameter maps, and
 * reports the outcome as one MetaDataPackageResult.
 */
package kd.hdtc.hrcc.mservice.api;

import java.util.List;
import java.util.Map;

import kd.hdtc.hrcc.business.common.model.confitem.metapackage.MetaDataPackageResult;

/**
 * 元数据打包服务
 */
public interface IMetaDataPackageService {

    MetaDataPackageResult metaDataPackage(List<Map<String, Object>> metaPackageParamMapList,
                                          List<Map<String, Object>> presetDataPackageParamMapList);
}
