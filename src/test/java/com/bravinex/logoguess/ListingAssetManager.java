package com.bravinex.logoguess;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.TreeSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

// Host fix: Robolectric's binary AssetManager.list(dir) returns every file below dir as
// "sub/dir/file"; Android lists the direct children, which GameActivity.initData relies on.
@Implements(value = AssetManager.class, minSdk = 34)
public class ListingAssetManager extends ShadowArscAssetManager14 {
	@Implementation
	protected static String[] nativeList(long ptr, String path) throws IOException {
		String[] names = ShadowArscAssetManager14.nativeList(ptr, path);
		if (names == null) {
			return null;
		}
		TreeSet<String> children = new TreeSet<String>();
		for (String name : names) {
			children.add(name.split("/")[0]);
		}
		return children.toArray(new String[0]);
	}
}
