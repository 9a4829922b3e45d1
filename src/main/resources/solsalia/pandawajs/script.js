PandawaJS scripts:
Every .js file in plugins/PandawaJS/scripts runs as the package default; /pandawa reload runs them again.
	Globals:
	@log(object) // writes to the console
	@color(text) // turns &-codes into colours
	@player(name) // the online player of that exact name, or null
	@isPlayer(object) // true for a player
	@toStringObject(array) // a JS or Java array as text
	@identify(object) // logs the Java class of an object
	@identifyClassLoader(object) // logs the class loader of the class of an object
	@createConfig() // an empty configuration, like new Yaml()
	@server() // the server, also $() and getServer()
	@seconds(n) // ticks in n seconds; minutes, hours and days too
	@async(function) // runs the function on another thread and gives a Future
	@async(function, delay, period) // runs it after delay ticks, then every period ticks, off the server thread
	@sync(function, delay, period) // the same on the server thread; sync(function) gives a Future
	@registerCommand(function, aliases...) // a command typed as /alias
	!sync(function () {
	!	log("a minute has passed");
	!}, minutes(1), minutes(1));
	See org.bukkit.Server
	Tables:
		Commands:
		@Commands.name // a command: alias, permission, permissionMessage, executor, tabcompleter, register, unregister
		!!javascript
		!var hello = Commands.hello;
		!hello.executor(function (sender, args) { sender.sendMessage("Hello!"); });
		!hello.register();
		Events:
		@Events["player.PlayerJoinEvent"].listen(function) // listens to an event; a priority may come first
		and more from org.bukkit.event.Event
		Items:
		@Items.DIAMOND // an item: display, name, lore, enchant, flag, unbreakable, amount, executor
		and more from Simple GUI
		Files:
		@Files["name"] // a file under configurations: write, readAll, loadConfig, listFiles, copy
		See java.io.File
	Simple GUI:
	@new GUI(title, size) // a menu: gui[slot] = item, gui.open(player), gui.clear(), gui.closeAll()
	See Globals
