/*
 * Pairs a merchant id with a face picture string, both filled through setters; it is Serializable,
 * so the pair can be written out as one object.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.io.Serializable;

/** The face photo of a merchant's face check. */
public class FaceLogBean implements Serializable {
    private String merchant_id;
    private String face_recognize_facepic;

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setFace_recognize_facepic(String face_recognize_facepic) {
        this.face_recognize_facepic = face_recognize_facepic;
    }
}
