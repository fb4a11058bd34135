/*
 * Renders a throwable's stack trace, causes included, as one string by printing it into an
 * in-memory writer.
 */
package kd.hdtc.hrcc.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 通用工具
 */
public class CommonUtils {

    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
