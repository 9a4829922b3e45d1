package solsalia.pandawajs.javascript.debug;

/**
 *
 * Implementing the DebuggableObject interface provides visibility into object
 * properties to debugging tools.
 */
public interface DebuggableObject {
    /**
     * Returns the ids of the object's properties, including non-enumerable
     * properties.
     *
     * @return the ids of all the object properties
     */
    Object[] getAllIds();

}
