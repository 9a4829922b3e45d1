// /sysinfo: the Java version, the OS, the processors, the memory and the players online.
var sysinfo = Commands.sysinfo;
sysinfo.executor(function (sender, args) {
	var runtime = Runtime.getRuntime();
	var mb = 1024 * 1024;
	sender.sendMessage(color("&6Java: &f" + System.getProperty("java.version")));
	sender.sendMessage(color("&6OS: &f" + System.getProperty("os.name") + " " + System.getProperty("os.version")));
	sender.sendMessage(color("&6Processors: &f" + runtime.availableProcessors()));
	sender.sendMessage(color("&6Memory: &f" + Math.round((runtime.totalMemory() - runtime.freeMemory()) / mb) + " MB used of " + Math.round(runtime.maxMemory() / mb) + " MB"));
	sender.sendMessage(color("&6Players online: &f" + server().getOnlinePlayers().size()));
});
sysinfo.register();
