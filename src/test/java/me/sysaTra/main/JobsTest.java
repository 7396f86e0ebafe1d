package me.sysaTra.main;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The jobs of ../shared/JOBS.md, each driven as the stand-in server drives the plug-in loaded from plugin.yml. */
class JobsTest {
    Server server;
    World world;
    World mg;

    @BeforeEach
    void start() {
        startWith("world", "mgworld_V1");
    }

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

    Player join(String name, World in) {
        Player player = new Player(name, new Location(in, 0, 64, 0));
        server.join(player);
        return player;
    }

    <T extends Event> T fire(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    @Test
    void job1EnableLogsTheWorldRegistersTheListenersAndDisableSaysGoodbye() {
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true));
        try {
            startWith("mgworld_V1");
            assertTrue(fire(new BlockBreakEvent(join("Steve", mg))).isCancelled());
            server.shutdown();
            startWith();
        } finally {
            System.setOut(out);
        }
        String log = console.toString();
        int at = 0;
        for (String line : new String[] {"plugin is Enabled!", "Version: 1.0", "World mgworld_V1 exist!", "plugin is Disabled",
                "Hope you liked it!", "plugin is Enabled!", "World mgworld_V1 does not exist!"}) {
            at = log.indexOf(line, at);
            assertTrue(at >= 0, line);
        }
    }
}
