/*
 * Tests the plug-in named Core end to end by feeding console lines to a Server and checking the
 * exact text that each Player records in its messages list. Before each test, the config file is
 * deleted, so the plug-in writes its defaults again, and three players join with different rights.
 * Messages pile up per player, so index 0 is the join MOTD, and later checks read the last message
 * or a sublist that starts at index 1.
 */
package enji.lep.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import enji.lep.Msg;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Test;

public class ChatTest {
	private static final Path CONFIG = Paths.get("plugins", "Core", "config.yml");
	private Server server;
	private Player alice, bob, carol;

	/** A new server and config: an op, a player of two ranks, a guest. */
	@Before
	public void start() throws Exception {
		// Without this, a file left by an earlier test, such as the edited MOTD, would be loaded
		// instead of the defaults.
		Files.deleteIfExists(CONFIG);
		server = new Server();
		server.line("join Alice op");
		// Bob holds two prefix permissions, so the prefix test checks which of the two rank
		// prefixes is chosen.
		server.line("join Bob lep.chat.prefix.5 lep.chat.prefix.3");
		server.line("join Carol");
		// getPlayer ignores case, so these lowercase names find the players who joined as Alice,
		// Bob and Carol.
		alice = server.getPlayer("alice");
		bob = server.getPlayer("bob");
		carol = server.getPlayer("carol");
	}

	/** @return The player's last message. */
	private static String last(Player player) {
		// This throws on an empty list, but each player who joins here with the MOTD enabled has
		// at least that one message.
		return player.messages.get(player.messages.size() - 1);
	}

	/** A first start writes the defaults; a later one uses the file. */
	@Test
	public void settingsAreWrittenThenKept() throws Exception {
		// The Server built in start() has already enabled the plug-in, and that is what wrote this
		// file.
		String yaml = new String(Files.readAllBytes(CONFIG), "UTF-8");
		for (String node : new String[] {"autoPrefixOPsPrefix: '1'", "p20:", "itemInHand:", "rules:"}) {
			assertTrue(node, yaml.contains(node));
		}
		// The edited file is written before a second Server is made, so the new plug-in instance
		// loads it rather than its defaults.
		Files.write(CONFIG, yaml.replace("Welcome to the server!", "Hi!").getBytes("UTF-8"));
		server = new Server();
		server.line("join Dave");
		assertEquals(Arrays.asList("§3Hi!"), server.getPlayer("Dave").messages);
	}

	/** The MOTD, while enabled. */
	@Test
	public void joinSendsTheMotd() {
		assertEquals(Arrays.asList("§3Welcome to the server!"), carol.messages);
		// This changes the running plug-in's loaded config without saving it, and the next join
		// already sees the change.
		server.getPluginManager().getPlugin("Core").getConfig().set("msg.chat.MOTD.enabled", false);
		server.line("join Dave");
		assertEquals(0, server.getPlayer("Dave").messages.size());
	}

	/** The lowest rank's prefix; an op's; none. */
	@Test
	public void chatShowsTheRankPrefix() {
		server.line("Bob: hi");
		// Chat reaches every online player, the sender included.
		for (Player player : server.getOnlinePlayers()) {
			assertEquals("§a[§9Mod§a] §eBob§a says: §fhi", last(player));
		}
		server.line("Alice: yo");
		assertEquals("§a[§4Owner§a] §eAlice§a says: §fyo", last(carol));
		server.line("Carol: hey");
		assertEquals("§eCarol§a says: §fhey", last(alice));
	}

	/** /me, /s and /bc; no words. */
	@Test
	public void meServerAndBroadcast() {
		server.line("Alice: /me waves");
		assertEquals("§2Alice waves", last(carol));
		server.line("Alice: /s restart soon");
		assertEquals("§d[Server] restart soon", last(bob));
		server.line("Alice: /bc hello all");
		assertEquals("§a[Broadcast]§e hello all", last(carol));
		server.line("Alice: /bc");
		// With no words after /bc, the sender gets the wrong-argument-count message instead of a
		// broadcast.
		assertEquals(Msg.eww, last(alice));
	}

	/** /who. */
	@Test
	public void whoListsPlayers() {
		server.line("Alice: /who");
		// The names follow join order, because the server keeps its players in insertion order.
		assertEquals("§aOnline players:§e Alice§a, §eBob§a, §eCarol", last(alice));
	}

	/** /whois, of a player and of nobody. */
	@Test
	public void whoisTellsAboutAPlayer() {
		// X 10.2 must show as X10, and the negative Z must keep its sign.
		bob.location = new Location(10.2, 64, -3);
		bob.health = 12;
		bob.foodLevel = 17;
		bob.gameMode = GameMode.CREATIVE;
		bob.itemInHand = new ItemStack(Material.DIAMOND_SWORD);
		server.line("Alice: /whois bob");
		// Index 0 is the MOTD, and the six /whois lines follow it at indexes 1 to 6.
		assertEquals(Arrays.asList("§8Bob is located at X10, Y64, Z-3", "§8Bob§8 is not OP.", "§8Gamemode: Creative",
				"§8Food level: 17", "§8Health: 12", "§8Item in hand: Diamond Sword"), alice.messages.subList(1, 7));
		server.line("Alice: /whois Nobody");
		assertEquals("§cNobody is not online.", last(alice));
	}

	/** /rules, on a new config. */
	@Test
	public void rulesSendsEachRule() {
		server.line("Alice: /rules");
		// The default rules come numbered from 1.
		assertEquals(Arrays.asList("§a1. Be kind to other players.", "§a2. No griefing.", "§a3. No spamming."),
				alice.messages.subList(1, 4));
	}

	/** /nick, then chat and /who. */
	@Test
	public void nickRenames() {
		server.line("Alice: /nick Ali");
		assertEquals("§8Your name in chat is now§7 Ali", last(alice));
		server.line("Alice: hi");
		// /nick sets the display name, which both chat and /who use in place of the login name.
		assertEquals("§a[§4Owner§a] §eAli§a says: §fhi", last(bob));
		server.line("Alice: /who");
		assertEquals("§aOnline players:§e Ali§a, §eBob§a, §eCarol", last(alice));
	}

	/** No permission, and the console: nothing is sent. */
	@Test
	public void refusals() {
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		StreamHandler handler = new StreamHandler(log, new SimpleFormatter());
		// The console refusal only shows in the "Minecraft" logger, so a handler on it captures
		// the text.
		Logger.getLogger("Minecraft").addHandler(handler);
		server.line("Carol: /bc hi");
		assertEquals("§cYou don't have permission to use /bc.", last(carol));
		server.line("/bc hi");
		// StreamHandler buffers its output, so it must be flushed before the stream is read.
		handler.flush();
		assertTrue(log.toString().endsWith(Msg.oig + System.lineSeparator()));
		// Alice and Bob still hold only their MOTD, so neither refused /bc reached them.
		assertEquals(1, alice.messages.size());
		assertEquals(1, bob.messages.size());
	}
}
