package unnamed;

import org.landarix.Midlet;

/**
 * A parser that runs an action instead of reading a resource: widget:PROTOCOL:DATA:KEY runs
 * execute with an event whose data is DATA and whose source gives KEY. It pushes its own pages.
 */
public abstract class Action extends Connection implements ActionSource {
	private String key;

	public final ParserResult open(String url, Object[] args, boolean child) {
		key = args.length > 0 ? Midlet.instance.processArg(args[0]) : null;
		execute(new ActionEvent(this, Midlet.instance.processArg(url)));
		return null;
	}

	public final String getKey() {
		return key;
	}

	public abstract void execute(ActionEvent event);
}
