// Host platform stand-in: request context, only the language.
package kd.bos.context;

import kd.bos.lang.Lang;

public class RequestContext {

    /**
     * Shared by all threads; the platform's RequestContext.get() is per request.
     */
    private static final RequestContext CONTEXT = new RequestContext();

    private Lang lang = Lang.zh_CN;

    public static RequestContext get() {
        return CONTEXT;
    }

    public Lang getLang() {
        return lang;
    }

    public void setLang(Lang lang) {
        this.lang = lang;
    }
}
