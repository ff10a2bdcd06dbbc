// Stand-in for ObjectML's constants: only the name CamelManager reads.
package org.objectml.ns;

public interface Context {
	interface Param {
		String WHAT_ACTION = "whatAction";
	}
}
