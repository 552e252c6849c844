/*
 * Appends one query parameter to a URL string, picking the separator from what the string already
 * contains.
 */
package com.ixdevo.mach.android.util;

/**
 * 给地址追加查询参数
 */
public class UrlTools {
    private final String url;

    public UrlTools(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 追加 name=value；地址里已有 ? 时用 &amp; 连接。value 按原样追加（调用方负责编码）
     */
    public String addParam(String url, String name, String value) {
        if (url == null) {
            return null;
        }
        // "a" becomes "a?n=v" and "a?x=1" becomes "a?x=1&n=v". A URL already ending in ? or & gets
        // no extra separator. A null value gives "n=".
        String sep = url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&");
        return url + sep + name + "=" + (value == null ? "" : value);
    }
}
