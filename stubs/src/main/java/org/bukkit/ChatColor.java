// A stand-in for the Bukkit server API: the colour codes the plugin sends.
package org.bukkit;

/**
 * Only these codes exist here; Bukkit's ChatColor has every colour and format code.
 */
public enum ChatColor {
	GRAY('7'), YELLOW('e'), RED('c'), GREEN('a'), BOLD('l'), STRIKETHROUGH('m');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	/** Turns altColorChar followed by a colour or format code into the section sign and that code. */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		char[] text = textToTranslate.toCharArray();
		for (int i = 0; i < text.length - 1; i++) {
			if (text[i] == altColorChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(text[i + 1]) > -1) {
				text[i] = '\u00a7';
				text[i + 1] = Character.toLowerCase(text[i + 1]);
			}
		}
		return new String(text);
	}
}
