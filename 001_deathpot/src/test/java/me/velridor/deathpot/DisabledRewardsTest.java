/*
 * Checks that once the config turns lucky rewards off, an op's /mr reply carries the red notice
 * that they are disabled.
 */
package me.velridor.deathpot;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DisabledRewardsTest extends StandInTest
{
	@Test
	void statusSaysRewardsAreDisabled() throws Exception
	{
		start("message: {prefix: '[MR]'}\nLuckyRewards: {config: {enabled: false}}\n");
		assertTrue(run("join Op op", "as Op /mr").contains("[to Op] §cMineReward+ Lucky rewards disabled!"));
	}
}
