/*
 * Handles each state value from WriteL1Controller by asking the owner's writer to send the frame
 * already loaded with setData; the state is not inspected, so START and NEXT both lead to a send.
 */
package oaf.datahub.state;

import com.dorvovan.common.LogUtils;

class L1SuccessAction implements rx.a.b {

    final WriteL1Controller owner;

    L1SuccessAction(WriteL1Controller owner) {
        this.owner = owner;
    }

    @Override
    public void call(Object state) {
        onWriteStarted((WriteL1Controller.WriteL1State) state);
    }

    public void onWriteStarted(WriteL1Controller.WriteL1State state) {
        // A false result needs no handling here, since the writers post L0WriteFail themselves.
        if (owner.writer.sendData()) {
            LogUtils.trace("[{}-{}]. write operation was initiated successfully", WriteL1Controller.LEVEL1_ID, owner.eventSeq++);
        }
    }

}
