/*
 * Forwards chat, block-interaction and quit events to RequestBuilder under fixed tags and runs
 * commands that scripts registered in DefaultImplScript.commands. Errors from the forwarding
 * handlers, including Errors, are caught and logged with Util.error so they stay inside the
 * handler. Player and console commands share one parser, and the event is cancelled only when a
 * registered handler took the command.
 */
package solsalia.pandawajs;

import java.util.ArrayList;
import java.util.function.BiConsumer;

import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerCommandEvent;

import solsalia.pandawajs.library.RequestBuilder;

public class PlayerListener implements Listener {

	@EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
	public void chat(AsyncPlayerChatEvent e) {
		try {
			RequestBuilder.consume("CHAT", e.getPlayer(), e);
		} catch (Throwable t) {
			Util.error("Failed to listen AsyncPlayerChatEvent", t);
		}
	}

	@EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
	public void block(PlayerInteractEvent e) {
		try {
			RequestBuilder.consume("CLICK", e.getPlayer(), e);
		} catch (Throwable t) {
			Util.error("Failed to listen PlayerInteractEvent", t);
		}
	}

	@EventHandler(priority = EventPriority.LOW)
	public void quit(PlayerQuitEvent e) {
		try {
			RequestBuilder.consumeEverything(e.getPlayer(), e);
		} catch (Throwable t) {
			Util.error("Failed to listen PlayerQuitEvent", t);
		}
	}

	@EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
	public void command(PlayerCommandPreprocessEvent e) {
		// A true result means a script handler ran, so cancelling keeps the server from also
		// dispatching the same command.
		if (command(e.getPlayer(), e.getMessage())) {
			e.setCancelled(true);
		}
	}

	@EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
	public void command(ServerCommandEvent e) {
		if (command(e.getSender(), e.getCommand())) {
			e.setCancelled(true);
		}
	}

	/**
	 * Drops the first character as the prefix, then splits off the name. For example "/tp Steve
	 * 10" becomes "tp Steve  10", so cmdName is "tp", and after the empty entries are dropped the
	 * args are ["Steve","10"].
	 */
	public boolean command(CommandSender sender, String msg) {
		msg = msg.trim().substring(1);
		int ind = msg.indexOf(' ');
		String cmdName = msg;
		if (ind >= 0) {
			cmdName = msg.substring(0, ind);
		}
		BiConsumer<CommandSender, String[]> cons = DefaultImplScript.commands.get(cmdName);
		if (cons == null) {
			return false;
		}
		// When text follows the name, the character at cmdName.length() is the separating space,
		// hence the +1; a bare name yields no args.
		msg = msg.length() > cmdName.length() ? msg.substring(cmdName.length() + 1) : "";
		String[] args = msg.split(" ");
		ArrayList<String> argss = new ArrayList<String>();
		for (String arg : args) {
			arg = arg.trim();
			if (!arg.isEmpty()) {
				argss.add(arg);
			}
		}
		args = argss.toArray(new String[argss.size()]);
		cons.accept(sender, args);
		return true;

	}

}
