// Host platform stand-in: languages.
package kd.bos.lang;

public enum Lang {
    zh_CN, en_US
}
