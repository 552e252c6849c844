/*
 * Rx action that asks the ProtocolClient singleton to connect to the address it was built with.
 */
package oaf.datahub;

import oaf.datahub.protocol.ProtocolClient;

import rx.functions.Action1;

/**
 * Used to connect to device in a rx invoke
 */
class ConnectCallback implements Action1 {
    final MachineController controller;
    final String address;

    ConnectCallback(MachineController controller, String address){
        this.controller = controller;
        this.address = address;
    }

    @Override
    public void call(Object t) {
        // The emitted value is cast to Long, so any other type throws ClassCastException before
        // the connect runs.
        connectDelayed((Long) t);
    }

    public void connectDelayed(Long aLong) {
        ProtocolClient.getInstance().connect(address);
    }
}
