/*
 * Wraps Android TextToSpeech behind a data-check step. startDataCheck launches the system check
 * activity with request code 110. The result, forwarded to handleActivityResult, either shows a
 * reinstall prompt or creates a fresh TextToSpeech. When that engine reports success, onInit
 * registers this object for completion events, and onUtteranceCompleted passes each finished
 * utterance id to SpeechCallbacks.sink. speak and stop return -1 until a TextToSpeech exists.
 */
package com.evrovan.speech.tts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import com.evrovan.speech.SpeechCallbacks;

import java.util.HashMap;

public class TtsEngine implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {

	Activity activity;
	private TextToSpeech tts;
	private boolean needsCheck =true;
	private boolean ready=false;
	private boolean stopRequested=false;
	private float speechRate=1f;
	private AudioManager audioManager;

	public TtsEngine(Activity activity) {
		this.activity = activity;
		this.audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
	}
	
	/**
	 * 启动TTS数据检测
	 * */
	private boolean launchTtsDataCheck() {
		try {
			Intent intent = new Intent();
			intent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			activity.startActivityForResult(intent,
					110);
		} catch (ActivityNotFoundException e) {
			return false;
		}
		return true;
	}
/**
 * 显示重装TTS数据对话框
 * */
	private void showReinstallDialog() {
		new AlertDialog.Builder(activity)
				.setTitle("TTS引擎数据错误")
				.setMessage("是否尝试重装TTS引擎数据到设备上？")
				.setPositiveButton("是",
						new ReinstallClickListener(this))
				.setNegativeButton("否", null).show();
	}
/**
 * 显示TTS设置
 * */
	private boolean launchTtsSettings() {
		try {
			Intent intent = new Intent("com.android.settings.TTS_SETTINGS");
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			return false;
		}
		return true;
	}
	
	private void shutdownTts(){
		if(tts!=null)
			tts.shutdown();
	}
	
	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			// Completion events are hooked up only on success, so a failed init produces no finish
			// callbacks.
			tts.setOnUtteranceCompletedListener(this);
		}
	}

	/**
	 * 播放文本
	 * */
	public int speak(String text,String utteranceId) {
		if (tts != null) {
			stopRequested=false;
			HashMap<String,String> ttsParams = new HashMap<String,String>();
			ttsParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
			// QUEUE_FLUSH drops whatever is still queued or playing, so only the newest text is
			// spoken. The utterance id in the params is the one that comes back in
			// onUtteranceCompleted.
			return tts.speak(text, TextToSpeech.QUEUE_FLUSH, ttsParams);
		}
		return -1;
	}

	public void openSettings() {
		// A successful settings launch sets needsCheck, so the next startDataCheck checks the data
		// again. If the settings screen can't be opened, no new check runs.
		needsCheck = launchTtsSettings();
	}
	
	public void handleActivityResult(int requestCode, int resultCode){
		 
		// Only results for request code 110 are handled. Result codes other than the ones listed
		// below leave everything unchanged.
		if (requestCode == 110) {
			if ((resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_BAD_DATA)
					|| (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA)
					|| (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME)) {
				// 数据缺失或损坏,提示重装
				
				showReinstallDialog();
			} else if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// Any earlier engine is stopped and shut down before a new one replaces it, so
				// only one TextToSpeech is live at a time.
				if(tts!=null){
					stop();
					shutdownTts();
				}
				
				// 启动TextToSpeech
				tts=new TextToSpeech(activity,this);
			}
		}
	
	}
	

	public void startDataCheck() {
		if(needsCheck){
			launchTtsDataCheck();
			// The flag clears even if the check activity could not be started. The check is
			// therefore not retried until openSettings succeeds.
			needsCheck=false;
		}
	}
	

	/**
	 * 	停止语音播放 
	 * */
	public int stop() {
		stopRequested = true;
		int result = -1;
		if(tts==null)
			return result;
		result=tts.stop();
		return result;
	}

	@Override
	public void onUtteranceCompleted(String utteranceId) {
		SpeechCallbacks.sink.notifyFinished(utteranceId);
		
	}

}
