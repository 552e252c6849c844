// Stand-in for the Baidu TTS SDK's SpeechSynthesizer: no speech engine here; speak() runs the listener callbacks and keeps the last text.
package com.baidu.tts.client;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String PARAM_SPEAKER = "spk";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "DEFAULT";

    private static SpeechSynthesizer instance;
    private final Map<String, String> params = new HashMap<String, String>();
    private SpeechSynthesizerListener listener;
    private Context context;
    private TtsMode mode;
    private String lastText;
    private int utterances;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) { this.context = context; }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) { this.listener = listener; }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public int setAppId(String appId) { return 0; }

    public int setApiKey(String apiKey, String secretKey) { return 0; }

    public int initTts(TtsMode mode) {
        this.mode = mode;
        return 0;
    }

    /**
     * No audio is made here: the four listener callbacks run one after another on the calling
     * thread, and onSynthesizeDataArrived, onSpeechProgressChanged and onError never fire, whereas
     * the Baidu engine synthesizes and plays the text and reports from its own threads.
     */
    public synchronized int speak(String text) {
        if (mode == null) {
            return -1;
        }
        lastText = text;
        String id = String.valueOf(utterances++);
        if (listener != null) {
            listener.onSynthesizeStart(id);
            listener.onSynthesizeFinish(id);
            listener.onSpeechStart(id);
            listener.onSpeechFinish(id);
        }
        return 0;
    }

    public String getLastText() { return lastText; }
}
