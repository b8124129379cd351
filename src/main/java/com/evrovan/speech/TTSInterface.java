/*
 * Static front for a single shared TtsEngine. StartTTS must come first: it builds the engine for
 * the given activity and starts the TTS data check. The activity must forward that check's result
 * to TTSActivityResult before speech works. Until StartTTS runs, every other call does nothing.
 */
package com.evrovan.speech;

import android.app.Activity;

import com.evrovan.speech.tts.TtsEngine;

/**
 * 提供文本转语音模块调用接口 使用方法 1、在用到TTS地方调用
 * TTSInterface.StartTTS(this); 在模块启动时调用,检测TTS数据 注意：该函数需要配合TTSInterface.TTSActivityResult函数
 * 2、在模块不使用时候将TTS关闭 TTSInterface.Stop(); 3、当需要使用模块 TTS功能需要调用
 * TTSInterface.Play(mText,mUtteraceId); 将mText所包含的文本转换为语音输出
 */
public class TTSInterface {
	private static TtsEngine engine;

	/**
	 * 设置播放完成回调
	 */
	public static void SetOnFinishSpeech(OnFinishSpeech onFinishSpeechCallback) {
		SpeechCallbacks.finishListener = onFinishSpeechCallback;
	}

	/**
	 * 播放文本
	 */
	public static void Play(String text, String utteranceId) {
		if (engine != null)
			engine.speak(text, utteranceId);
	}

	/**
	 * 停止播放文本
	 */
	public static void Stop() {
		if (engine != null)
			engine.stop();
	}

	/**
	 * 检测TTS数据,完成初始化
	 */
	public static void StartTTS(Activity activity) {
		// Only the first activity passed is kept. Later calls reuse that engine and activity and
		// just ask it to run the data check again, which it does only when needsCheck is set.
		if (null == engine)
			engine = new TtsEngine(activity);
		if (engine != null)
			engine.startDataCheck();
	}

	/**
	 * 处理TTS数据检测的返回结果
	 */
	public static void TTSActivityResult(int requestCode, int resultCode) {
		if (engine != null)
			engine.handleActivityResult(requestCode, resultCode);
	}

	/**
	 * 打开TTS引擎设置
	 */
	public static void TTSSettings() {
		if (engine != null)
			engine.openSettings();
	}

}
