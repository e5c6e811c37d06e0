/*
 * Shared text for the plug-ins: colour prefixes and reply messages, one of which, eww, begins with
 * the cc prefix.
 */
package enji.lep;

public class Msg {
	public static final String ca = "§a";
	public static final String ce = "§e";
	public static final String cc = "§c";

	public static final String eww = cc + "Wrong number of arguments.";
	public static final String ino = " is not online.";
	public static final String oig = "This command can only be used in-game.";
}
