/*
 * Plays one short click sound through a lazily created singleton that owns a single SoundPool
 * loaded with the base_keydown raw resource. config() writes "1" to the "audiosetting" preference
 * on first run and, while that setting is "1", calls init(false), which drops the current instance
 * and loads the sound without playing it. getInstance() calls init(true) while the setting is "1",
 * so each call either plays the loaded sound or reloads it and plays once loading completes.
 * releaseMe() frees the pool and clears the static instance. Load results and failures are
 * reported to SensorHelper under the "audioButtonPlayer" event.
 */
package com.cyvonex.study.utils;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import cn.com.cyvonex.baseappfk.sensor.SensorHelper;

import com.cyvonex.study.utils.module_study_utils.R;

import java.util.HashMap;

public class ClickButtonAudioUtils {
    /**
     * Shared singleton; volatile so the double-checked creation in init() publishes a fully built
     * object to other threads.
     */
    private static volatile ClickButtonAudioUtils instance;
    private SoundPool soundpool;
    /**
     * Id returned by SoundPool.load; 0 means nothing is loaded, and every play path requires a
     * value above 0.
     */
    private int soundId=0;
    /**
     * Set true only inside a load-complete callback, and reset to false whenever a new pool is
     * built or the pool is released.
     */
    private boolean isLoadFinish;
    /**
     * The "-1" default marks a preference that has never been written, so the first launch turns
     * the click sound on before the "1" check below.
     */
    public static void config(){
        if (SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "audiosetting", "-1").equals("-1")){
            SharePreUtil.saveStringData(ApplicationHelper.getmAppContext(), "audiosetting", "1");
            Vklogger.e("首次默认打开","");
        }
        if (SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "audiosetting", "-1").equals("1")){
            ClickButtonAudioUtils.init(false);
        }
    }
    /**
     * With isAutoplay false the old instance is dropped first, so a fresh object with no pool is
     * built and initconfig() always loads. With true the existing instance is reused and its sound
     * is played if already loaded.
     */
    public static ClickButtonAudioUtils init(boolean isAutoplay){
      if(!isAutoplay){
        instance=null;
      }
        if(instance==null) {
            synchronized (ClickButtonAudioUtils.class){
                if(instance==null){
                    instance=new ClickButtonAudioUtils();
                }
            }
        }
        instance.initconfig(isAutoplay);
        return instance;
    }

    /**
     * Returns null when the setting is anything other than "1", so callers get no object and hear
     * no sound while clicks are off.
     */
    public static ClickButtonAudioUtils getInstance(){
        if (SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "audiosetting", "-1").equals("1")){
            return init(true);
        }
        return null;
    }

    /**
     * Only returns the current instance or null; the actual teardown is done by releaseMe().
     */
    public static ClickButtonAudioUtils release(){
        if(instance!=null){
            return instance;
        }
        return null;
    }

    /**
     * Rebuilds the pool when loading has not finished, there is no pool, or there is no sound id;
     * otherwise the sound is ready and autoplay just plays it. Loading is asynchronous, so in the
     * rebuild case playback happens in the completion callback, not here.
     */
    private void initconfig(boolean isAutoplay) {
        try {
            if(isLoadFinish==false||soundpool==null||soundId==0) {
                // Above API 21 the builder is used with one stream and music-stream attributes;
                // older releases use the constructor with the same stream count and type.
                if (Build.VERSION.SDK_INT > 21) {
                    SoundPool.Builder builder = new SoundPool.Builder();
                    builder.setMaxStreams(1);
                    AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                    attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                    builder.setAudioAttributes(attrBuilder.build());
                    soundpool = builder.build();
                } else {
                    soundpool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                }
                Vklogger.e("点击音效初始化loading" + System.currentTimeMillis());
                if (soundId != 0) {
                    soundId = 0;
                }
                isLoadFinish = false;
                // Any earlier listener is cleared before the new one is set, so only this callback
                // reacts to completion.
                soundpool.setOnLoadCompleteListener(null);
                soundpool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int i, int i2) {
                        Vklogger.e("clickAudio+102 line Complete" + isLoadFinish+ " "+soundId+" "+(soundpool == null? "true":"false"));
                        isLoadFinish = true;
                        boolean isGiota=SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "audiosetting", "-1").equals("1");
                        // The setting is read again when loading completes, so turning clicks off
                        // while the sound loads suppresses this first play.
                        if (isAutoplay&&isGiota&&soundId > 0) {
                            palySound();
                        }
                        HashMap map = new HashMap();
                        map.put("error", "onLoadComplete 102"+isLoadFinish+ " "+soundId+" "+(soundpool == null? "true":"false"));
                        sensorData("audioButtonPlayer","全局按钮控制错误打点",map);
                    }
                });
                // load() returns the sample id at once while decoding continues in the background;
                // a result of 0 means the load was not accepted, and the check below retries once.
                soundId = soundpool.load(ApplicationHelper.getmAppContext(), R.raw.base_keydown, 1);
                Vklogger.e("clickAudio+118 line load  soundId:" + soundId);
                HashMap map = new HashMap();
                map.put("error", "onLoadComplete 118"+isLoadFinish+ " "+soundId+" "+(soundpool == null? "true":"false"));
                sensorData("audioButtonPlayer","全局按钮控制错误打点",map);
                if(soundId==0){
                    soundId = soundpool.load(ApplicationHelper.getmAppContext(), R.raw.base_keydown, 1);
                }
            }else{
                if (isAutoplay) {
                    play();
                }
            }
        } catch (Exception e) {
            Vklogger.e("点击音效init-Exception" + System.currentTimeMillis());
        }
    }

    /**
     * Plays at once when a loaded pool exists. Otherwise it frees any old pool, builds a new one,
     * and plays from the load-complete callback, so a click made before loading ends is still
     * heard once.
     */
    private void play() {
        try {
            if (isLoadFinish&&soundpool!=null&&soundId > 0) {
                Vklogger.e("点击音效play" + System.currentTimeMillis());
                palySound();
            } else {
                if (soundpool != null) {
                    try {
                        if(soundId>0) {
                            soundpool.unload(soundId);
                        }
                        soundpool.setOnLoadCompleteListener(null);
                        soundpool.release();
                        isLoadFinish = false;
                        soundpool = null;
                    } catch (Exception e) {
                        Vklogger.e("158 error");
                        HashMap map = new HashMap();
                        map.put("error", "点击音效play-Exception158"+isLoadFinish+ " "+soundId+" "+(soundpool == null? "true":"false"));
                        sensorData("audioButtonPlayer","全局按钮控制错误打点",map);
                    }
                }
                if (Build.VERSION.SDK_INT > 21) {
                    SoundPool.Builder builder = new SoundPool.Builder();
                    builder.setMaxStreams(1);
                    AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                    attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                    builder.setAudioAttributes(attrBuilder.build());
                    soundpool = builder.build();
                } else {
                    soundpool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                }
                Vklogger.e("点击音效异常情况下初始化loading" + System.currentTimeMillis());
                // Cleared so the id from the released pool is not used with the new pool before
                // load() returns its own id.
                soundId = 0;
                soundpool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int i, int i2) {
                        isLoadFinish = true;
                        Vklogger.e("clickAudio+186 line Complete  soundId:" + soundId);
                        if (soundId > 0) {
                            palySound();
                        }
                        Vklogger.e("点击音效异常情况下初始化finish");
                        HashMap map = new HashMap();
                        map.put("error", "onLoadComplete 186点击音效异常情况下初始化finish "+isLoadFinish+ " "+soundId+" "+(soundpool == null? "true":"false"));
                        sensorData("audioButtonPlayer","全局按钮控制错误打点",map);
                    }
                });
                soundId = soundpool.load(ApplicationHelper.getmAppContext(), R.raw.base_keydown, 1);
                Vklogger.e("clickAudio+189 line load  soundId:" + soundId);
            }
        } catch (Exception e) {
            Vklogger.e("点击音效play-Exception" + System.currentTimeMillis());
            HashMap map = new HashMap();
            map.put("error", "点击音效play-Exception196"+isLoadFinish+ " "+soundId+" "+(soundpool == null? "true":"false"));
            sensorData("audioButtonPlayer","全局按钮控制错误打点",map);
        }
    }

    /**
     * Unloads and releases the pool, then clears the id, the load flag and the static instance, so
     * the next config() or getInstance() builds everything anew. The finally block repeats the
     * release and the reset so they also run when a step above throws.
     */
    public void releaseMe(){
        Vklogger.e("点击音效去释放资源" + System.currentTimeMillis());
        try {
           Vklogger.e("点击音效去释放资源finish-1");
            if(soundpool!=null){
                soundpool.setOnLoadCompleteListener(null);
                soundpool.unload(soundId);
                soundpool.autoPause();
                soundpool.release();
                soundpool = null;
                Vklogger.e("点击音效去释放资源finish-2");
            }
            soundId=0;
            isLoadFinish=false;
            instance=null;
            Vklogger.e("点击音效去释放资源finish");
        }catch (Exception e){
            Vklogger.e("点击音效去释放资源exception");
            HashMap<String, String> map = new HashMap<>();
            map.put("error", "点击音效去释放资源exception了223");
            sensorData("audioButtonPlayer", "全局按钮控制错误打点",map);
        } finally {
            if(soundpool!=null) {
                soundpool.setOnLoadCompleteListener(null);
                soundpool.release();
            }
            if(instance!=null) {
                soundId = 0;
                isLoadFinish = false;
                instance = null;
            }
        }
    }

    /**
     * Plays the sample once at full left and right volume, priority 1, no loop and normal rate; an
     * exception is reported instead of thrown.
     */
    private void palySound() {
        try {
            soundpool.play(soundId, 1f, 1f, 1, 0, 1f);
        }catch (Exception e) {
            Vklogger.e("播放出错 了238");
            HashMap<String, String> map = new HashMap<>();
            map.put("error", "播放出错 了238");
            sensorData("audioButtonPlayer", "全局按钮控制错误打点",map);
        }
    }

   /**
    * Sends one analytics event; an Exception from the tracker is only printed, so reporting cannot
    * interrupt sound handling.
    */
   private void sensorData(String event, String function, HashMap<String, String> map) {
       try {
           SensorHelper.sensorsTrigger(event, function, map);
       }catch (Exception e){
           e.printStackTrace();
       }
    }
}
