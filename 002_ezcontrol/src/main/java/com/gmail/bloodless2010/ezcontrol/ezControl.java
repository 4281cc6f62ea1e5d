/*
 * Turns a set of Bukkit player actions on or off from config.yml, and lets players holding a
 * per-action permission bypass each block. On enable, the class registers itself as the event
 * listener and writes any missing defaults (every action allowed) to the config file. Each event
 * handler reads its flag from the live configuration on every event, so an in-game `/ezcontrol
 * reload` takes effect on the next event without re-registering anything. A blocked action is
 * cancelled and the player gets a prefixed chat message, except login, which is refused with a
 * colour-translated message taken from the config.
 */
package com.gmail.bloodless2010.ezcontrol;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerEditBookEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class ezControl extends JavaPlugin implements Listener {
	@Override
	public void onEnable () {
		// Registers the handlers first, so they are active even if the config setup below throws
		// and is only printed.
		getServer().getPluginManager().registerEvents(this, this);
		try {
			FileConfiguration config = getConfig();
			File configFile = new File (getDataFolder(), "config.yml");
			// Creates the plugin data folder if needed, so that `saveConfig` below has a directory
			// to write into.
			configFile.getParentFile().mkdirs();
			
			// Each default is added only when the loaded config lacks the key. An operator's
			// existing value is never overwritten, and a fresh install gets every action allowed.
			if (!config.contains("ezControl.allowLogin")) config.addDefault("ezControl.allowLogin", true);
			if (!config.contains("ezControl.loginFailMessage")) config.addDefault("ezControl.loginFailMessage", "&6You do not have permission to &ljoin&r&6!");
			if (!config.contains("ezControl.allowBlockBreak")) config.addDefault("ezControl.allowBlockBreak", true);
			if (!config.contains("ezControl.allowBlockPlace")) config.addDefault("ezControl.allowBlockPlace", true);
			if (!config.contains("ezControl.allowChat")) config.addDefault("ezControl.allowChat", true);
			if (!config.contains("ezControl.allowConsume")) config.addDefault("ezControl.allowConsume", true);
			if (!config.contains("ezControl.allowItemDrop")) config.addDefault("ezControl.allowItemDrop", true);
			if (!config.contains("ezcontrol.allowFillBucket")) config.addDefault("ezControl.allowFillBucket", true);
			if (!config.contains("ezcontrol.allowEmptyBucket")) config.addDefault("ezControl.allowEmptyBucket", true);
			if (!config.contains("ezcontrol.allowBookEdit")) config.addDefault("ezControl.allowBookEdit", true);
			if (!config.contains("ezcontrol.allowEnterBed")) config.addDefault("ezControl.allowEnterBed", true);
			
			// Copying defaults into the config before saving is what puts the added keys into the
			// file written by `saveConfig`. Without it, the defaults would answer `getBoolean`
			// calls but would not appear in config.yml for editing.
			config.options().copyDefaults(true);
			saveConfig();
		}
		catch(Exception e) {e.printStackTrace();}
		
		getLogger().info("Enabled!");
	}
	
	@Override
	public void onDisable () {
		getLogger().info("Disabled!");
	}
	
	
	/**
	 * With no arguments, it reports the plugin version. With `reload` and the `ezcontrol.reload`
	 * permission, it re-reads config.yml. Any other first argument does nothing. It returns true
	 * only after a successful reload; every other path, including the version reply, returns
	 * false.
	 */
	public boolean onCommand (CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("ezcontrol")) {
			if (args.length == 0) sender.sendMessage(ChatColor.DARK_AQUA + "[ezControl]" + ChatColor.AQUA + " Running version: " + getDescription().getVersion());
			else if (args[0].equalsIgnoreCase("reload")) {
				if (sender.hasPermission("ezcontrol.reload")) {
					// Replaces the in-memory configuration that all handlers read through
					// `getConfig`, so changed flags apply from the next event onward.
					reloadConfig();
					sender.sendMessage(ChatColor.DARK_AQUA + "[ezControl]" + ChatColor.AQUA + " Reloaded config!");
					return true;
				}
				else sender.sendMessage(ChatColor.DARK_AQUA + "[ezControl]" + ChatColor.AQUA + " You don't have permission for this!");
			}
		}
		return false;
	}
	
	@EventHandler
	public void login (PlayerLoginEvent event) {
		Player p = event.getPlayer();
		FileConfiguration config = getConfig();
		// An absent key reads as false through `getBoolean`. The defaults written in `onEnable`
		// are what keep login open on a fresh install.
		boolean allowLogin = config.getBoolean("ezControl.allowLogin");
		// The message is translated on every login attempt, even when the player is allowed in,
		// because the translation runs before the check.
		String kickMessage = config.getString("ezControl.loginFailMessage");
		//translate color codes
		kickMessage = kickMessage.replaceAll("&0", ChatColor.BLACK + "");
		// Each `replaceAll` swaps an ampersand code for the matching section-sign colour or format
		// code. Colour letters a–f and format letters k, l, m, n, o, r are each handled in both
		// cases, and any other character after `&` is left as typed. For example, the default
		// `&6You do not have permission to &ljoin&r&6!` becomes gold text, a bold "join", a reset,
		// then a gold "!".
		kickMessage = kickMessage.replaceAll("&1", ChatColor.DARK_BLUE + "");
		kickMessage = kickMessage.replaceAll("&2", ChatColor.DARK_GREEN  + "");
		kickMessage = kickMessage.replaceAll("&3", ChatColor.DARK_AQUA + "");
		kickMessage = kickMessage.replaceAll("&4", ChatColor.DARK_RED + "");
		kickMessage = kickMessage.replaceAll("&5", ChatColor.DARK_PURPLE + "");
		kickMessage = kickMessage.replaceAll("&6", ChatColor.GOLD + "");
		kickMessage = kickMessage.replaceAll("&7", ChatColor.GRAY + "");
		kickMessage = kickMessage.replaceAll("&8", ChatColor.DARK_GRAY + "");
		kickMessage = kickMessage.replaceAll("&9", ChatColor.BLUE + "");
		kickMessage = kickMessage.replaceAll("&A", ChatColor.GREEN + "");
		kickMessage = kickMessage.replaceAll("&B", ChatColor.AQUA + "");
		kickMessage = kickMessage.replaceAll("&C", ChatColor.RED + "");
		kickMessage = kickMessage.replaceAll("&D", ChatColor.LIGHT_PURPLE + "");
		kickMessage = kickMessage.replaceAll("&E", ChatColor.YELLOW + "");
		kickMessage = kickMessage.replaceAll("&F", ChatColor.WHITE + "");
		kickMessage = kickMessage.replaceAll("&a", ChatColor.GREEN + "");
		kickMessage = kickMessage.replaceAll("&b", ChatColor.AQUA + "");
		kickMessage = kickMessage.replaceAll("&c", ChatColor.RED + "");
		kickMessage = kickMessage.replaceAll("&d", ChatColor.LIGHT_PURPLE + "");
		kickMessage = kickMessage.replaceAll("&e", ChatColor.YELLOW + "");
		kickMessage = kickMessage.replaceAll("&f", ChatColor.WHITE + "");
		kickMessage = kickMessage.replaceAll("&n", ChatColor.UNDERLINE + "");
		kickMessage = kickMessage.replaceAll("&N", ChatColor.UNDERLINE + "");
		kickMessage = kickMessage.replaceAll("&l", ChatColor.BOLD + "");
		kickMessage = kickMessage.replaceAll("&L", ChatColor.BOLD + "");
		kickMessage = kickMessage.replaceAll("&o", ChatColor.ITALIC + "");
		kickMessage = kickMessage.replaceAll("&O", ChatColor.ITALIC + "");
		kickMessage = kickMessage.replaceAll("&k", ChatColor.MAGIC + "");
		kickMessage = kickMessage.replaceAll("&K", ChatColor.MAGIC + "");
		kickMessage = kickMessage.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
		kickMessage = kickMessage.replaceAll("&M", ChatColor.STRIKETHROUGH + "");
		kickMessage = kickMessage.replaceAll("&r", ChatColor.RESET + "");
		kickMessage = kickMessage.replaceAll("&R", ChatColor.RESET + "");
		
		// Login is refused only when both conditions hold: logins are switched off and the player
		// lacks `ezcontrol.join`. For example, with `allowLogin: false`, a player holding
		// `ezcontrol.join` still joins, and one without it is refused.
		if (!allowLogin && !p.hasPermission("ezcontrol.join")) {
			// Refuses the connection with the KICK_FULL result, and the player sees the translated
			// config message as the reason.
			event.disallow(PlayerLoginEvent.Result.KICK_FULL, kickMessage);
			return;
		}
	}
	
	/**
	 * All the handlers from here on follow one pattern. Each reads its flag fresh from the config,
	 * and cancels the event only when the flag is false and the player lacks that action's bypass
	 * permission.
	 */
	@EventHandler
	public void blockbreak (BlockBreakEvent event) {
		Player p = event.getPlayer();
		FileConfiguration config = getConfig();
		boolean allowBreak = config.getBoolean("ezControl.allowBlockBreak");

		// The bypass permission for breaking is `ezcontrol.break`. Only when the flag is off and
		// this permission is missing is the event cancelled.
		if (!allowBreak && !p.hasPermission("ezcontrol.break")) {
			event.setCancelled(true);
			p.sendMessage(ChatColor.DARK_AQUA + "[ezControl]" + ChatColor.AQUA + " You do not have permission to break blocks!");
		}
	}

	@EventHandler
	public void blockplace (BlockPlaceEvent event) {
		Player p = event.getPlayer();
		FileConfiguration config = getConfig();
		boolean allowPlace = config.getBoolean("ezControl.allowBlockPlace");

		// Placing is checked against the `ezcontrol.build` permission rather than a name built
		// from the config key.
		if (!allowPlace && !p.hasPermission("ezcontrol.build")) {
			event.setCancelled(true);
			p.sendMessage(ChatColor.DARK_AQUA + "[ezControl]" + ChatColor.AQUA + " You do not have permission to build!");
		}
	}

	@EventHandler
	public void playerchat (AsyncPlayerChatEvent event) {
		Player p = event.getPlayer();
		FileConfiguration config = getConfig();
		boolean allowChat = config.getBoolean("ezControl.allowChat");

		// Cancelling the chat event stops the message from going out to other players, and only
		// the sender receives the denial notice.
		if (!allowChat && !p.hasPermission("ezcontrol.chat")) {
			event.setCancelled(true);
			p.sendMessage(ChatColor.DARK_AQUA + "[ezControl]" + ChatColor.AQUA + " You do not have permission to talk!");
        }
	}
	
	@EventHandler
	public void itemconsume (PlayerItemConsumeEvent event) {
		Player p = event.getPlayer();
		FileConfiguration config = getConfig();
		boolean allowConsume = config.getBoolean("ezControl.allowConsume");
		
		// Cancelling the consume event keeps the item from being eaten or drunk.
		if (!allowConsume && !p.hasPermission("ezcontrol.consume")) {
			event.setCancelled(true);
			p.sendMessage(ChatColor.DARK_AQUA + "[ezControl]" + ChatColor.AQUA + " You do not have permission to consume!");
        }
	}
	
	@EventHandler
	public void dropitem (PlayerDropItemEvent event) {
		Player p = event.getPlayer();
		FileConfiguration config = getConfig();
		boolean allowItemDrop = config.getBoolean("ezControl.allowItemDrop");
		
		// When the drop is cancelled, the item is not thrown out as a dropped item.
		if (!allowItemDrop && !p.hasPermission("ezcontrol.dropitem")) {
			event.setCancelled(true);
			p.sendMessage(ChatColor.DARK_AQUA + "[ezControl]" + ChatColor.AQUA + " You do not have permission to drop items!");
        }
	}
	
	@EventHandler
	public void fillbucket (PlayerBucketFillEvent event) {
		Player p = event.getPlayer();
		FileConfiguration config = getConfig();
		// Reads `ezControl.allowFillBucket`, the same key spelling that `onEnable` adds as a
		// default.
		boolean allowBucketFill = config.getBoolean("ezControl.allowFillBucket");
		
		if (!allowBucketFill && !p.hasPermission("ezcontrol.fillbucket")) {
			event.setCancelled(true);
			p.sendMessage(ChatColor.DARK_AQUA + "[ezControl]" + ChatColor.AQUA + " You do not have permission to fill a bucket!");
        }
	}
	
	@EventHandler
	public void emptybucket (PlayerBucketEmptyEvent event) {
		Player p = event.getPlayer();
		FileConfiguration config = getConfig();
		boolean allowBucketEmpty = config.getBoolean("ezControl.allowEmptyBucket");
		
		// The bypass permission here is `ezcontrol.emptybucket`, which differs in word order from
		// the config key `allowEmptyBucket`.
		if (!allowBucketEmpty && !p.hasPermission("ezcontrol.emptybucket")) {
			event.setCancelled(true);
			p.sendMessage(ChatColor.DARK_AQUA + "[ezControl]" + ChatColor.AQUA + " You do not have permission to empty a bucket!");
        }
	}
	
	@EventHandler
	public void bookedit (PlayerEditBookEvent event) {
		Player p = event.getPlayer();
		FileConfiguration config = getConfig();
		boolean allowBookEdit = config.getBoolean("ezControl.allowBookEdit");
		
		// The bypass permission is `ezcontrol.editbook`, while the config key is `allowBookEdit`.
		if (!allowBookEdit && !p.hasPermission("ezcontrol.editbook")) {
			event.setCancelled(true);
			p.sendMessage(ChatColor.DARK_AQUA + "[ezControl]" + ChatColor.AQUA + " You do not have permission to edit a book!");
        }
	}
	
	@EventHandler
	public void bedenter (PlayerBedEnterEvent event) {
		Player p = event.getPlayer();
		FileConfiguration config = getConfig();
		boolean allowEnterBed = config.getBoolean("ezControl.allowEnterBed");
		
		// Cancelling the bed-enter event keeps the player out of the bed. The message is sent
		// after the cancel, in the same order as the other handlers.
		if (!allowEnterBed && !p.hasPermission("ezcontrol.enterbed")) {
			event.setCancelled(true);
			p.sendMessage(ChatColor.DARK_AQUA + "[ezControl]" + ChatColor.AQUA + " You do not have permission to enter a bed!");
		}
	}
}
