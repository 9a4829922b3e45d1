/*
 * Maps each property name to a fresh RequestBuilder made from that name; indexed access finds
 * nothing, and writes and deletes change nothing.
 */
package solsalia.pandawajs.tables;

import solsalia.pandawajs.api.PandawaImpPackage;
import solsalia.pandawajs.api.PandawaPackage;
import solsalia.pandawajs.library.RequestBuilder;

public class Requests implements PandawaImpPackage {

	@Override
	public Object get(String name, PandawaPackage pack) {
		// A new builder is made on every read, so two reads of the same name give two distinct
		// objects.
		return new RequestBuilder(name);
	}

	@Override
	public Object get(int index, PandawaPackage pack) {
		return null;
	}

	@Override
	public boolean has(String name, PandawaPackage pack) {
		return true;
	}

	@Override
	public boolean has(int index, PandawaPackage pack) {
		return false;
	}

	@Override
	public void put(String name, Object value, PandawaPackage pack) {

	}

	@Override
	public void put(int index, Object value, PandawaPackage pack) {

	}

	@Override
	public void remove(String name, PandawaPackage pack) {

	}

	@Override
	public void remove(int index, PandawaPackage pack) {

	}

}
