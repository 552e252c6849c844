/*
 * Holds a type-length-value record and serializes it into a byte array with a 4-byte type, then a
 * 4-byte length, then the value bytes.
 */
package com.ixdevo.mach.android.openpos.bean;

import com.ixdevo.mach.android.util.DialogUtil;

import java.io.Serializable;

public class TLV implements Serializable {

    protected int t = 0x00;	// 类型
    protected int l = 0;	// 长度
    protected byte[] v;	// 值

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public int getL() {
        return l;
    }

    public void setL(int l) {
        this.l = l;
    }

    public byte[] getV() {
        return v;
    }

    /**
     * Stores a copy so later changes to the caller's array do not alter this record, and sets l to
     * the copy's length to keep l and v in step. A null value throws NullPointerException.
     */
    public void setV(byte[] value) {

        this.v = (byte[]) value.clone();
        this.v = this.v;
        this.setL(this.v.length);
    }

    /**
     * With no value the result is 8 bytes: the type, then four zero bytes, because the length slot
     * is never written. For a 3-byte value the result is 11 bytes, with the type at 0-3, the
     * length at 4-7 and the value at 8-10. l must not exceed v.length or the last copy throws.
     */
    public byte[] toTLVBytes() {

        byte[] result;

        if (v == null)
        {
            result = new byte[8];
            System.arraycopy(DialogUtil.intToBytes(this.t), 0, result, 0, 4);
        }
        else
        {
            result = new byte[this.l + 8];
            System.arraycopy(DialogUtil.intToBytes(this.t), 0, result, 0, 4);
            System.arraycopy(DialogUtil.intToBytes(this.l), 0, result, 4, 4);
            System.arraycopy(this.v, 0, result, 8, this.l);
        }

        return result;
    }
}
