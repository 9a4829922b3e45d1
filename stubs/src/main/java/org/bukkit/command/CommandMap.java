// Stand-in for the Bukkit API (not the real server): only what PandawaJS, its default scripts and tests call.
package org.bukkit.command;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Commands by label and alias, in the field knownCommands that PandawaJS reads by reflection. */
public class CommandMap {
	protected final Map<String, Command> knownCommands = new ConcurrentHashMap<>();

	/**
	 * Ignores the prefix and overwrites labels; Bukkit adds prefix:name and keeps earlier ones.
	 */
	public boolean register(String fallbackPrefix, Command command) {
		knownCommands.put(command.getName().toLowerCase(), command);
		for (String alias : command.getAliases()) {
			knownCommands.put(alias.toLowerCase(), command);
		}
		return true;
	}

	/** False when no command has the line's label. */
	public boolean dispatch(CommandSender sender, String line) {
		String[] parts = line.split(" ");
		Command command = knownCommands.get(parts[0].toLowerCase());
		if (command == null) {
			return false;
		}
		command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
		return true;
	}

	/** The last argument is the word being typed, empty after a trailing space. */
	public List<String> tabComplete(CommandSender sender, String line) {
		String[] parts = line.split(" ", -1);
		Command command = knownCommands.get(parts[0].toLowerCase());
		return command == null ? null : command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
	}
}
