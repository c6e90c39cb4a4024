/*
 * Starts MineReward once with no config, so that it writes its shipped default, and joins an op
 * and a guest. The tests then check what was loaded, who gets the /mr status, and that breaks
 * outside the configured blocks, game modes or worlds never print anything.
 */
package me.velridor.deathpot;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** MineReward with its shipped config.yml. */
class MineRewardTest extends StandInTest
{
	/**
	 * Holds what the enable and the joins printed, since each call to run clears the buffer.
	 */
	static String enabled;

	@BeforeAll
	static void enable() throws Exception
	{
		start(null);
		enabled = run("join Op op", "join Guest");
	}

	@Test
	void enableWritesTheConfigAndLoadsIt() throws Exception
	{
		assertTrue(enabled.contains("MineReward 1.0 enabled"), enabled);
		// Files.mismatch returns -1 when the written config equals the built one byte for byte.
		assertEquals(-1, Files.mismatch(new File("plugins/MineReward/config.yml").toPath(), new File("target/classes/config.yml").toPath()));
		assertSame(plugin, Main.getPlugin());
		assertEquals(List.of(1, 2), Data.LuckyCount);
		assertTrue(Data.LuckyModeBlocks.containsAll(List.of("STONE", "DIAMOND_ORE")));
		assertEquals(List.of("DIAMOND_ORE", "EMERALD_ORE"), Data.x2Chance);
		assertEquals(List.of("world_nether"), Data.Worlds);
		assertNotNull(server.getPluginManager().getPermission("mreward.all"));
	}

	@Test
	void statusGoesToOpsOnly()
	{
		for(String command : List.of("as Op /mr", "as Op /MineReward"))
		{
			String shown = run(command);
			assertTrue(shown.contains("[to Op] §6Mode: §bores §e| §6Chance: §b1/50 §e| §62x Chance: §btrue"), shown);
			assertTrue(shown.contains("MineReward v1.0"), shown);
		}
		// A guest without op gets no reply at all, not even a denial.
		assertEquals("", run("as Guest /mr"));
		// A bare slash line is sent as the console, whose messages the server prints after
		// [console].
		assertTrue(run("/mr").contains("[console] §6Mode: §bores"));
	}

	@Test
	void noRewardOutsideTheListedBlocksGameModesAndWorlds()
	{
		// 2000 breaks at a chance of 1/50 would all miss once in 10^17 tries.
		String[][] cases = { { "join Dirt", "break Dirt DIRT" }, { "join Builder", "gamemode Builder creative", "break Builder STONE" },
				{ "join Nether", "world Nether world_nether", "break Nether STONE" } };
		for(String[] lines : cases)
		{
			// Every line but the last sets the player up, and the last one is the break that is
			// repeated.
			for(int i = 0; i < lines.length - 1; i++)
			{
				run(lines[i]);
			}
			for(int i = 0; i < 2000; i++)
			{
				assertEquals("", run(lines[lines.length - 1]), lines[0]);
			}
		}
	}
}
