package unnamed;

/**
 * One choice of a SelectBox: the text shown. The loader and the value are not used by the toolkit.
 */
public class SelectOption {
	private final String text;

	public SelectOption(HtmlLoader owner, String text, String value) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
