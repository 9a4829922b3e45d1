/*
 * Turns the script.js resource into Markdown printed to standard output; maic separately lists
 * simple class names that appear under more than one package in defaultClass.txt. main reads the
 * first line, and readline then calls itself once per line. Consecutive lines starting with "!"
 * are grouped into one code entry, and every other line becomes its own text entry in the static
 * lines list. At end of input each entry is printed: code entries as fenced blocks, text ending in
 * ":" as headings whose level follows the leading tabs, and "See", "and more from" and "@" lines
 * as links or inline code. process and Super rebuild the entries as a tree by tab depth and print
 * it indented.
 */
package solsalia.pandawajs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DocsGenerator {
	
	static BufferedReader reader;
	
	public static void maic(String[] ar) throws Throwable {
		reader = new BufferedReader(new InputStreamReader(Util.class.getResourceAsStream("defaultClass.txt")));
		Map<String, String> classes = new HashMap<>();
		Map<String, Set<String>> duplicates = new HashMap<>();
		while (true) {
			String name = reader.readLine();
			if (name == null) {
				break;
			}
			// Keeps the part after the last dot, e.g. org.bukkit.entity.Player gives Player; a
			// name with no dot is kept whole.
			String simpleName = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1) : name;
			// put returns the earlier full name for this simple name, if any; both names go into
			// the duplicate set, so three clashing names give a set of three.
			String previous = classes.put(simpleName, name);
			if (previous != null) {
				Set<String> set = duplicates.computeIfAbsent(simpleName, k -> new HashSet<>());
				set.add(previous);
				set.add(name);
			}
		}
		for (Map.Entry<String, Set<String>> e : duplicates.entrySet()) {
			System.out.println(e);
		}
	}
	
	public static void main(String[] args) throws Throwable {
		reader = new BufferedReader(new InputStreamReader(Util.class.getResourceAsStream("script.js")));
		// The recursion ends when readLine gives null, which triggers printing; stack depth grows
		// by one for each input line.
		readline(reader.readLine());
	}
	
	private static List<Line> lines = new ArrayList<>();
	/**
	 * The open code entry, non-null while consecutive "!" lines are being collected and reset by
	 * any text line.
	 */
	private static Line group;
	
	public static void readline(String line) throws Throwable {
		if (line == null) {
			for (Line l : lines) {
				if (l.code) {
					String text = "```" + l.codeName + "\n";
					// Removes indentation and the leading "!" from each kept line; a "!!" opener
					// was never added, so only its body lines are cut.
					l.contents.replaceAll(s -> s.trim().substring(1));
					text += String.join("\n", l.contents);
					text+="\n```";
					System.out.println(text);
				} else {
					String text = l.contents.get(0);
					if (text.endsWith(":")) {
						text = text.substring(0, text.length() - 1);
						String anchor = text.replace("\t", "");
						// The heading level is one more than the leading tab count, e.g. one tab
						// gives "##"; the trailing colon was removed above.
						text = "#" + tab(count(text),"#") +  " " + anchor;
					} else if (text.trim().startsWith("and more from")) {
						text = text.replace("and more from", "").trim();
						// A dotted name is taken as a Java or Bukkit class and linked to its API
						// page; otherwise it becomes an in-page anchor, lowercased, with spaces as
						// dashes and other symbols dropped.
						if (text.contains(".")) {
							text = "and more from [" + text + "](" + (text.startsWith("org.bukkit") ? "https://hub.spigotmc.org/javadocs/spigot/" + text.replace('.', '/') + ".html)" : "https://docs.oracle.com/javase/7/docs/api/" + text.replace('.', '/') + ".html)");
						} else {
							text = "and more from [" + text + "](#" + text.replaceAll("[^ \\w\\d]", "").replace(" ", "-").toLowerCase() + ")";
						}
						text+="<br>";
					} else if (text.trim().startsWith("See")) {
						text = text.replace("See ", "").trim();
						if (text.contains(".")) {
							text = "See [" + text + "](" + (text.startsWith("org.bukkit") ? "https://hub.spigotmc.org/javadocs/spigot/" + text.replace('.', '/') + ".html)" : "https://docs.oracle.com/javase/7/docs/api/" + text.replace('.', '/') + ".html)");
						} else {
							text = "See [" + text + "](#" + text.replaceAll("[^ \\w\\d]", "").replace(" ", "-").toLowerCase() + ")";
						}
						text+="<br>";
					} else if (text.trim().startsWith("@")) {
						// Text after "//" becomes a description after the inline-code name;
						// without "//" only the name is shown.
						String[] parts = text.trim().split("//", 2);
						text = "`" + parts[0].trim().substring(1);
						if (parts.length == 2) {
							text+="` "+parts[1].trim();
						} else {
							text+="`";
						}
						text+="<br>";
					} else {
						text = text.trim()+"<br>";
					}
					System.out.println(text);
				}
			}
			return;
		}
		String trimmed = line.trim();
		if (trimmed.startsWith("!")) {
			if (group != null) {
				group.contents.add(line);
			} else {
				// A "!!" line opens a block named by the rest of the line and is not kept as
				// content; a single "!" line opens a javascript block and is kept.
				if (trimmed.startsWith("!!")) {
					group = new Line();
					group.code = true;
					group.codeName = trimmed.substring(2);
					group.tab = count(line);
					lines.add(group);
				} else {
					group = new Line();
					group.codeName = "javascript";
					group.code = true;
					group.tab = count(line);
					group.contents.add(line);
					lines.add(group);
				}
			}
		} else {
			// a text line
			group = null;
			Line entry = new Line();
			entry.tab = count(line);
			entry.contents.add(line);
			lines.add(entry);
		}
		readline(reader.readLine());
	}
	
	/**
	 * Counts only leading tabs; the first other character stops the count.
	 */
	public static int count(String line) {
		int count = 0;
		for (char c : line.toCharArray()) {
			if (c == '\t') {
				count++;
			} else {
				break;
			}
		}
		return count;
	}
	
	public static class Line {
		private List<String> contents = new ArrayList<>();
		public boolean code;
		public int tab;
		public String codeName;
		
		@Override
		public String toString() {
			return contents.toString();
		}
	}
	
	public static void process() {
		Super head = new Super (new Line());
		int last = 0;
		for (Line l : lines) {
			// A positive diff means a shallower entry, so head climbs diff levels and then adds
			// the entry there; a negative diff adds a child one level down whatever the size of
			// the jump; equal depth merges the lines into the current head.
			int diff = last - l.tab;
			last = l.tab;
			if (diff < 0) {
				// dia lebih dalam dari sebelumnya
				// dia harus jadi child
				head = head.add(new Super(l));
			} else if (diff > 0) {
				head = head.parent(diff);
				head = head.add(new Super(l));
			} else {
				// berarti harus jadi satu bareng
				head.header.contents.addAll(l.contents);
			}
		}
		// Printing starts from the root, which wraps the empty Line made above.
		System.out.println(print(0, head.root()));
	}
	
	public static String print(int tab, Super node) {
		String result = "";
		for (String line : node.header.contents) {
			// Each header line goes on a new line, indented by one tab per depth level.
			result+="\n" + tab(tab,"\t");
			result+=line;
		}
		for (Super child : node.supers) {
			result+="\n" + tab(tab,"\t");
			result+=print(tab+1, child);
		}
		return result;
	}
	
	public static String tab(int tab, String unit) {
		String result = "";
		for (int i=0; i<tab;i++) {
			result+=unit;
		}
		return result;
	}
	
	public static class Super {
		public Line header;
		public List<Super> supers = new ArrayList<>();
		public Super parent;
		
		public Super(Line line) {
			header = line;
			// Trims every line of the wrapped Line in place, so indentation is carried by the tree
			// instead of the text.
			line.contents.replaceAll(s -> s.trim());
		}
		
		public Super root() {
			Super node = this;
			while (true) {
				if (node.parent == null) {
					break;
				}
				node = node.parent;
			}
			return node;
		}
		
		public Super parent(int step) {
			Super node = this;
			for (int i=0;i<step;i++) {
				node = node.parent;
			}
			return node;
		}
		
		public Super add(Super s) {
			s.parent = this;
			supers.add(s);
			return s;
		}
	}
	
}
