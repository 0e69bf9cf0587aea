/*
 * Contract for consuming a raw response string through parse(str).
 */
package com.ixvalix.common.utils.net.parse;

public interface Parser {
	public void parse(String str);
}
