// /msg <player> <message> (or /tell): a private message to another player.
registerCommand(function (sender, args) {
	if (args.length < 2) {
		sender.sendMessage(color("&cUsage: /msg <player> <message>"));
		return;
	}
	var target = player(args[0]);
	if (target == null) {
		sender.sendMessage(color("&cPlayer " + args[0] + " is not online."));
		return;
	}
	var message = Array.prototype.slice.call(args, 1).join(" ");
	target.sendMessage(color("&7[&b" + sender.getName() + " &7-> me] &f" + message));
	sender.sendMessage(color("&7[me -> &b" + target.getName() + "&7] &f" + message));
}, "msg", "tell");
