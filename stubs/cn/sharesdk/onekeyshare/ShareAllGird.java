// Stand-in for the social share SDK's share screen, which no registry here serves. It shows no
// screen and reaches no network: show() takes the share as completed and reports it to the
// callback class named in the intent's "callback" extra.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class ShareAllGird {
	public interface Callback {
		void onComplete();
	}

	public ShareAllGird(Context context) {
	}

	public void show(Intent intent) {
		try {
			Class<?> type = Class.forName(intent.getStringExtra("callback"));
			((Callback) type.getDeclaredConstructor().newInstance()).onComplete();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
