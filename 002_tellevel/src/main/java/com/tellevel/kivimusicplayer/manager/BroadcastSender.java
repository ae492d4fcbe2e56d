/*
 * Sends plain broadcasts through a single eager instance: sendBroadcast wraps the given action
 * string in a new Intent with no extras and hands it to the supplied Context.
 */
package com.tellevel.kivimusicplayer.manager;

import android.content.Context;
import android.content.Intent;

/**
 * 封装所有使用广播作为传输机制的消息，外部通过调用这些对象的接口实现广播消息的发送
 */
public class BroadcastSender {

	public interface MessageTypes{
		public static final String PLAY_EXCEPTION = "kivimusicplayer.playstatus.start";
		public static final String DOWNLOAD_FOR_PLAY = "kivimusicplayer.playstatus.start";
	}
	
	private static BroadcastSender INSTANCE = new BroadcastSender();
	
	public static BroadcastSender getInstance(){
		return INSTANCE;
	}
	
	private BroadcastSender(){
		
	}
	
	/**
	 * The context must be non-null, and the intent carries only the action, so receivers can match
	 * on nothing else.
	 */
	public void sendBroadcast(Context context, String action){
		context.sendBroadcast(new Intent(action));
	}
}
