/*
 * Shows the game_over layout and nothing more; it keeps no state and reads no input.
 */
package com.bravinex.logoguess;

import android.app.Activity;
import android.os.Bundle;

public class GameOverActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_over);
	}
}
