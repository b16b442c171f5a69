/*
 * Each test starts the Server class on a fresh plugins folder and feeds it console lines such as
 * joins, quits and player commands. It then checks what was printed and what the plug-in wrote to
 * its YAML files. run() loads the plug-in once and reuses it within a test. Setting server to null
 * makes the next call load it again on the same folder, as a restart would. Expected texts are
 * read from messages.yml, so they follow the defaults or the admin's values.
 */
package cz.belbedor.referralsystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the plug-in as the stand-in server loads it, with the console lines an admin and players type.
 */
class ReferralSystemTest {

    /**
     * JUnit gives each test a new empty folder, so no files exist unless write() puts them there.
     */
    @TempDir
    File plugins;

    private final PrintStream stdout = System.out;
    /**
     * Server.print and Player.sendMessage both write to System.out, so every console and player
     * line of a test ends up here.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void captureConsole() {
        System.setOut(new PrintStream(output, true));
    }

    @AfterEach
    void restoreConsole() {
        System.setOut(stdout);
    }

    /** Starts the server if it isn't running, runs the lines and returns what they printed. */
    private String run(String... lines) throws Exception {
        // load() reads plugin.yml through the test class loader and enables the plug-in, which
        // writes its default files before any line runs.
        if (server == null) {
            server = new Server(plugins);
            server.load(getClass().getClassLoader());
        }
        // Clearing first leaves only these lines' output, so a test can match it with
        // assertEquals.
        output.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return output.toString();
    }

    private void write(String name, String yaml) throws Exception {
        // Tests call this before the first run() or before a restart, so the plug-in finds the
        // admin's values when it is enabled.
        new File(plugins, "ReferralSystem").mkdirs();
        Files.writeString(new File(plugins, "ReferralSystem/" + name).toPath(), yaml);
    }

    private YamlConfiguration read(String name) {
        return YamlConfiguration.loadConfiguration(new File(plugins, "ReferralSystem/" + name));
    }

    /** The message of this key as a player sees it. */
    private String message(String key) {
        YamlConfiguration messages = read("messages.yml");
        // Drops each & with the character after it, as the console drops colour codes:
        // &8[&aReferralSystem&8] becomes [ReferralSystem].
        return (messages.getString("PREFIX") + " " + messages.getString(key)).replaceAll("&.", "");
    }

    private static String today() {
        Calendar now = Calendar.getInstance();
        // Calendar months start at 0, hence the +1; without zero padding, as the list and info
        // lines are expected to print dates.
        return now.get(Calendar.DAY_OF_MONTH) + "." + (now.get(Calendar.MONTH) + 1) + "." + now.get(Calendar.YEAR);
    }

    @Test
    void enableWritesDefaultsAndStopDisables() throws Exception {
        run();
        YamlConfiguration config = read("config.yml");
        assertEquals(5, config.getInt("limit"));
        assertEquals(7200, config.getInt("playedTimeLimit"));
        assertEquals(List.of("eco give %referrer% 50000"), config.getStringList("commands"));
        assertEquals(10, read("messages.yml").getKeys(false).size());
        assertTrue(message("NO_INVITE").length() > 20);
        assertTrue(run("stop").contains("[ReferralSystem] Plugin disabled!"));
    }

    @Test
    void enableKeepsAdminValues() throws Exception {
        // Only limit and commands are given, so playedTimeLimit must be filled from the defaults
        // while commands stays the admin's.
        write("config.yml", "limit: 1\ncommands:\n- say hi\n");
        write("messages.yml", "PREFIX: '&eMyServer'\nLIMIT_REACHED: No more\n");
        // Limit 1 refuses the second invite with the admin's LIMIT_REACHED after the admin's
        // PREFIX, its &e stripped.
        String said = run("join Steve 1.1.1.1", "Steve /referral invite Alex", "Steve /referral invite Bob");
        assertEquals(List.of("say hi"), read("config.yml").getStringList("commands"));
        assertEquals(7200, read("config.yml").getInt("playedTimeLimit"));
        assertTrue(said.endsWith("[Steve] MyServer No more\n"), said);
    }

    @Test
    void inviteRefusalsComeInTheirOrder() throws Exception {
        write("config.yml", "limit: 2\n");
        String said = run("join Steve 1.1.1.1", "Steve /referral invite Alex");
        assertEquals("[Steve] " + message("INVITED_SUCCESSFULY") + "\n", said);
        assertEquals("Steve", read("invites.yml").getString("Alex.inviter"));
        run("join Alex 2.2.2.2", "join Bob 3.3.3.3");
        // Alex is invited and playing: the invite check comes first, ignoring case.
        assertTrue(run("Steve /referral invite alex").contains(message("ALREADY_INVITED")));
        assertTrue(run("Steve /referral invite Bob").contains(message("ALREADY_PLAYING")));
        // Whoever can type the command has joined, so inviting oneself meets ALREADY_PLAYING first.
        assertTrue(run("Steve /referral invite steve").contains(message("ALREADY_PLAYING")));
        // Alex and Carl fill limit 2, so Dave is refused and never written; the refused invites
        // before did not count.
        run("Steve /referral invite Carl");
        assertTrue(run("Steve /referral invite Dave").contains(message("LIMIT_REACHED")));
        assertFalse(read("invites.yml").contains("Dave"));
    }

    @Test
    void listShowsOwnInvitesOnly() throws Exception {
        String said = run("join Steve 1.1.1.1", "join Bob 3.3.3.3", "Steve /referral invite Alex", "Steve /referral list");
        // Each list line holds the invited name, the accepted flag and the date; Bob invited
        // nobody, so he gets only the header.
        assertTrue(said.endsWith("[Steve] Alex >>>  Done: false Date:  " + today() + "\n"), said);
        assertEquals("[Bob] ---------------- LIST ----------------\n", run("Bob /referral list"));
    }

    @Test
    void infoShowsTheInviteOrNoInvite() throws Exception {
        String said = run("join Steve 1.1.1.1", "Steve /referral invite Alex", "Steve /referral info alex");
        assertTrue(said.endsWith("[Steve] Inviter: Steve\n[Steve] Time: " + today() + "\n[Steve] Done? false\n"), said);
        assertTrue(run("Steve /referral info Nobody").contains("[Steve] " + message("NO_INVITE")));
    }

    @Test
    void limitShowsTheConfiguredLimit() throws Exception {
        write("config.yml", "limit: 3\n");
        assertEquals("[Steve] Your invitation limit is: 3\n", run("join Steve 1.1.1.1", "Steve /referral limit"));
    }

    @Test
    void helpMenuForHelpAndAnyOtherUse() throws Exception {
        run("join Steve 1.1.1.1");
        for (String command : List.of("help", "", "foo", "foo bar", "info a b")) {
            assertTrue(run("Steve /referral " + command).startsWith("[Steve] ---------------- [ReferralSystem] ---"), command);
        }
    }

    @Test
    void consoleGetsIngameOnlyAndNothingRuns() throws Exception {
        // No player named referral is online, so handle() passes the line to the console sender;
        // INGAME_ONLY comes without prefix.
        String said = run("referral invite Alex");
        assertEquals(read("messages.yml").getString("INGAME_ONLY") + "\n", said);
        assertFalse(read("invites.yml").contains("Alex"));
    }

    @Test
    void joinRecordsNewAndUpdatesKnownPlayers() throws Exception {
        run("join Steve 1.1.1.1");
        YamlConfiguration first = read("players.yml");
        assertEquals("1.1.1.1", first.getString("Steve.ip"));
        assertEquals(first.getLong("Steve.firstLogin"), first.getLong("Steve.lastLogin"));
        assertTrue(first.contains("Steve.timePlayed"));
        Thread.sleep(5);
        run("join Steve 4.4.4.4");
        YamlConfiguration again = read("players.yml");
        assertEquals("4.4.4.4", again.getString("Steve.ip"));
        assertEquals(first.getLong("Steve.firstLogin"), again.getLong("Steve.firstLogin"));
        assertTrue(again.getLong("Steve.lastLogin") > first.getLong("Steve.lastLogin"));
    }

    @Test
    void quitAddsTheSessionToTimePlayed() throws Exception {
        for (int session = 1; session <= 2; session++) {
            run("join Steve 1.1.1.1");
            Thread.sleep(30);
            run("quit Steve");
            // Each 30 ms session adds at least 30, so after session 2 the total is at least 60.
            assertTrue(read("players.yml").getLong("Steve.timePlayed") >= 30 * session);
        }
    }

    @Test
    void rewardRunsOnceForAnotherIp() throws Exception {
        // playedTimeLimit 0 lets the first join qualify; the Server class knows no eco or give, so
        // each reward prints as Unknown command, placeholders filled.
        write("config.yml", "playedTimeLimit: 0\ncommands:\n- eco give %referrer% 100\n- give %invited% diamond\n");
        String said = run("join Steve 1.1.1.1", "Steve /referral invite Alex", "join Alex 2.2.2.2");
        assertTrue(said.contains("Unknown command: eco give Steve 100\n"), said);
        assertTrue(said.contains("Unknown command: give Alex diamond\n"), said);
        assertTrue(read("invites.yml").getBoolean("Alex.accepted"));
        assertFalse(run("quit Alex", "join Alex 5.5.5.5").contains("Unknown command"));
    }

    @Test
    void noRewardForTheSameIpOrTooShortPlay() throws Exception {
        write("config.yml", "playedTimeLimit: 0\n");
        String said = run("join Steve 1.1.1.1", "Steve /referral invite Alex", "join Alex 1.1.1.1");
        // Alex shares Steve's IP, so he gets SAME_IP, not a reward.
        assertTrue(said.endsWith("[Alex] " + message("SAME_IP") + "\n"), said);
        assertFalse(said.contains("Unknown command") || read("invites.yml").getBoolean("Alex.accepted"), said);
        write("config.yml", "playedTimeLimit: 1\n");
        // A new Server rereads config.yml with playedTimeLimit 1; Bob's first join has not played
        // that long, so nothing is sent to him.
        server = null;
        said = run("join Steve 1.1.1.1", "Steve /referral invite Bob", "join Bob 2.2.2.2");
        assertFalse(said.contains("[Bob]") || read("invites.yml").getBoolean("Bob.accepted"), said);
    }

    @Test
    void restartReadsPlayersAndInvitesBack() throws Exception {
        write("config.yml", "playedTimeLimit: 0\n");
        run("join Steve 1.1.1.1", "Steve /referral invite Alex", "join Bob 3.3.3.3", "quit Bob", "quit Steve", "stop");
        server = null;
        // Alex is rewarded before the inviter rejoins, and gets no SAME_IP.
        assertEquals("Unknown command: eco give Steve 50000\n", run("join Alex 2.2.2.2"));
        String said = run("join Steve 1.1.1.1", "Steve /referral invite Bob", "Steve /referral list");
        // Bob is known from players.yml read back at restart, so he cannot be invited.
        assertTrue(said.contains(message("ALREADY_PLAYING")), said);
        assertTrue(said.endsWith("[Steve] Alex >>>  Done: true Date:  " + today() + "\n"), said);
    }
}
