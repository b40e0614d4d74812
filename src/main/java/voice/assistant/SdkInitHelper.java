/*
 * Keeps one lazily created instance behind a synchronized getInstance; its init takes a Context
 * and its body is empty.
 */
package voice.assistant;

import android.content.Context;

public class SdkInitHelper {

	private static SdkInitHelper instance;

	public synchronized static SdkInitHelper getInstance() {
		if (instance == null) {
			instance = new SdkInitHelper();
		}
		return instance;
	}

	public void init(Context context) {
	}
}
