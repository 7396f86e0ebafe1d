/*
 * Checks the plug-in end to end: each test builds a new Server with the named worlds, loads every
 * plugin.yml on the class path and joins players. It then types commands, walks players onto
 * blocks or fires events. Finally it asserts where players stand, their speed, game mode and
 * health, and the messages they kept. Most tests pair an ordinary world with mgworld_V1, to show
 * that the plug-in acts on players in mgworld_V1 and leaves the others alone. Message checks match
 * by substring, so one received line can satisfy several checks.
 */
package me.sysaTra.main;

import static org.bukkit.Material.*;
import static org.bukkit.event.block.Action.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.entity.*;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.potion.*;
import org.junit.jupiter.api.*;

/** The jobs of the plug-in, each driven as the stand-in server drives the plug-in loaded from plugin.yml. */
class JobsTest {
	static final double[] LOBBY = {-119.254, 68, 819.468};
	static final double[] ROOM = {-94.16, 59.23992, 789.985};
	/**
	 * Spawn points are handed out in turn: with five players the fifth goes to SPAWN[0] again,
	 * since 4 % 4 = 0.
	 */
	static final double[][] SPAWN = {{-112.343, 53, 799.598}, {-112.561, 53, 838.521}, {-79.5, 53, 838.5}, {-79.5, 53, 799.5}};
	static final String ENOUGH = "Enough player online! The game is auto started!";
	static final String ALONE = "There must be 2 or more players online!";
	/**
	 * These are replaced before each test, and world or mg is null when startWith was not given
	 * that name, because getWorld then finds nothing.
	 */
	Server server;
	World world;
	World mg;

	@BeforeEach
	void start() {
		startWith("world", "mgworld_V1");
	}

	/**
	 * Bukkit must hold the new server before plug-ins load and players act, since Player and World
	 * reach the server only through Bukkit.getServer(). The worlds are made first because the
	 * enable log reports whether mgworld_V1 exists.
	 */
	void startWith(String... worlds) {
		server = new Server();
		Bukkit.setServer(server);
		for (String name : worlds) {
			server.createWorld(name);
		}
		server.loadPlugins();
		world = server.getWorld("world");
		mg = server.getWorld("mgworld_V1");
	}

	/** The players join the server standing in that world; the first of them is an op. */
	Player[] join(World in, String... names) {
		Player[] players = new Player[names.length];
		for (int i = 0; i < names.length; i++) {
			players[i] = new Player(names[i], new Location(in, 1, 64, 1));
			// Only the first of two or more names becomes op, so join(mg, "Alex") gives a plain
			// player and join(world, "Admin", "Bo") an op Admin.
			players[i].setOp(i == 0 && names.length > 1);
			server.join(players[i]);
		}
		return players;
	}

	<T extends Event> T fire(T event) {
		// Returns the same event after every listener has run, so the caller can read the
		// cancellation, damage or food level the plug-in left on it.
		server.getPluginManager().callEvent(event);
		return event;
	}

	/** Moves the player onto a block of this type, placed in its world. */
	static void step(Player player, Material type) {
		player.getWorld().getBlockAt(0, 60, 0).setType(type);
		// Block (0,60,0) lies under the target (0.5,61,0.5), and each call overwrites it, so only
		// the latest type counts. The walk lands only if no handler cancels it or teleports the
		// player, so at(p, 0.5, 61, 0.5) shows that the plug-in let a step pass.
		player.move(new Location(player.getWorld(), 0.5, 61, 0.5));
	}

	/** The player clicks a sign in its world that reads "[mg]" and this line. */
	void click(Player player, Action action, Material type, String line) {
		Block block = player.getWorld().getBlockAt(5, 61, 5);
		// The type must be set first, because only a sign type gives the block a Sign state for
		// the casts below; both casts then reach the same state object.
		block.setType(type);
		((Sign) block.getState()).setLine(0, "[mg]");
		((Sign) block.getState()).setLine(1, line);
		fire(new PlayerInteractEvent(player, action, block));
	}

	static long heard(Player player, String text) {
		return player.messages.stream().filter(message -> message.contains(text)).count();
	}

	static boolean told(Player player, String text) {
		return heard(player, text) > 0;
	}

	void at(Player player, double... xyz) {
		Location l = player.getLocation();
		// Puts the world and the three coordinates in one list, so a failure shows all four; the
		// expected world is mg, and the doubles must be exactly equal.
		assertEquals(Arrays.asList(mg, xyz[0], xyz[1], xyz[2]), Arrays.asList(l.getWorld(), l.getX(), l.getY(), l.getZ()));
	}

	@Test
	void enableLogsTheWorldRegistersTheListenersAndDisableSaysGoodbye() {
		// Standard output is captured because the console and every player print there; it is
		// restored in finally so a failed check does not silence later tests.
		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		System.setOut(new PrintStream(console, true));
		try {
			startWith("mgworld_V1");
			assertTrue(fire(new BlockBreakEvent(join(mg, "Steve")[0])).isCancelled());
			server.shutdown();
			startWith();
		} finally {
			System.setOut(out);
		}
		int at = -1;
		String rule = "--------------";
		for (String line : new String[] {rule, "plugin is Enabled!", "Version: 1.0", "World mgworld_V1 exist!", rule, rule, "plugin is Disabled",
				"Hope you liked it!", rule, rule, "plugin is Enabled!", "World mgworld_V1 does not exist!"}) {
			// Each search begins after the previous hit, so the lines must appear in this order;
			// the repeated rule line is matched once at each place.
			at = console.toString().indexOf(line, at + 1);
			assertTrue(at >= 0, line);
		}
	}

	@Test
	void mgWithoutExactlyOneArgumentOnlyPrintsTheUsage() {
		Player steve = join(world, "Steve")[0];
		steve.chat("/mg");
		steve.chat("/mg join now");
		assertEquals(2, heard(steve, "Usage: /mg <|join|spec|spectate|start|reset|>"));
		assertTrue(steve.messages.size() == 2 && steve.getWorld() == world);
	}

	@Test
	void joinSpecAndSpectateSendAnyoneToTheLobby() {
		Player[] p = join(world, "Alex", "Bo");
		p[0].chat("/mg join");
		at(p[0], LOBBY);
		assertTrue(told(p[0], "You have joined the minigames!") && told(p[0], ALONE));
		p[0].teleport(new Location(mg, 1, 64, 1));
		p[0].chat("/mg spectate");
		at(p[0], LOBBY);
		p[1].chat("/mg spec");
		assertTrue(told(p[1], "You have joined the minigames!") && told(p[1], ENOUGH));
	}

	@Test
	void startSendsFivePlayersToSlots12341AndNeedsThePermission() {
		Player[] p = join(mg, "Admin", "Bo", "Cy", "Di", "Ed");
		for (Player player : p) {
			player.setGameMode(GameMode.SURVIVAL);
		}
		p[0].chat("/mg start");
		for (int i = 0; i < p.length; i++) {
			// Player i lands on SPAWN[i % 4], so Ed, the fifth, shares SPAWN[0] with Admin, and
			// each of them is put in adventure mode.
			at(p[i], SPAWN[i % 4]);
			assertEquals(GameMode.ADVENTURE, p[i].getGameMode());
		}
		assertTrue(told(p[4], "Admin started the game!"));
		int heard = p[1].messages.size();
		p[1].chat("/mg start");
		assertEquals(heard, p[1].messages.size());
		Player carl = join(world, "Carl")[0];
		// The mg.start permission alone is enough, even from the ordinary world, and starting the
		// game resets Carl's walk speed to 0.2.
		carl.permissions.add("mg.start");
		carl.setWalkSpeed(1);
		carl.chat("/mg start");
		assertTrue(told(carl, "You started the Game!") && carl.getWalkSpeed() == 0.2F);
		server.dispatchCommand(server.getConsoleSender(), "mg start");
	}

	@Test
	void resetSendsTheWorldToTheLobbyEmptyHanded() {
		Player[] p = join(mg, "Admin", "Steve");
		Player carl = join(world, "Carl")[0];
		for (Player player : new Player[] {p[1], carl}) {
			player.getInventory().contents.add(GOLD_BLOCK);
			player.setWalkSpeed(1);
		}
		p[1].teleport(new Location(mg, 1, 64, 1));
		p[1].chat("/mg reset");
		assertEquals(1, p[1].getInventory().contents.size());
		p[0].chat("/mg reset");
		at(p[1], LOBBY);
		assertTrue(p[1].getInventory().contents.isEmpty() && p[1].getWalkSpeed() == 0.2F);
		// Steve's own reset changed nothing because he is no op, and Carl, outside mgworld_V1,
		// keeps his item and speed and hears nothing.
		assertTrue(carl.getInventory().contents.size() == 1 && carl.getWalkSpeed() == 1F && carl.messages.isEmpty());
		assertTrue(told(p[0], "Start the game with the command: /mg start") && told(p[1], "Admin reseted the game!"));
	}

	@Test
	void joiningInTheWorldLandsInTheLobbyInAdventure() {
		Player steve = new Player("Steve", new Location(mg, 1, 64, 1));
		steve.setWalkSpeed(1);
		server.join(steve);
		at(steve, LOBBY);
		assertTrue(told(steve, "You joined in the world: " + ChatColor.GOLD + "mgworld_V1"));
		assertTrue(steve.getWalkSpeed() == 0.2F && steve.getGameMode() == GameMode.ADVENTURE);
		Player carl = join(world, "Carl")[0];
		assertTrue(carl.messages.isEmpty() && carl.getGameMode() == GameMode.SURVIVAL);
	}

	@Test
	void autoStartRunsOncePerFilledPeriod() {
		Player[] p = join(world, "Alex", "Bo", "Cy");
		p[0].teleport(new Location(mg, 1, 64, 1));
		assertTrue(told(p[0], ALONE));
		p[1].teleport(new Location(mg, 1, 64, 1));
		at(p[0], SPAWN[0]);
		at(p[1], SPAWN[1]);
		// A hunger event while two players are present does not start the game again, so the
		// message count stays at one.
		fire(new FoodLevelChangeEvent(p[1], 5));
		assertEquals(1, heard(p[0], ENOUGH));
		step(p[0], GOLD_BLOCK);
		p[0].teleport(new Location(world, 1, 64, 1));
		p[1].teleport(new Location(world, 1, 64, 1));
		p[1].teleport(new Location(mg, 1, 64, 1));
		p[2].teleport(new Location(mg, 1, 64, 1));
		assertEquals(2, heard(p[1], ENOUGH));
		step(p[2], GOLD_BLOCK);
		p[1].teleport(new Location(world, 1, 64, 1));
		// The quit event fires while Cy is still online, and Cy, the last player in mgworld_V1, is
		// told that two are needed.
		server.quit(p[2]);
		assertTrue(told(p[2], ALONE));
	}

	@Test
	void goldBlockOpensTheChooseRoomOnceAtATime() {
		Player[] p = join(mg, "Alex", "Bo");
		Player carl = join(world, "Carl")[0];
		step(p[0], GOLD_BLOCK);
		at(p[0], ROOM);
		assertTrue(told(p[1], "Alex can choose a gamemode!"));
		// Alex keeps 0.2 while Bo's and Carl's speed becomes 1; Carl, although he is in the
		// ordinary world, also hears the explosion sound.
		assertEquals(Arrays.asList(0.2F, 1F, 1F), Arrays.asList(p[0].getWalkSpeed(), p[1].getWalkSpeed(), carl.getWalkSpeed()));
		assertEquals(Sound.EXPLODE, carl.lastSound);
		step(p[1], GOLD_BLOCK);
		at(p[1], 0.5, 61, 0.5);
		assertFalse(told(p[0], "Bo can choose"));
	}

	@Test
	void signsSendTheWorldToTheChosenModeAndFreeTheRoom() {
		Player[] p = join(mg, "Alex", "Bo");
		Player carl = join(world, "Carl")[0];
		click(p[0], RIGHT_CLICK_BLOCK, WALL_SIGN, "[Lava]");
		click(p[0], LEFT_CLICK_BLOCK, WALL_SIGN, "[Maze]");
		click(carl, RIGHT_CLICK_BLOCK, WALL_SIGN, "[Maze]");
		at(p[0], LOBBY);
		// Each row holds the sign text, the name used in the win message, where Bo lands, and the
		// walk speed set for Bo and Carl alike; only speedRun gives 1.
		Object[][] modes = {{"parkour", "Parkour", -33.47, 58.0, 807.461, 0.2F}, {"speedRun", "speedRun", -33.47, 58.0, 820.31, 1F},
			{"Maze", "Maze", 103.3, 53.0, 875.571, 0.2F}, {"HighJump", "HighJump", -30.5, 60.0, 1039.5, 0.2F}};
		for (Object[] mode : modes) {
			step(p[0], GOLD_BLOCK);
			at(p[0], ROOM);
			carl.setWalkSpeed(0.5F);
			// Maze stands on a SIGN_POST so that both sign types are covered; == works here
			// because both sides are the same interned literal.
			click(p[0], RIGHT_CLICK_BLOCK, mode[0] == "Maze" ? SIGN_POST : WALL_SIGN, "[" + mode[0] + "]");
			at(p[1], (double) mode[2], (double) mode[3], (double) mode[4]);
			assertEquals(Arrays.asList(mode[5], mode[5]), Arrays.asList(p[1].getWalkSpeed(), carl.getWalkSpeed()));
			assertTrue(told(p[1], "Alex has choosen " + mode[0] + "!"));
			step(p[1], GOLD_BLOCK);
			at(p[1], ROOM);
			step(p[1], IRON_BLOCK);
			assertTrue(told(p[0], " has won " + mode[1] + "!"));
		}
	}

	@Test
	void ironBlockSendsThreePlayersToSpawns123WithAFireworkThenRotates() {
		Player[] p = join(mg, "Alex", "Bo", "Cy");
		Player carl = join(world, "Carl")[0];
		carl.setWalkSpeed(1);
		step(p[0], IRON_BLOCK);
		for (int i = 0; i < p.length; i++) {
			at(p[i], SPAWN[i]);
		}
		assertTrue(told(p[1], "Alex" + ChatColor.DARK_GREEN + " has won None!"));
		assertTrue(carl.lastSound == Sound.ORB_PICKUP && carl.getWalkSpeed() == 0.2F);
		Firework firework = (Firework) mg.getEntities().get(0);
		FireworkMeta meta = firework.getFireworkMeta();
		FireworkEffect effect = meta.getEffects().get(0);
		// Location defines no equals here, so the firework must stand on the very Location object
		// Alex holds. It has power 1 and one large ball effect, green fading to blue, with a trail
		// and no flicker.
		assertEquals(Arrays.asList(p[0].getLocation(), 1, 1, FireworkEffect.Type.BALL_LARGE, Color.GREEN, Color.BLUE, true, false),
			Arrays.asList(firework.getLocation(), meta.getPower(), meta.getEffects().size(), effect.getType(), effect.getColors().get(0),
				effect.getFadeColors().get(0), effect.hasTrail(), effect.hasFlicker()));
		step(p[1], IRON_BLOCK);
		// The next iron step continues the turn order, so Alex now gets SPAWN[3].
		at(p[0], SPAWN[3]);
	}

	@Test
	void diamondBlockLaunchesOnlyInTheWorld() {
		Player alex = join(mg, "Alex")[0];
		Player carl = join(world, "Carl")[0];
		step(alex, DIAMOND_BLOCK);
		assertEquals(Arrays.asList(0.0, 3.0, 3.0), Arrays.asList(alex.getVelocity().getX(), alex.getVelocity().getY(), alex.getVelocity().getZ()));
		step(carl, DIAMOND_BLOCK);
		assertEquals(0, carl.getVelocity().getY());
	}

	@Test
	void emeraldBlockGivesSpeed() {
		Player alex = join(mg, "Alex")[0];
		step(alex, EMERALD_BLOCK);
		PotionEffect effect = alex.getActivePotionEffects().iterator().next();
		assertEquals(Arrays.asList(PotionEffectType.SPEED, 80, 6, false, false),
			Arrays.asList(effect.getType(), effect.getDuration(), effect.getAmplifier(), effect.isAmbient(), effect.hasParticles()));
	}

	@Test
	void prismarineReturnsToTheLastLocationSet() {
		Player alex = join(mg, "Alex")[0];
		step(alex, IRON_BLOCK);
		at(alex, SPAWN[0]);
		step(alex, PRISMARINE);
		at(alex, SPAWN[0]);
	}

	@Test
	void noFallDamageOnlyInTheWorld() {
		Player alex = join(mg, "Alex")[0];
		Player carl = join(world, "Carl")[0];
		alex.setHealth(5);
		carl.setHealth(5);
		EntityDamageEvent fall = fire(new EntityDamageEvent(alex, DamageCause.FALL, 4));
		EntityDamageEvent lava = fire(new EntityDamageEvent(alex, DamageCause.LAVA, 4));
		EntityDamageEvent away = fire(new EntityDamageEvent(carl, DamageCause.FALL, 4));
		// Fall damage in mgworld_V1 becomes 0 and Alex's health is filled to 20. Lava damage, and
		// Carl's fall damage in the ordinary world, stay at 4, and Carl's health is untouched.
		assertEquals(Arrays.asList(0.0, 20.0, 4.0, 4.0, 5.0),
			Arrays.asList(fall.getDamage(), alex.getHealth(), lava.getDamage(), away.getDamage(), carl.getHealth()));
	}

	@Test
	void noHungerOnlyInTheWorldAndAutoStart() {
		Player alex = join(mg, "Alex")[0];
		Player carl = join(world, "Carl")[0];
		// In mgworld_V1 the food level is put back to 20, and the same event runs the player-count
		// check, hence the alone message.
		assertEquals(20, fire(new FoodLevelChangeEvent(alex, 5)).getFoodLevel());
		assertTrue(told(alex, ALONE));
		assertEquals(5, fire(new FoodLevelChangeEvent(carl, 5)).getFoodLevel());
	}

	@Test
	void onlyTheChooserLeavingFreesTheRoom() {
		Player[] p = join(world, "Alex", "Bo", "Cy");
		for (Player player : p) {
			player.chat("/mg join");
		}
		step(p[0], GOLD_BLOCK);
		// Bo was not the chooser, so his quit leaves the room taken and Cy stays on the block;
		// only Alex leaving frees it.
		server.quit(p[1]);
		step(p[2], GOLD_BLOCK);
		at(p[2], 0.5, 61, 0.5);
		server.quit(p[0]);
		assertEquals(1, heard(p[2], "left the choose room!"));
		assertTrue(told(p[2], "Player: Alex left the choose room!"));
		step(p[2], GOLD_BLOCK);
		at(p[2], ROOM);
	}

	@Test
	void onlyOpsBreakBlocks() {
		Player[] p = join(world, "Admin", "Bo");
		assertFalse(fire(new BlockBreakEvent(p[0])).isCancelled());
		assertTrue(fire(new BlockBreakEvent(p[1])).isCancelled());
	}

	@Test
	void chatInTheWorldStaysInTheWorld() {
		Player[] p = join(mg, "Admin", "Bo");
		Player carl = join(world, "Carl")[0];
		p[0].chat("gg");
		p[1].chat("hi");
		carl.chat("hey");
		String line = ChatColor.GOLD + "%s" + ChatColor.AQUA + " > %s";
		// In mgworld_V1 the line is rebuilt with the name in gold and the text in red for an op or
		// white for others, and it reaches no one outside that world.
		assertTrue(told(p[1], String.format(line, "Admin", ChatColor.RED + "gg")) && told(p[0], String.format(line, "Bo", ChatColor.WHITE + "hi")));
		assertFalse(told(carl, "gg") || told(p[1], "<Admin>"));
		assertTrue(told(p[1], "<Carl> hey"));
	}

	@Test
	void opsReloadSafely() {
		Player[] p = join(mg, "Admin", "Bo");
		Player carl = join(world, "Carl")[0];
		carl.chat("/reload");
		p[0].chat("/reload confirm");
		assertTrue(told(carl, "Unknown command") && told(p[0], "Unknown command"));
		p[0].chat("/rl");
		// The op's /rl adds no Unknown command, so it never reaches dispatch; the lines below
		// check the reload it runs.
		assertEquals(1, heard(p[0], "Unknown command"));
		at(p[1], SPAWN[3]);
		assertTrue(told(p[1], "Teleported to lobby spawn locations! Server reloading...") && told(carl, ChatColor.GREEN + "Reloaded"));
		assertEquals(1, heard(p[1], ENOUGH));
		fire(new FoodLevelChangeEvent(p[1], 5));
		// The reloaded plug-in starts afresh, so a hunger event brings the auto-start message
		// again.
		assertEquals(2, heard(p[1], ENOUGH));
	}
}
