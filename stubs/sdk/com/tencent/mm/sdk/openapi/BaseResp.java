// Stand-in for the WeChat SDK's BaseResp: the result WeChat hands back to the app.
package com.tencent.mm.sdk.openapi;

public class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
}
