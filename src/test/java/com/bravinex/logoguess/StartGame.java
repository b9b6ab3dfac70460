package com.bravinex.logoguess;

import static org.robolectric.Shadows.shadowOf;

import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The start: MainActivity as the launcher opens it, then the game screen it leads to.
// Run it with: mvn -q test -Dtest=StartGame
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		GameActivity game = Robolectric.buildActivity(GameActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		AutoCompleteTextView answer = game.findViewById(R.id.autoCompleteTextView1);
		System.out.println("金币: " + ((TextView) game.findViewById(R.id.textView1)).getText());
		System.out.println("分数: " + ((TextView) game.findViewById(R.id.textView4)).getText());
		System.out.println("Logo image set: "
				+ (((ImageView) game.findViewById(R.id.imageView1)).getDrawable() != null));
		System.out.println("Suggested titles: " + answer.getAdapter().getCount());
	}
}
