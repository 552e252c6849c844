/*
 * Exposes the device's host-port constant to any class that implements this interface, such as
 * QpayRequestApi.
 */
package com.ixdevo.mach.android.util.net;

import com.ixdevo.android.lepos.Device;

/**
 * oqpay的host和port
 */
public interface QpayConfig {
    String qpayHostPort = Device.QPAY_HOST_PORT;
}
