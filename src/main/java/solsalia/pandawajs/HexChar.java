/*
 * Encodes each char of a string as at least two hex digits and decodes by reading fixed pairs,
 * e.g. "A" becomes "41" and back; main prints a round trip and the parse of "00".
 */
package solsalia.pandawajs;

public class HexChar {

	public static void main(String[] args) {
		System.out.println(fromHex(toHex("ExampleDev")));
		System.out.println(toHex("ExampleDev"));
		System.out.println(hexToInt("00"));
	}

	public static String toHex(String s) {
		// 1 char = 2 hex
		StringBuilder builder = new StringBuilder();
		for (char c : s.toCharArray()) {
			builder.append(intToHex(c));
		}
		return builder.toString();
	}
	
	public static String intToHex(int i) {
		String hex = Integer.toHexString(i);
		// Pads single-digit values, so a char of value 10 gives "0a".
		if (hex.length() < 2) {
			hex = "0" + hex;
		}
		return hex;
	}

	public static int hexToInt(String s) {
		return Integer.parseInt(s, 16);
	}

	public static String fromHex(String s) {
		StringBuilder builder = new StringBuilder();
		for (int i=0; i<s.length(); i+=2) {
			builder.append((char)hexToInt(s.charAt(i) + "" + s.charAt(i+1)));
		}
		return builder.toString();
	}

}
