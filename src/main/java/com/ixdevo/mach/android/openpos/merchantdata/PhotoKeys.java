/*
 * Holds twelve photo field names as one shared constant array.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

public interface PhotoKeys {
    /**
     * Order matters to any caller using positions: index 0 is idcard_front_photo and index 11 is
     * merchant_protocol_page2.
     */
    String[] photoKeys = new String[]{"idcard_front_photo", "idcard_back_photo", "idcard_hand_photo", "bankcard_front_photo",
            "business_license_front_photo", "store_door_photo", "store_inside_photo", "store_checkstand_photo",
    "store_certificate_photo", "face_recognize_facepic", "merchant_protocol_page1", "merchant_protocol_page2"};
}
