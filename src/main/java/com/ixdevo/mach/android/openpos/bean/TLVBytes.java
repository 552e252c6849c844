package com.ixdevo.mach.android.openpos.bean;

/**
 * 随请求一起上传的二进制数据（如图片），以 TLV 形式编码。
 */
public class TLVBytes extends TLV {
}
