/*
 * Tests DIPots by starting it afresh in each test, either with its shipped config or with RULES,
 * whose send-alerts value is filled in by formatted. /dipots lists, or runs, alert, debug and
 * reload according to the sender's permissions. Splash lines check that a splash is cancelled when
 * one of its effects matches a blocked rule, and that staff are told the name of the rule that
 * matched. An amplifier of -1 matches any level, while 1 matches level 1 but not level 0.
 */
package me.velridor.dipots;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DIPotsTest extends StandInTest {

    /**
     * SPEED is listed but not blocked, and the '[]' rule catches a potion with no effects, which
     * the alert calls Water.
     */
    static final String RULES = """
            DIPots:
              send-alerts: %s
              blocked-potions:
                JUMP: {blocked: true, name: Jump Boost, amplifier: -1}
                INCREASE_DAMAGE: {blocked: true, name: Strength II, amplifier: 1}
                SPEED: {blocked: false, name: Speed, amplifier: -1}
                '[]': {blocked: true, name: Water, amplifier: -1}
            """;

    @Test
    void enableWritesTheConfigAndLoadsTheBlockedRules() throws Exception {
        start(null);
        // Calling run with no lines just collects what enabling the plugin logged.
        String log = run();
        assertTrue(log.contains("[INFO] [DIPots] Successfully loaded config.yml!"), log);
        assertEquals(-1, Files.mismatch(Path.of("plugins/DIPots/config.yml"), Path.of("target/classes/config.yml")));
        DIPots dipots = (DIPots) plugin;
        // The shipped file yields exactly these two rules, each kept as its name and its amplifier
        // in string form.
        assertEquals(Map.of("JUMP", List.of("Jump Boost", "-1"), "INCREASE_DAMAGE", List.of("Strength II", "1")), dipots.blockedPotions);
        assertTrue(dipots.sendAlerts);
    }

    @Test
    void helpShowsWhatThePermissionsAllow() throws Exception {
        start(null);
        run("join Admin op", "join Mod", "perm Mod dipots.staff", "join Kid");
        // An op sees all three subcommands, a dipots.staff holder sees only alert, and a player
        // with neither gets no reply.
        assertEquals("[to Admin] §6/DIPots alert\n[to Admin] §6/DIPots debug\n[to Admin] §6/DIPots reload\n", run("as Admin /dipots"));
        assertEquals("[to Mod] §6/DIPots alert\n", run("as Mod /DIPots"));
        assertEquals("", run("as Kid /dipots"));
    }

    @Test
    void alertOptsStaffOutAndBackIn() throws Exception {
        start(null);
        run("join Mod", "perm Mod dipots.staff", "join Kid");
        // Once Mod opts out, a blocked splash is still cancelled, but nobody is told.
        assertEquals("[to Mod] §cDisabled DIPots Alerts!\n", run("as Mod /dipots alert"));
        assertEquals("[splash] Kid's potion [JUMP:0] was cancelled\n", run("splash Kid JUMP"));
        // The subcommand is expected to match whatever its case.
        assertEquals("[to Mod] §aEnabled DIPots Alerts!\n", run("as Mod /dipots ALERT"));
        assertEquals("[to Mod] §6DIPots: §cKid §7threw §8[§cJump Boost§8]\n[splash] Kid's potion [JUMP:0] was cancelled\n", run("splash Kid JUMP"));
        // The console is refused, because alert works only for players.
        assertEquals("[console] Only players can use this command!\n", run("/dipots alert"));
    }

    @Test
    void debugPrintsTheSplashAndLetsItLand() throws Exception {
        start(null);
        run("join Admin op", "join Kid");
        assertEquals("[to Admin] §aEnabled DIPots Debug!\n", run("as Admin /dipots debug"));
        // With debug on, a splash thrown by the admin is printed effect by effect and lands, even
        // though JUMP is blocked.
        assertEquals("[to Admin] §c[JUMP:1, SPEED:0]\n[to Admin] ---------------------------------\n[to Admin] JUMP | AMPLIFIER: 1\n"
                + "[to Admin] SPEED | AMPLIFIER: 0\n[to Admin] ---------------------------------\n[to Admin] DONE!\n"
                + "[splash] Admin's potion [JUMP:1, SPEED:0] landed\n", run("splash Admin JUMP:1,SPEED Kid"));
        assertEquals("[to Admin] §cDisabled DIPots Debug!\n", run("as Admin /dipots debug"));
        // With debug off again, the admin's JUMP splash is cancelled as usual.
        assertTrue(run("splash Admin JUMP").endsWith("was cancelled\n"));
        assertEquals("[to Kid] §cInsufficient permission.\n", run("as Kid /dipots debug"));
    }

    @Test
    void reloadAppliesTheRulesEditedOnDisk() throws Exception {
        start(null);
        run("join Admin op", "join Kid");
        Files.writeString(Path.of("plugins/DIPots/config.yml"), "DIPots:\n  send-alerts: true\n  blocked-potions:\n"
                + "    JUMP: {blocked: false, name: Jump Boost, amplifier: -1}\n    SPEED: {blocked: true, name: Speed, amplifier: 0}\n");
        // Kid is refused before the admin reloads, so the edited rules are not yet in force.
        assertEquals("[to Kid] §cInsufficient permission.\n", run("as Kid /dipots reload"));
        assertEquals("[to Admin] Successfully reloaded config.yml!\n", run("as Admin /dipots reload"));
        // The reload replaces the old rules: JUMP is now unblocked, INCREASE_DAMAGE, which the
        // edited file leaves out, lands too, and SPEED at amplifier 0 is cancelled.
        assertEquals("[splash] Kid's potion [JUMP:0] landed\n", run("splash Kid JUMP"));
        assertEquals("[splash] Kid's potion [INCREASE_DAMAGE:1] landed\n", run("splash Kid INCREASE_DAMAGE:1"));
        assertEquals("[to Admin] §6DIPots: §cKid §7threw §8[§cSpeed§8]\n[splash] Kid's potion [SPEED:0] was cancelled\n", run("splash Kid SPEED"));
    }

    @Test
    void splashIsCancelledByTheRuleOfItsFirstMatchingEffect() throws Exception {
        start(RULES.formatted(true));
        run("join Mod", "perm Mod dipots.staff", "join Kid", "join Bystander");
        // Hitting Bystander changes nothing; the alert names Kid as the thrower.
        assertEquals("[to Mod] §6DIPots: §cKid §7threw §8[§cStrength II§8]\n[splash] Kid's potion [INCREASE_DAMAGE:1] was cancelled\n",
                run("splash Kid INCREASE_DAMAGE:1 Bystander"));
        // Level 0 does not match Strength II's amplifier of 1, so this splash lands.
        assertEquals("[splash] Kid's potion [INCREASE_DAMAGE:0] landed\n", run("splash Kid INCREASE_DAMAGE:0"));
        // INCREASE_DAMAGE:0 misses its rule but JUMP matches, so the whole splash is cancelled.
        assertTrue(run("splash Kid INCREASE_DAMAGE:0,JUMP").endsWith("[INCREASE_DAMAGE:0, JUMP:0] was cancelled\n"));
        // SPEED comes first but is unblocked, so JUMP at amplifier 3 decides, through its -1 rule
        // for any level.
        assertEquals("[to Mod] §6DIPots: §cKid §7threw §8[§cJump Boost§8]\n[splash] Kid's potion [SPEED:2, JUMP:3] was cancelled\n",
                run("splash Kid SPEED:2,JUMP:3"));
        assertEquals("[splash] Kid's potion [SPEED:0] landed\n", run("splash Kid SPEED"));
        // The none keyword throws a potion with no effects, which the '[]' rule blocks.
        assertEquals("[to Mod] §6DIPots: §cKid §7threw §8[§cWater§8]\n[splash] Kid's potion [] was cancelled\n", run("splash Kid none"));
    }

    @Test
    void withSendAlertsOffBlockedSplashesAreCancelledAndNobodyIsTold() throws Exception {
        start(RULES.formatted(false));
        run("join Mod", "perm Mod dipots.staff");
        // With send-alerts false, the splash is still cancelled, no alert goes out, and /dipots
        // alert answers that alerts are off for everyone.
        assertEquals("[splash] Mod's potion [JUMP:0] was cancelled\n", run("splash Mod JUMP"));
        assertEquals("[to Mod] §cDIPots Alerts are disabled!\n", run("as Mod /dipots alert"));
    }
}
