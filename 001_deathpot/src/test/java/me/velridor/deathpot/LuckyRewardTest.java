/*
 * Runs a lucky reward end to end against one config that is written once before all tests. Because
 * a win is random, each test either breaks blocks until a win or counts wins over thousands of
 * breaks, never expecting a given break to pay. The tests check the broadcast, message, console
 * commands and item stacks of a win, the doubled chance on x2 blocks, and where the reward goes
 * when the inventory is full. Players joined in one test stay on the shared server, so each test
 * uses names of its own.
 */
package me.velridor.deathpot;

import static org.junit.jupiter.api.Assertions.*;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** One reward, numbered 3, at a chance of 1/10, and 1/5 on DIAMOND_ORE. */
class LuckyRewardTest extends StandInTest
{
	@BeforeAll
	static void enable() throws Exception
	{
		// Because start runs once for the class, this config, the server and every joined player
		// last through all the tests that follow.
		start("""
				message:
				  prefix: '&6[MR]'
				  FISMessage: 'cleared your %block%'
				  FISEnderchestMessage: 'your held item went to your ender chest'
				LuckyRewards:
				  config: {enabled: true, mode: mine, chance: 10, x2Chance: true}
				  3:
				    broadcast: '%player% struck luck'
				    message: 'well done %player%'
				    freeInventorySpace: true
				    command: ['give %player% diamond 1', 'xp add %player% 5']
				    ItemStack:
				      enabled: true
				      itemstackInvFullDropMsg: 'dropped at your feet'
				      sword: {name: '&bLucky Sword', item: diamond_sword, amount: 1, lore: ['&7Found while mining'], enchantment: ['DAMAGE_ALL 2', 'SHARPNESS 5'], dropIfInvFull: true}
				      apple: {name: '&6Apple', item: GOLDEN_APPLE, amount: 2, lore: [], enchantment: [], dropIfInvFull: true}
				      bread: {name: '', item: BREAD, amount: 1, lore: [], enchantment: [], dropIfInvFull: false}
				FISConfig: {removeJunk: true, enderchest: true}
				misc: {GameModes: [survival], disabledInWorlds: []}
				mode: {mine: [STONE, DIAMOND_ORE], x2Chance: [DIAMOND_ORE]}
				""");
	}

	/** Breaks the block until the player wins, and returns what that break printed. */
	static String breakUntilWin(String player, String block)
	{
		// A thousand breaks at 1/10 all miss with chance 0.9^1000, about 10^-46, so reaching the
		// fail below means the reward never fires at all.
		for(int i = 0; i < 1000; i++)
		{
			String printed = run("break " + player + " " + block);
			if(printed.contains("well done"))
			{
				// The inventory dump is appended so that callers can check where the reward stacks
				// went, from the same string.
				return printed + run("inv " + player);
			}
		}
		// fail is generic in its return type, so it can stand as the String result even though it
		// always throws.
		return fail("no win in 1000 breaks at a chance of 1/10");
	}

	@Test
	void aWinBroadcastsMessagesRunsTheCommandsAndGivesTheStacks()
	{
		// Watcher joins so that the broadcast can be seen reaching a player other than the winner.
		run("join Miner", "join Watcher");
		String won = breakUntilWin("Miner", "STONE");
		// The '&6[MR]' prefix is expected to arrive translated into the §6 colour code.
		assertTrue(won.contains("[to Watcher] §6[MR] Miner struck luck"), won);
		assertTrue(won.contains("[to Miner] §6[MR] well done Miner"), won);
		// give and xp belong to no plug-in, so the server prints them as run by CONSOLE rather
		// than carrying them out.
		assertTrue(won.contains("CONSOLE ran /give Miner diamond 1 "), won);
		assertTrue(won.contains("CONSOLE ran /xp add Miner 5 "), won);
		// Of the sword's two enchantment lines, only DAMAGE_ALL 2 is expected on the item,
		// together with the message that names the sword's enchantment path.
		assertTrue(won.contains("Invalid enchantment(s) in LuckyReward.3.ItemStack.swordenchantment"), won);
		// Slots 0 to 2 hold the three stacks in config order; the bread, whose name is empty, is
		// expected with no name= part.
		assertTrue(won.contains("0: 1 DIAMOND_SWORD name=§bLucky Sword lore=[§7Found while mining] enchantments={DAMAGE_ALL=2}, "
				+ "1: 2 GOLDEN_APPLE name=§6Apple, 2: 1 BREAD]"), won);
	}

	@Test
	void x2BlocksRollOnHalfTheChance()
	{
		run("join Normal", "join Double");
		String normal = "", doubled = "";
		// Each round breaks once for each player, so both players get the same 2000 rolls on the
		// same server.
		for(int i = 0; i < 2000; i++)
		{
			normal += run("break Normal STONE");
			doubled += run("break Double DIAMOND_ORE");
		}
		// About 200 wins against about 400: both bounds lie over five deviations away.
		int normalWins = normal.split("well done").length - 1, doubledWins = doubled.split("well done").length - 1;
		assertTrue(normalWins > 100 && normalWins < 300, normalWins + " wins at 1/10");
		assertTrue(doubledWins > 300 && doubledWins < 500, doubledWins + " wins at 1/5");
	}

	@Test
	void aFullInventoryLosesJunkOrTheHeldItemElseTheRewardIsDropped()
	{
		// Two lots of 1152 are 18 stacks of 64 each, 36 stacks in all, which leaves no room for
		// the reward.
		run("join Digger", "give Digger DIRT 1152", "give Digger STONE 1152");
		String won = breakUntilWin("Digger", "STONE");
		// The cleared junk is named stone in the message, and the dump still shows DIRT and the
		// sword but no STONE.
		assertTrue(won.contains("[to Digger] §6[MR] cleared your stone"), won);
		assertTrue(won.contains("DIRT") && !won.contains("STONE") && won.contains("Lucky Sword"), won);

		// 2304 diamonds are 36 stacks of 64, and with none of them cleared as junk, the held stack
		// is expected to move to the ender chest.
		run("join Hoarder", "give Hoarder DIAMOND 2304");
		won = breakUntilWin("Hoarder", "STONE");
		assertTrue(won.contains("[to Hoarder] §6[MR] your held item went to your ender chest"), won);
		// After the move the sword lands in slot 0, and the apples, which found no room, show
		// among the items dropped at the player's feet.
		assertTrue(won.contains("inventory [0: 1 DIAMOND_SWORD"), won);
		assertTrue(won.contains("ender chest [0: 64 DIAMOND]"), won);
		assertTrue(won.contains("dropped [1 ENDER_CHEST, 2 GOLDEN_APPLE name=§6Apple]"), won);

		run("join Packed", "give Packed DIAMOND 2304");
		// 1728 obsidian is 27 stacks of 64 in the ender chest, so neither junk removal nor the
		// held-item move can make room.
		server.getPlayer("Packed").getEnderChest().addItem(new ItemStack(Material.OBSIDIAN, 1728));
		won = breakUntilWin("Packed", "STONE");
		// The drop notice is expected exactly once, even though two stacks drop.
		assertEquals(1, won.split("dropped at your feet").length - 1, won);
		assertTrue(won.contains("dropped [1 DIAMOND_SWORD name=§bLucky Sword lore=[§7Found while mining] enchantments={DAMAGE_ALL=2}, 2 GOLDEN_APPLE name=§6Apple]"), won);
		// The bread has dropIfInvFull false, so with no room it is neither given nor dropped.
		assertFalse(won.contains("BREAD"), won);

		// The static switch is turned off for this one player and back on after the break loop, so
		// no other test runs with junk removal off.
		Data.FISConfigJunk = false;
		run("join Keeper", "give Keeper COBBLESTONE 2304");
		won = breakUntilWin("Keeper", "STONE");
		Data.FISConfigJunk = true;
		assertTrue(won.contains("your held item went to your ender chest") && won.contains("ender chest [0: 64 COBBLESTONE]"), won);
		assertFalse(won.contains("cleared your"), won);
	}
}
