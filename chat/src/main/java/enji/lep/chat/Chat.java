/*
 * Bukkit plugin that keeps all its chat settings in the config of another plugin named "Core" and
 * reads them from there each time it needs one, so settings edited in Core's config take effect
 * without restarting this plugin. On enable it registers defaults into that config and saves it.
 * It then adds a join listener that sends a message of the day and a chat listener that rebuilds
 * the chat format with a rank prefix chosen from permissions. Player-only commands broadcast text,
 * list online players, describe one player, show the rules and set a chat nickname.
 */
package enji.lep.chat;

import enji.lep.Main;
import enji.lep.Msg;
import enji.lep.njt;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Chat extends JavaPlugin {

	/**
	 * Called on plugin enable
	 */
	@Override
	public void onEnable() {
		// Defaults must be in Core's config before the listeners below can fire, because they read
		// nodes such as the prefix names without checking for null.
		loadConfiguration();

		getServer().getPluginManager().registerEvent(Event.Type.PLAYER_JOIN,
				new PlayerListener() {
					@Override
					public void onPlayerJoin(final PlayerJoinEvent event) {
						// The enabled flag is read on every join, so it can be switched in the
						// config while the server runs.
						if (getServer().getPluginManager().getPlugin("Core")
								.getConfig().getBoolean("msg.chat.MOTD.enabled")) {
							event.getPlayer().sendMessage(
									getServer().getPluginManager()
											.getPlugin("Core").getConfig()
											.getString("msg.chat.MOTD.message"));
						}
					}
				}, Event.Priority.Normal, this);
		getServer().getPluginManager().registerEvent(Event.Type.PLAYER_CHAT,
				new PlayerListener() {
					@Override
					public void onPlayerChat(final PlayerChatEvent event) {
						if (getServer().getPluginManager().getPlugin("Core")
								.getConfig().getBoolean("msg.chat.format.enabled")) {
							// Both parts are placed around the player's name in the format string,
							// so they can hold colour codes that apply to the name and the
							// message.
							String beforeName = getNode("msg.chat.format.beforeName");
							String afterName = getNode("msg.chat.format.afterName");

							Player p = event.getPlayer();

							// Stays empty when the player has no prefix permission and is not OP;
							// the name then starts the line.
							String prefix = "";
							String space = "";
							
							// The checks run from 20 down to 1 with no else, so each match
							// overwrites the last and the lowest-numbered permission wins. For
							// example, a player holding both lep.chat.prefix.5 and
							// lep.chat.prefix.3 ends with p3, which is "Mod" by default.
							if (p.hasPermission("lep.chat.prefix.20")) {
								prefix = getNode("msg.chat.format.prefix.p20.name");
							}
							if (p.hasPermission("lep.chat.prefix.19")) {
								prefix = getNode("msg.chat.format.prefix.p19.name");
							}
							if (p.hasPermission("lep.chat.prefix.18")) {
								prefix = getNode("msg.chat.format.prefix.p18.name");
							}
							if (p.hasPermission("lep.chat.prefix.17")) {
								prefix = getNode("msg.chat.format.prefix.p17.name");
							}
							if (p.hasPermission("lep.chat.prefix.16")) {
								prefix = getNode("msg.chat.format.prefix.p16.name");
							}
							if (p.hasPermission("lep.chat.prefix.15")) {
								prefix = getNode("msg.chat.format.prefix.p15.name");
							}
							if (p.hasPermission("lep.chat.prefix.14")) {
								prefix = getNode("msg.chat.format.prefix.p14.name");
							}
							if (p.hasPermission("lep.chat.prefix.13")) {
								prefix = getNode("msg.chat.format.prefix.p13.name");
							}
							if (p.hasPermission("lep.chat.prefix.12")) {
								prefix = getNode("msg.chat.format.prefix.p12.name");
							}
							if (p.hasPermission("lep.chat.prefix.11")) {
								prefix = getNode("msg.chat.format.prefix.p11.name");
							}
							if (p.hasPermission("lep.chat.prefix.10")) {
								prefix = getNode("msg.chat.format.prefix.p10.name");
							}
							if (p.hasPermission("lep.chat.prefix.9")) {
								prefix = getNode("msg.chat.format.prefix.p9.name");
							}
							if (p.hasPermission("lep.chat.prefix.8")) {
								prefix = getNode("msg.chat.format.prefix.p8.name");
							}
							if (p.hasPermission("lep.chat.prefix.7")) {
								prefix = getNode("msg.chat.format.prefix.p7.name");
							}
							if (p.hasPermission("lep.chat.prefix.6")) {
								prefix = getNode("msg.chat.format.prefix.p6.name");
							}
							if (p.hasPermission("lep.chat.prefix.5")) {
								prefix = getNode("msg.chat.format.prefix.p5.name");
							}
							if (p.hasPermission("lep.chat.prefix.4")) {
								prefix = getNode("msg.chat.format.prefix.p4.name");
							}
							if (p.hasPermission("lep.chat.prefix.3")) {
								prefix = getNode("msg.chat.format.prefix.p3.name");
							}
							if (p.hasPermission("lep.chat.prefix.2")) {
								prefix = getNode("msg.chat.format.prefix.p2.name");
							}
							if (p.hasPermission("lep.chat.prefix.1")) {
								prefix = getNode("msg.chat.format.prefix.p1.name");
							}
							// For OPs the rank is "p" plus the configured number; with the
							// defaults "1" and autoPrefixOPs true, every OP gets p1 ("Owner"),
							// overriding any permission-based prefix chosen above.
							if (p.isOp()) {
								String rank = "p"
										+ getNode("msg.chat.format.autoPrefixOPsPrefix");
								if (getServer().getPluginManager()
										.getPlugin("Core").getConfig()
										.getBoolean("msg.chat.format.autoPrefixOPs")) {
									prefix = getNode("msg.chat.format.prefix."
											+ rank + ".name");
								} else if (p
										.hasPermission("lep.chat.prefix."
												+ getNode("msg.chat.format.autoPrefixOPsPrefix"))) {
									prefix = getNode("msg.chat.format.prefix."
											+ rank + ".name");
								} else if (p
										.hasPermission("lep.chat.prefix."
												+ getNode("msg.chat.format.autoPrefixOPsPrefix"))
										&& getServer()
												.getPluginManager()
												.getPlugin("Core")
												.getConfig()
												.getBoolean(
														"msg.chat.format.autoPrefixOPs")) {
									prefix = getNode("msg.chat.format.prefix."
											+ rank + ".name");
								}
							}
							if (prefix != ""){
								space = " ";
							}
							// Bukkit fills %1$s with the sender's display name and %2$s with the
							// message. With the defaults, an OP's line is formatted as the Owner
							// prefix, a space, "§e" + name + "§a says: §f" + message.
							event.setFormat(prefix + space + beforeName
									+ "%1$s" + afterName
									+ "%2$s");
						}
					}
				}, Event.Priority.Normal, this);

		// Logged only after both listeners are registered, so the message marks a completed
		// enable.
		PluginDescriptionFile pdfFile = this.getDescription();
		Main.logEnable(pdfFile.getName(), pdfFile.getVersion());
	}

	/**
	 * Called on plugin disable
	 */
	@Override
	public void onDisable() {
		PluginDescriptionFile pdfFile = this.getDescription();
		Main.logDisable(pdfFile.getName(), pdfFile.getVersion());
	}

	/**
	 * Loads configuration
	 */
	public void loadConfiguration() {
		// Each call registers a default in Core's config; on a server without Core's config.yml it
		// also sets the value, so the first save writes every key.
		addDefault("msg.chat.MOTD.message", "§3Welcome to the server!");
		addDefault("msg.chat.MOTD.enabled", true);

		addDefault("msg.chat.format.enabled", true);
		addDefault("msg.chat.format.autoPrefixOPs", true);
		// Kept as a string because it is appended to "p" for the prefix key and to
		// "lep.chat.prefix." for the permission, so it must match one of the p1 to p20 keys below.
		addDefault("msg.chat.format.autoPrefixOPsPrefix", "1");
		addDefault("msg.chat.format.beforeName", "§e");
		addDefault("msg.chat.format.afterName", "§a says: §f");

		// Twenty prefix slots. A lower number takes priority in the chat listener, so p1 is the
		// strongest rank.
		addDefault("msg.chat.format.prefix.p1.name", "§a[§4Owner§a]");
		addDefault("msg.chat.format.prefix.p2.name", "§a[§cAdmin§a]");
		addDefault("msg.chat.format.prefix.p3.name", "§a[§9Mod§a]");
		addDefault("msg.chat.format.prefix.p4.name", "§a[§dDonator§a]");
		addDefault("msg.chat.format.prefix.p5.name", "§a[§aBuilder§a]");
		addDefault("msg.chat.format.prefix.p6.name", "§a[§fGuest§a]");
		addDefault("msg.chat.format.prefix.p7.name", "§a[§fOther§a]");
		addDefault("msg.chat.format.prefix.p8.name", "§a[§fOther§a]");
		addDefault("msg.chat.format.prefix.p9.name", "§a[§fOther§a]");
		addDefault("msg.chat.format.prefix.p10.name", "§a[§fOther§a]");
		addDefault("msg.chat.format.prefix.p11.name", "§a[§fOther§a]");
		addDefault("msg.chat.format.prefix.p12.name", "§a[§fOther§a]");
		addDefault("msg.chat.format.prefix.p13.name", "§a[§fOther§a]");
		addDefault("msg.chat.format.prefix.p14.name", "§a[§fOther§a]");
		addDefault("msg.chat.format.prefix.p15.name", "§a[§fOther§a]");
		addDefault("msg.chat.format.prefix.p16.name", "§a[§fOther§a]");
		addDefault("msg.chat.format.prefix.p17.name", "§a[§fOther§a]");
		addDefault("msg.chat.format.prefix.p18.name", "§a[§fOther§a]");
		addDefault("msg.chat.format.prefix.p19.name", "§a[§fOther§a]");
		addDefault("msg.chat.format.prefix.p20.name", "§a[§fOther§a]");

		addDefault("msg.chat.mecolor", "§2");
		addDefault("msg.chat.broadcast", "§a[Broadcast]§e");
		addDefault("msg.chat.server", "§d[Server]");

		addDefault("msg.chat.onlinePlayers", "§aOnline players:§e");

		addDefault("msg.chat.who.color", "§8");
		addDefault("msg.chat.who.gamemode", "Gamemode");
		addDefault("msg.chat.who.health", "Health");
		addDefault("msg.chat.who.foodlevel", "Food level");
		addDefault("msg.chat.who.locatedAt", "is located at");
		addDefault("msg.chat.who.isOP", "is OP.");
		addDefault("msg.chat.who.isNotOP", "is not OP.");
		addDefault("msg.chat.who.itemInHand", "Item in hand");
		
		addDefault("msg.chat.nick.nameInChatIsNow", "§8Your name in chat is now§7");
		// Stored as a list so that /rules can send one message per entry.
		addDefault("msg.chat.rules", Arrays.asList("§a1. Be kind to other players.", "§a2. No griefing.", "§a3. No spamming."));

		// copyDefaults makes the save write every registered default that is missing from the
		// file; keys already in the file keep their values.
		getServer().getPluginManager().getPlugin("Core").getConfig().options()
				.copyDefaults(true);
		getServer().getPluginManager().getPlugin("Core").saveConfig();
	}

	/**
	 * Gets config node.
	 *
	 * @param s The config node to find.
	 * @return The node.
	 */
	private String getNode(String s) {
		// Keys registered in loadConfiguration fall back to their default when the file lacks
		// them, so those reads return a value even for an incomplete file.
		return getServer().getPluginManager().getPlugin("Core").getConfig()
				.getString(s);
	}

	/**
	 * Adds a default value to the config.
	 *
	 * @param str The node location
	 * @param obj The node value
	 */
	private void addDefault(String str, Object obj) {
		// Path is relative to the server's working directory and points at Core's own config file,
		// whose existence decides whether values are also set directly.
		File file = new File("plugins" + File.separator + "Core"
				+ File.separator + "config.yml");
		getServer().getPluginManager().getPlugin("Core").getConfig()
				.addDefault(str, obj);
		// When the file already exists, only the default is added, so values edited by the server
		// owner are not overwritten.
		if (!file.exists()) {
			getServer().getPluginManager().getPlugin("Core").getConfig()
					.set(str, obj);
		}
	}

	/**
	 * Handles all in-game commands
	 */
	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String command,
			String[] args) {
		// Only players can use these commands; any other sender just causes Msg.oig to be logged.
		if (cs instanceof Player) {
			Player player = (Player) cs;
			// The label is the name or alias that was typed. The blocks are separate ifs rather
			// than else-ifs, but at most one label can match.
			if (command.equalsIgnoreCase("me")) {
				if (player.hasPermission("lep.chat.me")
						|| player.hasPermission("lep.all") || player.isOp()) {
					if (args.length == 0) {
						njt.send(player, Msg.eww);
						// Returning false makes Bukkit print the command's usage text after the
						// Msg.eww message.
						return false;
					}
					// The arguments are joined with single spaces. For example, "/me waves hi"
					// from Steve gives "waves hi", which is broadcast as the mecolor code + "Steve
					// waves hi".
					String text = "";
					for (int i = 0; i < args.length; i++) {

						if (i > 0) {
							text = text + " ";
						}
						text = text + args[i];
					}
					njt.global(getNode("msg.chat.mecolor") + player.getName() + " " + text);
				} else {
					Main.noPerm(player, command);
				}
			}
			if (command.equalsIgnoreCase("s")) {
				// This command and /bc accept lep.chat.all, while the others accept lep.all.
				if (player.hasPermission("lep.chat.server")
						|| player.hasPermission("lep.chat.all")
						|| player.isOp()) {
					if (args.length == 0) {
						njt.send(player, Msg.eww);
						return false;
					}
					String text = "";
					for (int i = 0; i < args.length; i++) {

						if (i > 0) {
							text = text + " ";
						}
						text = text + args[i];
					}
					// The configured server tag is followed by a space and the joined text, and
					// sent to everyone through njt.global.
					njt.global(getNode("msg.chat.server") + " " + text);
				} else {
					Main.noPerm(player, command);
				}
			}
			if (command.equalsIgnoreCase("bc")) {
				if (player.hasPermission("lep.chat.broadcast")
						|| player.hasPermission("lep.chat.all")
						|| player.isOp()) {
					if (args.length == 0) {
						njt.send(player, Msg.eww);
						return false;
					}
					String text = "";
					for (int i = 0; i < args.length; i++) {

						if (i > 0) {
							text = text + " ";
						}
						text = text + args[i];
					}
					njt.global(getNode("msg.chat.broadcast") + " " + text);
				} else {
					Main.noPerm(player, command);
				}
			}
			if (command.equalsIgnoreCase("who")) {
				if (player.hasPermission("lep.chat.who")
						|| player.hasPermission("lep.all") || player.isOp()) {
					// Separators are coloured with Msg.ca and each name then switches back to
					// Msg.ce. For example, two players give "Alex" + Msg.ca + ", " + Msg.ce +
					// "Steve".
					StringBuilder players = new StringBuilder();
					for (Player plr : Bukkit.getOnlinePlayers()) {
						if (players.length() > 0) {
							players.append(Msg.ca + ", " + Msg.ce);
						}
						players.append(plr.getDisplayName());
					}
					njt.send(player, getNode("msg.chat.onlinePlayers") + " " + players.toString());
				} else {
					Main.noPerm(player, command);
				}
			}
			if (command.equalsIgnoreCase("whois")) {
				if (player.hasPermission("lep.chat.whois")
						|| player.hasPermission("lep.all") || player.isOp()) {
					// Exactly one argument is required. Unlike the other usage errors, this branch
					// returns only at the end of the method.
					if (args.length != 1) {
						njt.send(player, Msg.eww);
					} else {
						Player p = this.getServer().getPlayer(args[0]);
						// No online player matched the name, so the sender is told so with
						// Msg.ino.
						if (p == null) {
							njt.send(player, Msg.cc + args[0] + Msg.ino);
							return false;
						}
						Location loc = p.getLocation();
						// Math.round on a double gives a long, rounding half up: 10.6 becomes 11
						// and -3.5 becomes -3.
						long x = Math.round(loc.getX());
						long y = Math.round(loc.getY());
						long z = Math.round(loc.getZ());

						int foodLevel = p.getFoodLevel();

						int health = p.getHealth();

						GameMode gamemode = p.getGameMode();

						String gm = njt.capitalizeString(String.valueOf(gamemode));

						ItemStack item = p.getItemInHand();
						Material itemInHand = item.getType();
						String itemIn = njt.capitalizeString(itemInHand.toString());

						// Every line starts with the who.color code so that the whole report
						// shares one colour.
						String name = getNode("msg.chat.who.color")
								+ p.getName();
						String gamemodeColor = getNode("msg.chat.who.color")
								+ getNode("msg.chat.who.gamemode") + ": "
								+ gm;
						String foodLevelColor = getNode("msg.chat.who.color")
								+ getNode("msg.chat.who.foodlevel") + ": "
								+ foodLevel;
						String healthColor = getNode("msg.chat.who.color")
								+ getNode("msg.chat.who.health") + ": "
								+ health;
						String locColor = getNode("msg.chat.who.color")
								+ p.getName() + " "
								+ getNode("msg.chat.who.locatedAt") + " "
								+ "X" + x + ", " + "Y" + y + ", "
								+ "Z" + z;
						String itemInHandColor = getNode("msg.chat.who.color") + getNode("msg.chat.who.itemInHand") + ": " + itemIn;

						// The report is sent as six messages in a fixed order: location, OP
						// status, game mode, food level, health and item in hand.
						njt.send(player, locColor);
						if (p.isOp()) {
							njt.send(player, name
									+ getNode("msg.chat.who.color") + " "
									+ getNode("msg.chat.who.isOP"));
						} else {
							njt.send(player,
									name + getNode("msg.chat.who.color") + " "
											+ getNode("msg.chat.who.isNotOP"));
						}
						njt.send(player, gamemodeColor);
						njt.send(player, foodLevelColor);
						njt.send(player, healthColor);
						njt.send(player, itemInHandColor);
					}
				} else {
					Main.noPerm(player, command);
				}
			}
			if (command.equalsIgnoreCase("rules")) {
				if (player.hasPermission("lep.chat.rules")
						|| player.hasPermission("lep.all") || player.isOp()) {
					// The list comes from Core's config, so edits to the rules there show up on
					// the next /rules without a reload.
					List<String> rules = getServer().getPluginManager().getPlugin("Core").getConfig().getList("msg.chat.rules");
					Iterator<String> iter = rules.iterator();
					while (iter.hasNext()){
						String rule = iter.next();
						njt.send(player, rule);
					}
				} else {
					Main.noPerm(player, command);
				}
			}
			if (command.equalsIgnoreCase("nick")) {
				if (player.hasPermission("lep.chat.nick")
						|| player.hasPermission("lep.all") || player.isOp()) {
					// A nickname must be a single word. Any other argument count sends Msg.eww and
					// the usage text.
					if (args.length != 1){
						njt.send(player, Msg.eww);
						return false;
					}
				         // The display name set here is what the chat format's %1$s and the /who
				         // list show.
				         player.setDisplayName(args[0]);
				         njt.send(player, getNode("msg.chat.nick.nameInChatIsNow") + " " + args[0]);
				}else {
					Main.noPerm(player, command);
				}
			}
		} else {
			// A console or other non-player sender receives nothing; only the server log records
			// the attempt.
			njt.log(Msg.oig);
		}
		return false;
	}
}
