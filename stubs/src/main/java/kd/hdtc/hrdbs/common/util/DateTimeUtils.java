// Working replacement of the hrdbs app's date utilities.
package kd.hdtc.hrdbs.common.util;

import java.util.Date;

public class DateTimeUtils {

    public static Date getNowDateTime() {
        return new Date();
    }
}
