/*
 * Builds a main-looper Handler whose callback handles only messages with what 0. For those it
 * reads a Token from the message object under the shared lock and returns true, throwing a
 * NullPointerException if the token is null. Other message codes return false, so default handling
 * applies.
 */
package com.ixvonix.lib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

public final class MessageHandlerHolder {

	public static MessageHandlerHolder instance;
	@NonNull
	public final Object lock;

	public MessageHandlerHolder() {
		lock = new Object();
		new Handler(Looper.getMainLooper(), new Handler.Callback() {

			@Override
			public final boolean handleMessage(@NonNull Message message) {
				int i = message.what;
				if (i != 0) {
					return false;
				}
				MessageHandlerHolder holder = MessageHandlerHolder.this;
				MessageHandlerHolder.Token token = (MessageHandlerHolder.Token) message.obj;
				synchronized (holder.lock) {
					if (token == null) {
						throw null;
					}
					return true;
				}
			}
		});
	}

	public static final class Token {

	}
}
