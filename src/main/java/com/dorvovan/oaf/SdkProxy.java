/*
 * Gives callers a Communication object without a compile-time reference to its implementation.
 * findClass loads the implementation class by name through this class's class loader.
 * getCommunication creates an instance from it by reflection and keeps it in a static field shared
 * by all callers.
 */
package com.dorvovan.oaf;

import com.dorvovan.common.LogUtils;
import com.dorvovan.oaf.api.communication.Communication;

import org.scf4a.ConnectionManager;
import org.scf4a.Event;

public class SdkProxy {

    private static Communication communication = null;

    /**
     * Returns the loaded class, or null when the class loader cannot find the name. That failure
     * is only printed, so the caller has to check for null.
     */
    private static Class<?> findClass(String className, String curModule){

        boolean isUseCurrent = false;

        // load the implementation class
        Class<?> clazz = null;
        ClassLoader classLoader = SdkProxy.class.getClassLoader();

        try {
            clazz = classLoader.loadClass(className);
        }catch (ClassNotFoundException e){
            e.printStackTrace();
        }

        // judge whether use current module
        if (null != clazz && isUseCurrent){

            String connectType = String.valueOf(ConnectionManager.getInstance().getConnectType());
            LogUtils.debug("ConnectType",connectType);

            Event.ConnectType ECT = ConnectionManager.getInstance().getConnectType();
            switch (ECT) {
                case BLE:
                case USB:
                case SPP://支持SPP蓝牙连接
                    return clazz;
                case SPI:
                    return null;
            }
        }
        if (null == clazz && isUseCurrent){
            clazz = null;
        }
        // finally return
        return clazz;

    }

    public static Communication getCommunication() {

        Class<?> clazz = SdkProxy.findClass("com.dorvovan.oaf.api.CommunicationImpl", null);
        // A missing implementation class becomes an unchecked exception here, so every call fails
        // the same way instead of returning null.
        if (clazz == null) {
            throw new RuntimeException("CommunicationImpl not implemented.");
        }
        // The class lookup above still runs on each call, but the instance is created only once.
        // If instantiation throws, the error is printed, null is returned, and the next call tries
        // again.
        if (communication == null) {
            try {
                communication = (Communication)clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return communication;
    }
}
