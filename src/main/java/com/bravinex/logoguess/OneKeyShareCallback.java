package com.bravinex.logoguess;

import cn.sharesdk.onekeyshare.ShareAllGird;

// The share screen creates this class from the name in its "callback" extra and tells it when a
// share completes.
public class OneKeyShareCallback implements ShareAllGird.Callback {
	public static GameActivity mycontext;

	@Override
	public void onComplete() {
		mycontext.shareSuccess();
	}
}
