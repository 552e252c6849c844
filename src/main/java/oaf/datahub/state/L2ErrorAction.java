/*
 * Error handler for WriteL2Controller's state subject: it logs the error message and, unless the
 * write was cancelled, posts L2WriteFail.
 */
package oaf.datahub.state;

import android.accounts.OperationCanceledException;

import com.dorvovan.common.LogUtils;

import de.greenrobot.event.EventBus;

import org.scf4a.EventWrite;

class L2ErrorAction implements rx.a.b {

    final WriteL2Controller owner;

    L2ErrorAction(WriteL2Controller owner) {
        this.owner = owner;
    }

    @Override
    public void call(Object o) {
        onWriteError((Throwable) o);
    }

    public void onWriteError(Throwable e) {
        LogUtils.error("", e.getMessage());
        // OperationCanceledException comes from a CancelWrite event, so a cancelled write ends
        // silently while other errors, such as an L1 failure or a reentered write, are reported.
        if (!(e instanceof OperationCanceledException)) {
            LogUtils.error("[{}-{}]. send Event: L2WriteFail", WriteL2Controller.LEVEL2_ID, owner.chunkCounter++);
            EventBus.getDefault().post(new EventWrite.L2WriteFail());
        }
    }

}
