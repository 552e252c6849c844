package com.ixdevo.mach.android.mpos;

/**
 * Asked by PosManager.cancelReadCard before cancelling (true: the listener takes over and nothing more is done),
 * and told once the read is cancelled or when no reader is connected (the answer is not used).
 */
public interface CancelReadCardListener {
    boolean onPreCancel(PosDevType type);

    boolean onCancelled(PosDevType type);
}
