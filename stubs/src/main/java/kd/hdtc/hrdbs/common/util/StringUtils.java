// Working replacement of the hrdbs app's string utilities.
package kd.hdtc.hrdbs.common.util;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
