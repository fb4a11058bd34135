// Host platform stand-in: calls another cloud's service; logs the call and answers as the packaging service would.
package kd.hr.hbp.business.servicehelper;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class HRMServiceHelper {

    private static final Log LOG = LogFactory.getLog(HRMServiceHelper.class);

    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName,
                                          Object... params) {
        LOG.info("invokeBizService {}.{}.{}.{} params={}", cloudId, appId, serviceName, methodName,
                JSON.toJSONString(params));
        // Success here only means the last argument is a non-empty map, whereas the platform
        // helper returns the remote service's own answer.
        boolean success = params[params.length - 1] instanceof Map && !((Map<?, ?>) params[params.length - 1]).isEmpty();
        Map<String, Object> result = new HashMap<>(4);
        result.put("success", success);
        result.put("msg", success ? "" : "nothing to pack.");
        return result;
    }
}
