/*
 * Checks both CommonTool helpers on fixed input. The shuffle test sorts the result before
 * comparing, so it passes whatever order the shuffle picks.
 */
package com.bravinex.logoguess.common;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class CommonToolTest {
	@Test
	public void filterSpecialCharKeepsOnlyLettersAndDigits() {
		assertEquals("CocaCola7喜", CommonTool.filterSpecialChar(" Coca-Cola, 7·喜！"));
	}

	@Test
	public void randomStrArrayKeepsEachItemOnce() {
		String[] shuffled = CommonTool.randomStrArray(new String[] { "a", "b", "c", "d" });
		Arrays.sort(shuffled);
		assertEquals("[a, b, c, d]", Arrays.toString(shuffled));
	}
}
