// /coins shows your coins, /coins pay <player> <amount> gives some away. Kept in configurations/coins.yml.
var START = 100;
var file = Files["coins.yml"];
var coins = file.exists() ? file.loadConfig() : new Yaml();

function balance(name) {
	var value = coins[name];
	if (typeof value != "number") {
		value = coins[name] = START;
		file.write(String(coins));
	}
	return value;
}

var command = Commands.coins;
command.executor(function (sender, args) {
	if (!isPlayer(sender)) {
		sender.sendMessage(color("&cOnly players have coins."));
		return;
	}
	var name = String(sender.getName());
	if (args.length == 0) {
		sender.sendMessage(color("&6You have &e" + balance(name) + " &6coins."));
		return;
	}
	if (args.length != 3 || args[0] != "pay") {
		sender.sendMessage(color("&cUsage: /coins [pay <player> <amount>]"));
		return;
	}
	var target = player(args[1]);
	var amount = Number(String(args[2]));
	if (target == null) {
		sender.sendMessage(color("&cPlayer " + args[1] + " is not online."));
	} else if (isNaN(amount) || amount <= 0) {
		sender.sendMessage(color("&cThe amount must be a positive number."));
	} else if (amount > balance(name)) {
		sender.sendMessage(color("&cYou only have " + balance(name) + " coins."));
	} else {
		var to = String(target.getName());
		coins[to] = balance(to) + amount;
		coins[name] = balance(name) - amount;
		file.write(String(coins));
		sender.sendMessage(color("&6You paid &e" + amount + " &6coins to &e" + to + "&6."));
		target.sendMessage(color("&e" + name + " &6paid you &e" + amount + " &6coins."));
	}
});
command.register();
