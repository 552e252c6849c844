// Stand-in for the WeChat SDK's WXWebpageObject.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
    public String webpageUrl;
}
