// Bukkit API stand-in: no part of the product.
package org.bukkit;

public enum ChatColor {
	BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'),
	DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'),
	MAGIC('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public char getChar() {
		return code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	/** Turns each altChar followed by a colour or format code into that code. */
	public static String translateAlternateColorCodes(char altChar, String text) {
		StringBuilder sb = new StringBuilder(text);
		for (int i = 0; i < sb.length() - 1; i++) {
			if (sb.charAt(i) == altChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(sb.charAt(i + 1)) > -1) {
				sb.setCharAt(i, '\u00a7');
				sb.setCharAt(i + 1, Character.toLowerCase(sb.charAt(i + 1)));
			}
		}
		return sb.toString();
	}
}
