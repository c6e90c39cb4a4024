package me.velridor.deathpot;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DeathPotTest extends StandInTest {

  static final String PREFIX = "§c[§eDIPots§c]";
  static final Path CONFIG = Path.of("plugins/DeathPot/config.yml");

  /** PlayerListener keeps the switches in static fields; each test starts as a new server would. */
  @BeforeEach
  void enable() throws Exception {
    // DIPtoggle is set back by hand because a test may leave it flipped by /diptoggle, while
    // DIPAlert is set again from config on each start.
    PlayerListener.DIPtoggle = true;
    start(null);
    run("join Op op", "join Kid");
  }

  @Test
  void enableWritesTheConfigAndAddsThePermissions() throws Exception {
    // With no config on disk the plugin writes these three lines, with staff alerts on.
    assertEquals("blockPotentialIllegalPots: true\nalert-staff:\n  enabled: true\n", Files.readString(CONFIG));
    assertSame(plugin, InventoryCheck.getPlugin());
    assertTrue(PlayerListener.DIPAlert);
    for (String permission : new String[] {"DIPots.Toggle", "DIPots.Alert", "DIPots.Reload"}) {
      assertNotNull(server.getPluginManager().getPermission(permission), permission);
    }
    // A second start with alerts off in the config leaves DIPAlert false, so the value is taken
    // from config when the plugin is enabled.
    start("blockPotentialIllegalPots: true\nalert-staff: {enabled: false}\n");
    assertFalse(PlayerListener.DIPAlert);
  }

  @Test
  void diptoggleLetsPotionsThroughAndBlocksThemAgain() {
    // The first toggle turns blocking off, reported as Enabled, so the JUMP splash lands; the
    // second, typed in upper case, turns blocking back on.
    assertTrue(run("as Op /diptoggle").contains(PREFIX + "§c Illegal potions are now §cEnabled!"));
    assertEquals("[splash] Kid's potion [JUMP:0] landed\n", run("splash Kid JUMP"));
    assertTrue(run("as Op /DIPTOGGLE").contains(PREFIX + "§a Illegal potions are now §aDisabled!"));
    assertTrue(run("splash Kid JUMP").endsWith("was cancelled\n"));
    // Kid is not op and holds no permission, so each command answers him with the denial alone.
    assertEquals("[to Kid] " + PREFIX + "§c Insufficient Permissions\n", run("as Kid /diptoggle"));
  }

  @Test
  void dipalertSilencesAlertsAndTurnsThemBackOn() {
    assertEquals("[to Op] " + PREFIX + "§c Alerts are now Disabled!\n", run("as Op /dipalert"));
    // With alerts silenced the splash is still cancelled, and the server's splash line is all that
    // is printed.
    assertEquals("[splash] Kid's potion [JUMP:0] was cancelled\n", run("splash Kid JUMP"));
    assertEquals("[to Op] " + PREFIX + "§a Alerts are now Enabled!\n", run("as Op /dipalert"));
    assertTrue(run("splash Kid JUMP").contains("[to Op]"));
    assertEquals("[to Kid] " + PREFIX + "§c Insufficient Permissions\n", run("as Kid /dipalert"));
  }

  @Test
  void dipreloadReadsTheConfigEditedOnDisk() throws Exception {
    run("as Op /dipalert");
    assertEquals("[to Op] " + PREFIX + "§a Reloaded configuration file!\n", run("as Op /dipreload"));
    // Reloading reads alert-staff.enabled from disk again, so it turns alerts back on after
    // /dipalert turned them off.
    assertTrue(run("splash Kid JUMP").contains("[to Op]"), "the reload overwrites what /dipalert set");
    Files.writeString(CONFIG, "blockPotentialIllegalPots: true\nalert-staff: {enabled: false}\n");
    run("as Op /dipreload");
    assertEquals("[splash] Kid's potion [JUMP:0] was cancelled\n", run("splash Kid JUMP"));
    // With blockPotentialIllegalPots false, the same JUMP splash now lands.
    Files.writeString(CONFIG, "blockPotentialIllegalPots: false\nalert-staff: {enabled: true}\n");
    run("as Op /dipreload");
    assertEquals("[splash] Kid's potion [JUMP:0] landed\n", run("splash Kid JUMP"));
    assertEquals("[to Kid] " + PREFIX + "§c Insufficient Permissions\n", run("as Kid /dipreload"));
  }

  @Test
  void illegalSplashesAreCancelledWithAnAlertPerPlayerHit() {
    // Watcher is alerted through the DIPots.Alert permission alone; Steve and Kid are the players
    // hit.
    run("join Watcher", "perm Watcher DIPots.Alert", "join Steve");
    // Each of these effects, even when mixed with SPEED, is expected to make the splash count as a
    // potential illegal potion.
    for (String effect : new String[] {"JUMP", "REGENERATION:1", "FIRE_RESISTANCE", "NIGHT_VISION"}) {
      String splash = run("splash Kid SPEED," + effect + " Steve Kid");
      assertTrue(splash.endsWith("was cancelled\n"), splash);
      // Each player hit gets one alert line, sent to the op, to the permission holder and to the
      // console, and none of it goes to the players who were hit.
      for (String alerted : new String[] {"[to Op] ", "[to Watcher] ", "[console] "}) {
        assertTrue(splash.contains(alerted + PREFIX + " §bKid§d threw a potential illegal potion on §9Steve§d!\n"), splash);
        assertTrue(splash.contains(alerted + PREFIX + " §bKid§d threw a potential illegal potion on §9Kid§d!\n"), splash);
      }
      assertFalse(splash.contains("[to Steve]") || splash.contains("[to Kid]"), splash);
    }
    // A potion with no effects gets the stronger wording, an illegal potion rather than a
    // potential one.
    assertTrue(run("splash Kid none Steve").contains("[to Watcher] " + PREFIX + " §bKid§d threw an illegal potion on §9Steve§d!"));
    // SPEED mixed with POISON at amplifier 1 lands with no alert.
    assertEquals("[splash] Kid's potion [SPEED:0, POISON:1] landed\n", run("splash Kid SPEED,POISON:1 Steve"));
  }
}
