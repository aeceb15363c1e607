/*
 * Each test runs the plugin through StubServer.run against a fresh temporary server folder,
 * sometimes after writing plugins/BlockBlackList/config.yml first. It feeds one script of console
 * commands and player actions (join, move, hold, as, place, click, bucket, sign, prime). It then
 * checks the captured output and the YAML left on disk. Player messages print as "[name] message",
 * console messages as bare lines, and each event prints cancelled or allowed after the handlers
 * run. The folder survives between runs in one test, so a second run starts from what the first
 * one saved.
 */
package com.dravivo.blockblacklist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

import stubserver.StubServer;

// Starts the plugin through the server stand-in, feeds it lines, and reads what it prints and saves
class BlockBlackListTest
{
	/**
	 * JUnit gives every test method its own empty folder, so one test's config never reaches
	 * another.
	 */
	@TempDir
	File folder;

	private File configFile()
	{
		// This must match the data folder StubServer.start builds from the plugin name in
		// plugin.yml, plus the config.yml that getConfig reads.
		return new File(folder, "plugins/BlockBlackList/config.yml");
	}

	private void writeConfig(String yaml) throws Exception
	{
		// Files.writeString fails when the parent directories are missing, so they are made first;
		// the file must exist before run so that it is read at enable.
		configFile().getParentFile().mkdirs();
		Files.writeString(configFile().toPath(), yaml);
	}

	private Map<String, Object> config() throws Exception
	{
		// This reads the file as last saved, so it reflects only what the plugin wrote through
		// saveConfig, not its unsaved state.
		return new Yaml().load(Files.readString(configFile().toPath()));
	}

	private String run(String... lines) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Both console and player messages end in System.out.println, so swapping the stream
		// captures both; UTF-8 keeps the section signs of colour codes intact.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try
		{
			// Each argument becomes one input line, and run returns once the reader reaches its
			// end.
			StubServer.run(folder, new BufferedReader(new StringReader(String.join("\n", lines))));
		}
		finally
		{
			// This is restored in finally, so a run that throws does not leave later tests writing
			// into a dead buffer.
			System.setOut(console);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	private static int count(String out, String text)
	{
		// The limit of -1 keeps trailing empty pieces, so a match at the very end still counts;
		// for example, "ab|ab" split on "ab" gives 3 pieces, which means 2 matches. Pattern.quote
		// makes brackets and bars literal.
		return out.split(Pattern.quote(text), -1).length - 1;
	}

	private static final String PLAYER_TAG = "\u00a77[\u00a74BlockBlackList\u00a77] ";

	@Test
	void enableWritesEveryDefaultKeyAndKeepsTheList() throws Exception
	{
		// This config lacks most keys, and the test expects enable to add every bundled default
		// while keeping the WarOnChat and Blocks values it finds.
		writeConfig("Blocks: [dirt]\nWarOnChat: false\n");
		String out = run("bbl");
		Map<String, Object> defaults = new Yaml().load(getClass().getClassLoader().getResourceAsStream("config.yml"));
		assertTrue(config().keySet().containsAll(defaults.keySet()));
		assertEquals(false, config().get("WarOnChat"));
		// The entry prints as stored ("dirt"), not upper-cased.
		assertTrue(out.contains("[BlockBlackList] dirt\n"));
	}

	@Test
	void listsToAPlayerAndToTheConsole() throws Exception
	{
		String out = run("bbl", "join olaf op", "bbl add stone", "as olaf bbl", "bbl");
		// The usage line comes from PluginCommand.execute, which prints only when onCommand
		// returns false, so listing an empty blacklist returns false.
		assertTrue(out.startsWith("[BlockBlackList] Nothing is on the blacklist.\n/bbl [add|remove|clear] [material]\n"));
		assertTrue(out.contains("[olaf] " + PLAYER_TAG + "STONE\n"));
		assertTrue(out.endsWith("[BlockBlackList]  ###### BBL #####\n[BlockBlackList] STONE\n"));
	}

	@Test
	void addsAndRemovesTheHeldItem() throws Exception
	{
		String out = run("join olaf op", "hold olaf tnt", "as olaf bbl add");
		assertTrue(out.contains("[olaf] " + PLAYER_TAG + "TNT blacklisted!"));
		assertEquals(List.of("TNT"), config().get("Blocks"));
		// This second run reads the config the first run saved, so TNT is already listed when it
		// is removed.
		out = run("join olaf op", "hold olaf tnt", "as olaf bbl remove");
		assertTrue(out.contains("[olaf] " + PLAYER_TAG + "TNT removed!"));
		assertEquals(List.of(), config().get("Blocks"));
	}

	@Test
	void heldItemCommandsRefuseWhatTheyCannotDo() throws Exception
	{
		// The sequence runs as follows. Olaf adds TNT, then tries again. Non-op alice is refused
		// twice. The console has no hand, twice. Olaf holding dirt tries to remove it. Ann holds
		// the default AIR, twice.
		String out = run("join olaf op", "join alice", "hold olaf tnt", "hold alice tnt",
				"as olaf bbl add", "as olaf bbl add", "as alice bbl add", "as alice bbl remove",
				"bbl add", "bbl remove", "hold olaf dirt", "as olaf bbl remove",
				"join ann op", "as ann bbl add", "as ann bbl remove");
		assertTrue(out.contains("[olaf] " + PLAYER_TAG + "That material is already on the blacklist."));
		assertEquals(2, count(out, "[alice] " + PLAYER_TAG + "You may not change the blacklist."));
		// The leading newline restricts matches to lines that begin with the console tag, since
		// player lines begin with "[name] ".
		assertEquals(2, count(out, "\n[BlockBlackList] Only a player can do that."));
		assertTrue(out.contains("[olaf] " + PLAYER_TAG + "That material is not on the blacklist."));
		assertEquals(2, count(out, "[ann] " + PLAYER_TAG + "You are not holding anything."));
		assertEquals(List.of("TNT"), config().get("Blocks"));
	}

	@Test
	void addsAndRemovesByNameFromTheConsoleAndAPlayer() throws Exception
	{
		// The test expects names in any case to resolve, through Material.matchMaterial, to the
		// upper-case constant, and "cheese" to be refused for both senders.
		String out = run("join olaf op", "bbl add diamond_block", "bbl add dirt",
				"as olaf bbl remove dirt", "bbl remove dirt", "bbl add cheese", "as olaf bbl add cheese");
		assertTrue(out.contains("[BlockBlackList] DIAMOND_BLOCK blacklisted!\n"));
		assertTrue(out.contains("[olaf] " + PLAYER_TAG + "DIRT removed!\n"));
		assertTrue(out.contains("[BlockBlackList] That material is not on the blacklist.\n"));
		assertTrue(out.contains("[BlockBlackList] That is not a material.\n"));
		assertTrue(out.contains("[olaf] " + PLAYER_TAG + "That is not a material.\n"));
		assertEquals(List.of("DIAMOND_BLOCK"), config().get("Blocks"));
	}

	@Test
	void clearsTheList() throws Exception
	{
		String out = run("join alice", "join olaf op", "bbl add stone", "as alice bbl clear", "bbl clear", "bbl clear",
				"bbl add dirt", "as olaf bbl clear", "as olaf bbl clear");
		assertTrue(out.contains("[alice] " + PLAYER_TAG + "You may not change the blacklist.\n"));
		// A console clear is expected to be followed directly by the empty-list message.
		assertTrue(out.contains("[BlockBlackList] The blacklist is cleared.\n[BlockBlackList] Nothing is on the blacklist.\n"));
		assertTrue(out.contains("[olaf] " + PLAYER_TAG + "The blacklist is cleared.\n[olaf] " + PLAYER_TAG + "Nothing is on the blacklist.\n"));
		assertEquals(List.of(), config().get("Blocks"));
	}

	@Test
	void wrongFormsAreAnsweredWithTheUsage() throws Exception
	{
		String out = run("join alice", "as alice bbl foo", "as alice bbl add stone dirt", "bbl foo");
		// Alice gets the plugin's hint and then the usage that PluginCommand adds when onCommand
		// returns false. Both "foo" and an extra argument count as wrong forms, which is why "Use
		// /bbl" appears exactly twice.
		assertTrue(out.contains("[alice] " + PLAYER_TAG + "Use /bbl [add|remove|clear] [material].\n[alice] /bbl [add|remove|clear] [material]\n"));
		assertEquals(2, count(out, "Use /bbl"));
		// The console is answered with the player-only refusal instead of the hint.
		assertTrue(out.endsWith("[BlockBlackList] Only a player can do that.\n/bbl [add|remove|clear] [material]\n"));
	}

	@Test
	void placingAListedBlockIsStoppedAndLogged() throws Exception
	{
		String out = run("bbl add stone", "join alice", "join olaf op", "place alice stone", "place olaf stone", "place alice dirt");
		// Only non-op alice is blocked. The console log and op olaf's notice carry the join
		// location 0, 64, 0. Olaf's own stone and alice's dirt are allowed.
		assertTrue(out.contains("[alice] \u00a7f[\u00a74BlockBlackList\u00a7f] \u00a77That material is blacklisted here.\n"
				+ "[BlockBlackList] alice tried to use the blacklisted STONE in world x:0 y:64 z:0\n"
				+ "[olaf] " + PLAYER_TAG + "alice tried to use the blacklisted STONE in world x:0 y:64 z:0\ncancelled\n"));
		assertTrue(out.endsWith("cancelled\nallowed\nallowed\n"));
	}

	@Test
	void clickingAListedItemIsStopped() throws Exception
	{
		// "click alice" with no material gives an empty slot (a null item), which must be allowed.
		String out = run("bbl add stone", "join alice", "join olaf op", "click alice stone", "click alice", "click olaf stone");
		assertTrue(out.endsWith("[BlockBlackList] alice tried to use the blacklisted STONE in world x:0 y:64 z:0\n"
				+ "[olaf] " + PLAYER_TAG + "alice tried to use the blacklisted STONE in world x:0 y:64 z:0\ncancelled\nallowed\nallowed\n"));
	}

	@Test
	void emptyingAListedBucketIsStopped() throws Exception
	{
		String out = run("bbl add lava_bucket", "join alice", "join olaf op", "bucket alice lava_bucket", "bucket olaf lava_bucket", "bucket alice water_bucket");
		assertTrue(out.contains("alice tried to use the blacklisted LAVA_BUCKET in world"));
		assertTrue(out.endsWith("cancelled\nallowed\nallowed\n"));
	}

	@Test
	void warningsFollowWarOnChatAndClearInventory() throws Exception
	{
		writeConfig("Blocks: [stone]\nWarOnChat: false\nClearInventory: true\n");
		String out = run("join alice", "join olaf op", "hold alice stone", "place alice stone");
		assertFalse(out.contains("[olaf]"));
		// run returns nothing, so the player is read back through the static Bukkit server that
		// the last run left behind.
		assertEquals(Material.AIR, Bukkit.getServer().getPlayerExact("alice").getInventory().getItemInMainHand().getType());
	}

	@Test
	void primedTntIsStoppedWhenBlockTntExplosionsIsTrue() throws Exception
	{
		// No config is written here, so BlockTNTExplosions comes from the bundled defaults. The
		// exact match also proves that nothing else is printed.
		assertEquals("cancelled\nallowed\n", run("prime PRIMED_TNT", "prime CREEPER"));
		writeConfig("BlockTNTExplosions: false\n");
		assertEquals("allowed\n", run("prime PRIMED_TNT"));
	}

	@Test
	void signsAreLogged() throws Exception
	{
		// StubServer splits "hello|world||" on bars, keeping empty pieces, into four lines: hello,
		// world, "", "". Joined by spaces, they give "hello world  " with two trailing spaces.
		String out = run("join alice", "join olaf op", "sign alice hello|world||");
		assertEquals("[BlockBlackList] alice wrote a sign in world x:0 y:64 z:0: \"hello world  \"\n"
				+ "[olaf] " + PLAYER_TAG + "alice wrote a sign in world x:0 y:64 z:0: \"hello world  \"\nallowed\n", out);
	}

	@Test
	void twoSpellingsOfOneMaterialWarnOnceAndAreRemovedTogether() throws Exception
	{
		// "stone" and "STONE" name one material, so one placement warns once, and removing stone
		// clears both spellings.
		writeConfig("Blocks: [stone, STONE, dirt, tnt]\n");
		String out = run("join alice", "place alice stone", "bbl remove stone",
				"join olaf op", "as olaf bbl remove dirt", "hold olaf tnt", "as olaf bbl remove");
		assertEquals(1, count(out, "That material is blacklisted here"));
		assertEquals(1, count(out, "tried to use"));
		assertTrue(out.contains("[BlockBlackList] STONE removed!\n"));
		assertEquals(List.of(), config().get("Blocks"));
	}

	@Test
	void coordinatesAreFloored() throws Exception
	{
		// Floor maps -0.5 to -1 and -2.5 to -3, where truncation would give 0 and -2. The two
		// matches are the console logs of the placement and of the sign, since no op is online.
		String out = run("bbl add stone", "join alice", "move alice -0.5 64 -2.5", "place alice stone", "sign alice a|b|c|d");
		assertEquals(2, count(out, "in world x:-1 y:64 z:-3"));
	}
}
