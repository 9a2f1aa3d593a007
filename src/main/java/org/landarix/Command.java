package org.landarix;

/**
 * A module command: runs the named command with its arguments and returns its result.
 */
public interface Command {
	Object execute(String name, String[] args);
}
