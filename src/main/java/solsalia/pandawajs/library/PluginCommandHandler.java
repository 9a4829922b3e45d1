/*
 * Creates a Bukkit command owned by this plugin at runtime and serves as its executor and tab
 * completer. It delegates either to a script-style function or to a plain Bukkit interface, and
 * setting one style clears the other, so at most one executor and one completer are active.
 * register adds the command to the server command map and queues unregister on the shared shutdown
 * hook; unregister removes the name and every alias.
 */
package solsalia.pandawajs.library;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.plugin.Plugin;

import solsalia.pandawajs.PandawaJS;
import solsalia.pandawajs.Util;
import org.mozilla.javascript.NativeArray;

public class PluginCommandHandler implements CommandExecutor, TabCompleter {

	private PluginCommand cmd;
	private BiConsumer<CommandSender, String[]> handler;
	private BiFunction<CommandSender, String[], NativeArray> tabs;
	private TabCompleter tabCompleter;
	private CommandExecutor commandExecutor;
	private Runnable disabler;
	
	public String toString() {
		return "[Command " + cmd.getName() + "]";
	}

	public PluginCommandHandler(String cmd) {
		try {
			// PluginCommand's constructor is not public, so it is opened by reflection; any
			// failure is rethrown unchecked.
			Constructor<PluginCommand> constructor = PluginCommand.class.getDeclaredConstructor(String.class, Plugin.class);
			constructor.setAccessible(true);
			PluginCommand command = constructor.newInstance(cmd, PandawaJS.getInstance());
			this.cmd = command;
			command.setExecutor(this);
			command.setTabCompleter(this);
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}
	
	public void register() {
		// Removing the earlier hook first means calling register twice leaves one shutdown entry,
		// not two.
		if (disabler != null) {
			Hooks.shutdownHook.remove(disabler);
		}
		disabler = () -> unregister();
		Hooks.shutdownHook.add(disabler);
		Util.getCommandMap().register(cmd.getName(), cmd);
	}
	
	public void permission(String perm) {
		cmd.setPermission(perm);
	}
	
	public void permissionMessage(String msg) {
		cmd.setPermissionMessage(msg);
	}
	
	public void alias(String cmd) {
		this.cmd.getAliases().add(cmd);
	}
	
	public void also(String cmd) {
		this.cmd.getAliases().add(cmd);
	}
	
	public Plugin getOwner() {
		return cmd == null ? null : cmd.getPlugin();
	}
	
	public void unregister() {
		if (disabler != null) {
			Hooks.shutdownHook.remove(disabler);
			disabler = null;
		}
		Util.removeCommand(cmd.getName());
		for (String a : cmd.getAliases()) {
			Util.removeCommand(a);
		}
	}
	
	public void commandExecutor(CommandExecutor ex) {
		commandExecutor = ex;
		handler = null;
	}
	
	public void tabCompleterExecutor(TabCompleter ex) {
		tabCompleter = ex;
		tabs = null;
	}
	
	public void executor(BiConsumer<CommandSender, String[]> handler) {
		this.handler = handler;
		this.commandExecutor = null;
	}
	
	public void tabcompleter(BiFunction<CommandSender, String[], NativeArray> args) {
		tabs = args;
		tabCompleter = null;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		try {
			if (handler != null) {
				handler.accept(sender, args);
			}
			if (commandExecutor != null) {
				commandExecutor.onCommand(sender, command, label, args);
			}
		} catch (Throwable t) {
			Util.error("Command Execution Error", t);
			sender.sendMessage(Util.color("&cAn internal error occured while attempting to perform this command"));
		}
		// Returning true means Bukkit never prints the usage message. Errors are logged and the
		// sender gets a generic message instead.
		return true;
	}
	
	public List<String> tabcomplete(CommandSender sender, Command command, String label, String[] args) {
		try {
			if (tabs != null) {
				// The script's array is converted element by element with String.valueOf, so a
				// null entry becomes the text null.
				return cvt(tabs.apply(sender, args).toArray());
			} else if (tabCompleter != null) {
				return tabCompleter.onTabComplete(sender, command, label, args);
			} else return null;
		} catch (Throwable t) {
			Util.error("TabComplete Error", t);
			return null;
		} 
	}
	
	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
		if (args.length > 0) {
			// The last argument is the partial word being typed. It is dropped before delegating,
			// so completers see only finished arguments, and their results are then filtered by
			// case-insensitive prefix. For args {"give", "Ste"}, the completer gets {"give"} and
			// only entries starting with ste in any case are kept.
			String end = args[args.length - 1];
			args = Arrays.copyOf(args, args.length - 1);
			List<String> result = tabcomplete(sender, command, label, args);
			// removeIf mutates the returned list, so a completer must return a modifiable list; a
			// failure here is outside tabcomplete's catch.
			if (result == null || result.isEmpty()) return result;
			result.removeIf(t -> {
				if (t == null || t.isEmpty()) return true;
				t = t.toLowerCase();
				if (!t.startsWith(end.toLowerCase())) return true;
				return false;
			});
			return result;
		}
		return tabcomplete(sender, command, label, args);
	}
	
	public List<String> cvt(Object[] objects) {
    	ArrayList<String> strings = new ArrayList<String>();
    	for (Object o : objects) {
    		strings.add(String.valueOf(o));
    	}
    	return strings;
    }

}
