// Stand-in for the maker's jz-common StringTools, which no registry serves: only the member this library calls.
package com.jz.common.utils.text;

public class StringTools {

	public static boolean isNotEmpty(String text) {
		return text != null && !text.isEmpty();
	}

}
