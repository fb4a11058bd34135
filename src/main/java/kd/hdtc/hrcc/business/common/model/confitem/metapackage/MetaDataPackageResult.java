/*
 * Carries the outcome of a packaging run as a flag that starts true and a message. Its
 * package-private toBoList converts raw parameter maps into beans through fastjson for the param
 * classes' validAndToBoList methods, so conversion errors are recorded on the same result the
 * caller returns.
 */
package kd.hdtc.hrcc.business.common.model.confitem.metapackage;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 元数据打包结果
 */
public class MetaDataPackageResult {

    private boolean success = true;

    private String msg;

    public static MetaDataPackageResult buildSuccessResult() {
        return new MetaDataPackageResult();
    }

    public static MetaDataPackageResult buildErrorResult(String msg) {
        MetaDataPackageResult result = new MetaDataPackageResult();
        result.success = false;
        result.msg = msg;
        return result;
    }

    // 读不了的参数跳过并记下错误
    <T> List<T> toBoList(List<Map<String, Object>> paramMapList, Class<T> boClass) {
        List<T> boList = new ArrayList<>(10);
        // A null list gives an empty result; only the last error message is kept, and success is
        // left as it was.
        for (Map<String, Object> paramMap : paramMapList == null
                ? Collections.<Map<String, Object>>emptyList() : paramMapList) {
            try {
                boList.add(new JSONObject(paramMap).toJavaObject(boClass));
            } catch (JSONException e) {
                msg = e.getMessage();
            }
        }
        return boList;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
