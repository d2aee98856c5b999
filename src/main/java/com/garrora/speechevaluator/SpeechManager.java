/*
 * Singleton that runs spoken-text assessment on the native offline engine and reports scores to a
 * WCREvaluatorListener. initSpeech must be called first: it sets engine parameters, creates the
 * offline recorder, copies the license and model from the assets into the cache and initializes
 * the engine. startEvaluating then builds the reference text, records to a new .mp3 path and turns
 * each ResultEntity callback into listener calls, posting the elapsed time after a success.
 * listener, localSavePath and startTime are fields shared by startEvaluating, its callbacks and
 * releaseListener, so a new start changes them for callbacks of an earlier evaluation too.
 */
package com.garrora.speechevaluator;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.garrora.abchttp.http.HttpCallback;
import com.garrora.abchttp.http.OkHttpUtils;
import com.garrora.sylanix.utils.ProxyHost;
import com.garrora.speech.asr.JavaTalAsrJni;
import com.garrora.speech.asr.talAsrJni;
import com.garrora.speech.offline.TalOfflineSpeech;
import com.garrora.speech.speechrecognizer.Constants;
import com.garrora.speech.speechrecognizer.EvaluatorConstant;
import com.garrora.speech.speechrecognizer.EvaluatorListener;
import com.garrora.speech.speechrecognizer.ResultEntity;
import com.garrora.speechevaluator.utils.LogUtils;
import com.garrora.speechevaluator.utils.SDcardUtils;
import com.garrora.speechevaluator.utils.SpeechCallbackUtil;
import com.garrora.speechevaluator.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class SpeechManager {
    private static final String KEY_NAME="abc";
    private static final String LICENSE_NAME="license_abc_android";

    static {
        // Any failure to load the native library is swallowed, so the class still loads and no
        // error is reported here.
        try {
            System.loadLibrary("TalAssess");
        } catch (Throwable t){

        }
    }

    private String fileName;
    /**
     * Static and shared by every caller; setEnv replaces it, and reportSpeechDuration reads it at
     * each post.
     */
    private static String baseUrl = ProxyHost.of("https://gate.speech-app.example");
    private static volatile SpeechManager instance = null;
    private WCRSpeechEvaluator WCRSpeechEvaluator;
    private WCREvaluatorListener listener;
    private Activity mActivity;
    private TalOfflineSpeech offlineSpeech;
    private EvaluateStatus evaluateStatus = EvaluateStatus.idle;
    private long startTime;
    private Gson gson = new Gson();

    private String localSavePath;

    private String pPath;

    private SpeechManager(){

    }

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to other
     * threads, and the lock is taken only while it is still null.
     */
    public static SpeechManager getInstance() {
        if (instance == null) {
            synchronized (SpeechManager.class) {
                if (instance == null) {
                    instance = new SpeechManager();
                }
            }
        }
        return instance;
    }


    /**
     * The three parameters are set before initOfflineSpeech runs the engine initialization.
     * Without this call offlineSpeech stays null; when AssessBuild succeeds, startEvaluating's
     * NullPointerException is caught and reported to the listener as error -1.
     */
    public void initSpeech(Context context) {
        talAsrJni.SetLogLevel(1);
        LogUtils.setDebugEnable(true);
        offlineSpeech = new TalOfflineSpeech(context);
        talAsrJni.AssessSetParam(Constants.ASSESS_PARAM_DECODER_NUM,"1");
        talAsrJni.AssessSetParam(Constants.ASSESS_PARAM_LANGUAGE,"1");
        talAsrJni.AssessSetParam(Constants.ASSESS_PARAM_VOICE_MULTI,"1");
        initOfflineSpeech(context,false);
    }

    /**
     * Forwards straight to the engine; key is one of the Constants keys and the value is always
     * passed as a string, numbers included.
     */
    public void setSpeechParam(int key ,String value){
        talAsrJni.AssessSetParam(key,value);
    }

    private void initOfflineSpeech(Context context,boolean isMult) {
        // The license is copied out and verified first; the verify result is only logged, and
        // initialization goes on whatever it returns.
        String s = writeToFile(context, LICENSE_NAME,SDcardUtils.getFileCachePath(context, "/license/"));
        int re = talAsrJni.VerifyLicense(s,KEY_NAME);
        Log.d("lee", "lee---result= " + re + "  path= " + s);
        long start = System.currentTimeMillis();
        int assessInitial;
        String assessName="s_assess_0930";
        File path = new File(SDcardUtils.getFileCachePath(context,"/speech"),"record");
        if (!path.exists()){
            path.mkdirs();
        }

        // copy the assessment model out of the assets on first use
        File assessInitialModeFile = new File(path,assessName);
        if (!assessInitialModeFile.exists()){
            // Copying into a .tmp file and renaming only after the full copy means an interrupted
            // copy never leaves a partial file under the final name, so the next call copies
            // again; the buffer is 10 KB.
            File file1=new File(path,assessName+".tmp");
            try {
                try (InputStream inputStream=context.getAssets().open(assessName);
                     FileOutputStream fileOutputStream=new FileOutputStream(file1)) {
                    byte[] bs=new byte[1024*10];
                    int len;
                    while((len=inputStream.read(bs))!=-1){
                        fileOutputStream.write(bs,0,len);
                    }
                }
                file1.renameTo(assessInitialModeFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // time covers the model copy (near zero when the file already exists); start is then reset
        // so the second logged figure covers only engine initialization.
        long time = System.currentTimeMillis() - start;
        start=System.currentTimeMillis();
        // initSpeech always passes false, so the assessment initializer with language 1 runs; true
        // would use the keyword-spotting initializer on the same model file.
        if (isMult){
            assessInitial=   talAsrJni.KWSInitial( assessInitialModeFile.getPath());

        }else {
            assessInitial =   talAsrJni.AssessInitial(1,assessInitialModeFile.getPath());

        }

        Log.d("lee", "initOfflineSpeech:mult="+isMult+",lang=1,assessInitial="+assessInitial+",time1="+time+",time="+(System.currentTimeMillis()-start));

    }

    /**
     * An empty asset listing for filename means it is a file, not a directory. The copy opens and
     * names the output by LICENSE_NAME whatever filename is, and the absolute output path is
     * returned even when nothing was copied or copying threw.
     */
    private String writeToFile(Context context, String filename, String path) {
        File outfile = new File(path + File.separator + LICENSE_NAME);
        try {
            String files[] = context.getAssets().list(filename);
            if (files.length == 0) {//为文件
                InputStream is = context.getAssets().open(LICENSE_NAME);
                byte[] rb = new byte[1024];
                int t;
                Log.d("lee","lee---= "+ outfile.getAbsolutePath());
                // An existing copy is returned without rewriting, so a changed license asset is
                // not picked up while the cached file remains.
                if (outfile.exists())
                    return outfile.getAbsolutePath();
                outfile.createNewFile();
                FileOutputStream filedata = new FileOutputStream(outfile);
                while ((t = is.read(rb)) != -1) {
                    filedata.write(rb, 0, t);
                }
                filedata.flush();
                is.close();
                filedata.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("lee","lee---");
        }
        return outfile.getAbsolutePath();
    }


    /**
     * Each call replaces the listener and the output path. An empty text or a cache directory that
     * cannot be created shows a toast and returns without any listener call.
     */
    public void startEvaluating(Context context, String text,String contentId, WCREvaluatorListener listener) {
        try {
            this.listener = listener;
            Log.d("lee---startEvaluating", "startEvaluating= " + text+"  evaluateStatus= " +evaluateStatus);
            if (TextUtils.isEmpty(text)) {
                ToastUtils.getInstance().showToast(context, "评测文本为空");
                return;
            }

            File cacheMusicFile = new File(SDcardUtils.getFileCachePath(context, "/cacheMusic"));
            if (!cacheMusicFile.exists()) {
                boolean mkdirs = cacheMusicFile.mkdirs();
                if (!mkdirs) {
                    ToastUtils.getInstance().showToast(context, "请打开存储权限");
                    return;
                }
            }

            // One new file per call, named by the current millisecond time; getFilePath returns
            // the most recent one.
            File voiceFile = new File(cacheMusicFile, System.currentTimeMillis() + ".mp3");
            localSavePath = voiceFile.getPath();

            // The text is built with ASSESS_PARAM_LANGUAGE_CH (0); only a return of 0 starts
            // recording, and any other code N is reported as onError(-1, path, "assessBuild: N").
            int assessBuild =   talAsrJni.AssessBuild(Constants.ASSESS_PARAM_LANGUAGE_CH, text);
            Log.d("lee", "lee---assessBuild= " +assessBuild);
            if (assessBuild == 0) {
                // Taken before start, so the reported duration spans recording and evaluation up
                // to the SUCCESS callback.
                startTime = System.currentTimeMillis();
                offlineSpeech.setJavaTalAsrJni(new JavaTalAsrJni());
                offlineSpeech.setParameter(EvaluatorConstant.EXTRA_AUDIO_PATH, localSavePath);
                offlineSpeech.start(new EvaluatorListener() {
                    @Override
                    public void onBeginOfSpeech() {

                    }

                    @Override
                    public void onResult(ResultEntity entity) {
                        Log.d("lee", "lee---onResult= " + entity.getStatus()+" score= "+entity.getScore());
                        // Checked on every callback because releaseListener may clear the listener
                        // while evaluation is still running.
                        if (SpeechManager.this.listener == null) {
                            return;
                        }
                        // The newSenIdx test below is independent of this chain, so one SUCCESS
                        // entity with newSenIdx 3 gives two onResult calls, with data "1" and then
                        // "2".
                        if (entity.getStatus() == ResultEntity.SUCCESS) {
                            SpeechManager.this.listener.onResult(entity.getScore(), localSavePath, "1");
                            // startTime is reset to 0 afterwards; a later SUCCESS without a new
                            // start would compute the full epoch time in milliseconds, far above
                            // the cap in reportSpeechDuration, so nothing is posted.
                            long speechDuration = System.currentTimeMillis() - startTime;
                            reportSpeechDuration(speechDuration);
                            startTime = 0;
                        } else if (entity.getStatus() == ResultEntity.ERROR) {
                            SpeechManager.this.listener.onError(entity.getResult(), localSavePath, new Gson().toJson(entity));
                        } else if (entity.getStatus() == ResultEntity.EVALUATOR_ING) {
                            SpeechManager.this.listener.onResult(entity.getScore(), localSavePath, "0");
                        }

                        if(entity.getNewSenIdx()!=-1){
                            SpeechManager.this.listener.onResult(entity.getScore(), localSavePath, "2");
                        }

                    }

                    @Override
                    public void onVolumeUpdate(int value) {
                        if (SpeechManager.this.listener != null) {
                            // Engine volume is scaled by 3 before forwarding, so 10 arrives as 30.
                            SpeechManager.this.listener.onVolumeChanged(value*3);
                            LogUtils.d("lee---onVolumeUpdate= " + value);
                        }
                    }
                });
                evaluateStatus = EvaluateStatus.start;
            } else {
                this.listener.onError(-1, localSavePath, "assessBuild: " + String.valueOf(assessBuild));
            }
        } catch (Exception e) {
            // Exceptions, including IOException from start, are printed and reported to the
            // listener.
            e.printStackTrace();
            // The error data is the JSON of a new ResultEntity, so all its int fields are 0, and
            // the error id is -1.
            if (this.listener != null) {
                this.listener.onError(-1, localSavePath, gson.toJson(new ResultEntity()));
            }
        }
    }

    /**
     * Does nothing before initSpeech; the listener is kept, so any callback after stopping is
     * still forwarded.
     */
    public void stopEvaluating() {
        if (offlineSpeech != null) {
            Log.d("lee", "lee---stopEvaluating1");
            offlineSpeech.stop();
            evaluateStatus = EvaluateStatus.stop;
        }
    }

    /**
     * Later engine callbacks find a null listener and are dropped.
     */
    public void releaseListener() {
        this.listener = null;
    }

    private void reportSpeechDuration(long speechDuration) {
        Log.d("lee", "lee---reportSpeechDuration  speechDuration= " + speechDuration);
        // Durations above 1,000,000 ms (about 16.7 minutes) are skipped; otherwise {"duration":
        // ms} is posted asynchronously and the reply is only logged.
        if (speechDuration > 1000000) {
            return;
        }
        Map<String, Long> map = new HashMap<String, Long>();
        map.put("duration", speechDuration);
        OkHttpUtils.postAsync(baseUrl+"/learnsvr/v1/learn/buried_data/audio/duration", gson.toJson(map), new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.d("lee", "lee---reportSpeechDuration succ= " + s);

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                Log.d("lee", "lee---reportSpeechDuration failed= " + errorNo + "  " + strMsg);
            }
        });
    }

    /**
     * 1 and 2 select the test host and 3 restores the default host; any other value leaves baseUrl
     * unchanged.
     */
    public static void setEnv(int env) {
        if (env == 1 || env == 2){
            baseUrl ="https://test-gate.speech-app.example";
        }else if (env == 3){
            baseUrl = ProxyHost.of("https://gate.speech-app.example");
        }

    }

    /**
     * Cancels the recorder but leaves the listener, path and evaluateStatus as they were.
     */
    public  void destorySpeech() {
        if (offlineSpeech != null) {
            offlineSpeech.cancel();
        }
    }

    /**
     * Requires setWCRSpeechEvaluator first, or this throws NullPointerException after stopping; it
     * then passes null to SpeechCallbackUtil.setSpeechCallback.
     */
    public void leaveRoom() {
        stopEvaluating();
        WCRSpeechEvaluator.leaveRoom();
        SpeechCallbackUtil.setSpeechCallback(null);
    }

    public void joinRoom() {
        WCRSpeechEvaluator.joinRoom();
    }

    /**
     * 删除指定目录下的所有文件
     */
    public void deleteDir(Context context, String path) {
        //获取缓存目录
        pPath = SDcardUtils.getFileCachePath(context, path);
        File pFile = new File(pPath);
        deleteDirWihtFile(pFile);
    }

    /**
     * 删除指定目录下的所有文件
     */
    public void deleteDirWihtFile(File dir) {
        // Only files are deleted; directories are recursed into and emptied but left in place.
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        try {
            // listFiles can return null, and any exception from the loop is caught and printed, so
            // deletion stops quietly.
            for (File file : dir.listFiles()) {
                if (file.isFile())
                    file.delete(); // 删除所有文件
                else if (file.isDirectory())
                    deleteDirWihtFile(file); // 递规的方式删除文件夹
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Null until startEvaluating first gets past its checks.
     */
    public String getFilePath() {
        return localSavePath;
    }

    public void setWCRSpeechEvaluator(WCRSpeechEvaluator evaluator) {
        WCRSpeechEvaluator = evaluator;
    }
    public WCRSpeechEvaluator getWCRSpeechEvaluator() {
        return WCRSpeechEvaluator;
    }
}
