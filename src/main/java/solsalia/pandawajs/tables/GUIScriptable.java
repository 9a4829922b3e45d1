/*
 * Wraps a GUIBuilder's inventory as a script object. Named members give bound methods that open,
 * clear, close and fill the inventory. Numeric indexes read, write and delete slots, and for-in
 * walks the slots as ItemBuilder wrappers. The method objects are built once in the constructor
 * and handed out by get. The inventory is always fetched through the builder, so changes made
 * elsewhere show up here.
 */
package solsalia.pandawajs.tables;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import solsalia.pandawajs.BaseScriptable;
import solsalia.pandawajs.javascript.NativeJavaMethod;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Wrapper;
import solsalia.pandawajs.library.GUIBuilder;
import solsalia.pandawajs.library.ItemBuilder;

public class GUIScriptable extends BaseScriptable {

	private GUIBuilder gui;

	/**
	 * Each NativeJavaMethod is bound to this instance through its instance field. If reflection
	 * fails, the stack trace is printed and the failing member and every one after it stay null,
	 * so get returns null for them.
	 */
	public GUIScriptable(Scriptable parentScope, GUIBuilder builder) {
		this.gui = builder;
		setParentScope(parentScope);
		try {
			open = new NativeJavaMethod(GUIScriptable.class.getMethod("open", Object.class), this);
			open.instance = this;
			clear = new NativeJavaMethod(GUIScriptable.class.getMethod("clear"), this);
			clear.instance = this;
			closeAll = new NativeJavaMethod(GUIScriptable.class.getMethod("closeAll"), this);
			closeAll.instance = this;
			fill = new NativeJavaMethod(GUIScriptable.class.getMethod("fill", ItemStack.class), this);
			fill.instance = this;
			fillEmpty = new NativeJavaMethod(GUIScriptable.class.getMethod("fillEmpty", ItemStack.class), this);
			fillEmpty.instance = this;
			__iterator__ = new NativeJavaMethod(GUIScriptable.class.getMethod("__iterator__", boolean.class), this);
			__iterator__.instance = this;
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public void open(Object p) {
		if (p instanceof Player) {
			((Player) p).openInventory(gui.getInventory());
		} else if (p instanceof String) {
			// A String is looked up as an exact online player name and the call repeats with the
			// result. No match gives null, which fits neither branch and so does nothing.
			open(Bukkit.getPlayerExact((String) p));
		}
	}

	public void fillEmpty(ItemStack fill) {
		for (int i = 0; i < gui.getInventory().getSize(); i++) {
			ItemStack itm = gui.getInventory().getItem(i);
			// A slot counts as empty when it holds nothing or an item without meta, so plain items
			// are overwritten as well.
			if (itm == null || !itm.hasItemMeta()) {
				gui.put(i, fill);
			}
		}
	}

	public void fill(ItemStack fill) {
		for (int i = 0; i < gui.getInventory().getSize(); i++) {
			// Every slot from 0 to size-1 is overwritten through the builder.
			gui.put(i, fill);
		}
	}

	public void clear() {
		gui.getInventory().clear();
	}
	
	public void closeAll() {
		gui.getInventory().getViewers().forEach(e -> e.closeInventory());
	}

	public Object __iterator__(boolean a) {
		ArrayList<ItemBuilder> list = new ArrayList<>();
		// A snapshot of the contents is taken, with null kept for empty slots so that positions
		// line up with slot numbers.
		for (ItemStack s : gui.getInventory().getContents()) {
			if (s == null) {
				list.add(null);
			} else {
				list.add(new ItemBuilder(s));
			}
		}
		return list.iterator();
	}

	private NativeJavaMethod open;
	private NativeJavaMethod clear;
	private NativeJavaMethod closeAll;
	private NativeJavaMethod fill;
	private NativeJavaMethod fillEmpty;
	private NativeJavaMethod __iterator__;

	@Override
	public Object get(String name, Scriptable start) {
		switch (name) {
		case "open":
			return open;
		case "clear":
			return clear;
		case "closeAll":
			return closeAll;
		case "fill":
			return fill;
		case "fillEmpty":
			return fillEmpty;
		case "__iterator__":
			// Each for-in gets a fresh snapshot wrapped in the iterator hook.
			return IteratorSupply.hook(__iterator__(false));
		}
		return null;
	}

	@Override
	public Object get(int index, Scriptable start) {
		// The slot's current stack, which can be null for an empty slot, is wrapped in a new
		// ItemBuilder.
		return new ItemBuilder(gui.getInventory().getItem(index));
	}

	@Override
	public boolean has(String name, Scriptable start) {
		// Named members are served by get without being reported here; for-in looks for the hook.
		return "__iterator__".equals(name);
	}

	@Override
	public boolean has(int index, Scriptable start) {
		// Only real slots count, so a 27-slot inventory accepts 0 through 26.
		if (index >= 0 && index < gui.getInventory().getSize()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void put(String name, Scriptable start, Object value) {}

	@Override
	public void put(int index, Scriptable start, Object value) {
		// Script values can arrive wrapped, so they are unwrapped before the type check. Non-item
		// values and out-of-range indexes are dropped silently.
		if (value instanceof Wrapper) {
			value = ((Wrapper) value).unwrap();
		}
		if (value instanceof ItemStack) {
			if (index >= 0 && index < gui.getInventory().getSize()) {
				gui.put(index, (ItemStack) value);
			}
		}
	}

	@Override
	public void delete(String name) {}

	@Override
	public void delete(int index) {
		if (index >= 0 && index < gui.getInventory().getSize()) {
			// The slot is emptied directly on the inventory, not through the builder.
			gui.getInventory().setItem(index, null);
		}
	}

	@Override
	public Object[] getIds() {
		return null;
	}

	@Override
	public Object getDefaultValue(Class<?> hint) {
		return null;
	}

	@Override
	public boolean hasInstance(Scriptable instance) {
		return false;
	}

}
