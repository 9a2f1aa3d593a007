package unnamed;

/**
 * An archive entry listed by the archive browser: the key it was opened with, its name and title.
 */
final class TextEntry {
	final String key, name, title;

	TextEntry(ArchiveBrowser browser, String key, String name, String title, int position) {
		this.key = key;
		this.name = name;
		this.title = title;
	}
}
