// /menu opens a one-row menu: the diamond greets you, the barrier closes the menu.
var menu = Commands.menu;
menu.executor(function (sender, args) {
	if (!isPlayer(sender)) {
		sender.sendMessage(color("&cOnly players can open the menu."));
		return;
	}
	var gui = new GUI(color("&8Menu"), 9);
	var hello = Items.DIAMOND.display(color("&bHello"), color("&7Click for a greeting"));
	hello.executor(function (e) {
		e.getWhoClicked().sendMessage(color("&bHello, " + e.getWhoClicked().getName() + "!"));
	});
	var close = Items.BARRIER.display(color("&cClose"), color("&7Click to close the menu"));
	close.executor(function (e) {
		e.getWhoClicked().closeInventory();
	});
	gui[0] = hello;
	gui[8] = close;
	gui.open(sender);
});
menu.register();
