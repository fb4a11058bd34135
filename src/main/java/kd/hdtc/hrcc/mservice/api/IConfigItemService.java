/*
 * Exports selected entity rows as a packet and imports one back, through loose parameter maps.
 */
package kd.hdtc.hrcc.mservice.api;

import java.util.Map;

/**
 * 实体配置项导出导入服务
 */
public interface IConfigItemService {

    Map<String, Object> exportPacket(Map<String, Object> paras);

    Map<String, Object> importPacket(Map<String, Object> paramMap);
}
