/*
 * Runs one speech request on its own thread. It first makes sure the shared SpeechManager is set
 * up, then speaks the text, or drops it silently if setup failed.
 */
package com.ixdevo.mach.android.openpos.c;

class SpeakThread extends Thread{
    final SpeechManager owner;
    final String text;

    SpeakThread(SpeechManager owner, String text) {
        super();
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        super.run();
        owner.initOnce();
        if(owner.initialized){
            owner.synthesizer.speak(text);
        }
    }
}
