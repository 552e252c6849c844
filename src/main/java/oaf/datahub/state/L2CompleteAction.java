/*
 * Completion handler for WriteL2Controller's state subject, posting L2WriteDone tagged with the
 * owner's dataType, which the controller copies from the WriteRequest that started the write.
 */
package oaf.datahub.state;

import com.dorvovan.common.LogUtils;

import de.greenrobot.event.EventBus;

import org.scf4a.EventWrite;

class L2CompleteAction implements rx.a.a_2 {

    final WriteL2Controller owner;

    L2CompleteAction(WriteL2Controller owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        LogUtils.trace("[{}-{}]. send Event: L2WriteDone", WriteL2Controller.LEVEL2_ID, owner.chunkCounter++);
        EventBus.getDefault().post(new EventWrite.L2WriteDone(owner.dataType));
    }

}
