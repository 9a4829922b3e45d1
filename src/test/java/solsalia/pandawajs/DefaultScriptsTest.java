/*
 * Checks the default scripts end to end. Each test types console lines through TestServer.type and
 * searches the printed output for the messages the scripts send. Player names differ per test
 * (jl1, co1, gu0, and so on), so one test's balances, open menus or spawned entities do not affect
 * another's assertions.
 */
package solsalia.pandawajs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static solsalia.pandawajs.TestServer.onServer;
import static solsalia.pandawajs.TestServer.type;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

/** The seven default scripts, as a player uses them at the console. */
class DefaultScriptsTest {

	@Test
	void joinAndQuitMessagesNameThePlayer() throws Exception {
		String out = type("join jl1", "quit jl1");
		assertTrue(out.contains("+ jl1 joined the server"), out);
		assertTrue(out.contains("- jl1 left the server"), out);
		// Makes sure the script's message replaces the join message rather than being added to it.
		assertFalse(out.contains("jl1 joined the game"), out);
	}

	@Test
	void broadcasterSendsItsMessagesInTurnEveryFiveMinutes() throws Exception {
		// Only output printed after this mark is searched, so broadcasts from earlier tests are
		// not counted.
		int mark = TestServer.mark();
		onServer(() -> {
			// 6000 ticks is five minutes at 20 ticks a second (minutes(1) gives 1200). 12000 ticks
			// therefore covers exactly two broadcasts, so the third message must not appear yet.
			for (int tick = 0; tick < 2 * 6000; tick++) {
				Bukkit.getScheduler().tick();
			}
			return null;
		});
		String out = TestServer.since(mark);
		int first = out.indexOf("[Broadcast] Type /sysinfo"), second = out.indexOf("[Broadcast] Send a private message");
		// The two messages must appear in this order, which shows the broadcaster takes them in
		// turn.
		assertTrue(first >= 0 && second > first, out);
		assertFalse(out.contains("[Broadcast] See your coins"), out);
	}

	@Test
	void sysinfoTellsJavaOsProcessorsMemoryAndPlayers() throws Exception {
		String out = type("join si1", "as si1 /sysinfo");
		// The expected values come from this JVM itself, so the test does not depend on the
		// machine it runs on.
		assertTrue(out.contains("[to si1] Java: " + System.getProperty("java.version")), out);
		assertTrue(out.contains("[to si1] OS: " + System.getProperty("os.name")), out);
		assertTrue(out.contains("[to si1] Processors: " + Runtime.getRuntime().availableProcessors()), out);
		// (?s) lets .* cross line breaks, and \d+ allows any memory sizes.
		assertTrue(out.matches("(?s).*\\[to si1\\] Memory: \\d+ MB used of \\d+ MB.*"), out);
		assertTrue(out.contains("[to si1] Players online: " + Bukkit.getOnlinePlayers().size()), out);
	}

	@Test
	void msgReachesTheNamedPlayerAndRefusesMistakes() throws Exception {
		// The double space in "hello  there" must collapse to one in the delivered text, /tell
		// must act as an alias, and the console must be able to send as well.
		String out = type("join ms1", "join ms2", "as ms1 /msg ms2 hello  there", "as ms1 /tell ms2 again", "/msg ms1 from the console");
		assertTrue(out.contains("[to ms2] [ms1 -> me] hello there"), out);
		assertTrue(out.contains("[to ms1] [me -> ms2] hello there"), out);
		assertTrue(out.contains("[to ms2] [ms1 -> me] again"), out);
		assertTrue(out.contains("[to ms1] [CONSOLE -> me] from the console"), out);
		// Too few arguments gives the usage line, and an unknown player name is refused by name.
		assertTrue(type("as ms1 /msg ms2").contains("[to ms1] Usage: /msg <player> <message>"));
		assertTrue(type("as ms1 /msg nobody hi").contains("[to ms1] Player nobody is not online."));
	}

	@Test
	void coinsArePaidRefusedAndKeptInTheirFile() throws Exception {
		String out = type("join co1", "join co2", "as co1 /coins", "as co1 /coins pay co2 30", "as co2 /coins");
		// Every player starts with 100 coins. After paying 30, co1 has 70 and co2 has 130.
		assertTrue(out.contains("[to co1] You have 100 coins."), out);
		assertTrue(out.contains("[to co1] You paid 30 coins to co2."), out);
		assertTrue(out.contains("[to co2] co1 paid you 30 coins."), out);
		assertTrue(out.contains("[to co2] You have 130 coins."), out);
		assertTrue(type("as co1 /coins pay co2 abc").contains("The amount must be a positive number."));
		// Zero is refused just like text that is not a number.
		assertTrue(type("as co1 /coins pay co2 0").contains("The amount must be a positive number."));
		assertTrue(type("as co1 /coins pay nobody 5").contains("Player nobody is not online."));
		// 71 is one more than co1's 70 coins, the smallest amount that must be refused.
		assertTrue(type("as co1 /coins pay co2 71").contains("You only have 70 coins."));
		String file = Files.readString(new File(TestServer.PLUGIN, "configurations/coins.yml").toPath());
		// Balances are saved under each player's name in configurations/coins.yml.
		assertTrue(file.contains("co1: 70") && file.contains("co2: 130"), file);
		// After a reload the balance is read back from that file, not kept in memory.
		assertTrue(type("pandawa reload", "as co1 /coins").contains("[to co1] You have 70 coins."));
	}

	@Test
	void menuItemsGreetAndClose() throws Exception {
		// Slot 4 greets the player; the click on slot 0 must leave the menu open, as the title
		// check below shows.
		String out = type("join gu0", "as gu0 /menu", "click gu0 4", "click gu0 0");
		assertTrue(out.contains("[to gu0] Hello, gu0!"), out);
		// The first two characters of the title come before the word "Menu" and are dropped.
		assertEquals("Menu", Bukkit.getPlayerExact("gu0").getOpenInventory().getTitle().substring(2));
		// Slot 8 closes the menu, so the player has no open inventory afterwards.
		type("click gu0 8");
		assertNull(Bukkit.getPlayerExact("gu0").getOpenInventory());
		assertTrue(type("/menu").contains("Only players can open the menu."));
	}

	@Test
	void spawnmobSpawnsAtThePlayerAndCompletesTypes() throws Exception {
		// Zombies are counted before and after, so zombies spawned by other tests do not matter.
		long before = zombies();
		String out = type("join sp1", "as sp1 /spawnmob zombie 2");
		assertTrue(out.contains("[to sp1] Spawned 2 ZOMBIE."), out);
		assertEquals(before + 2, zombies());
		assertTrue(type("as sp1 /spawnmob dragon").contains("[to sp1] Unknown entity type dragon."));
		// Completion for "c" lists the matching entity types in this order.
		assertTrue(type("tab sp1 spawnmob c").contains("[tab] [CREEPER, COW]"));
	}

	private static long zombies() {
		return Bukkit.getWorld("world").getEntities().stream().filter(e -> e.getType() == EntityType.ZOMBIE).count();
	}
}
