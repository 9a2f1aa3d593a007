package org.landarix;

import unnamed.PropertyStore;

/**
 * The settings and texts: defaults from the jar's /config.properties, then the values saved in the
 * record store. A value that still equals its default is not saved.
 */
public final class Config extends PropertyStore {
	private static final String RECORD_STORE = "config";
	private static Config instance;
	private final PropertyStore defaults = new PropertyStore();

	public static synchronized Config getInstance() {
		if (instance == null) {
			instance = new Config();
			try {
				instance.defaults.loadResource("/config.properties");
				instance.loadResource("/config.properties");
			} catch (Exception e) {
				e.printStackTrace();
			}
			instance.loadRecords(RECORD_STORE);
		}
		return instance;
	}

	protected boolean isReserved(String key) {
		return get(key).equals(defaults.get(key));
	}

	public boolean save() {
		return saveRecords(RECORD_STORE);
	}
}
