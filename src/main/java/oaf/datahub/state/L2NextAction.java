/*
 * For every state value, START or NEXT, sends the chunk at the owner's current offset;
 * WriteL2Controller advances that offset before it emits NEXT.
 */
package oaf.datahub.state;

class L2NextAction implements rx.a.b {

    final WriteL2Controller owner;

    L2NextAction(WriteL2Controller owner) {
        this.owner = owner;
    }

    @Override
    public void call(Object state) {
        onNextChunk((WriteL2Controller.WriteL2State) state);
    }

    public void onNextChunk(WriteL2Controller.WriteL2State state) {
        owner.sendCurrentChunk();
    }

}
