/*
 * Drives GameActivity under Robolectric and checks the coins, the score, the dialogs and what is
 * written to the LogoGame preferences. Most tests first seed a saved game with two fixed logos and
 * a coin count. Each test then starts through MainActivity, so allTitles is filled, and acts only
 * through view clicks. Dialogs and toasts are read back through Robolectric's latest-dialog and
 * latest-toast shadows, so each check sees the one shown most recently.
 */
package com.bravinex.logoguess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	/**
	 * Asset paths of the two seeded logos, in play order; the first test shows the assets hold
	 * three logos in all.
	 */
	private static final String COLA = "logo/drink/text/cocacola.txt";
	private static final String BMW = "logo/car/text/bmw.txt";
	private ActivityController<GameActivity> controller;
	private GameActivity game;

	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("LogoGame", Context.MODE_PRIVATE);
	}

	// A saved game with Coca-Cola then BMW, as a start resumes it.
	private void saved(int coins) {
		// commit() writes synchronously, so the order and coins are stored before start() opens
		// the game.
		prefs().edit().putString("GAME_LOGO_ORDER", COLA + "," + BMW).putInt("GAME_COIN", coins).commit();
	}

	// Starts the way a user does: the launcher, then the GameActivity that it opens.
	private void start() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The intent MainActivity started is replayed, and setup() takes GameActivity through
		// create, start and resume.
		open(shadowOf(main).getNextStartedActivity());
	}

	private void open(Intent intent) {
		controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
		game = controller.get();
	}

	/**
	 * Views are looked up on each call, so the helpers read the new activity once open() replaces
	 * game.
	 */
	private String coins() {
		return ((TextView) game.findViewById(R.id.textView1)).getText().toString();
	}

	private String score() {
		return ((TextView) game.findViewById(R.id.textView4)).getText().toString();
	}

	private void answer(String text) {
		((AutoCompleteTextView) game.findViewById(R.id.autoCompleteTextView1)).setText(text);
		game.findViewById(R.id.button1).performClick();
	}

	private AlertDialog dialogOf(int viewId) {
		game.findViewById(viewId).performClick();
		// Returns the latest AlertDialog shown, which is the one this click opened only if the
		// click opens one.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling the main looper runs work the click posted before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Dialog result() {
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void startShowsTheFirstLogoWithThirtyCoins() {
		start();
		assertEquals("30", coins());
		assertEquals("0", score());
		assertNotNull(((ImageView) game.findViewById(R.id.imageView1)).getDrawable());
		// Three suggestions, one for each text asset across all categories.
		assertEquals(3, ((AutoCompleteTextView) game.findViewById(R.id.autoCompleteTextView1)).getAdapter().getCount());
		String[] titles = MainActivity.allTitles.toArray(new String[0]);
		// allTitles follows the asset listing order, so it is sorted before comparing.
		Arrays.sort(titles);
		assertEquals("[BMW, Coca-Cola, Pepsi]", Arrays.toString(titles));
		// With no saved game, a new order of all three logo paths is saved at start.
		assertEquals(3, prefs().getString("GAME_LOGO_ORDER", "").split(",").length);
	}

	@Test
	public void answerMatchIgnoresCaseSpacesAndPunctuationAndPaysOnce() {
		saved(30);
		start();
		// An empty answer gets the same wrong-answer toast as a wrong title.
		answer("");
		assertEquals("答错!", ShadowToast.getTextOfLatestToast());
		answer("Pepsi");
		assertEquals("答错!", ShadowToast.getTextOfLatestToast());
		// Wrong answers cost nothing.
		assertEquals("30", coins());
		// Case, spaces, the hyphen and the full-width exclamation mark are all ignored in the
		// match.
		answer("  COCA cola！ ");
		assertTrue(result().isShowing());
		assertEquals("Coca-Cola", ((TextView) result().findViewById(R.id.textView2)).getText().toString());
		answer("coca-cola");
		// Matching the same logo twice pays once: 30 + 10 = 40, and the score is 1.
		assertEquals("40", coins());
		assertEquals("1", score());
	}

	@Test
	public void resultDialogShowsIntroductionAndOpensUrls() {
		saved(30);
		start();
		answer("Coca-Cola");
		Dialog result = result();
		// button1 loads the introduction; the expected text ends each paragraph with a blank line.
		result.findViewById(R.id.button1).performClick();
		assertEquals("可口可乐是一种含碳酸的软饮料，1886年诞生于美国亚特兰大。\n\n它的红色标志与手写体字样在全世界都很常见。\n\n",
				((TextView) result().findViewById(R.id.TextView01)).getText().toString());
		result.findViewById(R.id.button3).performClick();
		// getNextStartedActivity consumes one intent per call, so each link button is checked
		// right after its click.
		Intent site = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("https://www.coca-cola.com", site.getDataString());
		result.findViewById(R.id.button2).performClick();
		assertEquals("https://baike.baidu.com/item/可口可乐", shadowOf(game).getNextStartedActivity().getDataString());
		// imageView2 closes the result and moves to the second logo, which then raises the score
		// to 2.
		result.findViewById(R.id.imageView2).performClick();
		assertFalse(result.isShowing());
		answer("BMW");
		assertEquals("2", score());
	}

	@Test
	public void skipCostsTenAndIsRefusedBelowTen() {
		saved(19);
		start();
		AlertDialog skip = dialogOf(R.id.imageView4);
		assertTrue(shadowOf(skip).getMessage().toString().startsWith("您当前有19个金币"));
		// A skip costs 10: 19 - 10 = 9.
		press(skip, AlertDialog.BUTTON_POSITIVE);
		assertEquals("9", coins());
		// At 9 coins a second skip is refused and the coins stay at 9.
		press(dialogOf(R.id.imageView4), AlertDialog.BUTTON_POSITIVE);
		assertEquals("金币数不足", ShadowToast.getTextOfLatestToast());
		assertEquals("9", coins());
		// The skip moved on to the second logo; answering it pays 10, so 9 becomes 19.
		answer("BMW");
		assertEquals("19", coins());
	}

	@Test
	public void revealCostsFiftyAndCountsAsCorrect() {
		saved(59);
		start();
		press(dialogOf(R.id.imageView6), AlertDialog.BUTTON_POSITIVE);
		// A reveal costs 50 and pays the 10 of a correct answer: 59 - 50 + 10 = 19.
		assertEquals("19", coins());
		assertEquals("1", score());
		assertEquals("Coca-Cola", ((TextView) result().findViewById(R.id.textView2)).getText().toString());
		// At 19 coins a second reveal is refused.
		press(dialogOf(R.id.imageView6), AlertDialog.BUTTON_POSITIVE);
		assertEquals("金币数不足", ShadowToast.getTextOfLatestToast());
		assertEquals("19", coins());
	}

	@Test
	public void askingFriendsPaysFiftyFromEveryShareButton() {
		saved(0);
		start();
		// imageView3 shares straight away and pays 50 even at 0 coins.
		game.findViewById(R.id.imageView3).performClick();
		assertEquals("50", coins());
		assertEquals("发问成功，你获得了50个金币", ShadowToast.getTextOfLatestToast());
		// Sharing first writes a non-empty image file at TEST_IMAGE.
		assertTrue(new File(GameActivity.TEST_IMAGE).length() > 0);
		press(dialogOf(R.id.imageView4), AlertDialog.BUTTON_NEUTRAL);
		press(dialogOf(R.id.imageView6), AlertDialog.BUTTON_NEUTRAL);
		// The neutral button of both the skip and the reveal dialogs shares too: 50 + 50 + 50 =
		// 150.
		assertEquals("150", coins());
		answer("Coca-Cola");
		result().findViewById(R.id.imageView1).performClick();
		// 150, plus 10 for the answer, plus 50 for sharing from the result dialog, gives 210.
		assertEquals("210", coins());
	}

	@Test
	public void restartTakesBackThisRunsCoinsNeverBelowZeroAndKeepsTopScore() {
		saved(5);
		start();
		answer("Coca-Cola");
		press(dialogOf(R.id.imageView4), AlertDialog.BUTTON_POSITIVE);
		// 5, plus 10 for the answer, minus 10 for the skip, leaves 5.
		assertEquals("5", coins());
		// Confirming a restart starts a new GameActivity and finishes this one.
		press(dialogOf(R.id.button4), AlertDialog.BUTTON_POSITIVE);
		Intent next = shadowOf(game).getNextStartedActivity();
		assertTrue(game.isFinishing());
		controller.pause();
		// The top score of 1 is expected in storage once this activity pauses.
		assertEquals(1, prefs().getInt("MY_TOP_SCORE", 0));
		open(next);
		// Taking back the 10 earned this run from 5 would give -5, so the count stops at 0 and the
		// score resets.
		assertEquals("0", coins());
		assertEquals("0", score());
		controller.pause();
		// The restarted run, which scores 0, must not lower the stored top score.
		assertEquals(1, prefs().getInt("MY_TOP_SCORE", 0));
	}

	@Test
	public void passingTheLastLogoEndsTheGameAndTakesBackThisRunsCoins() {
		saved(30);
		start();
		answer("Coca-Cola");
		result().findViewById(R.id.imageView2).performClick();
		answer("BMW");
		// Closing the result of the last logo is what starts GameOverActivity.
		result().findViewById(R.id.imageView2).performClick();
		assertEquals(GameOverActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		controller.pause();
		// The 20 coins earned this run are taken back: 30 + 20 - 20 = 30.
		assertEquals(30, prefs().getInt("GAME_COIN", 0));
		assertEquals(0, prefs().getInt("MY_SCORE", -1));
		// MY_LOGO keeps the passed logos in play order, while GAME_LOGO_ORDER is replaced by a new
		// order of all three.
		assertEquals(COLA + "," + BMW, prefs().getString("MY_LOGO", ""));
		assertEquals(3, prefs().getString("GAME_LOGO_ORDER", "").split(",").length);
	}

	@Test
	public void leavingSavesProgressAndTheNextStartResumesIt() {
		saved(30);
		start();
		answer("Coca-Cola");
		result().findViewById(R.id.imageView2).performClick();
		controller.pause();
		// After one logo is passed, the saved logo number is 1.
		assertEquals(1, prefs().getInt("GAME_LOGO_NUM", 0));
		assertEquals(1, prefs().getInt("MY_TOP_SCORE", 0));
		// The second start rebuilds the game from storage: 40 coins, a score of 1, and the second
		// logo current.
		start();
		assertEquals("40", coins());
		assertEquals("1", score());
		answer("BMW");
		assertEquals("2", score());
	}
}
