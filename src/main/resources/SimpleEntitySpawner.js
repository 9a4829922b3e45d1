// /spawnmob <type> [count] spawns mobs where you stand; tab completion offers the types.
var spawnmob = Commands.spawnmob;
spawnmob.executor(function (sender, args) {
	var count = args.length > 1 ? Number(String(args[1])) : 1;
	if (!isPlayer(sender) || args.length == 0 || !(count > 0)) {
		sender.sendMessage(color("&cUsage: /spawnmob <type> [count]"));
		return;
	}
	var type = String(args[0]).toUpperCase();
	if (Entities[type] == null) {
		sender.sendMessage(color("&cUnknown entity type " + args[0] + "."));
		return;
	}
	for (var i = 0; i < count; i++) {
		Entities[type].spawn(sender.getLocation());
	}
	sender.sendMessage(color("&aSpawned " + count + " " + type + "."));
});
spawnmob.tabcompleter(function (sender, args) {
	var names = [];
	if (args.length == 0) {
		var types = EntityType.values();
		for (var i = 0; i < types.length; i++) {
			names.push(types[i].name());
		}
	}
	return names;
});
spawnmob.register();
