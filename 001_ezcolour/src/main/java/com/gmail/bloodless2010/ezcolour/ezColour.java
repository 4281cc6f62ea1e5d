/*
 * Colours the name tags players see above each other according to permissions. On enable the
 * plugin registers itself as its own listener. Each join asks TagAPI to refresh the joining
 * player's tag, and TagAPI's name-tag event then reaches onNameTag. There the first matching
 * colour permission decides the colour put before the name, and players holding none keep their
 * tag unchanged.
 */
package com.gmail.bloodless2010.ezcolour;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.kitteh.tag.PlayerReceiveNameTagEvent;
import org.kitteh.tag.TagAPI;

public final class ezColour extends JavaPlugin implements Listener {

	@Override
	public void onEnable () {
		// Both handlers below depend on this registration; without it neither join nor name-tag
		// events reach them.
		this.getServer().getPluginManager().registerEvents(this, this);
		this.getLogger().info("Enabled!");
	}

	@Override
	public void onDisable () {
		this.getLogger().info("Disabled!");
	}

	/**
	 * MONITOR with ignoreCancelled runs after other plugins' handlers and skips cancelled joins,
	 * so only joins that went through trigger a refresh.
	 */
	@EventHandler(ignoreCancelled=true, priority=EventPriority.MONITOR)
	public void login (PlayerJoinEvent event) {
		Player p = event.getPlayer();
		if (p != null) { TagAPI.refreshPlayer(p); } else { getLogger().info("Tried to change nametag of a user but failed as they where kicked"); }
	}
	
    @EventHandler
    public void onNameTag(PlayerReceiveNameTagEvent event) {
    	Player p = event.getNamedPlayer();
        if( p != null) {
	    	// Permissions are tested in this fixed order and the first match wins. For example, a
	    	// player holding both force.white and force.red gets white. Blue maps to DARK_BLUE,
	    	// lightblue to BLUE and pink to LIGHT_PURPLE.
	    	if (p.hasPermission("ezcolour.force.white")) {
	    		// The colour code goes before the account name from getName, so any display name
	    		// is ignored.
	    		event.setTag(ChatColor.WHITE + p.getName());
	    	}
	        else if (p.hasPermission("ezcolour.force.blue"))
		    {
	    		event.setTag(ChatColor.DARK_BLUE + p.getName());
		    }
	        else if (p.hasPermission("ezcolour.force.green"))
		    {
	    	    event.setTag(ChatColor.DARK_GREEN + p.getName());
		    }
	        else if (p.hasPermission("ezcolour.force.darkaqua"))
		    {
	    	    event.setTag(ChatColor.DARK_AQUA + p.getName());
		    }
	        else if (p.hasPermission("ezcolour.force.darkred"))
		    {
	    	    event.setTag(ChatColor.DARK_RED + p.getName());
		    }
	        else if (p.hasPermission("ezcolour.force.purple"))
		    {
	    	    event.setTag(ChatColor.DARK_PURPLE + p.getName());
		    }
	        else if (p.hasPermission("ezcolour.force.gold"))
		    {
                event.setTag(ChatColor.GOLD + p.getName());
		   }
	        else if (p.hasPermission("ezcolour.force.gray"))
		    {
	    	    event.setTag(ChatColor.GRAY + p.getName());
		    }
	        else if (p.hasPermission("ezcolour.force.darkgray"))
		    {
	    	    event.setTag(ChatColor.DARK_GRAY + p.getName());
		    }
	        else if (p.hasPermission("ezcolour.force.lightblue"))
		    {
	    	    event.setTag(ChatColor.BLUE + p.getName());
		    }
	        else if (p.hasPermission("ezcolour.force.black"))
		    {
	    	        event.setTag(ChatColor.BLACK + p.getName());
		   }
	        else if (p.hasPermission("ezcolour.force.aqua"))
		    {
	    	    event.setTag(ChatColor.AQUA + p.getName());
		    }
	        else if (p.hasPermission("ezcolour.force.red"))
		    {
	    	    event.setTag(ChatColor.RED + p.getName());
		    }
	        else if (p.hasPermission("ezcolour.force.pink"))
		    {
	    	    event.setTag(ChatColor.LIGHT_PURPLE + p.getName());
		    }
	        else if (p.hasPermission("ezcolour.force.yellow"))
 		    {
	    	    event.setTag(ChatColor.YELLOW + p.getName());
 		    }
	        else if (p.hasPermission("ezcolour.force.lightgreen"))
 		    {
	    	    event.setTag(ChatColor.GREEN + p.getName());
 		    }
	      
        }

    }
    
}
