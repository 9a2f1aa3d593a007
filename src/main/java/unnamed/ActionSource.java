package unnamed;

/**
 * The source of an action opened as a page: the key given after its URL.
 */
public interface ActionSource {
	String getKey();
}
