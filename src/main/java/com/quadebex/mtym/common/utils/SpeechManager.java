/*
 * Reads long text aloud by cutting it into sections of at most SECTION_SIZE characters and
 * speaking them in turn. setSpeechContent fills mSectionList and resets mCurrentSection. start
 * obtains the RECORD_AUDIO permission and speaks the current section. The engine's completion
 * callback then advances the index and calls start again until the list is used up, after which it
 * resets the index and notifies the client. Call setSimpleSynListener before speaking, pausing or
 * resuming, since those paths call the listener directly, and call destroy when done.
 */
package com.quadebex.mtym.common.utils;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.yanzhenjie.nohttp.Logger;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.HtmlTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音合成管理类
 * 将状态发生改变时的代码放到SimpleSynListener的相应的回调方法中即可
 */
public class SpeechManager {
    private Activity mContext;
    private SpeechSynthesizer mTts;
    // 控制每段的字符数量
    private static final int SECTION_SIZE = 4000;
    // 当前段
    private int mCurrentSection;
    private SimpleSynListener mSimpleSynListener;
    // 分段后的集合
    private List<String> mSectionList = new ArrayList<>();

    public SpeechManager(Activity mContext) {
        this.mContext = mContext;
        init();
    }

    public void setSimpleSynListener(SimpleSynListener simpleSynListener) {
        this.mSimpleSynListener = simpleSynListener;
    }

    private void init() {
        initSpeechSynthesizer();
    }

    /**
     * A code of 0 from the init listener means success; any other code is only logged. The
     * parameters are applied right after the synthesizer is created.
     */
    private void initSpeechSynthesizer() {
        //1. 创建 SpeechSynthesizer 对象, 第二个参数： 本地合成时传 InitListener
        mTts = SpeechSynthesizer.createSynthesizer(mContext, code -> {
            if (code != 0) {
                Logger.i("初始化语音合成失败,错误码：" + code);
            } else {
                Logger.i("初始化语音合成成功：" + code);
            }
        });
        setTtsParams();
    }

    private void setTtsParams() {
        // 清空参数
        mTts.setParameter("params", null);
        // 根据合成引擎设置相应参数
        mTts.setParameter("voice_name", "xiaoyan");
        // 设置语速 范围 0~100
        mTts.setParameter("speed", "50");
        // 设置音量 范围 0~100
        mTts.setParameter("volume", "80");
    }

    /**
     * Null or empty content returns before the list is cleared, so the earlier sections and
     * position stay queued. With 9000 characters, divideRoundingUp gives 3 sections: [0,4000),
     * [4000,8000) and [8000,9000). Exactly 4000 characters stays one section, because the test is
     * strictly greater.
     */
    public void setSpeechContent(String content) {
        if (TextUtils.isEmpty(content))
            return;
        // 内容较长时分段
        mSectionList.clear();
        mCurrentSection = 0;
        int length = content.length();
        if (length > SECTION_SIZE) {
            int sectionCount = divideRoundingUp(length, SECTION_SIZE);
            Log.i("speech", "Manager 先把内容分成 " + sectionCount + "段");
            for (int i = 0; i < sectionCount; i++) {
                if (i != sectionCount -1 ) {
                    mSectionList.add(content.substring(i * SECTION_SIZE, (i + 1) * SECTION_SIZE));
                } else {
                    // The last section takes the remainder, which may be shorter than
                    // SECTION_SIZE.
                    mSectionList.add(content.substring(i * SECTION_SIZE, length));
                    return;
                }
            }
            Log.i("speech", "Manager 分段完成 " );
        } else {
            mSectionList.add(content);
        }
    }

    /**
     * Speaking starts only inside the permission callback; if RECORD_AUDIO is denied, onFailed
     * does nothing and nothing is spoken. onCompleted also calls this method to chain sections, so
     * every section goes through the permission request.
     */
    public void start() {
        PermissionUtils.requestPermission(mContext, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                if (mTts == null) {
                    return;
                }
                // 空内容不能朗读
                if (mSectionList.size() <= 0 || mCurrentSection >= mSectionList.size()) {
                    return;
                }
                if (mCurrentSection > mSectionList.size()) {
                    mCurrentSection = 0;
                }
                Log.i("speech", "Manager start mCurrentSection: " + mCurrentSection);
                // 移除一些多余的html标签
                String htmlText = HtmlTool.getHtmlText(mSectionList.get(mCurrentSection));
                // mSynListener receives this section's events, and its onCompleted decides whether
                // the next section follows.
                mTts.startSpeaking(htmlText, mSynListener);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            }
        }, Manifest.permission.RECORD_AUDIO);
    }

    public void resume() {
        if (mTts == null) {
            return;
        }
        Log.i("speech", "Manager resume");
        mTts.resumeSpeaking();
        // The engine's own paused and resumed callbacks only log, so pause and resume notify the
        // client here, which requires setSimpleSynListener to have been called.
        mSimpleSynListener.onSpeakResumed();
    }

    public void pause() {
        if (mTts == null) {
            return;
        }
        Log.i("speech", "Manager pause");
        mTts.pauseSpeaking();
        mSimpleSynListener.onSpeakPaused();
    }

    public void stop() {
        if (mTts == null) {
            return;
        }
        // mCurrentSection and mSectionList are left untouched here.
        Log.i("speech", "Manager stop");
        // 停止后下次SpeechSynthesizer播放会从开始播放
        mTts.stopSpeaking();
    }

    public void destroy() {
        if (mTts == null) {
            return;
        }
        Log.i("speech", "Manager destroy");
        mTts.stopSpeaking();
        mTts.destroy();
    }

    /**
     * Forwards engine events to mSimpleSynListener. As a field initializer it is assigned before
     * the constructor body runs, so it exists before start can use it.
     */
    private SynthesizerListener mSynListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            Log.i("speech", "Manager onSpeakBegin");
            mSimpleSynListener.onSpeakBegin();
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            mSimpleSynListener.onBufferProgress(percent, beginPos, endPos, info);
        }
        @Override
        public void onSpeakPaused() {
            Log.i("speech", "Manager onSpeakPaused不起作用");
        }

        @Override
        public void onSpeakResumed() {
            Log.i("speech", "Manager onSpeakResumed不起作用");
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            mSimpleSynListener.onSpeakProgress(percent, beginPos, endPos);
        }

        @Override
        public void onCompleted(SpeechError speechError) {
            // If another section remains, start speaks it. Otherwise the index returns to 0 so the
            // content can be replayed, and only then does the client get onCompleted. An error on
            // an earlier section is not passed on; the next section simply starts.
            mCurrentSection++;
            if (mCurrentSection < mSectionList.size()) {
                Log.i("speech", "Manager onSpeakCompleted 第" + (mCurrentSection-1) + "段已完成, 开始朗读第" + mCurrentSection + "段");
                // 还有段落没有播报, 接着播报列表中的下一段
                start();
            } else {
                Log.i("speech", "Manager onSpeakCompleted 所有段落都以读完");
                mCurrentSection = 0;
                mSimpleSynListener.onCompleted(speechError);
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    // 向上取整
    private int divideRoundingUp(int x, int y) {
        // Ceiling division through the exact quotient: 9000/4000 is 2 in integer math but 2.25
        // exactly, so the result is 3, while 8000/4000 stays 2.
        int quotient = x / y;
        double dividend = x;
        double divisor = y;

        double exactQuotient = dividend / divisor;
        if (exactQuotient > quotient) {
            quotient += 1;
        }
        return quotient;
    }

    /**
     * Begin, progress, buffer and completion events come from the engine, while paused and resumed
     * are fired by pause() and resume(). onCompleted arrives once, after the last section.
     */
    public interface SimpleSynListener {
        void onSpeakBegin();

        void onSpeakPaused();

        void onSpeakResumed();

        void onSpeakProgress(int percent, int beginPos, int endPos);

        void onBufferProgress(int percent, int beginPos, int endPos, String info);

        void onCompleted(SpeechError speechError);
    }
}
