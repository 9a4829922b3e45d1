/*
 * Tests the script API. Each test runs a script through TestServer.run and then drives the server
 * with console lines through type, and both return what was printed. assertHas reports the whole
 * output when a line is missing, and await(mark, text) waits for output from tasks that finish
 * later.
 */
package solsalia.pandawajs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static solsalia.pandawajs.TestServer.await;
import static solsalia.pandawajs.TestServer.run;
import static solsalia.pandawajs.TestServer.type;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

/** The script API: a script in the default folder, then console lines. */
class ScriptApiTest {

	private static void assertHas(String out, String... lines) {
		for (String line : lines) {
			// The full output goes into the failure message, so a failing run shows what was
			// printed instead.
			assertTrue(out.contains(line), "'" + line + "' in\n" + out);
		}
	}

	@Test
	void globals() throws Exception {
		// The player must be online before the script runs, so that player("gl1") finds it.
		type("join gl1");
		int mark = TestServer.mark();
		// color translates &a but leaves &z as it is. isPlayer accepts a player but not a name,
		// and player("nobody") gives null. toStringObject prints JavaScript arrays, Object arrays
		// and primitive int arrays alike.
		String out = run("""
				log("log " + (color("&aok &zno") == "\u00a7aok &zno") + " " + isPlayer(player("gl1")) + " " + isPlayer("gl1") + " " + player("nobody"));
				log(toStringObject(["x", "y"]) + " " + toStringObject(Arrays.asList("a", "b").toArray()) + " " + toStringObject(java.lang.reflect.Array.newInstance(java.lang.Integer.TYPE, 2)));
				identify(new ArrayList());
				identifyClassLoader(Items.STONE);
				log("config [" + createConfig() + "] " + (server() == $()) + " " + (getServer() == server()));
				log("ticks " + seconds(3) + " " + minutes(1) + " " + hours(1) + " " + days(1));
				log("future " + async(function () { return 6 * 7; }).get());
				async(function () { log("async after " + Thread.currentThread().getName()); }, 2);
				sync(function () { log("sync after " + Thread.currentThread().getName()); }, 2);
				var n = 0, task = sync(function () { if (++n == 3) { task.cancel(); log("sync timer ran 3"); } }, 1, 1);
				var m = 0, atask = async(function () { if (++m == 3) { atask.cancel(); log("async timer ran 3"); } }, 1, 1);
				var done = sync(function () { return "called on " + Thread.currentThread().getName(); });
				async(function () { log(done.get()); });
				""");
		// Durations are in ticks, at 20 a second: 3 s = 60, 1 min = 1200, 1 h = 72000 and 1 d =
		// 1728000. The future's get returns 6 * 7 = 42.
		assertHas(out, "log true true false null", "[x, y] [a, b] [0, 0]", "java.util.ArrayList", "ClassLoader", "config [] true true", "ticks 60 1200 72000 1728000", "future 42");
		// The timers stop themselves on their third run, so the test waits for that line.
		out = await(mark, "async timer ran 3");
		// Then it waits for the line from the sync future read on an async thread, before checking
		// every delayed line.
		out = await(mark, "called on Server thread");
		assertHas(out, "async after Scheduler async", "sync after Server thread", "sync timer ran 3", "async timer ran 3", "called on Server thread");
	}

	@Test
	void commands() throws Exception {
		// hello has a permission, so a player without op gets the permission message. javahello
		// runs the PandawaJS plugin's own command and borrows hello's tab completion.
		run("""
				var c = Commands.hello;
				c.alias("hi");
				c.permission("test.hello");
				c.permissionMessage("no hello for you");
				c.executor(function (sender, args) { sender.sendMessage("hello " + args.length); });
				c.tabcompleter(function (sender, args) { return ["alpha", "beta", "Alps"]; });
				c.register();
				var j = Commands.javahello;
				j.commandExecutor(Plugins.PandawaJS);
				j.tabCompleterExecutor(c);
				j.register();
				var gone = Commands.gone;
				gone.executor(function (sender, args) { sender.sendMessage("still here"); });
				gone.register();
				gone.unregister();
				""");
		String out = type("join cm1", "as cm1 /hello a b");
		assertHas(out, "[to cm1] no hello for you");
		assertFalse(out.contains("hello 2"), out);
		// After op, the alias works. From the console, "hello x" passes one argument.
		assertHas(type("op cm1", "as cm1 /hi a b", "hello x"), "[to cm1] hello 2", "hello 1");
		// The prefix "al" keeps alpha and Alps but drops beta, and javahello completes "b" through
		// hello's completer.
		assertHas(type("tab cm1 hello al", "tab console javahello b"), "[tab] [alpha, Alps]", "[tab] [beta]");
		assertHas(type("as cm1 /javahello"), "[to cm1] [Pandawa] PandawaJS v1.0 by ExampleDev. Usage: /javahello <reload>");
		assertHas(type("as cm1 /gone"), "[to cm1] Unknown command.");
		// A reload drops every script command, both the name and its alias.
		assertHas(type("pandawa reload", "as cm1 /hello", "as cm1 /hi"), "[to cm1] Unknown command.");
		assertFalse(type("as cm1 /hi").contains("hello 0"));
	}

	@Test
	void events() throws Exception {
		// An unknown event name aborts the whole script, so "not reached" must not be printed. The
		// error names both the short form and the form under org.bukkit.event.
		String out = run("""
				Events["player.PlayerJoinEvent"].listen("HIGH", function (e) { log("second " + e.getPlayer().getName()); });
				Events["player.PlayerJoinEvent"].listen(function (e) { log("first " + e.getPlayer().getName()); });
				Events["org.bukkit.event.player.PlayerQuitEvent"].listen(EventPriority.LOW, function (e) { log("quit " + e.getPlayer().getName()); });
				Events["player.AsyncPlayerChatEvent"].listen(function (e) { throw "boom"; });
				var interact = Events["player.PlayerInteractEvent"];
				interact.listen(function (e) { log("interact seen"); });
				interact.unlisten();
				Events["player.NoSuchEvent"];
				log("not reached");
				""");
		assertHas(out, "Failed to load script 'test'", "no such event 'player.NoSuchEvent' or 'org.bukkit.event.player.NoSuchEvent'");
		assertFalse(out.contains("not reached"), out);
		out = type("join ev1", "chat ev1 hi all", "interact ev1", "quit ev1");
		// The listener without a priority logs before the HIGH one.
		assertTrue(out.indexOf("first ev1") >= 0 && out.indexOf("second ev1") > out.indexOf("first ev1"), out);
		// The throwing chat listener is reported as a Listener Error, and the chat message is
		// still broadcast.
		assertHas(out, "Listener Error", "boom", "<ev1> hi all", "quit ev1");
		assertFalse(out.contains("interact seen"), out);
	}

	@Test
	void errorsNameTheLineOfTheFile() throws Exception {
		// The blank line counts, so the call on the third line is reported as test#3.
		assertHas(run("log('line one');\n\nnoSuchFunction();"), "(test#3)");
		assertHas(run("log('line one');\nvar = 2;"), "(test#2)");
		int mark = TestServer.mark();
		// With EXTERNAL_STACK false, only the test's own frames are printed and none from
		// org.junit. It is reset in finally because the flag is static.
		Util.EXTERNAL_STACK = false;
		try {
			Util.error("own frames only", new IllegalStateException("boom"));
		} finally {
			Util.EXTERNAL_STACK = true;
		}
		String out = TestServer.since(mark);
		assertHas(out, "boom", "+ solsalia.pandawajs.ScriptApiTest.errorsNameTheLineOfTheFile");
		assertFalse(out.contains("+ org.junit"), out);
	}

	@Test
	void itemBuilders() throws Exception {
		// unenchant removes the enchantment just added, so the second item prints no enchantments.
		// type changes the material while keeping name, lore and flags.
		String out = run("""
				log(Items.DIAMOND_SWORD.display("Blade", "sharp", "old").enchant("DURABILITY", 3).flag().unbreakable(true).amount(2));
				log(Items.STONE.name("Rock").lore("grey").itemflag(ItemFlag.HIDE_ENCHANTS).enchant(Enchantment.DAMAGE_ALL, 1).unenchant("DAMAGE_ALL").flag("HIDE_ATTRIBUTES").type("EMERALD"));
				log("by index " + Items[0].getType() + " " + Items[-1] + " " + Items.NOPE);
				""");
		// Items[0] is AIR, while a negative index or an unknown name gives null.
		assertHas(out, "[ItemBuilder ItemStack{DIAMOND_SWORD x 2, meta{name=Blade, lore=[sharp, old], flags=[HIDE_ENCHANTS, HIDE_ATTRIBUTES, HIDE_UNBREAKABLE], unbreakable=true}, {Enchantment[DURABILITY]=3}}]",
				"[ItemBuilder ItemStack{EMERALD x 1, meta{name=Rock, lore=[grey], flags=[HIDE_ENCHANTS, HIDE_ATTRIBUTES], unbreakable=false}}]", "by index AIR null null");
	}

	@Test
	void guis() throws Exception {
		type("join gu1");
		// Assigning a string to a slot leaves it unchanged, and delete empties slot 3. Iteration
		// yields every slot, empty ones as null: a hopper has 5 slots and the shop 9, with only
		// slot 2 set.
		String out = run("""
				var gui = new GUI("Shop", 9), hopper = GUI("Hopper", InventoryType.HOPPER);
				var gem = Items.DIAMOND.name("Gem");
				gem.executor(function (e) { e.getWhoClicked().sendMessage("clicked gem"); });
				gui[2] = gem;
				gui[3] = Items.STONE;
				gui[4] = "not an item";
				delete gui[3];
				log("slot 2 " + gui[2].getType());
				var slots = 0; for (var x in hopper) slots++;
				var types = []; for (var x in gui) types.push(x == null ? "-" : x.getType());
				log("hopper " + slots + " shop " + types.join(","));
				gui.open("gu1");
				Events["inventory.InventoryClickEvent"].listen("MONITOR", function (e) { log("click cancelled " + e.isCancelled()); });
				var close = Commands.closeshop;
				close.executor(function (s, a) { gui.clear(); gui.closeAll(); var n = 0; for (var x in gui) if (x != null) n++; log("after clear " + n); });
				close.register();
				""");
		assertHas(out, "slot 2 DIAMOND", "hopper 5 shop -,-,DIAMOND,-,-,-,-,-,-");
		// Slot 2 runs the item's executor. Slot 5 is empty, but the MONITOR listener still sees
		// the click cancelled.
		assertHas(type("click gu1 2", "click gu1 5"), "[to gu1] clicked gem", "click cancelled true");
		assertHas(type("closeshop"), "after clear 0");
		// closeshop empties every slot and closes the view for the player.
		assertNull(Bukkit.getPlayerExact("gu1").getOpenInventory());
	}

	@Test
	void guiFill() throws Exception {
		// fillEmpty fills only the two empty slots, while fill replaces every slot, including ones
		// already set.
		String out = run("""
				var gui = new GUI("Fill", 3);
				gui[0] = Items.DIAMOND.name("Gem");
				gui[1] = Items.PAPER;
				gui.fillEmpty(Items.STONE);
				var types = []; for (var x in gui) types.push(x.getType());
				gui.fill(Items.EMERALD);
				for (var x in gui) types.push(x.getType());
				log("filled " + types);
				""");
		assertHas(out, "filled DIAMOND,STONE,STONE,EMERALD,EMERALD,EMERALD");
	}

	@Test
	void typedReadsOfAPath() throws Exception {
		// Iterating a section yields its values in insertion order, each with typed reads: 12 + 1
		// gives 13. A missing path reads as 0 through asInteger.
		String out = run("""
				var y = new Yaml();
				y.shop.price = 12;
				y.shop.name = "market";
				var paths = []; for (var v in y.shop) paths.push(v);
				log("typed " + (paths[0].asInteger() + 1) + " " + paths[1].asString() + " " + y.missing.asInteger());
				""");
		assertHas(out, "typed 13 market 0");
	}

	@Test
	void configurationsAndFiles() throws Exception {
		// "size.x" and size.y name the same section, and delete removes a key. keys counts 0 for
		// Yaml(), 2 top-level keys in y and 0 for createConfig(). write adds a line break before
		// its text, while writeString replaces the whole file, as the file check below shows.
		// notes ends up with four entries: a.txt, b.txt, deep and d.txt.
		String out = run("""
				var y = new Yaml();
				y.name = "pan" + "dawa";
				y["size.x"] = 3;
				y.size.y = 4;
				y.gone = true;
				delete y.gone;
				var values = []; for (var v in y.size) values.push(String(v));
				log("name " + y.name + " x " + y.size.x + " y " + y["size.y"] + " gone " + y.gone + " values " + values);
				var keys = 0; for (var k in Yaml()) keys++; for (var k in y) keys++; for (var k in createConfig()) keys++;
				log("keys " + keys);
				log("yaml:" + String(y));
				var f = Files["notes/a.txt"];
				f.write("first");
				log("read [" + f.readAll() + "]");
				f.writeString("x: 1");
				var loaded = f.loadConfig();
				log("loaded x " + loaded.x);
				for (var v in loaded) log("loaded value " + v);
				Files["notes/b.txt"].writeBytes(new java.lang.String("bytes").getBytes());
				Files["notes/deep/c.txt"].createNewFile();
				Files["notes/d.txt"].copy(Files["notes/b.txt"].input());
				log("listed " + Files["notes"].listFiles().length + " d " + Files["notes/d.txt"].readAll().trim());
				for (var file in Files) log("in configurations: " + file.getName());
				""");
		assertHas(out, "name pandawa x 3 y 4 gone null values 3,4", "keys 2", "yaml:name: pandawa\nsize:\n  x: 3\n  y: 4", "read [\nfirst]", "loaded x 1", "loaded value 1",
				"listed 4 d bytes", "in configurations: notes");
		// Files paths are resolved under the plug-in's configurations folder.
		assertEquals("x: 1", Files.readString(new File(TestServer.PLUGIN, "configurations/notes/a.txt").toPath()));
	}

	@Test
	void entitiesAndPotions() throws Exception {
		type("join en1");
		// An unknown entity or potion name gives null, and Potions can also be indexed by number.
		String out = run("""
				var zombie = Entities.ZOMBIE, at = player("en1").getLocation();
				var first = zombie.spawn(at), second = zombie.spawn(at);
				log("first " + first.isValid() + " second " + second.isValid() + " " + Entities.DRAGON);
				var speed = Potions.SPEED;
				speed.duration(200);
				speed.amplifier(1);
				speed.ambient(true);
				speed.particles(false);
				speed.apply(player("en1"));
				log("effect " + player("en1").getPotionEffect(PotionEffectType.SPEED) + " " + Potions.NOPE + " " + Potions[2].type());
				""");
		assertHas(out, "first false second true null", "effect SPEED:200t-x1 ambient no-particles null PotionEffectType[JUMP]");
	}

	@Test
	void playersWorldsAndPlugins() throws Exception {
		type("join pw1");
		// Players, Worlds and Plugins look up names and iterate their values. An unknown name
		// gives null.
		String out = run("""
				log("lookup " + Players.pw1.getName() + " " + Players.nobody + " " + Worlds.world.getName() + " " + Plugins.PandawaJS.getName());
				var names = []; for (var p in Players) names.push(String(p.getName()));
				for (var w in Worlds) log("world " + w.getName());
				for (var pl in Plugins) log("plugin " + pl.getName());
				log("players " + names.length + " " + (names.indexOf("pw1") >= 0));
				""");
		assertHas(out, "lookup pw1 null world PandawaJS", "world world", "plugin PandawaJS", "players " + Bukkit.getOnlinePlayers().size() + " true");
	}

	@Test
	void requests() throws Exception {
		type("join rq1", "join rq2", "join rq3");
		// Each request takes the player's next matching event. cancel drops rq2's chat request and
		// destroy drops the whole click request, so rq2 chats normally. ANY gets whatever event
		// comes next for rq3.
		run("""
				Requests.CHAT.request("rq1", function (e) { log("got chat " + e.getMessage()); });
				Requests.CLICK.request(player("rq1"), function (e) { log("got click " + e.getPlayer().getName()); });
				var cancelled = Requests.CHAT;
				cancelled.request("rq2", function (e) { log("rq2 chat"); });
				cancelled.cancel("rq2");
				var destroyed = Requests.CLICK;
				destroyed.request("rq2", function (e) { log("rq2 click"); });
				destroyed.destroy();
				Requests.ANY.request("rq3", function (e) { log("handed " + e.getEventName()); });
				""");
		int mark = TestServer.mark();
		type("chat rq1 secret", "interact rq1", "chat rq2 open", "interact rq2", "quit rq3");
		// The quit comes last, so waiting for its line means the earlier events have been handed
		// out.
		String out = await(mark, "handed PlayerQuitEvent");
		assertHas(out, "got chat secret", "got click rq1", "<rq2> open", "handed PlayerQuitEvent");
		// rq1's chat was taken by the request, so it is never broadcast.
		assertFalse(out.contains("<rq1> secret") || out.contains("rq2 chat") || out.contains("rq2 click"), out);
	}

	@Test
	void scriptsResourcesPackagesAndHooks() throws Exception {
		File helper = new File(TestServer.SCRIPTS, "helper.js"), resource = new File(TestServer.SCRIPTS, "data.yml");
		Files.writeString(helper.toPath(), "log('helper ran'); var shared = 'from helper';");
		Files.writeString(resource.toPath(), "a: 1");
		try {
			// Scripts.helper runs helper.js only once and exposes its top-level variables.
			// saveResource copies data.yml into configurations/default. The hook passed to
			// Hooks.remove must not run on reload.
			String out = run("""
					log("helper says " + Scripts.helper.shared);
					var res = Resources["data.yml"];
					res.saveResource();
					log("resource " + res.getName() + " " + (PandawaPackages.default.Hooks == Hooks) + " " + PandawaPackages.nothing);
					var kept = Hooks.onDisable(function () { log("hook kept"); });
					Hooks.remove(Hooks.onDisable(function () { log("hook removed"); }));
					""");
			assertEquals(1, out.split("helper ran", -1).length - 1, out);
			assertHas(out, "helper says from helper", "resource data.yml true null");
			assertEquals("a: 1", Files.readString(new File(TestServer.PLUGIN, "configurations/default/data.yml").toPath()));
		} finally {
			// Both files are removed in finally, so they do not load in later tests.
			helper.delete();
			resource.delete();
		}
		String out = type("pandawa reload");
		assertHas(out, "hook kept");
		assertFalse(out.contains("hook removed"), out);
	}

	@Test
	void classStorageAndPackages() throws Exception {
		// Craft and CraftBukkit both resolve to the versioned craftbukkit package, which
		// PrefixedPackage builds.
		String out = run("""
				log("material " + Material.DIAMOND + " " + JavaMath.max(2, 5));
				log("craft " + Craft.CraftServer + " " + (CraftBukkit.CraftServer == Craft.CraftServer) + " " + NMS);
				log("inventory " + InventoryType.HOPPER);
				""");
		assertHas(out, "material DIAMOND 5", "craft [JavaClass org.bukkit.craftbukkit.v1_12_R1.CraftServer] true", "inventory HOPPER");
	}

	@Test
	void propertyTestTable() throws Exception {
		// Test answers any name or index with the key itself and iterates three values. Reading
		// thr throws a java.lang.Error that aborts the script.
		String out = run("""
				log("echo " + Test.anything + " " + Test[7]);
				var items = []; for (var x in Test) items.push(x);
				log("items " + items);
				Test.thr;
				log("not reached");
				""");
		assertHas(out, "echo anything 7", "PropertyTest get(anything)", "items test1,another,boringtest", "Failed to load script 'test'", "java.lang.Error");
		assertFalse(out.contains("not reached"), out);
	}
}
