package solsalia.pandawajs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

/** Last of all: stop disables the plug-in, which runs the packages' disable hooks. */
@Order(Integer.MAX_VALUE)
class StopTest {

	/**
	 * Runs last, since stop ends the one server every test class shares, and a stopped server
	 * takes no more lines.
	 */
	@Test
	void stopRunsTheDisableHooks() throws Exception {
		TestServer.run("Hooks.onDisable(function () { log('saved before stop'); });");
		String out = TestServer.type("stop");
		assertTrue(out.contains("saved before stop"), out);
		assertFalse(TestServer.server().isRunning());
	}
}
