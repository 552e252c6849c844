/*
 * Error handler for WriteL1Controller's state subject: it casts its argument to Throwable, logs it
 * with the owner's event sequence and posts L1WriteFail, which WriteL2Controller turns into an
 * error for the whole payload.
 */
package oaf.datahub.state;

import com.dorvovan.common.LogUtils;

import de.greenrobot.event.EventBus;

import org.scf4a.EventWrite;

class L1ErrorAction implements rx.a.b {

    final WriteL1Controller owner;

    L1ErrorAction(WriteL1Controller owner) {
        this.owner = owner;
    }

    @Override
    public void call(Object o) {
        onWriteError((Throwable) o);
    }

    public void onWriteError(Throwable e) {
        LogUtils.error("WriteL1 onError", e);
        // eventSeq is the owner's shared log counter, also advanced by the controller and by
        // L1SuccessAction.
        LogUtils.trace("[{}-{}]. send Event: L1WriteFail", WriteL1Controller.LEVEL1_ID, owner.eventSeq++);
        EventBus.getDefault().post(new EventWrite.L1WriteFail());
    }

}
