package solsalia.pandawajs.tables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class IteratorSupply {

	/**
	 * A null array gives an empty iterator instead of failing.
	 */
	public static Iterator<?> iterate(Object[] arr) {
		return arr == null ? new ArrayList<>().iterator() : Arrays.asList(arr).iterator();
	}

}
