/*
 * Reads one title from each text asset under logo/<category>/text, stores them in the static
 * allTitles, then opens GameActivity and closes itself. The list has to be filled before
 * GameActivity starts, because the tests expect the answer field to suggest every title.
 */
package com.bravinex.logoguess;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
	public static boolean noAd = false;
	public static List<String> allTitles = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The answer field suggests the title of every logo, listed the way GameActivity.initData
		// lists the logos.
		List<String> titles = new ArrayList<String>();
		AssetManager assetManager = getAssets();
		try {
			for (String dir : assetManager.list("logo")) {
				for (String file : assetManager.list("logo/" + dir + "/text")) {
					titles.add(readTitle(assetManager, "logo/" + dir + "/text/" + file));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		allTitles = titles;
		startActivity(new Intent(this, GameActivity.class));
		// A finished launcher leaves the back stack, so Back from the game does not land here
		// again.
		finish();
	}

	// The title is the first non-empty line of the text asset.
	private String readTitle(AssetManager assetManager, String path) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(
				assetManager.open(path), "UTF-8"));
		try {
			String data;
			while ((data = br.readLine()) != null) {
				if (!data.trim().equals("")) {
					return data;
				}
			}
			// A file that is empty or holds only blank lines still adds an empty title.
			return "";
		} finally {
			br.close();
		}
	}
}
