/*
 * Keeps per-player callbacks grouped by request name and delivers objects such as Bukkit events to
 * them. Each builder registers itself in the shared REQUESTS map under its name when constructed.
 * request and cancel add or drop one consumer per player name, and destroy takes the builder out
 * of its set. consume delivers only to builders of one name, and consumeEverything delivers to all
 * of them. Each matching consumer runs on a later server tick, while a Cancellable object is
 * cancelled at once.
 */
package solsalia.pandawajs.library;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.scheduler.BukkitRunnable;

import solsalia.pandawajs.PandawaJS;
import solsalia.pandawajs.Util;

public class RequestBuilder {

	/**
	 * Shared by all builders. The sets are concurrent key sets, so builders can be added or
	 * removed while a consume loop is walking them.
	 */
	public static final Map<String, Set<RequestBuilder>> REQUESTS = new ConcurrentHashMap<>();

	public static void consumeEverything(Player p, Object object) {
		for (Set<RequestBuilder> list : REQUESTS.values()) {
			for (RequestBuilder b : list) {
				Consumer<Object> consumer = b.listeners.get(p.getName());
				if (consumer != null) {
					new BukkitRunnable() {
						@Override
						public void run() {
							try {
								consumer.accept(object);
							} catch (Throwable error) {
								Util.error("Failed to listen " + (object instanceof Event ? ((Event) object).getEventName() : object), error);
							}
						}
					}.runTask(PandawaJS.getInstance());
					// Cancellation happens right away, before the deferred consumer runs, so code
					// that checks the flag after this call already sees the object cancelled.
					if (object instanceof Cancellable) {
						((Cancellable) object).setCancelled(true);
					}
				}
			}
		}
	}

	public static void consume(String ident, Player p, Object object) {
		Set<RequestBuilder> list = REQUESTS.get(ident);
		if (list != null) {
			for (RequestBuilder b : list) {
				Consumer<Object> consumer = b.listeners.get(p.getName());
				if (consumer != null) {
					new BukkitRunnable() {
						@Override
						public void run() {
							try {
								consumer.accept(object);
							} catch (Throwable error) {
								Util.error("Failed to listen " + (object instanceof Event ? ((Event) object).getEventName() : object), error);
							}
						}
					}.runTask(PandawaJS.getInstance());
					if (object instanceof Cancellable) {
						((Cancellable) object).setCancelled(true);
					}
				}
			}
		}
	}

	private String name;
	private Set<RequestBuilder> requests;

	/**
	 * The builder joins the set for its name here, or creates that set if the name is new. It
	 * stays reachable from REQUESTS until destroy is called.
	 */
	public RequestBuilder(String requestName) {
		this.name = requestName;
		this.requests = REQUESTS.computeIfAbsent(requestName, e -> ConcurrentHashMap.newKeySet());
		requests.add(this);
	}

	public String getRequestName() {
		return name;
	}

	public final Map<String, Consumer<Object>> listeners = new HashMap<>();

	public void request(Object playerName, Consumer<Object> consumer) {
		String p = convert(playerName);
		if (p == null) {
			throw new NullPointerException("player");
		}
		// A builder holds one consumer per player, so a second request for the same player
		// replaces the first.
		listeners.put(p, consumer);
	}
	
	public void cancel(Object playerName) {
		listeners.remove(convert(playerName));
	}
	
	public void destroy() {
		requests.remove(this);
	}

	/**
	 * A Player becomes its name and anything else goes through String.valueOf, so a name string
	 * and the matching Player reach the same listener key.
	 */
	String convert(Object o) {
		if (o instanceof Player) {
			return ((Player) o).getName();
		} else {
			return String.valueOf(o);
		}
	}
}
