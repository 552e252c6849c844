// Stand-in for the imagpay SDK's BluetoothType.
package com.imagpay.enums;

public enum BluetoothType {
    CLASSIC, BLE
}
