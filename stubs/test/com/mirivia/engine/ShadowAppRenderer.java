/*
 * STAND-IN: the native engine libSUMMO's side of AppRenderer. Under Robolectric the natives of
 * com.mirivia.shared are no-ops; this shadow hands out the OS messages (type, x) that a test or a
 * run posts, as the engine's message queue would.
 */
package com.mirivia.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.ConcurrentLinkedQueue;

@Implements(className = "com.mirivia.shared.AppRenderer", isInAndroidSdk = false)
public class ShadowAppRenderer {
	private static final ConcurrentLinkedQueue<float[]> messages = new ConcurrentLinkedQueue<float[]>();
	private static float lastX = 0;

	/** Queues an OS message for the next frame. */
	public static void post(int type, float x) {
		messages.add(new float[] {type, x});
	}

	@Implementation
	protected static int nativeOSMessageGet() {
		float[] message = messages.poll();
		if (message == null) {
			return 0;
		}
		lastX = message[1];
		return (int) message[0];
	}

	@Implementation
	protected static float nativeGetLastOSMessageX() {
		return lastX;
	}
}
