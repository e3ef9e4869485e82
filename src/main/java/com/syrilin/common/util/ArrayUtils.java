/*
 * Copies an array's elements into a new ArrayList that, unlike the fixed-size Arrays.asList view,
 * can grow and shrink.
 */
package com.syrilin.common.util;

import java.util.ArrayList;
import java.util.Arrays;

public class ArrayUtils {

	public static <T> ArrayList<T> toArrayList(T[] array) {
		return new ArrayList<T>(Arrays.asList(array));
	}
}
