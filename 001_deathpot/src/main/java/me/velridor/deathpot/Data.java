/*
 * Holds the plugin's settings as static fields shared by all classes; Main.loadConfigData fills
 * them once on enable and PlayerListener reads them on each block break. Strings used for matching
 * are stored upper-cased (game modes, blocks) or lower-cased (world names).
 */
package me.velridor.deathpot;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.permissions.Permission;

public class Data {
	public static Permission All = new Permission("mreward.all");
	
	public static String prefix;
	public static Integer chance;
	public static String addToEnderchest;
	public static String dropReward;
	public static String LuckyMode;
	
	public static Boolean LuckyRewards;
	public static Boolean FISConfigEnderchest;
	public static Boolean FISConfigJunk;
	public static Boolean x2;
	
	/**
	 * Keyed by reward number taken from the config key; LuckyCount holds the same numbers, so a
	 * random index into it selects a reward.
	 */
	public static HashMap<Integer, String> LuckyBroadcast = new HashMap<Integer, String>();
	public static HashMap<Integer, String> LuckyMessage = new HashMap<Integer, String>();
	public static HashMap<Integer, String> IS = new HashMap<Integer, String>();
	public static ArrayList<Integer> LuckyCount = new ArrayList<Integer>();
	public static ArrayList<String> Worlds = new ArrayList<String>();
	public static ArrayList<String> LuckyModeBlocks = new ArrayList<String>();
	public static ArrayList<String> x2Chance = new ArrayList<String>();
	public static ArrayList<String> GameMode = new ArrayList<String>();

}
