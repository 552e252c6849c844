/*
 * Wraps the Baidu speech synthesizer as a singleton that is prepared lazily. Each speak call
 * starts a SpeakThread, which calls initOnce. The first setup that does not throw copies the two
 * model files from assets to external storage, then configures and starts the engine in mixed
 * mode, all off the caller's thread. initialized, synthesizer and context are package-visible so
 * SpeakThread can use them, and every listener callback is empty.
 */
package com.ixdevo.mach.android.openpos.c;

import android.content.Context;
import android.os.Environment;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 百度语音播报 ，接口封装
 * 支持多线程调用
 */
public class SpeechManager implements SpeechSynthesizerListener {
    private static SpeechManager instance = null;

    /**
     * Set true only after model preparation and engine init both return without throwing;
     * SpeakThread reads it before speaking.
     */
    boolean initialized = false;

    SpeechSynthesizer synthesizer;

    Context context;

    private SpeechManager(Context ctx){
        context = ctx;
        initialized = false;
    }

    /**
     * The context passed on the first call is kept for good; later calls return the same instance
     * and ignore their argument.
     */
    public static synchronized SpeechManager getInstance(Context ctx){
        if(instance == null){
            instance = new SpeechManager(ctx);
        }
        return instance;
    }

    /**
     * Synchronized so that threads started by several speak calls run setup only once. An
     * exception leaves initialized false, so the next speak call tries the whole setup again.
     */
    final synchronized void initOnce(){
        try {
            if(!initialized){
                prepareModelFiles();
                initSynthesizer();
                initialized = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private String ttsDir;
    private void prepareModelFiles(){
        // ttsDir is set here and also read by initSynthesizer, so this must run first, as initOnce
        // does.
        if(ttsDir == null){
            ttsDir = Environment.getExternalStorageDirectory().toString()+ "/baiduTTS";
        }
        ensureDirectory(ttsDir);
        // Passing false copies a model file only when it is not already on disk, so later setups
        // reuse the earlier copies.
        copyAssetFile( false, "bd_etts_speech_female.dat", ttsDir + "/bd_etts_speech_female.dat");
        copyAssetFile( false, "bd_etts_text.dat", ttsDir + "/bd_etts_text.dat");
    }

    private void ensureDirectory(final String path){
        File f = new File(path);
        if(!f.exists()){
            f.mkdirs();
        }
    }

    private void copyAssetFile(boolean isCover, final String fileName, final String outFilePath) {
        File file = new File(outFilePath);
        // The condition reduces to isCover or a missing file.
        if (isCover || (!isCover && !file.exists())) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = context.getResources().getAssets().open(fileName);
                String path = outFilePath;
                fos = new FileOutputStream(path);
                byte[] buffer = new byte[1024];
                int size = 0;
                // read returns -1 at the end of the asset, which ends the loop; each chunk is at
                // most 1024 bytes.
                while ((size = is.read(buffer, 0, 1024)) >= 0) {
                    fos.write(buffer, 0, size);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // A read or write failure after the output file was opened deletes the partial
                // file. The next setup attempt then copies it again instead of skipping it as
                // already present.
                if (fos != null) file.delete();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void initSynthesizer(){
        synthesizer = SpeechSynthesizer.getInstance();
        synthesizer.setContext(context);
        synthesizer.setSpeechSynthesizerListener(this);
        // 文本模型文件
        synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, ttsDir + "/bd_etts_text.dat");
        // 声学模型(离线引擎使用)
        synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, ttsDir + "/bd_etts_speech_female.dat");
        // 设置APPID(用于联网引擎使用)
        synthesizer.setAppId("YOUR_APP_ID");
        // 设置APIKEY
        synthesizer.setApiKey("YOUR_API_KEY","YOUR_SECRET_KEY");

        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        synthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
        // 初始化tts
        synthesizer.initTts(TtsMode.MIX);
    }

    /**
     * Returns as soon as the thread starts. Each call gets its own thread, so the order in which
     * several texts are spoken depends on thread scheduling.
     */
    public synchronized void speak(String text){
        try{
            SpeakThread thread = new SpeakThread(this, text);
            thread.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSynthesizeStart(String utteranceId) {

    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int audioLength) {

    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {

    }

    @Override
    public void onSpeechStart(String utteranceId) {

    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {

    }

    @Override
    public void onSpeechFinish(String utteranceId) {

    }

    @Override
    public void onError(String utteranceId, SpeechError error) {

    }
}
