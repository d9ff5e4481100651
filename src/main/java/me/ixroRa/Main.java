/*
 * Runs a wager game on a Minecraft server through the Bukkit API and a Vault economy. The cf or
 * coinflip command checks a stake, records it in the in-memory config under Temp.<player
 * uuid>.Amount and opens one shared nine-slot menu. A click on a wool slot then takes that stake,
 * rolls 0 to 99 and pays or charges the player, so the command must come before the click, and
 * onEnable must fill the economy field before either runs.
 */
package me.ixroRa;

import java.util.Random;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.Wool;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One object serves as plugin, listener and command executor, so onEnable registers itself as the
 * event listener and as the executor of both command names.
 */
public class Main extends JavaPlugin implements Listener, CommandExecutor{

	/**
	 * Filled by setupEconomy from Vault's service registry; the command and click handlers call it
	 * without null checks.
	 */
	public static Economy economy = null;
	/**
	 * Fetched when the instance is constructed; every later read and every Temp wager entry goes
	 * through this same object.
	 */
	FileConfiguration config = getConfig();

	public void onEnable() 
	{
		// With no economy provider the plugin disables itself and returns before defaults, the
		// listener or the executors are set up.
		if (!setupEconomy()) 
		{
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		
	    // addDefault only supplies values for keys missing from the file, so entries a server
	    // owner already set stay as they are.
	    config.addDefault("Translation.Information", "# Use § instead of & !");
        config.addDefault("Translation.nopermission", "§cYou need the Permission 'Coinflip.use'");
        
        config.addDefault("Translation.closed", "§6You Closed the Menu");
        config.addDefault("Translation.wonmessage", "§aYou Won!");
        config.addDefault("Translation.lossmessage", "§4You Lost!");
        config.addDefault("Translation.rollednumber", "§6The Rolled Number is");
        config.addDefault("Translation.needtobeaint", "§cThis need to be a Number");
        config.addDefault("Translation.toolowbet", "§cMinimum bet is 1");
        config.addDefault("Translation.toohighbet", "§cMaximum bet is 1000000");
        config.addDefault("Translation.notenoughmoney", "§cYou have not Enough Money!");
        config.addDefault("Translation.toomuchargs", "§cToo Much Args!");
        config.addDefault("Translation.Usage1", "§6Use /cf <Amount> to Start a Coinflip");
        config.addDefault("Translation.Usage2", "§6Then select your Color (Red & Black x2, Green x14)");
        config.addDefault("Translation.Usage3", "§6And Hope that you Win ;)");
        
        config.addDefault("Coinflip.ShowRolledNumber", true);
        config.addDefault("Coinflip.GreenWinMultiplier", 14);
        config.addDefault("Coinflip.Minbet", 1);
        config.addDefault("Coinflip.Maxbet", 1000000);
		
        // copyDefaults(true) makes saveConfig write every default key into config.yml; this is the
        // only saveConfig call in the class, so Temp wager entries written later stay in memory.
        config.options().copyDefaults(true);
   	    saveConfig();
   	    
		System.out.println("Coinflip by ExampleDev Loaded...");
		System.out.println("Thanks for Using my Plugins!");
		Bukkit.getPluginManager().registerEvents(this, this);
		getCommand("coinflip").setExecutor(this);
		getCommand("cf").setExecutor(this);
	}

	/**
	 * Returns true only when Vault has a registered Economy provider, which becomes the static
	 * economy field.
	 */
	private boolean setupEconomy() {
		RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
		if (economyProvider != null) {
			economy = economyProvider.getProvider();
		}

		return (economy != null);
	}

	   /**
	    * These messages are read once when the instance is constructed, which precedes onEnable;
	    * later changes to these keys are not seen by these fields.
	    */
	   public String nopermission = config.getString("Translation.nopermission"); 
	   public String closed = config.getString("Translation.closed");
	   public String wonmessage = config.getString("Translation.wonmessage"); 
	   public String lossmessage = config.getString("Translation.lossmessage"); 
	   public String rollednumber = config.getString("Translation.rollednumber"); 
	   public String toolowbet = config.getString("Translation.toolowbet"); 
	   public String toohighbet = config.getString("Translation.toohighbet"); 
	   public String notenoughmoney = config.getString("Translation.notenoughmoney"); 
	   public String toomuchargs = config.getString("Translation.toomuchargs"); 
	   public String needtobeaint = config.getString("Translation.needtobeaint"); 
	   public String usage1 = config.getString("Translation.Usage1"); 
	   public String usage2 = config.getString("Translation.Usage2");
	   public String usage3 = config.getString("Translation.Usage3");
	   /**
	    * Built during static initialization, so one menu object is shared by every player; the
	    * click handler recognises it by comparing titles.
	    */
	   public static Inventory coinflipinv = Bukkit.createInventory(null, 9, "§aCoinflip");
	   public static String Black_Wool_Name = "§aBlack (1-50)";
	   public static String Green_Wool_Name = "§aGreen (0)";
	   public static String Red_Wool_Name = "§aRed (51-100)";
	   
	   
	   /**
	    * Fills the shared menu: barriers in slots 0, 1, 3, 5, 7 and 8, black wool in 2, green in 4
	    * and red in 6.
	    */
	   static
	   {
		   //Black wool
		   ItemStack bwool = new ItemStack(Material.WOOL);
		   ItemMeta bwooln = bwool.getItemMeta();
		   bwooln.setDisplayName(Black_Wool_Name);
		   bwool.setItemMeta(bwooln);
		   // The Wool material data supplies the colour's data value, stored as durability;
		   // ItemStack equals in the click handler compares this value along with the display
		   // name.
		   Wool b_wool = new Wool(DyeColor.BLACK);
		   bwool.setDurability(b_wool.getData());
		   //red Wool
		   ItemStack rwool = new ItemStack(Material.WOOL);
		   ItemMeta rwooln = rwool.getItemMeta();
		   rwooln.setDisplayName(Red_Wool_Name);
		   rwool.setItemMeta(rwooln);
		   Wool r_wool = new Wool(DyeColor.RED);
		   rwool.setDurability(r_wool.getData());
		   //green wool
		   ItemStack gwool = new ItemStack(Material.WOOL);
		   ItemMeta gwooln = gwool.getItemMeta();
		   gwooln.setDisplayName(Green_Wool_Name);
		   gwool.setItemMeta(gwooln);
		   Wool g_wool = new Wool(DyeColor.GREEN);
		   gwool.setDurability(g_wool.getData());
		   coinflipinv.setItem(0, new ItemStack(Material.BARRIER));
		   coinflipinv.setItem(1, new ItemStack(Material.BARRIER));
		   coinflipinv.setItem(2, bwool);
		   coinflipinv.setItem(3, new ItemStack(Material.BARRIER)); 
		   coinflipinv.setItem(4, gwool);
		   coinflipinv.setItem(5, new ItemStack(Material.BARRIER));
		   coinflipinv.setItem(6, rwool);
		   coinflipinv.setItem(7, new ItemStack(Material.BARRIER));
		   coinflipinv.setItem(8, new ItemStack(Material.BARRIER));
	   }
	   
		public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) 
		{
			if (cmd.getName().equalsIgnoreCase("coinflip") || cmd.getName().equalsIgnoreCase("cf"))
			{
				// Console and other non-player senders get no reply.
				if (!(cs instanceof Player)) return true;
				Player p = (Player) cs;
				if (p.hasPermission("Coinflip.use")) 
				{
					// No argument prints the help text, more than one prints the too-many-args
					// message, and only exactly one goes on to a wager.
					if (args.length < 1)
					{
						p.sendMessage("§aCoinFlip by ExampleDev");
						p.sendMessage(usage1);
						p.sendMessage(usage2);
						p.sendMessage(usage3);
						return true;
					} 
					else if (args.length > 1)
					{
						p.sendMessage("§aCoinFlip by ExampleDev");
						p.sendMessage(toomuchargs);
						return true;
					} else if (args.length == 1) {
						// isint accepts zero and negative values, so "-5" passes here and is
						// stopped by the minimum-bet check below.
						if (!isint(args[0])) {
							p.sendMessage(needtobeaint);
							return true;
						}
						String uuid = p.getUniqueId().toString();
						int number = Integer.parseInt(args[0]);
						// The cast drops the fraction: with 99.7 in the account, a bet of 100 is
						// refused just below.
						int balance = (int) economy.getBalance(p.getName());
				          if (balance < number) 
				          {
				          p.sendMessage(notenoughmoney);
				          return true;
				          }
				          // The order of checks decides the message: a bet of 2000000 with a
				          // balance of 500 gets the not-enough-money message rather than the
				          // too-high one, and a bet of 0 with a balance of 0 gets the minimum-bet
				          // message.
				          if (number < config.getInt("Coinflip.Minbet"))
				          {
				        	  p.sendMessage(toolowbet);
				        	  return true;
				          }
				          if (number > config.getInt("Coinflip.Maxbet"))
				          {
				        	  p.sendMessage(toohighbet);
				        	  return true;
				          }
				          p.openInventory(coinflipinv);
				          // Overwrites any earlier unclaimed stake for the same player, so only
				          // the latest command amount is played.
				          config.set("Temp." + uuid + ".Amount", number);

					}
				} else {
					p.sendMessage(nopermission);
					return true;
				}
			}
			// Returning true in every path keeps Bukkit from printing the command's usage line.
			return true;
		}

		   /**
		    * Reads and consumes the stake recorded by onCommand, returning -1 when none is
		    * recorded or the balance no longer covers it; callers stop on any negative result.
		    */
		   private int takeWager(Player p)
		   {
			   String path = "Temp." + p.getUniqueId().toString() + ".Amount";
			   // A wool click without a preceding valid command, or a second click after the stake
			   // was used, ends here without a message.
			   if (!config.isSet(path))
			   {
				   return -1;
			   }
			   int amount = config.getInt(path);
			   // The entry is removed before the balance check, so a refused stake is gone too and
			   // the player must run the command again.
			   config.set(path, null);
			   // Balance is checked again because it may have changed since the command, this time
			   // unrounded: 99.7 against a stake of 100 fails.
			   if (amount < 0 || economy.getBalance(p.getName()) < amount)
			   {
				   p.sendMessage(notenoughmoney);
				   return -1;
			   }
			   return amount;
		   }

		   /**
		    * Reports whether parseInt accepts the string; decimals, empty strings and values
		    * beyond the int range give false.
		    */
		   public static boolean isint(String s) 
		   {
			    try { 
			        Integer.parseInt(s);  
			    } catch(NumberFormatException nfe) {
			    	return false; 
			    }
			    return true;
			}


		/**
		 * Each wool colour is matched by rebuilding its item and comparing with equals; on a match
		 * the stake is taken, a number 0 to 99 is rolled and the player is paid or charged, while
		 * a barrier click just closes the menu.
		 */
		@EventHandler
			public void onInventoryClick(InventoryClickEvent e)
			{
			   // Built the same way as in the static initializer; a change to how menu items are
			   // built must be made in both places or equals stops matching.
			   ItemStack bwool = new ItemStack(Material.WOOL);
				ItemMeta bwooln = bwool.getItemMeta();
				bwooln.setDisplayName(Black_Wool_Name);
				bwool.setItemMeta(bwooln);
				Wool b_wool = new Wool(DyeColor.BLACK);
				bwool.setDurability(b_wool.getData());
				Player p = (Player) e.getWhoClicked();
				ItemStack clicked = e.getCurrentItem();
				if (clicked == null)
				{
					return;
				}
				Inventory inv = e.getInventory();
				// Matching is by title only, so any inventory with this title is treated as the
				// menu.
				if (inv.getName().equals(coinflipinv.getName())) 
				{
					if (clicked.equals(bwool))
					{
					        // Cancelling keeps the wool from being picked up, and the menu is
					        // closed before the stake is taken or the result sent.
					        e.setCancelled(true);
							p.closeInventory();
							int amount = takeWager(p);
							if (amount < 0)
							{
								return;
							}
							Random rand = new Random();
							// nextInt(100) yields 0 to 99, a hundred values, of which black wins
							// on 51.
							int randomNumber = rand.nextInt(100);

							if (config.getBoolean("Coinflip.ShowRolledNumber"))
							{
								p.sendMessage(rollednumber + " " + "§5" + randomNumber);
							}
							int wonamount = amount * 2;
							// Black wins on 0 to 50. Withdrawing the stake and depositing twice it
							// nets plus one stake: a bet of 100 removes 100, adds 200, ends 100
							// higher, and the message shows +200.
							if (randomNumber <= 50) {
								p.sendMessage(wonmessage);
								economy.withdrawPlayer(p.getName(), amount);
								economy.depositPlayer(p.getName(), wonamount);
								p.sendMessage("§a+"+wonamount);
								return;
							} else if (randomNumber > 50) {
								p.sendMessage(lossmessage);
								economy.withdrawPlayer(p.getName(), amount);
								p.sendMessage("§c-"+amount);
								return;
							}
						}
						//Red check
						   ItemStack rwool = new ItemStack(Material.WOOL);
							ItemMeta rwooln = rwool.getItemMeta();
							rwooln.setDisplayName(Red_Wool_Name);
							rwool.setItemMeta(rwooln);
							Wool r_wool = new Wool(DyeColor.RED);
							rwool.setDurability(r_wool.getData());
						// Red wins on 51 to 99, 49 of the 100 values; a win withdraws the stake
						// and deposits twice it, netting one stake as black does.
						if (clicked.equals(rwool))
						{ 
					        e.setCancelled(true);
							p.closeInventory();
							int amount = takeWager(p);
							if (amount < 0)
							{
								return;
							}
							Random rand = new Random();
							int randomNumber = rand.nextInt(100);

							if (config.getBoolean("Coinflip.ShowRolledNumber"))
							{
								p.sendMessage(rollednumber + " " + "§5" + randomNumber);
							}
							int wonamount = amount * 2;
							if (randomNumber > 50) {
								p.sendMessage(wonmessage);
								economy.withdrawPlayer(p.getName(), amount);
								economy.depositPlayer(p.getName(), wonamount);
								p.sendMessage("§a+"+wonamount);
								return;
							} else if (randomNumber <= 50) {
								p.sendMessage(lossmessage);
								economy.withdrawPlayer(p.getName(), amount);
								p.sendMessage("§c-"+amount);
								return;
							}
					
						}
						//Green check
						   ItemStack gwool = new ItemStack(Material.WOOL);
							ItemMeta gwooln = gwool.getItemMeta();
							gwooln.setDisplayName(Green_Wool_Name);
							gwool.setItemMeta(gwooln);
							Wool g_wool = new Wool(DyeColor.GREEN);
							gwool.setDurability(g_wool.getData());
						  if (clicked.equals(gwool))
				           { 
					        e.setCancelled(true);
							p.closeInventory();
							int amount = takeWager(p);
							if (amount < 0)
							{
								return;
							}
							Random rand = new Random();
							int randomNumber = rand.nextInt(100);

							if (config.getBoolean("Coinflip.ShowRolledNumber"))
							{
								p.sendMessage(rollednumber + " " + "§5" + randomNumber);
							}
							// With the default multiplier 14 a stake of 10 gives 140; withdrawing
							// 10 and depositing 140 leaves the player 130 higher while the message
							// shows +140.
							int wonamount = amount * config.getInt("Coinflip.GreenWinMultiplier");
							// Green wins only on 0, one value in 100; 0 also wins for black, but
							// each click plays a single colour.
							if (randomNumber == 0) {
								p.sendMessage(wonmessage);
								economy.withdrawPlayer(p.getName(), amount);
								economy.depositPlayer(p.getName(), wonamount);
								p.sendMessage("§a+"+wonamount);
								return;
							} else if (randomNumber > 0) {
								p.sendMessage(lossmessage);
								economy.withdrawPlayer(p.getName(), amount);
								p.sendMessage("§4-" +amount);
								return;
							}
				           }
						  // A barrier click is cancelled and closes the menu with the configured
						  // closed message.
						  if (clicked.getType().equals(Material.BARRIER))
						  {
						        e.setCancelled(true);
								p.closeInventory();
							  p.sendMessage(closed);
						  }
					
				}  
					    
			}
}
