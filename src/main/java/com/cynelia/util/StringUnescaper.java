/*
 * Copies the input one character at a time and decodes each backslash sequence as it reaches it.
 * Any other escaped character, such as a backslash or a quote, is kept as itself.
 */
package com.cynelia.util;

/**
 * 还原字符串中的Unicode转义以及制表、回车、换行、换页转义
 */
public final class StringUnescaper {
	
	public static String unescape(String _v){
		final int len = _v.length();
		StringBuffer v = new StringBuffer(len);
		int i = 0;
		while (i < len) {
			char c = _v.charAt(i++);
			if (c != '\\') {
				v.append(c);
				continue;
			}
			// A backslash as the last character makes charAt throw
			// StringIndexOutOfBoundsException, and so do fewer than four characters after u.
			c = _v.charAt(i++);
			if (c != 'u') {
				if (c == 't') c='\t';
				else if (c=='r')c='\r';
				else if (c=='n')c='\n';
				else if (c =='f')c='\f';
				v.append(c);
				continue;
			}
			int cp = 0;
			for (int j = 0; j < 4; j++) {
				c = _v.charAt(i++);
				switch (c) {
				case '0':
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9':
					// Each hex digit shifts in four more bits; for the digits 0041 the value goes
					// 0, 0, 4, then 4*16+1 = 65, which is appended as 'A'.
					cp = (cp << 4) + c - '0';
					break;
				case 'a':
				case 'b':
				case 'c':
				case 'd':
				case 'e':
				case 'f':
					cp = (cp << 4) + 10 + c - 'a';
					break;
				case 'A':
				case 'B':
				case 'C':
				case 'D':
				case 'E':
				case 'F':
					cp = (cp << 4) + 10 + c - 'A';
					break;
				default:
					// A non-hex digit aborts the whole call, and no partial result is returned.
					throw new IllegalArgumentException( "Malformed   \\uxxxx   encoding.");
				}
			}
			v.append((char) cp);
		}
		return v.toString();
	}
}
