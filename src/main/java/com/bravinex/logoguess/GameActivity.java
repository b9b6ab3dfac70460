/*
 * Runs a logo-guessing game: it shows a logo image from the app's assets and checks the typed name
 * against a title read from a matching text asset. It also tracks coins, score and which logos
 * were guessed. Progress lives in the "LogoGame" shared preferences: onCreate restores the
 * shuffled asset list, current index, coins, score and guessed logos, and onPause writes them back
 * through saveStatus. The index num drives the flow: setContent loads the assets for
 * logoOrders[num], and correct awards the reward. The skip dialog and the check dialog's next
 * button advance num and call go2Next, which ends the game once the list is used up. Sharing first
 * copies the current logo image to a file, then opens the share grid.
 */
package com.bravinex.logoguess;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.ShareAllGird;

import com.bravinex.logoguess.common.CommonTool;
import com.bravinex.logoguess.common.Constant;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * Single game screen; all game state is kept in the fields below and persisted by saveStatus.
 */
public class GameActivity extends Activity {
	/**
	 * Static path of the JPEG that initImagePath writes for sharing; null before the first share
	 * and whenever that copy fails.
	 */
	public static String TEST_IMAGE = null;
	public static final String FILE_NAME = "/LogoGuessPic.jpg";
	private String[] logoOrders;
	/**
	 * Index into logoOrders of the logo on screen; when it reaches logoOrders.length, go2Next ends
	 * the game.
	 */
	private int num;
	private int totalCoin;
	private AssetManager assetManager;
	private TextView totalCoinTextview;
	private AutoCompleteTextView answerText;
	private String title;
	private String introduction;
	private String siteUrl;
	private String baikeUrl;
	/**
	 * Set by correct so that a second correct answer on the same logo, typed or paid, adds no more
	 * coins or score; setContent clears it for each new logo.
	 */
	private boolean addScored;
	private View introView;
	private Dialog introDialog;
	private View checkView;
	private Dialog checkDialog;

	/**
	 * Comma-joined asset paths of logos answered correctly, saved as MY_LOGO.
	 */
	private String MyLogos;
	private int score;
	private TextView guanTextView;
	private int myPointBalance;
	/**
	 * Coins per correct logo; at restart or game over, score times this amount is taken back from
	 * the coins.
	 */
	private final int COIN_ADD = 10;
	/**
	 * Ids for showDialog: onCreateDialog builds each dialog once and onPrepareDialog updates its
	 * message before every showing.
	 */
	private final int NEXT_ALERT_DIALOG = 1;
	private final int RESTART_ALERT_DIALOG = 2;
	private final int ANSWER_ALERT_DIALOG = 3;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MainActivity.noAd!=true) {
			setContentView(R.layout.game_detail);
		} else {
			setContentView(R.layout.game_detail_noad);
		}
		
		SharedPreferences settings = getSharedPreferences("LogoGame",
				Context.MODE_PRIVATE);

		// The empty default marks that no game is saved, which sends control to initData below.
		String logoOrdersStr = settings.getString("GAME_LOGO_ORDER", "");
		Log.i("logoOrdersStr", logoOrdersStr.toString());
		// A player with no saved coins starts with 30.
		totalCoin = settings.getInt("GAME_COIN", 30);
		MyLogos = settings.getString("MY_LOGO", "");
		score = settings.getInt("MY_SCORE", 0);
		guanTextView = (TextView) findViewById(R.id.textView4);
		guanTextView.setText(Integer.toString(score));
		assetManager = this.getAssets();

		// Reuse the saved logo order, otherwise build a new one
		if (logoOrdersStr == null || logoOrdersStr.equals("")) {
			initData();
		} else {
			// initData saved the order joined with commas, so splitting rebuilds the same array as
			// long as no asset path contains a comma.
			logoOrders = logoOrdersStr.split(",");
			num = settings.getInt("GAME_LOGO_NUM", 0);
		}

		answerText = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
		ArrayAdapter<String> aa = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line,
				MainActivity.allTitles);
		AutoCompleteTextView actv = (AutoCompleteTextView) this
				.findViewById(R.id.autoCompleteTextView1);
		actv.setAdapter(aa);
		totalCoinTextview = (TextView) findViewById(R.id.textView1);
		totalCoinTextview.setText(totalCoin + "");
		Button comformButton = (Button) findViewById(R.id.button1);
		comformButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both sides are trimmed, passed through CommonTool.filterSpecialChar and compared
				// ignoring case, so " nike" matches the title "Nike" if that filter keeps letters.
				if (CommonTool.filterSpecialChar(
						answerText.getText().toString().trim())
						.equalsIgnoreCase(
								CommonTool.filterSpecialChar(title.trim()))) {
					correct();

				} else {
					Toast.makeText(GameActivity.this, "答错!", Toast.LENGTH_SHORT).show();
				}

			}
		});
		ImageView nextButton = (ImageView) findViewById(R.id.imageView4);
		nextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				showDialog(NEXT_ALERT_DIALOG);
			}
		});
		ImageView discoverButton = (ImageView) findViewById(R.id.imageView3);
		discoverButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				go2share();
			}
		});
		Button restartButton = (Button) findViewById(R.id.button4);
		restartButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				showDialog(RESTART_ALERT_DIALOG);

			}
		});
		ImageView answerButton = (ImageView) findViewById(R.id.imageView6);
		answerButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(ANSWER_ALERT_DIALOG);

			}
		});
		// setContent must come after answerText is bound, because it clears the field. The dialog
		// listeners read title and the URLs only when clicked, so they follow each new logo.
		setContent();
		createCheckDialog();
		createIntroDialog();
	}

	/**
	 * Adds 50 coins and refreshes the counter; the new total is stored only at the next
	 * saveStatus.
	 */
	public void shareSuccess() {
		Toast.makeText(this, "发问成功，你获得了50个金币", Toast.LENGTH_LONG).show();
		totalCoin += 50;
		totalCoinTextview.setText(totalCoin + "");
	}

	/**
	 * Writes the current logo to TEST_IMAGE first. That path is then passed as the image,
	 * thumbnail and app path, so all three are null if the copy failed.
	 */
	private void go2share() {
		Log.i("res", "mysssssssssssssssssssssssssssssssssssssssssssss");
		initImagePath();
		boolean silent = false;

		Intent i = new Intent(this, ShareAllGird.class);

		// 通知栏标题，notif_icon是通知栏显示的icon
		i.putExtra("notif_icon", R.drawable.logoguess_icon);
		i.putExtra("notif_title", "Logo猜猜");

		// 快捷分享项标题
		i.putExtra("address", "12345678901");
		i.putExtra("title", "Logo猜猜");

		i.putExtra("titleUrl", Constant.ShareSDK_url);

		// text是分享文本
		i.putExtra("text", Constant.ShareSDK_text);

		// imagePath是图片的本地路径
		i.putExtra("imagePath", TEST_IMAGE);

		i.putExtra("url", Constant.ShareSDK_url);

		// thumbPath是缩略图的本地路径
		i.putExtra("thumbPath", TEST_IMAGE);

		i.putExtra("appPath", TEST_IMAGE);

		i.putExtra("comment", Constant.ShareSDK_comment);

		// site是分享此内容的网站名称
		i.putExtra("site", "Logo猜猜");

		// siteUrl是分享此内容的网站地址
		i.putExtra("siteUrl", Constant.ShareSDK_url);

		// silent为true的时候启动无任何界面分享
		i.putExtra("silent", silent);

		// The callback class is passed below only by its name, so this static field is what links
		// it to this activity.
		OneKeyShareCallback.mycontext = this;

		// Declare a listener to know share result
		i.putExtra("callback", OneKeyShareCallback.class.getName());

		new ShareAllGird(this).show(i);
	}

	/**
	 * Chooses external storage when it is mounted and exists, otherwise the app's files directory.
	 * It then decodes the image asset for logoOrders[num] and re-encodes it as a JPEG at quality
	 * 100. Any Throwable resets TEST_IMAGE to null.
	 */
	private void initImagePath() {
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())
					&& Environment.getExternalStorageDirectory().exists()) {
				TEST_IMAGE = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + FILE_NAME;
			} else {
				TEST_IMAGE = getApplication().getFilesDir().getAbsolutePath()
						+ FILE_NAME;
			}
			File file = new File(TEST_IMAGE);
			if (!file.exists()) {
				file.createNewFile();
			}
			// Same mapping as setContent, e.g. logo/brands/text/nike.txt becomes
			// logo/brands/image/nike.jpg.
			String imageUrl = logoOrders[num].replace("text", "image").replace(
					"txt", "jpg");
			AssetManager assetManager = this.getAssets();
			try (InputStream is = assetManager.open(imageUrl)) {
				Bitmap pic = BitmapFactory.decodeStream(is);

				try (FileOutputStream fos = new FileOutputStream(file)) {
					pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			TEST_IMAGE = null;
		}
	}

	/**
	 * Always shows the result dialog with the title. Coins, score and the guessed list change only
	 * on the first call for the current logo.
	 */
	private void correct() {
		checkDialog.setTitle(title);
		TextView titleTextView = (TextView) checkView
				.findViewById(R.id.textView2);
		titleTextView.setText(title);
		checkDialog.show();

		if (addScored != true) {
			totalCoin += COIN_ADD;
			totalCoinTextview.setText(totalCoin + "");

			score++;
			guanTextView = (TextView) findViewById(R.id.textView4);
			guanTextView.setText(Integer.toString(score));
			// The path is added only if the list does not already contain it; the first entry gets
			// no leading comma.
			if (!MyLogos.contains(logoOrders[num])) {
				if (MyLogos.equals("")) {
					MyLogos = logoOrders[num];

				} else {
					MyLogos += "," + logoOrders[num];
				}
			}
			addScored = true;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case NEXT_ALERT_DIALOG:
			dialog = buildNextDialog(this);
			break;
		case RESTART_ALERT_DIALOG:
			dialog = buildRestartDialog(this);
			break;
		case ANSWER_ALERT_DIALOG:
			dialog = buildAnswerDialog(this);
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case NEXT_ALERT_DIALOG:
			AlertDialog alertDialog = (AlertDialog) dialog;
			alertDialog.setMessage("您当前有" + totalCoin + "个金币，跳过需要花费"
					+ "10个金币。" + "\n提示：每问一次朋友可以获得50个金币");
			break;
		case ANSWER_ALERT_DIALOG:
			AlertDialog alertDialog2 = (AlertDialog) dialog;
			alertDialog2.setMessage("您当前有" + totalCoin + "个金币，解谜需要花费"
					+ "50个金币。" + "\n提示：每问一次朋友可以获得50个金币");
			break;
		default:
			break;
		}

		super.onPrepareDialog(id, dialog);
	}

	private Dialog buildAnswerDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Set Title
		builder.setTitle("确定要解谜吗？");
		// Set Message
		builder.setMessage("");

		// Set 确定 Button
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				// Revealing costs 50 coins, and exactly 50 is allowed. correct then adds COIN_ADD
				// if the logo was not scored yet, so 50 coins become 0 and then 10.
				if (totalCoin - 50 >= 0) {
					totalCoin = totalCoin - 50;
					totalCoinTextview.setText(totalCoin + "");
					correct();
				} else {
					Toast.makeText(GameActivity.this, "金币数不足",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		builder.setNeutralButton("问朋友",

		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				go2share();
			}
		});
		// Set 取消 Button
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});

		// Create the AlertDialog
		AlertDialog dialog = builder.create();

		return dialog;
	}

	private Dialog buildNextDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Set Title
		builder.setTitle("确定要跳过吗？");
		// Set Message
		builder.setMessage("");

		// Set 确定 Button
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				// Skipping costs 10 coins. num is advanced before go2Next, so skipping the last
				// logo ends the game.
				if (totalCoin - 10 >= 0) {
					num++;

					totalCoin = totalCoin - 10;
					totalCoinTextview.setText(totalCoin + "");
					go2Next();
				} else {
					Toast.makeText(GameActivity.this, "金币数不足",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		builder.setNeutralButton("问朋友",

		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				go2share();
			}
		});
		// Set 取消 Button
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});

		// Create the AlertDialog
		AlertDialog dialog = builder.create();

		return dialog;
	}

	private Dialog buildRestartDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Set Title
		builder.setTitle("确定要重新开始吗？");
		// Set Message
		builder.setMessage("重新开始的话，你在本局游戏所得到的金币和分数将会清零，你确定要重新开始吗？");

		// Set 确定 Button
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				reStart();
			}
		});

		// Set 取消 Button
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});

		// Create the AlertDialog
		AlertDialog dialog = builder.create();

		return dialog;
	}

	/**
	 * Expects num to be advanced already. If logos remain, the next one is loaded. Otherwise score
	 * times COIN_ADD is taken from the coins, floored at 0: 120 coins with score 5 leave 70, and
	 * 40 coins with score 5 leave 0. initData then reshuffles and resets score and num before
	 * GameOverActivity opens.
	 */
	private void go2Next() {

		if (num < logoOrders.length) {
			setContent();
		} else {
			if (totalCoin - (score * COIN_ADD) > 0) {
				totalCoin -= score * COIN_ADD;
			} else {
				totalCoin = 0;
			}
			initData();
			Intent in = new Intent(this, GameOverActivity.class);
			startActivity(in);
			this.finish();
		}

	}

	/**
	 * Loads the image and text for logoOrders[num] and resets the per-logo state. The text file's
	 * first three non-blank lines become title, siteUrl and baikeUrl.
	 */
	private void setContent() {
		addScored = false;
		answerText.setText("");
		ImageView iv = (ImageView) findViewById(R.id.imageView1);

		String textUrl = logoOrders[num];
		String imageUrl = logoOrders[num].replace("text", "image").replace(
				"txt", "jpg");
		AssetManager assetManager = this.getAssets();
		InputStream imageStream = null;
		try {
			imageStream = assetManager.open(imageUrl);
		} catch (Exception e) {
			e.printStackTrace();
			this.finish();
		}
		Bitmap image = BitmapFactory.decodeStream(imageStream);
		iv.setImageBitmap(image);
		try {
			imageStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		InputStream inputStream = null;
		try {
			inputStream = assetManager.open(textUrl);
		} catch (IOException e) {
			e.printStackTrace();
		}
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String data;
		StringBuffer sb = new StringBuffer();
		int count = 0;
		try {
			// Non-empty lines: title, site url, baike url, then the introduction
			while ((data = br.readLine()) != null) {
				if (!(data.trim().equals(""))) {
					if (count == 0) {
						title = data;
					} else if (count == 1) {
						siteUrl = data;
					} else if (count == 2) {
						baikeUrl = data;
					} else {
						// Bracketed runs of word characters and spaces are removed, so "Founded
						// [1] in [note a]" becomes "Founded  in "; each kept line is followed by a
						// blank line.
						data = data.replaceAll("\\[(\\w| )+\\]", "");
						sb.append(data + "\n\n");
					}
					count++;
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The intro button of the check dialog shows this text.
		introduction = sb.toString();
	}

	/**
	 * Builds the result dialog once. Its buttons open the site or encyclopedia link, show the
	 * introduction, share, or move on.
	 */
	public void createCheckDialog() {
		checkView = getLayoutInflater().inflate(R.layout.check_result, null);
		checkDialog = new Dialog(this);
		checkDialog.setContentView(checkView);

		Button siteButton = (Button) checkView.findViewById(R.id.button3);
		siteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				go2url(siteUrl);
			}
		});
		Button introButton = (Button) checkView.findViewById(R.id.button1);
		introButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				introDialog.setTitle(title);
				TextView tv = (TextView) introView
						.findViewById(R.id.TextView01);
				tv.setText(introduction);
				introDialog.show();
			}
		});
		Button baikeButton = (Button) checkView.findViewById(R.id.button2);
		baikeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				go2url(baikeUrl);
			}
		});
		ImageView nextImageView = (ImageView) checkView
				.findViewById(R.id.imageView2);
		nextImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moving on from the result dialog costs nothing; go2Next decides between the next
				// logo and game over.
				num++;
				checkDialog.dismiss();
				go2Next();
			}
		});
		ImageView shareImageView = (ImageView) checkView
				.findViewById(R.id.imageView1);
		shareImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				go2share();

			}
		});

	}

	public void createIntroDialog() {
		introView = getLayoutInflater().inflate(R.layout.introduction, null);
		introDialog = new Dialog(this);
		introDialog.setContentView(introView);

	}

	/**
	 * Opens the link with an ACTION_VIEW intent.
	 */
	private void go2url(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	/**
	 * Saves num, coins, guessed list and score. MY_TOP_SCORE is only ever raised, never lowered,
	 * and commit writes synchronously.
	 */
	private void saveStatus() {
		SharedPreferences settings = getSharedPreferences("LogoGame",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("GAME_LOGO_NUM", num);
		editor.putInt("GAME_COIN", totalCoin);
		editor.putString("MY_LOGO", MyLogos);
		editor.putInt("MY_SCORE", score);
		int topScore = settings.getInt("MY_TOP_SCORE", 0);
		if (score > topScore) {
			editor.putInt("MY_TOP_SCORE", score);
		}
		editor.commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Saves on every pause, so progress survives leaving the screen.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		saveStatus();
	}

	/**
	 * Saves before the reset so MY_TOP_SCORE can record the score that is ending. Then coins are
	 * reduced as in go2Next, initData resets the order, score and num, and a fresh GameActivity is
	 * started. The new instance reads its state from preferences, which this activity's onPause
	 * writes from the reset fields.
	 */
	private void reStart() {
		saveStatus();
		if (totalCoin - (score * COIN_ADD) > 0) {
			totalCoin -= score * COIN_ADD;
		} else {
			totalCoin = 0;
		}
		initData();
		Intent intent = new Intent(this, GameActivity.class);
		startActivity(intent);
		this.finish();
	}

	/**
	 * Lists each folder under assets/logo and each file in its text subfolder, then collects the
	 * paths and shuffles them with CommonTool.randomStrArray. The order is saved as
	 * GAME_LOGO_ORDER and score and num are set to 0. On IOException the fields are left as they
	 * were.
	 */
	private void initData() {
		// A fixed scratch buffer of 10000 entries; only the first len entries are copied into
		// logoOrders below.
		String[] tempArr = new String[10000];
		try {
			String[] alldir = assetManager.list("logo");

			int len = 0;
			for (int k = 0; k < alldir.length; k++) {
				String[] files = assetManager
						.list("logo" + '/' + alldir[k] + '/' + "text");
				for (int i = 0; i < files.length; i++) {
					tempArr[len++] = "logo" + '/' + alldir[k] + '/' + "text"
							+ '/' + files[i];

				}
			}
			logoOrders = new String[len];
			for (int i = 0; i < len; i++) {
				logoOrders[i] = tempArr[i];
			}
			logoOrders = CommonTool.randomStrArray(logoOrders);
			String allLogos = "";
			for (int i = 0; i < logoOrders.length; i++) {
				if (allLogos.equals("")) {
					allLogos += logoOrders[i];
				} else {
					allLogos += "," + logoOrders[i];
				}

			}
			SharedPreferences settings = getSharedPreferences("LogoGame",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("GAME_LOGO_ORDER", allLogos);
			editor.commit();

			score = 0;
			num = 0;

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
