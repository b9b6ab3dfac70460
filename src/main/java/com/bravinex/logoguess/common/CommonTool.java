package com.bravinex.logoguess.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CommonTool {
	// Keeps only letters and digits: spaces and punctuation, Chinese punctuation too, are dropped.
	public static String filterSpecialChar(String str) {
		return str.replaceAll("[^\\p{L}\\p{N}]", "");
	}

	// Returns the same items in a random order.
	public static String[] randomStrArray(String[] strs) {
		List<String> list = Arrays.asList(strs.clone());
		Collections.shuffle(list);
		return list.toArray(new String[0]);
	}
}
