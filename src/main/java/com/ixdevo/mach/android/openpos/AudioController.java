/*
 * Controls the audio-jack card reader: listening, volume and noise, phase, and the decoding
 * switch. Every call goes to the DeviceFactory currently held by MyApplication and does nothing
 * while that is null. No factory is cached, so one created or replaced later is picked up on the
 * next call.
 */
package com.ixdevo.mach.android.openpos;

import com.ixdevo.android.lepos.device.DeviceFactory;

/**
 * 音频口读卡器的控制：开始/停止监听、音量与噪音、相位、解码算法。
 * 作用于应用当前的 DeviceFactory（BaseActivity 创建后放在 MyApplication 里）；尚未创建时不做任何事。
 */
public class AudioController {

    private final MyApplication application;

    AudioController(MyApplication application) {
        this.application = application;
    }

    /**
     * Looked up again on each call instead of stored, so the controller follows whichever factory
     * MyApplication holds at that moment.
     */
    private DeviceFactory factory() {
        return application.getDeviceFactory();
    }

    /**
     * start and resume both call DeviceFactory.resume; there is no separate start call on the
     * factory.
     */
    public void start() {
        if (factory() != null) {
            factory().resume();
        }
    }

    public void resume() {
        if (factory() != null) {
            factory().resume();
        }
    }

    public void stop() {
        if (factory() != null) {
            factory().stop();
        }
    }

    /** 停止监听并释放（程序崩溃时） */
    public void destroy() {
        // Only calls stop; nothing else is released here.
        stop();
    }

    public void setVolume(float volume, int noise) {
        if (factory() != null) {
            factory().setVolume(volume, noise);
        }
    }

    public void setPhase(int phase) {
        if (factory() != null) {
            // The phase value goes unchanged to setPhaseX.
            factory().setPhaseX(phase);
        }
    }

    public void setAlgorithmEnabled(boolean enabled) {
        if (factory() != null) {
            factory().setAlgorithm(enabled);
        }
    }
}
