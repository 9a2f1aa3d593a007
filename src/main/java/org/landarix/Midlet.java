/*
 * Hosts the application. On first start it loads the theme, font and style by running its own
 * action strings. It then builds the keyboards, archives, stage and paging, registers content
 * parsers and module classes named in Config, and runs a startup action. An action string is split
 * on ';' into items, and each item on ':' into a command and its arguments. A backslash before a
 * separator keeps it literal, and text in braces is run as an action and replaced by its first
 * result. processAction hands each item to processItem, which opens URLs, mail or SMS forms or
 * parser pages, or calls doCommand for built-in commands and loaded Command modules.
 */
package org.landarix;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Archive;
import unnamed.ArchiveBrowser;
import unnamed.BackgroundPanel;
import unnamed.Connection;
import unnamed.DateField;
import unnamed.DefaultDrawable;
import unnamed.DeviceInfo;
import unnamed.Drawable;
import unnamed.FontLoader;
import unnamed.HashChecker;
import unnamed.HtmlLoader;
import unnamed.IndexArchive;
import unnamed.KeyboardFactory;
import unnamed.Layout;
import unnamed.LayoutFactory;
import unnamed.Link;
import unnamed.LineReader;
import unnamed.Paging;
import unnamed.ParserResult;
import unnamed.PropertyStore;
import unnamed.RenderCanvas;
import unnamed.SimpleArchive;
import unnamed.SizedWidget;
import unnamed.StringUtil;
import unnamed.StyleSheet;
import unnamed.ThemeLoader;
import unnamed.TextParser;
import unnamed.Transform;
import unnamed.TransferParser;
import unnamed.WidgetParser;

/**
 * Core MIDlet.
 *
 */
public class Midlet extends MIDlet {
	
	/**
	 * Set by startApp so that other classes and doCommand can reach the running MIDlet.
	 */
	public static Midlet instance;
	
	private RenderCanvas canvas;
	/**
	 * Archives opened by addResource, searched in order by getTitle; addResource grows the array
	 * by one element for each new archive.
	 */
	private Archive[] archives = new Archive[0];
	/**
	 * Hashcode taken from the first signed archive that declares one; zero means none has been
	 * recorded yet, and later signed archives must match it.
	 */
	private int archiveHashcode;
	private Paging paging;
	private BackgroundPanel stage;
	/**
	 * Kept parallel to keyboards: selectKeyboard swaps the same indices in both arrays, and slot 0
	 * holds the active pair.
	 */
	private Layout[] layouts;
	private SizedWidget[] keyboards;
	/**
	 * Maps a protocol name to the Connection that opens pages for it in a widget item; modules can
	 * add entries or replace built-in ones.
	 */
	private Hashtable parsers = new Hashtable();
	/**
	 * Command modules loaded from config; each receives every command name that doCommand does not
	 * handle itself.
	 */
	private Vector commands = new Vector();

	public void startApp() {
		
		instance = this;
		
		// Setup runs only on the first call; later calls after a pause only show the existing
		// canvas again.
		if(canvas == null){
			canvas = new MidletCanvas(this);
			LoadingScreen ls = new LoadingScreen();
			// The loading screen is shown before the slow setup below so the user sees something
			// at once, and its start time is marked before loading begins.
			canvas.addLayer(ls, 0);
			Display.getDisplay(this).setCurrent(canvas);
			ls.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			canvas.repaint();
			ls.markStartTime();

			final Config config = Config.getInstance();
			final Midlet midlet = this;
			
			// load style
			if(config.get("theme") != null){
				// Theme, font and style are loaded before the stage is built, because the stage
				// takes its STAGE drawable from the StyleSheet these actions fill.
				midlet.processAction("c:theme:" + config.get("theme"));
			} else {
				midlet.processAction("c:theme:/theme/0/theme.xml");
			}

			if(config.get("font") != null){
				midlet.processAction("c:font:" + config.get("font"));
			} else {
				// Several ':'-separated paths are passed; the font command tries them in order and
				// keeps the first that loads. The {c:size} expression is replaced by the result of
				// the size command.
				midlet.processAction("c:font:/theme/0/font_{c:size}.bmf:/theme/0/font.bmf");
			}

			if(config.get("style") != null){
				midlet.processAction("c:addstyle:" + config.get("style"));
			} else {
				midlet.processAction("c:addstyle:/theme/0/style_{c:size}.xml:/theme/0/style.xml");
			}

			// increase use number property
			{
				// Counts application starts in Config; the first start stores 1, and each later
				// start stores the previous value plus one.
				String v = config.get("numberofuse");
				if(v == null){
					config.put("numberofuse", "1");
				} else {
					int number = Integer.parseInt(v);
					config.put("numberofuse", Integer.toString(number + 1));
				}
			}
			
			// init keyboards
			{
				// Keyboards and layouts are created from the same comma-separated list so their
				// indices line up; they must exist before setLanguage runs, because it calls
				// selectKeyboard.
				String keyboards = config.get("layouts");
				if(keyboards == null) keyboards = "";
				
				String[] ss = split(keyboards, ',');
				this.keyboards = KeyboardFactory.create(canvas, ss);
				this.layouts = LayoutFactory.create(DeviceInfo.getPlatform(), ss);
			}
			
			// set language
			midlet.setLanguage(config.get("language"));

			// resources
			{
				String v = config.get("archives");
				if(v != null && v.length() > 0){
					// Each ';'-separated entry has the form type:name[:sign], as parsed by
					// addResource.
					String[] ss = split(v, ';');
					archives = new Archive[ss.length];
					for(int i = 0; i < ss.length; i++){
						archives[i] = midlet.addResource(ss[i]);
					}
				}
			}
			
			// set canvas direction
			{
				// Passing the value through processString evaluates any brace expressions first;
				// only the exact result "rtl" selects direction 1.
				String direction = processString(config.get("direction"));
				canvas.setDirection("rtl".equals(direction) ? 1 : 0);
			}

			// add stage
			{
				StyleSheet styles = StyleSheet.getInstance();
				Drawable d = styles.getDrawable("STAGE");
				// Falls back to the default drawable when the stylesheet defines no STAGE entry.
				if(d == null) d = DefaultDrawable.INSTANCE;
				
				stage = new BackgroundPanel(d);
				stage.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				canvas.addLayer(stage, 0);

				Transform contentBounds = stage.getContentBounds();
				
				// init paging
				paging = new Paging();
				// Paging is placed inside the stage's content bounds, so pages are laid out within
				// the stage background.
				paging.init();
				paging.setTransform(contentBounds);

				// add paging to stage
				stage.setPaging(paging);
			}
			
			// add parsers
			{
				// Built-in parsers are registered before modules load, so a module line naming the
				// same key replaces the built-in parser.
				parsers.put("html", new HtmlLoader());
				parsers.put("transfer", new TransferParser());
				parsers.put("", new WidgetParser());
				parsers.put("text", new TextParser());
				parsers.put("search", new ArchiveBrowser());
			}
			
			// other modules
			{
				String v = config.get("modules");
				if(v != null && v.length() > 0){
					String[] lines = StringUtil.split(v, ";");
					for(int i = 0; i < lines.length; i++){
						InputStream in = null;
						try{
							// Each module file holds tab-separated lines of kind, key and class
							// name. A parser line registers the class under the key, and a command
							// line appends it to commands. A bad line is logged and skipped, while
							// a file that cannot be opened is skipped as a whole.
							ResourceLocator l = new ResourceLocator(lines[i]);
							in = l.open();
							LineReader r = new LineReader(in);
							String s;
							while((s = r.readLine()) != null){
								String[] a = StringUtil.split(s, "\t");
								try{
									Object obj = Class.forName(a[2]).newInstance();
									if("parser".equals(a[0])){
										parsers.put(a[1], (Connection)obj);
									} else if("command".equals(a[0])){
										commands.addElement((Command)obj);
									}
								} catch(Exception ex){
									System.out.println("Error in loading modules: " + s);
								}
							}
						} catch(Exception ex){
							ex.printStackTrace();
						} finally {
							if(in != null){
								try {
									in.close();
								} catch (Exception e2){}
							}
						}
					}
				}
			}
			
			// startup action
			String url = config.get(new String(new char[]{}));
			// Chooses the startup path from Config: run the configured start action and an
			// optional SMS registration, check the recorded archive hashcode, or run the start
			// action only when no hashcode was recorded.
			if(new String(new char[]{}).equals(url)){
				midlet.processAction(config.get(new String(new char[]{})));

				// register by sms
				{
					String v = config.get("registersms");
					if(v != null && v.length() > 0){
						midlet.processAction("c:register:sms:" + v + ":" + config.get("register_close_on_fail"));
					}
				}
			}
			
			else if(new String(new char[]{}).equals(url)){
				// show a page when the archive hashcode is not accepted
				if(midlet.archiveHashcode != 0){
					// ParserFactory.checkHash compares the recorded hashcode against two Config
					// values. When the check fails, a page built from the hashcode is pushed
					// instead of the normal start page.
					final Config c = Config.getInstance();
					boolean checked = ParserFactory.checkHash(
							midlet.archiveHashcode,
							c.get(new String(new char[]{})),
							c.get(new String(new char[]{}))
					);
					if(!checked){
						ParserFactory parser = new ParserFactory();
						ParserResult p = parser.openPage((InputStream) null, (Object[]) new String[]{
								Integer.toString(midlet.archiveHashcode)
						});
						if(p != null){
							midlet.paging.addPage(p);
						}
					}
				}
			}
			else if(midlet.archiveHashcode == 0){
				midlet.processAction(config.get(new String(new char[]{})));
			}
			
			// show loading screen
			{
				String showingTime = config.get("logowaittime");
				// The wait time in logowaittime is parsed as an integer, and an absent value
				// becomes 0.
				ls.startAnimation(showingTime == null ? 0 : Integer.parseInt(showingTime));
			}		
			
		} 
		// Runs on every start, including resumes after pauseApp, so the canvas becomes visible
		// again.
		Display.getDisplay(this).setCurrent(this.canvas);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional)  {
		try {
			// Runs the optional end action before saving, so any Config changes that action makes
			// are saved too.
			Config c = Config.getInstance();
			String end = c.get("end");
			if(end != null && end.length() > 0){
				processAction(end);
			}
			c.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void exit(){
		// Clears the display, then runs the shutdown work in destroyApp, and only then tells the
		// platform the MIDlet has ended.
		Display.getDisplay(this).setCurrent(null);
		destroyApp(false);
		notifyDestroyed();	
	}

	public RenderCanvas getCanvas(){
		return canvas;
	}

	public Object doCommand(String commandName){
		return doCommand(commandName, null);
	}
	
	/**
	 * Dispatches on the command name. Built-in commands return a String or null. Any other name is
	 * passed to every loaded Command module, and the result is null. A null args array is treated
	 * as empty, but some branches still read args[0] without checking the length.
	 */
	public Object doCommand(String commandName, String[] args){
		if(commandName == null){
			throw new IllegalArgumentException("null command");
		}
		
		if(args == null) args = new String[0];
		
		Config config = Config.getInstance();
		
		if("script".equals(commandName)){
			// Runs a resource line by line as actions, skipping empty lines and lines starting
			// with '#'; a failure stops the remaining lines but returns normally.
			ResourceLocator l = new ResourceLocator(instance.processArg(args[0]));
			InputStream in = null;

			try {
				in = l.open();
				LineReader r = new LineReader(in);
				String line;
				while((line = r.readLine()) != null){
					if(line.length() > 0 && line.charAt(0) != '#')
						processAction(line);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(in != null){
					try {
						in.close();
					} catch (Exception e2){}
				}
			}
			return null;
		} 
		
		else if("exit".equals(commandName)){
			exit();
			return null;
		}
		
		else if("back".equals(commandName)){
			paging.goBack(1);
			return null;
		}

		else if("direction".equals(commandName)){
			if(args.length > 0){
				config.put("direction", args[0]);
				canvas.setDirection("rtl".equals(args[0]) ? 1 : 0);
			}
			// Returns the stored direction whether or not it was just changed, so the command with
			// no argument acts as a getter.
			return config.get("direction");
		}
		
		else if("language".equals(commandName)){
			if(args.length > 0){
				setLanguage(args[0]);
			}

			return config.get("language");
		}
		
		else if("layout".equals(commandName)){
			if(args.length > 0){
				selectKeyboard(args[0]);
			}
			return config.get("layout");
		}
		
		else if("theme".equals(commandName)){
			// Tries each theme path in order and stores the first that ThemeLoader loads in
			// Config. Returns "true" on success, or "false" when every path fails or throws.
			for(int i = 0; i < args.length; i++){
				try{
					String path = processArg(args[i]);
					ResourceLocator r = new ResourceLocator(path);
					ThemeLoader p = new ThemeLoader();
					boolean loaded = p.load(r, StyleSheet.getInstance());
					if(loaded){
						config.put("theme", path);
						
						return "true";
					}
				} catch(Exception ex){

				}
			}
			return "false";
		}
		
		else if("property".equals(commandName) 
				|| "".equals(commandName)
			){
			// Reads or, with a second argument, writes a Config entry; both key and value pass
			// through processArg. A missing value is returned as an empty string, not null.
			String key = processArg(args[0]);

			if(args.length > 1){
				config.put(key, processArg(args[1]));
			}
			
			String v = config.get(key);
			if(v == null) v = "";
			return v;
		}
		
		else if("touchsupport".equals(commandName)){
			return DeviceInfo.getInstance().isTouchSupported() ? "true" : "false";
		} 
		
		else if("register".equals(commandName)){
			if("sms".equals(processArg(args[0]))){
				String number = processArg(args[1]);
				boolean closeOnFail = false;
				if(args.length > 2){
					closeOnFail = "true".equals(processArg(args[2]));
				}
				// Collects the application name, version, platform, time zone, touch support and
				// screen size as text. RegisterTask sends this text to the given number, using
				// Config strings for its title and messages.
				PropertyStore ps = new PropertyStore();
				ps.put("name", instance.getAppProperty("MIDlet-Name"));
				ps.put("version", instance.getAppProperty("MIDlet-Version"));
				ps.put("platform", DeviceInfo.getPlatform());
				ps.put("zone", TimeZone.getDefault().getID());
				ps.put("touch", DeviceInfo.getInstance().isTouchSupported() ? "true" : "false");
				ps.put("screen", DeviceInfo.getInstance().getScreenSize().toString());
				new RegisterTask(
					number, ps.toText(),
					config.get("register.title"),
					config.get("register.message"), 
					config.get("register.success"), 
					config.get("register.fail"),
					closeOnFail
				).start(canvas, paging);
			}
		} 
		
		else if("font".equals(commandName)){
			
			// free memory
			System.gc();
			
			// Uses the first path that opens and loads, installs that font on the canvas, and
			// marks the pages dirty so they are redrawn with it. Failing paths are skipped
			// silently. The returned path is the stored one, which is unchanged if every path
			// fails.
			for(int i = 0; i < args.length; i++){
				try{
					final String path = processArg(args[i]); 
					ResourceLocator r = new ResourceLocator(path);
					InputStream in = r.open();
					FontLoader loader = new FontLoader();
					loader.load(in);
					try{
						in.close();
					} catch(Exception ex){}
					canvas.setFont(loader);
					if(paging != null){
						paging.setDirty(true);
						paging.refresh();
					}
					
					config.put("font", path);
					break;
				} catch(Exception ex){

				}
			}
			return config.get("font");
		} 
		
		else if("size".equals(commandName)){
			int w = canvas.getWidth();
			int h = canvas.getHeight();
			// Classifies the screen by width plus height: 176x208 gives 384, which is small, and
			// 240x320 gives 560, which is medium; only sums above 560 are large.
			if(w + h <= 386){
				return "small";
			} else if(w + h > 560){
				return "large";
			} 
			
			return "medium";
		} 
		
		else if("ispast".equals(commandName)){ // argument is date and time in pattern yyyy/mm/dd HH:mm[:ss]

			if(args.length > 0){
				try{
					String s = processArg(args[0]);
					
			        DateField df = new DateField();
			        
		    		if(df.getPattern() == null){
		    			throw new IllegalArgumentException("null pattern");
		    		}
		    		
		    		// Splits the date from the time at the first space. Month numbers are reduced
		    		// by one because Calendar months start at zero, so "01" becomes 0. Seconds are
		    		// set only when a third time field exists, and any parse error returns null.
		    		String[] ss1 = StringUtil.split(s, " ");
					String[] ss2 = StringUtil.split(ss1[0], "/");
		    		String[] ss3 = StringUtil.split(ss1[1], ":");
		    		
		    		int year = Integer.parseInt(ss2[0]);
		    		int month = Integer.parseInt(ss2[1]) - 1;
		    		int day = Integer.parseInt(ss2[2]);
		    		
		    		int hour = Integer.parseInt(ss3[0]);
		    		int min = Integer.parseInt(ss3[1]);
		    				
		    		df.getCalendar().set(Calendar.YEAR, year);
		    		df.getCalendar().set(Calendar.MONTH, month);
		    		df.getCalendar().set(Calendar.DAY_OF_MONTH, day);
		    		df.getCalendar().set(Calendar.HOUR_OF_DAY, hour);
		    		df.getCalendar().set(Calendar.MINUTE, min);
		    		
		    		if(ss3.length > 2){
			    		int sec = Integer.parseInt(ss3[2]);
			    		df.getCalendar().set(Calendar.SECOND, sec);
		    		}

		    		Date date = df.getCalendar().getTime();
		    		
		    		System.out.println("1:" + s);
		    		System.out.println("2:" + date);
		    		System.out.println("3:" + new java.util.Date());
		    		
		    		// Returns "true" when the current time is after the given moment, otherwise
		    		// "false".
		    		if(new Date().getTime() > date.getTime()){
		    			return "true";
		    		} else return "false";
					
				} catch(Exception ex){
					ex.printStackTrace();
					return null;
				}
			}
		} 
		
		else if("".equals(commandName)){
              
			// Compares the first two processed arguments. If they are equal, it returns the third
			// argument or "true"; otherwise it returns the fourth or "false". With fewer than two
			// arguments the result is null.
			if(args.length > 1){
				String a1 = processArg(args[0]);
				String a2 = processArg(args[1]);
				if(a1 != null && a1.equals(a2)){
					if(args.length > 2){
						return processArg(args[2]);
					} else {
						return "true";
					}
				} else {
					if(args.length > 3){
						return processArg(args[3]);
					} else {
						return "false";
					}
				}
			}			
		} 
		
		else {
			Enumeration enm = commands.elements();
			Command command;
			while(enm.hasMoreElements()){
				command = (Command)enm.nextElement();
				command.execute(commandName, args);
			}
		}
		
		return null;
	}
	
	/**
	 * Parses type:name[:sign], where sign defaults to true when absent. An archive already open
	 * under the same name is returned without reopening it. A signed archive whose hashcode
	 * differs from the recorded one is rejected with null and not stored. Open failures are logged
	 * and also give null.
	 */
	public Archive addResource(final String str){
		String[] a = split(str, ':');
		for(int i = 0; i < archives.length; i++){
			if(archives[i] != null && archives[i].getName().equals(a[1])){
				return archives[i];
			}
		}

		Archive newArchive = null;
		
		try{
			if(a.length > 1){
				final boolean isSign = (a.length >= 3 ? "true".equals(a[2]) : true);
				if("simple".equals(a[0])){
					newArchive = new SimpleArchive(a[1], isSign ? new HashChecker() : null);
				} else if("index".equals(a[0])){
					newArchive = new IndexArchive(a[1], isSign ? new HashChecker() : null);
				}
				if(isSign){
					final String h = newArchive.getKey("hashcode");
					if(h != null){
						final int hashcode = Integer.parseInt(h);
						if(archiveHashcode != 0 && hashcode != archiveHashcode){
							return null;
						}
						archiveHashcode = hashcode;
					}
				}
			}
		} catch(Exception ex){
			ex.printStackTrace();
			System.out.println("Archive not found: " + str);
		}

		if(newArchive != null){
			// Appends by copying into an array one element longer, so callers holding the old
			// array do not see the new archive.
			Archive[] tmp = new Archive[archives.length + 1];
			System.arraycopy(archives, 0, tmp, 0, archives.length);
			tmp[archives.length] = newArchive;

			archives = tmp;
		}
		
		return newArchive;
	}
	
	/**
	 * Asks each archive in order and returns the first non-null title, or null if no archive knows
	 * the URL.
	 */
	public String getTitle(final String url){
		for(int i = 0; i < archives.length; i++){
			if(archives[i] != null){
				final String s = archives[i].getTitle(url);
				if(s != null) return s;
			}
		}
		return null;
	}
	
	public Archive[] getArchives(){
		return archives;
	}
	
	public Paging getPaging(){
		return paging;
	}
	
	public Layout[] getLayouts(){
		return layouts;
	}
	
	public SizedWidget[] getKeyboards(){
		return keyboards;
	}

	/**
	 * Splits on the character with code 0, which normally does not occur, so the result is usually
	 * the whole string with its brace expressions evaluated.
	 */
	public String processString(String s){
		return s == null ? null : split(s, (char)0)[0];
	}
	
	/**
	 * Prefixes each ':', ';', '\', '{' and '}' with a backslash so split treats them as literal
	 * text.
	 */
	public String encodeString(String s){
		char[] ss = s.toCharArray();
		StringBuffer sb = new StringBuffer();
		char ch;
		for(int i = 0; i < ss.length; i++){
			ch = ss[i];
			if(ch == ':' || ch == ';' || ch == '\\' || ch == '{' || ch == '}') sb.append("\\");
			sb.append(ch);
		}
		return sb.toString();
	}
	
	/**
	 * Evaluates brace expressions and keeps only the text before the first unescaped ';'; an input
	 * that yields no pieces gives "".
	 */
	public String processArg(final Object s){
		String[] ss = split(s.toString(), ';', true);
		if(ss.length == 0) return "";
		return ss[0];
	}
	
	/**
	 * Loops only so an html item can be rewritten as a widget item and checked again. Every other
	 * branch returns, and an unknown command leaves the loop and returns the item text unchanged.
	 * Splitting with popArgs false keeps brace expressions literal, so each argument is evaluated
	 * later by processArg.
	 */
	private Object processItem(final String str, final boolean sync, final boolean paging){
		String s = str;
		while(true){
			String[] ss = split(s, ':', false);
			String command = processArg(ss[0]);
			
			if(command.equalsIgnoreCase("http") || command.equalsIgnoreCase("https") || command.equalsIgnoreCase("")){
				if(s.startsWith("") && s.indexOf('-') >= 0){
					int i2 = s.indexOf('-');
					// Takes as many characters before the dash as follow it. For "x:a12-15",
					// length 8 and dash at 5 give i1 = 10 - 8 + 1 = 3, so s1 is "12", s2 is "15"
					// and s4 is "x:a". That builds call buttons labelled a12, a13 and a14; the
					// upper bound is excluded.
					int i1 = (i2 << 1) - s.length() + 1;
					String s1 = s.substring(i1, i2);
					String s2 = s.substring(i2 + 1);
					String s4 = s.substring(0, i2 - s2.length());
					int as1 = StringUtil.toInt(s1);
					int as2 = StringUtil.toInt(s2);
					TransferForm form = new TransferForm();
					Link link;
					CallGroup group = new CallGroup();
					for(int l1 = as1; l1 < as2; l1++){
						link = form.addButtonWithStyle(
								s4.substring(s4.indexOf(':') + 1) + l1 ,
								"call"
						);
						link.setUserData(s4 + l1);
						link.setGroup(group);
					}
					this.paging.addPage(form);
				} else if(s.startsWith("") && s.indexOf(',') >= 0){
				
					int i = "".length();
					// Each comma-separated value becomes one call button in a shared group.
					String[] as = StringUtil.split(s.substring(i), ",");
					TransferForm form = new TransferForm();
					Link link;
					CallGroup group = new CallGroup();
					for(int l1 = 0; l1 < as.length; l1++){
						link = form.addButtonWithStyle(as[l1], "call");
						link.setUserData("" + as[l1]);
						link.setGroup(group);
					}
					this.paging.addPage(form);
				} else {
					(new UrlLoader(this, s)).start();
				}
				return s;
			} 
			
			else if(s.startsWith("email:") || s.startsWith("mailto:")){
				ServerForm sf = new ServerForm(
						ss.length > 1 ? processArg(ss[1]) : null, 
						ss.length > 2 ? processArg(ss[2]) : null 
				);
				this.paging.addPage(sf);
				return s;
			} 
			
			else if(s.startsWith("sms:")){
				SmsAction sf = new SmsAction(
					ss.length > 1 ? processArg(ss[1]) : null, 
					ss.length > 2 ? processArg(ss[2]) : null 
				);
				this.paging.addPage(sf);
				return s;
			} 
			
			else if(command.equals("command") || command.equals("")){
				String[] args = null;
				// ss[1] is the command name and any pieces after it are its arguments, passed on
				// still unevaluated.
				if(ss.length > 2){
					args = new String[ss.length - 2];
					System.arraycopy(ss, 2, args, 0, args.length);
				}
				return doCommand(processArg(ss[1]), args);
			} 
			
			else if("".equals(command) || "widget".equals(command)){
				if(ss.length > 1){
					String protocol = processArg(ss[1]);
					String url = (ss.length > 2 ? ss[2] : null);

					// The item has the form kind:protocol:url[:args...]. The url is passed raw,
					// and a null url means no third piece was given.
					String[] args = new String[0];
					if(ss.length > 3){
						args = new String[ss.length - 3];
						System.arraycopy(ss, 3, args, 0, args.length);
					}
					
					Connection c = (Connection)parsers.get(protocol);
					if(c != null){
						ParserResult p = c.open(url, args, false);
						// The page is pushed onto paging only when the caller asked for it, but
						// the parser result is returned either way.
						if(p != null && paging){
							this.paging.addPage(p);
						}
						return p;
					} else {
						System.out.println("Parser not found: " + protocol + " ," + "URL: " + url);
					}
				}
				return s;
			} 
			
			else if("html".equals(command)){
				s = "widget:" + s;
				continue;
			} 
			
			else {
				break;
			}
		}
		return s;
	}

	public Object[] processAction(final String query){
		return processAction(query, true, true);
	}

	public Object[] processAction(final String query, final boolean view){
		return processAction(query, true, view);
	}
	
	/**
	 * Splits the query on unescaped ';' without evaluating braces and processes each item in
	 * order, giving one result per item. Any exception, including a null query, returns an empty
	 * array, so callers that read index 0 must handle that.
	 */
	public Object[] processAction(final String query, final boolean sync, final boolean paging){
		try{
			if(query == null){
				throw new IllegalArgumentException("null query");
			}
			
			Object[] res;
			String[] param = split(query, ';', false);
			res = new Object[param.length];

			for(int i = 0; i < param.length; i++){
				Object o = processItem(param[i], sync, paging);
				res[i] = o;
			}

			return res;
		} catch(Exception ex){
			ex.printStackTrace();
			return new Object[0];
		}
	}

	public String[] split(String s, char separator){
		return split(s, separator, true);
	}
	
	/**
	 * Splits on unescaped separators. A backslash before the separator is dropped and the
	 * separator kept, so "a\:b:c" on ':' gives "a:b" and "c". A trailing empty piece is dropped,
	 * so "a:" gives one piece while "a::b" gives three, and empty input gives none. With popArgs
	 * set, each brace expression is replaced by the first result of running it as an action;
	 * otherwise it is copied with its braces.
	 */
	public String[] split(String input, char separator, final boolean popArgs){
		final Vector v = new Vector();
		char ch;
		StringBuffer buf = new StringBuffer();
		char[] str = input.toCharArray();
		
		for(int i = 0; i < str.length; i++){
			ch = str[i];
			if(ch == separator){
				if(i > 0 && str[i - 1] == '\\'){
					buf.setLength(buf.length() - 1);
					buf.append(ch);
				} else {
					v.addElement(buf.toString());
					buf.setLength(0);
				}
			} else if(ch == '{' && ((i == 0) || (i > 0 && str[i - 1] != '\\'))){
				// expression in braces is evaluated or kept as it is
				int end = findClosingBrace(str, i + 1);
				if(popArgs){
					buf.append(processAction(new String(str, i + 1, end - i - 1))[0]);
				} else {
					buf.append(new String(str, i, end - i + 1));
				}
				i = end;
			} else {
				buf.append(ch);
			}
		}
		
		if(buf.length() > 0) v.addElement(buf.toString());

		String[] s = new String[v.size()];
		for(int i = 0; i < v.size(); i++) s[i] = (String)v.elementAt(i);
		
		return s;
	}
	
	/**
	 * Returns the index of the '}' that closes the brace before pos, skipping nested pairs and
	 * escaped braces; without a match it returns the array length.
	 */
	private int findClosingBrace(final char[] str, int pos){
		char ch;
		int i;
		for(i = pos; i < str.length; i++){
			ch = str[i];
			if(ch == '}' && str[i-1]!='\\'){
				return i;
			} else if(ch =='{' && i>0 && str[i-1]!='\\'){
				i = findClosingBrace(str, i + 1);
			}
		}
    	return i;
	}
	
    /**
     * Stores the language first, so the default path expression /{c:p:language} reads the new
     * value. Each ';'-separated path is loaded into Config, and a failing path is logged without
     * stopping the others. Direction and keyboard are updated last.
     */
    private void setLanguage(final String p){
    	final Config config = Config.getInstance();
		config.put("language", p);
		final String pattern = config.get("languagepath");
		final String[] paths = split(pattern == null ? "/{c:p:language}" : pattern, ';');
		for(int i = 0; i < paths.length; i++){
			try{
				final String s = paths[i];
				if(config.get("language") != null){
					ResourceLocator l = new ResourceLocator(s);
					InputStream in = l.open();
					try{
						config.load(in);
					} finally {
						in.close();
					}
				}
			} catch(Exception ex){
				System.out.println("Error in loading language resource: " + paths[i]);
			}
		}
		boolean rtl = "".equals(p) || "".equals(p);
		canvas.setDirection(rtl ? 1 : 0);
		selectKeyboard(p);
    }
    
    /**
     * Looks at keyboards from index 1 upward for the first whose label ends the language string,
     * then swaps it and its layout into slot 0. Slot 0 itself never matches, and no match leaves
     * the order unchanged.
     */
    private void selectKeyboard(String language){
    	int index = 0;
    	for(int i = 1; i < keyboards.length; i++){
    		if(language.endsWith(keyboards[i].getLabel())){
    			index = i;
    			break;
    		}
    	}
    	if(index > 0){
    		SizedWidget kb = keyboards[0];
    		Layout lb = layouts[0];
    		keyboards[0] = keyboards[index];
    		layouts[0] = layouts[index];
    		keyboards[index] = kb;
    		layouts[index] = lb;
    	}
    }

	/**
	 * Package-level access to the stage for other classes in this package.
	 */
	static BackgroundPanel getStage(Midlet midlet) {
		return midlet.stage;
	}

	static Paging getPagingOf(Midlet midlet) {
		return midlet.paging;
	}
}
