// Stand-in for the Bukkit API (not the real server): only what PandawaJS, its default scripts and tests call.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {
	private final String name;
	private final List<String> aliases = new ArrayList<>();
	private String permission;
	private String permissionMessage;

	protected Command(String name) { this.name = name; }

	public String getName() { return name; }
	public List<String> getAliases() { return aliases; }
	public String getPermission() { return permission; }
	public void setPermission(String permission) { this.permission = permission; }
	public void setPermissionMessage(String message) { this.permissionMessage = message; }

	public boolean testPermission(CommandSender sender) {
		// Tests the string as one node; Bukkit splits it on semicolons, passing on any match, and
		// lets an empty one through.
		if (permission == null || sender.hasPermission(permission)) {
			return true;
		}
		sender.sendMessage(permissionMessage != null ? permissionMessage : "I'm sorry, but you do not have permission to perform this command.");
		return false;
	}

	public abstract boolean execute(CommandSender sender, String label, String[] args);

	public abstract List<String> tabComplete(CommandSender sender, String alias, String[] args);
}
