/*
 * Provides a manual control panel for a media fragment: buttons drive an IClassControl, and every
 * status it reports is written to an on-screen log. business() injects and calls init(), which
 * commits an EmptyMediaFragment with a MyCallBack attached. The fragment later hands its control
 * object to MyCallBack.canControl, and only after that can the button handlers forward their
 * calls. The handlers share the current address in url, the two-entry mUrls list, and the index
 * and seek text fields. Input values are parsed from text fields with fallbacks, so bad input
 * never throws.
 */
package cn.com.cyvonex.media.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.cyvonex.media.R;
import cn.com.cyvonex.media.callback.IClassCallback;
import cn.com.cyvonex.media.callback.IClassControl;
import cn.com.cyvonex.media.fragment.EmptyMediaFragment;
import cn.com.cyvonex.media.utils.PrintUtils;
import cn.com.cyvonex.widget.utils.VLog;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.cyvonex.android.router.Router;
import com.cyvonex.study.baseelement.BaseActivity;
import com.cyvonex.study.baseelement.IView;
import com.cyvonex.study.utils.ToastHelper;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class SplashPlayerActivity extends BaseActivity {

    /**
     * Null until canControl() runs, and every button handler except clear() dereferences it.
     */
    private IClassControl mControl;
    private EmptyMediaFragment mFragment;
    private String url;
    private PrintUtils mPrint;
    private String[] mUrls;

    private EditText mIndexEdit;
    private EditText mSeekEdit;

    private void init() {
        Intent intent = getIntent();
        url = intent.getStringExtra("extra_url");

        //默认值 固定的测试视频源，覆盖传入的地址
        url = "https://video.example/class/vft/c431b45c448e4d15bfc536334d2a34f9.mp4";
        // The transaction uses commitAllowingStateLoss, so the fragment is still added if state
        // has already been saved.
        if (TextUtils.isEmpty(url)) return;

        TextView textView = findViewById(R.id.class_control_log);
        mPrint = new PrintUtils(textView);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        mFragment = EmptyMediaFragment.newInstance();
        mFragment.setCallBack(new MyCallBack());
        transaction.replace(R.id.fragment_wrapper,mFragment);
        transaction.commitAllowingStateLoss();
        mUrls = new String[] {
                "https://video.example/class/vft/c431b45c448e4d15bfc536334d2a34f9.mp4",
                "https://video.example/qc/class/vft/f602eb2de36b4218ae55b4d3d4f5bbab.mp4"
        };

        mIndexEdit = findViewById(R.id.index);
        mSeekEdit = findViewById(R.id.seek);
    }

    /**
     * Non-numeric text leaves index at 0, and any out-of-range value falls back to the first
     * entry. For example, "1" gives the second address, while "5" or "-2" give mUrls[0].
     */
    public String getIndex(){
        int index = 0;
        try {
            index = Integer.parseInt(mIndexEdit.getText().toString());
        }catch (Exception e){

        }

        if(index >= 0 && mUrls.length>index){
            return mUrls[index];
        }


        return mUrls[0];
    }

    /**
     * The text is parsed as an int and widened to long, so non-numeric text or a value beyond int
     * range yields 0.
     */
    public long getSeek(){
        long seek = 0;
        try {
            seek = Integer.parseInt(mSeekEdit.getText().toString());
        }catch (Exception e){
        }

        return seek;
    }

    @Override
    public int setLayoutRes() {
        return R.layout.activity_splash_play;
    }

    @Override
    public void business() {
        Router.getInstance().inject(this);
        init();
    }

    @Override
    public void handleView() {

    }

    @Override
    @NotNull
    public IView getIView() {
        return null;
    }

    @Override
    @NotNull
    public ArrayList<View> returnOnClickView(ArrayList<View> arrayList) {
        return arrayList;
    }

    /**
     * Sends the current url, which audioSetUrl() may have replaced.
     */
    public void setUrl(View v){
        mControl.setUrl(url);
    }

    public void pause(View v){
        mControl.pause();
    }

    public void play(View v){
        mControl.play();
    }

    /**
     * seek starts at -1, so empty or non-numeric text counts the same as a negative number: a
     * toast is shown and nothing is sent.
     */
    public void seek(View v){
        EditText text = findViewById(R.id.seek_value);
        Long seek = -1L;
        try {
            seek = Long.valueOf(text.getText().toString());
        }catch (Exception e){
        }

        if(seek < 0){
            ToastHelper.showShort(this,"请输入seek");
            return;
        }

        mControl.seek(seek);


    }

    /**
     * Uses the same -1 sentinel as seek(), so empty, invalid or negative rates are rejected with a
     * toast. A value of 0 is still passed through.
     */
    public void rate(View v){
        EditText text = findViewById(R.id.rate_value);
        Float rate = -1f;
        try {
            rate = Float.valueOf(text.getText().toString());
        }catch (Exception e){
        }

        if(rate < 0){
            ToastHelper.showShort(this,"请输入rate");
            return;
        }

        mControl.rate(rate);
    }
    /**
     * Non-empty text replaces the shared url for good, so later setUrl() calls use the new address
     * too. Empty text reuses the current one. The checkbox supplies the second argument.
     */
    public void audioSetUrl(View v){
        EditText text = findViewById(R.id.audio_set_url);
        String url = text.getText().toString();
        if(!TextUtils.isEmpty(url)){
            this.url = url;
        }
        CheckBox audio_play = findViewById(R.id.audio_play);
        mControl.audioSetUrl(this.url,audio_play.isChecked());
    }

    public void audioCancel(View v){
        mControl.audioCancel();

    }

    public void cancel(View v){
        mControl.cancel();
    }

    public void preloadMedias(View v){
        mControl.preloadMedias(mUrls);
    }

    /**
     * Index and seek come from the fallback parsers, so bad input still sends the first address
     * and a seek of 0.
     */
    public void prepareMedia(View v){
        mControl.prepareMedia(getIndex(),getSeek());
    }
    public void playMedia(View v){
        mControl.playMedia(getIndex(),getSeek());
    }
    public void cancelPreloadMedias(View v){
        mControl.cancelPreloadMedias(mUrls);

    }

    public void reset(View view) {
        mControl.reset();
    }

    /**
     * Clears the player library's default cache for this context and does not go through mControl,
     * so it works before a control is handed over.
     */
    public void clear(View view){
        GSYVideoManager.instance().clearAllDefaultCache(this);
    }

    /**
     * An inner, non-static class, so it can reach mPrint, mFragment and mControl of the enclosing
     * activity.
     */
    class MyCallBack implements IClassCallback{

        @Override
        public void updateVideoStatus(int status) {
            // Each known code is logged and printed under the name the code assigns to it. Codes
            // outside 1–6 and -1 fall to the default branch.
            switch (status){
                case 1:
                    VLog.e("EmptyPlayer","ClassStatus.Ready");
                    mPrint.print("ClassStatus.Ready");
                    break;
                case 2:
                    VLog.e("EmptyPlayer","ClassStatus.Loading");
                    mPrint.print("ClassStatus.Loading");
                    break;
                case 3:
                    VLog.e("EmptyPlayer","ClassStatus.Playing");
                    mPrint.print("ClassStatus.Playing");
                    break;
                case 5:
                    VLog.e("EmptyPlayer","ClassStatus.Finished");
                    mPrint.print("ClassStatus.Finished");
                    break;
                case 4:
                    VLog.e("EmptyPlayer","ClassStatus.Paused");
                    mPrint.print("ClassStatus.Paused");
                    break;
                case 6:
                    VLog.e("EmptyPlayer","ClassStatus.Error");
                    mPrint.print("ClassStatus.Error");
                    break;
                case -1:
                    VLog.e("EmptyPlayer","ClassStatus.UnKnow");
                    mPrint.print("ClassStatus.UnKnow");
                    break;
                default:
                    VLog.e("EmptyPlayer","ClassStatus.default");
                    mPrint.print("ClassStatus.default");
                    break;
            }
        }

        @Override
        public void updateAudioStatus(int status) {
            // Same code-to-name mapping as the video status, with an "Audio" prefix.
            switch (status){
                case 1:
                    VLog.e("EmptyPlayer","Audio ClassStatus.Ready");
                    mPrint.print("Audio ClassStatus.Ready");
                    break;
                case 2:
                    VLog.e("EmptyPlayer","Audio ClassStatus.Loading");
                    mPrint.print("Audio ClassStatus.Loading");
                    break;
                case 3:
                    VLog.e("EmptyPlayer","Audio ClassStatus.Playing");
                    mPrint.print("Audio ClassStatus.Playing");
                    break;
                case 5:
                    VLog.e("EmptyPlayer","Audio ClassStatus.Finished");
                    mPrint.print("Audio ClassStatus.Finished");
                    break;
                case 4:
                    VLog.e("EmptyPlayer","Audio ClassStatus.Paused");
                    mPrint.print("Audio ClassStatus.Paused");
                    break;
                case 6:
                    VLog.e("EmptyPlayer","Audio ClassStatus.Error");
                    mPrint.print("Audio ClassStatus.Error");
                    break;
                case -1:
                    VLog.e("EmptyPlayer","Audio ClassStatus.UnKnow");
                    mPrint.print("Audio ClassStatus.UnKnow");
                    break;
                default:
                    VLog.e("EmptyPlayer","Audio ClassStatus.default");
                    mPrint.print("Audio ClassStatus.default");
                    break;
            }
        }

        @Override
        public void updateTime(float currentTime) {
            mPrint.print("currentTime:"+currentTime);
        }

        @Override
        public void updateAudioTime(float currentTime) {

        }

        @Override
        public void videoInfo(float width, float height) {
            VLog.e("EmptyPlayer","width:"+width +"   height:" + height);
            mPrint.print("width:"+width +"   height:" + height);
        }

        @Override
        public void showWifiDialog(Dialog dialog) {
            VLog.e("EmptyPlayer","showWifiDialog");
            mPrint.print("showWifiDialog");
        }

        @Override
        public void dismissWifiDialog(boolean continuePlay) {
            VLog.e("EmptyPlayer","dismissWifiDialog:"+continuePlay);
            mPrint.print("dismissWifiDialog:"+continuePlay);
        }

        /**
         * Receiving the control is what enables the buttons, and the fragment's bottom area is
         * made visible at the same time.
         */
        @Override
        public void canControl(IClassControl control) {
            SplashPlayerActivity.this.mControl = control;
            mFragment.setBottomVisible(View.VISIBLE);
        }

        @Override
        public void updateMediaStatus(int status, String url) {
            // Logged under the "updateVideoStatus" label even though this reports a media status,
            // along with its url.
            VLog.e("EmptyPlayer","updateVideoStatus:"+status +"  url:" + url);
            mPrint.print("updateVideoStatus:"+status +"  url:" + url);
        }

        @Override
        public void mediaReady(String url) {
            VLog.e("EmptyPlayer","mediaReady url:" + url);
            mPrint.print("mediaReady url:" + url);
        }

        @Override
        public void updateMediaTime(double currentSeek, double totalSeek, String url) {
            VLog.e("EmptyPlayer","updateMediaTime:"+currentSeek +"  url:" + url);
            mPrint.print("updateMediaTime:"+currentSeek +"  url:" + url);
        }
    }
}
