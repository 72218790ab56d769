/*
 * Links a stack of worlds into one tall column. Sky worlds named HILOSKY_n sit above the default
 * world and cave worlds named HILOCAVE_n sit below it, and players, their boat or minecart, and
 * blocks at the y 0 and y 255 borders pass between neighbouring levels. below() and above() map a
 * world to its neighbour, loading or creating it with HiloChunkGenerator. The move handler, the
 * minecart task and the border break and place handlers all go through these two methods and
 * through the level limits held in fields. Settings are read from the config when the plugin
 * object is built, changed in memory by /hilo commands, and written back in onDisable. The worlds
 * map keeps each player's last world and position; it is filled on quit and disable and used on
 * join to reload an unloaded level before placing the player there.
 */
package io.github.pelsarix.hilo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityToggleGlideEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.vehicle.VehicleEnterEvent;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class Main extends JavaPlugin
implements Listener
{
  /**
   * Each setting is read when the plugin object is constructed and takes the shown default when
   * its key is absent; /hilo subcommands change them in memory only, and onDisable writes them
   * back to the config.
   */
  public boolean caves = getConfig().contains("caves") ? getConfig().getBoolean("caves") : false;
  public boolean dungeons = getConfig().contains("dungeons") ? getConfig().getBoolean("dungeons") : false;
  public boolean weapons = getConfig().contains("weapons") ? getConfig().getBoolean("weapons") : false;
  public boolean bedrock = getConfig().contains("bedrock") ? getConfig().getBoolean("bedrock") : true;
  public boolean minecarts = getConfig().contains("minecarts") ? getConfig().getBoolean("minecarts") : true;
  public boolean elytra = getConfig().contains("elytra") ? getConfig().getBoolean("elytra") : true;
  public int minecartSpeed = getConfig().contains("minecartSpeed") ? getConfig().getInt("minecartSpeed") : 1;
  /**
   * Read from the key getDefaultWorld, which onDisable also writes. The world with this name is
   * the middle of the column, with HILOSKY_1 above it and HILOCAVE_1 below it.
   */
  public String defaultWorld = getConfig().contains("getDefaultWorld") ? getConfig().getString("getDefaultWorld") : "world";
  public int minCaveGenerationLevel = getConfig().contains("minCaveGenerationLevel") ? getConfig().getInt("minCaveGenerationLevel") : 1;
  public int maxCaveGenerationLevel = getConfig().contains("maxCaveGenerationLevel") ? getConfig().getInt("maxCaveGenerationLevel") : 16;
  /**
   * Deepest cave level players can descend into: from HILOCAVE_n with n at or above this value,
   * nobody is sent further down.
   */
  public int undergroundLimit = getConfig().contains("undergroundLimit") ? getConfig().getInt("undergroundLimit") : 16;
  /**
   * Highest sky level players can climb into: from HILOSKY_n with n at or above this value, nobody
   * is sent further up.
   */
  public int maxSkyLevels = getConfig().contains("maxSkyLevels") ? getConfig().getInt("maxSkyLevels") : 16;
  /**
   * Maps a player name to "world;x;y;z;yaw;pitch". join splits the value on ';' and reads indexes
   * 0 to 5.
   */
  HashMap<String, String> worlds = new HashMap<String, String>();
  
  public void onEnable()
  {
    System.out.println("HILO ENABLED");
    getConfig().options().copyDefaults(true);
    getServer().getPluginManager().registerEvents(this, this);
    if (getConfig().contains("playerWorlds"))
    {
      // getKeys(false) lists only the direct children of playerWorlds; each child is a player name
      // whose value is the saved location string.
      for (String ent : getConfig().getConfigurationSection("playerWorlds").getKeys(false)) {
        worlds.put(ent, getConfig().getString("playerWorlds." + ent));
      }
    }
    // Writes the file, so defaults copied in above are on disk from the first start.
    saveConfig();
  }
  
  /**
   * True if the player has the given permission or hilo.admin, or is op.
   */
  public boolean hasPermission(Player p, String permission)
  {
    if ((!p.hasPermission(permission)) && (!p.hasPermission("hilo.admin")) && (!p.isOp())) {
      return false;
    }
    return true;
  }
  
  /**
   * Gate for every /hilo subcommand: only hilo.admin or op passes, unlike hasPermission, which
   * also accepts a named permission.
   */
  public boolean isAdmin(Player p)
  {
    if ((!p.hasPermission("hilo.admin")) && (!p.isOp())) {
      return false;
    }
    return true;
  }
  
  @EventHandler
  public void stopElytraFirework(PlayerInteractEvent e)
  {
    if (!this.elytra)
    {
      Player p = e.getPlayer();
      // Only while elytra is off: right-clicking air with a firework while wearing an elytra, off
      // the ground, in a sky level, is cancelled, so fireworks cannot boost flight there.
      if ((e.getAction() == Action.RIGHT_CLICK_AIR) && (p.getInventory().getChestplate() != null) && (p.getInventory().getChestplate().getType() == Material.ELYTRA) && 
        (!p.isOnGround()) && (p.getWorld().getName().startsWith("HILOSKY_")) && (e.getItem() != null) && (e.getItem().getType() == Material.FIREWORK)) {
        e.setCancelled(true);
      }
    }
  }
  
  public void onDisable()
  {
    // set overwrites whatever createSection left at each key, so every key ends up holding the
    // field's current value.
    getConfig().createSection("caves");
    getConfig().set("caves", this.caves);
    getConfig().createSection("dungeons");
    getConfig().set("dungeons", this.dungeons);
    getConfig().createSection("weapons");
    getConfig().set("weapons", this.weapons);
    getConfig().createSection("bedrock");
    getConfig().set("bedrock", this.bedrock);
    getConfig().createSection("minCaveGenerationLevel");
    getConfig().set("minCaveGenerationLevel", this.minCaveGenerationLevel);
    getConfig().createSection("maxCaveGenerationLevel");
    getConfig().set("maxCaveGenerationLevel", this.maxCaveGenerationLevel);
    getConfig().createSection("maxSkyLevels");
    getConfig().set("maxSkyLevels", this.maxSkyLevels);
    getConfig().createSection("undergroundLimit");
    getConfig().set("undergroundLimit", this.undergroundLimit);
    getConfig().createSection("getDefaultWorld");
    getConfig().set("getDefaultWorld", this.defaultWorld);
    getConfig().createSection("elytra");
    getConfig().set("elytra", this.elytra);
    getConfig().createSection("playerWorlds");
    // The whole map is written here, before online players are added. The loop further down then
    // sets each entry under playerWorlds.<name>, so players still online are saved as well.
    getConfig().set("playerWorlds", this.worlds);
    // Online players have not fired a quit event, so their position is recorded here in the same
    // format that logout uses.
    for (Player p : getServer().getOnlinePlayers()) {
      this.worlds.put(p.getName(), 
        p.getWorld().getName() + ";" + p
        .getLocation().getX() + ";" + p
        .getLocation().getY() + ";" + p
        .getLocation().getZ() + ";" + p
        .getLocation().getYaw() + ";" + p
        .getLocation().getPitch());
    }
    for (Map.Entry<String, String> entry : this.worlds.entrySet()) {
      getConfig().set("playerWorlds." + entry.getKey(), entry.getValue());
    }
    saveConfig();
  }
  
  public ChunkGenerator getDefaultWorldGenerator(String worldName, String id)
  {
    // Returned for any world name and id, so any world assigned this plugin's generator in the
    // server settings is generated like the sky and cave levels.
    return new HiloChunkGenerator();
  }
  
  @EventHandler
  public void logout(PlayerQuitEvent e)
  {
    Player p = e.getPlayer();
    // Stored as world;x;y;z;yaw;pitch, for example HILOCAVE_2;10.5;64.0;-3.2;90.0;0.0, which join
    // later splits on ';'. The entry is overwritten on each quit and is never removed.
    this.worlds.put(p.getName(), 
      p.getWorld().getName() + ";" + p
      .getLocation().getX() + ";" + p
      .getLocation().getY() + ";" + p
      .getLocation().getZ() + ";" + p
      .getLocation().getYaw() + ";" + p
      .getLocation().getPitch());
  }
  
  @EventHandler
  public void join(PlayerJoinEvent e)
  {
    Player p = e.getPlayer();
    // Only players with a saved entry are handled, and only when the saved world is not currently
    // loaded. That world is then loaded, a sky or cave level with HiloChunkGenerator, and the player
    // is put at the saved position. If the world is already loaded, nothing happens here.
    if (this.worlds.get(p.getName()) != null)
    {
      boolean contains = false;
      for (Iterator<World> iterator = Bukkit.getWorlds().iterator(); iterator.hasNext();)
      {
        World w = iterator.next();
        if (w.getName().equals(this.worlds.get(p.getName()).split(";")[0])) {
          contains = true;
        }
      }
      if (!contains)
      {
        String name = this.worlds.get(p.getName()).split(";")[0];
        // Sky and cave levels are reloaded with HiloChunkGenerator; a null generator leaves any
        // other world to the server's default generation.
        World w = getServer().createWorld(new WorldCreator(name).generator(name.startsWith("HILOSKY_") || name.startsWith("HILOCAVE_") ? new HiloChunkGenerator() : null));
        Bukkit.getWorlds().add(w);
        // Fields 1 to 5 of the saved string are parsed as floats. For
        // HILOSKY_1;10.5;70.0;-3.0;90.0;0.0 the player goes to (10.5, 70, -3) with yaw 90 and
        // pitch 0.
        float x = Float.parseFloat(this.worlds.get(p.getName()).split(";")[1]);
        float y = Float.parseFloat(this.worlds.get(p.getName()).split(";")[2]);
        float z = Float.parseFloat(this.worlds.get(p.getName()).split(";")[3]);
        float yaw = Float.parseFloat(this.worlds.get(p.getName()).split(";")[4]);
        float pitch = Float.parseFloat(this.worlds.get(p.getName()).split(";")[5]);
        p.teleport(new Location(w, x, y, z, yaw, pitch));
      }
    }
  }
  
  /**
   * Runs on every move. A player changes level only once y leaves the open range (0, 256): at 256
   * or more they go to y 1 of the world above, and at 0 or less to y 255 of the world below. Where
   * no lower level is allowed, they are pushed back up over a new floor block instead.
   */
  @SuppressWarnings("deprecation")
@EventHandler
  public void transferPlayer(PlayerMoveEvent e)
  {
    Player p = e.getPlayer();
    if (p.getWorld().getName().startsWith("HILOCAVE_")) {
      // Every move by a player in a cave level resets that world's time to 14000, so time there
      // stays fixed while anyone moves.
      p.getWorld().setTime(14000L);
    }
    if ((p.getLocation().getY() < 256.0D) && (p.getLocation().getY() > 0.0D)) {
      return;
    }
    Location l = p.getLocation();
    Vector v = p.getVelocity();
    double x = l.getX();double y = l.getY();double z = l.getZ();
    if (y >= 256.0D)
    {
      // Rising is allowed from the default world, from any cave level, or from a sky level
      // numbered below maxSkyLevels. With maxSkyLevels 16, a player in HILOSKY_16 at y 256 or more
      // is left where they are, because nothing else handles that case.
      if ((p.getWorld().getName().equals(this.defaultWorld)) || (p.getWorld().getName().startsWith("HILOCAVE_")) || ((p.getWorld().getName().startsWith("HILOSKY_")) && (Integer.parseInt(p.getWorld().getName().split("_")[1]) < this.maxSkyLevels)))
      {
        // above() loads or creates the target world. The player is first put at (0, 20, 0) in it
        // and only later moved to the real destination tp.
        World w = above(p.getWorld());
        Bukkit.getServer().getWorlds().add(w);
        p.teleport(new Location(w, 0.0D, 20.0D, 0.0D));
        // Arrival is at y 1 with the same x and z, direction and pitch.
        Location tp = new Location(w, x, 1.0D, z);
        tp.setDirection(l.getDirection());
        tp.setPitch(l.getPitch());
        // add() changes l itself, so from here on l and blockLoc both point at the block under the
        // player's feet.
        Location blockLoc = l.add(0.0D, -1.0D, 0.0D);
        Block block = blockLoc.getBlock();
        byte data = 0;
        Block backup = null;
        // For ladder data values 2, 3, 4 and 5, the neighbour one block along +x, -x, +z or -z is
        // chosen. A copy of the ladder with the same data is then placed at that neighbour's
        // coordinates in the target world.
        if (block.getType() == Material.LADDER)
        {
          data = block.getData();
          if (block.getData() == 2) {
            backup = blockLoc.add(1.0D, 0.0D, 0.0D).getBlock();
          } else if (block.getData() == 3) {
            backup = blockLoc.add(-1.0D, 0.0D, 0.0D).getBlock();
          } else if (block.getData() == 4) {
            backup = blockLoc.add(0.0D, 0.0D, 1.0D).getBlock();
          } else if (block.getData() == 5) {
            backup = blockLoc.add(0.0D, 0.0D, -1.0D).getBlock();
          }
        }
        if (backup != null) {
          new Location(w, backup.getX(), backup.getY(), backup.getZ()).getBlock().setTypeIdAndData(block.getTypeId(), block.getData(), true);
        }
        // Only boats and minecarts are recreated after the move; any other vehicle is still
        // ejected and removed below, so the player arrives on foot.
        boolean boat = false;
        boolean cart = false;
        Entity ve = null;
        if (p.isInsideVehicle())
        {
          if ((p.getVehicle() instanceof Boat)) {
            boat = true;
          } else if ((p.getVehicle() instanceof Minecart)) {
            cart = true;
          }
        }
        float yaw = 0.0F;
        Vector velocity = null;
        if ((boat) || (cart))
        {
          yaw = p.getVehicle().getLocation().getYaw();
          velocity = p.getVehicle().getVelocity();
        }
        // The old vehicle is removed before the teleport. A new one of the same kind is spawned at
        // the destination with the saved velocity, and the player is seated in it.
        if (p.getVehicle() != null)
        {
          Entity ent = p.getVehicle();
          p.getVehicle().eject();
          ent.remove();
        }
        p.teleport(tp);
        if (boat)
        {
          ve = p.getWorld().spawnEntity(p.getLocation(), EntityType.BOAT);
          ve.getLocation().setYaw(yaw);
          ve.setVelocity(velocity);
        }
        else if (cart)
        {
          ve = p.getWorld().spawnEntity(p.getLocation(), EntityType.MINECART);
          ve.getLocation().setYaw(yaw);
          ve.setVelocity(velocity);
        }
        if (ve != null) {
          ve.setPassenger(p);
        }
        // Restores the velocity the player had before the move, so a jump or fall carries on in
        // the new world.
        p.setVelocity(v);
        // Time is copied from the first loaded world, not from the world named by defaultWorld.
        w.setTime(Bukkit.getWorlds().get(0).getTime());
        // copy the main world's weather into the target world
        if (w.getName() != this.defaultWorld)
        {
          if ((!Bukkit.getWorlds().get(0).isThundering()) && (!Bukkit.getWorlds().get(0).hasStorm())) {
            if ((!Bukkit.getWorlds().get(0).isThundering()) || (!Bukkit.getWorlds().get(0).hasStorm())) {
              if ((!Bukkit.getWorlds().get(0).isThundering()) && (!Bukkit.getWorlds().get(0).hasStorm())) {
                w.setThundering(false);
                w.setStorm(false);
              } else if (!Bukkit.getWorlds().get(0).isThundering()) {
                w.setThundering(false);
              } else {
                w.setStorm(false);
              }
            }
          } else if ((Bukkit.getWorlds().get(0).isThundering()) && (Bukkit.getWorlds().get(0).hasStorm())) {
            w.setThundering(true);
            w.setStorm(true);
          } else if (Bukkit.getWorlds().get(0).isThundering()) {
            w.setThundering(true);
          } else {
            w.setStorm(true);
          }
        }
      }
    }
    else if ((p.getWorld().getName().equals(this.defaultWorld)) || (p.getWorld().getName().startsWith("HILOSKY_")) || ((p.getWorld().getName().startsWith("HILOCAVE_")) && (Integer.parseInt(p.getWorld().getName().split("_")[1]) < this.undergroundLimit)))
    {
      // Reached when y is 0 or less in the default world, a sky level, or a cave level numbered
      // below undergroundLimit; below() then loads or creates the next world down.
      World w = below(p.getWorld());
      Bukkit.getServer().getWorlds().add(w);
      // Invulnerability covers the whole transfer, from before the first teleport until after the
      // player is seated again.
      p.setInvulnerable(true);
      // The stop at (0, 20, 0) is skipped only when the target has the default world's name. From
      // HILOSKY_1, below() returns the first loaded world, which may carry a different name.
      if (!w.getName().equals(defaultWorld)) {
        p.teleport(new Location(w, 0.0D, 20.0D, 0.0D));
      }
      Location tp = new Location(w, x, 255.0D, z);
      tp.setDirection(l.getDirection());
      tp.setPitch(l.getPitch());
      boolean boat = false;
      boolean cart = false;
      Entity ve = null;
      float yaw = 0.0F;
      Vector velocity = null;
      // Unlike the upward branch, yaw and velocity are read from any vehicle here, though only
      // boats and minecarts are spawned again.
      if (p.isInsideVehicle())
      {
        if ((p.getVehicle() instanceof Boat)) {
          boat = true;
        } else if ((p.getVehicle() instanceof Minecart)) {
          cart = true;
        }
        yaw = p.getVehicle().getLocation().getYaw();
        velocity = p.getVehicle().getVelocity();
      }
      if (p.getVehicle() != null)
      {
        Entity ent = p.getVehicle();
        // The eject result is sent to the player as chat text, as are the coordinates from before
        // the move further down.
        boolean b = p.getVehicle().eject();
        p.sendMessage(b+"");
        ent.remove();
      }
      p.teleport(tp);
      if (boat)
      {
        ve = p.getWorld().spawnEntity(p.getLocation(), EntityType.BOAT);
        ve.getLocation().setYaw(yaw);
        ve.setVelocity(velocity);
      }
      else if (cart)
      {
        ve = p.getWorld().spawnEntity(p.getLocation(), EntityType.MINECART);
        ve.getLocation().setYaw(yaw);
        ve.setVelocity(velocity);
      }
      if (ve != null) {
        ve.setPassenger(p);
      }
      p.setInvulnerable(false);
      p.sendMessage(x + " " + y + " " + z);
      p.setVelocity(v);
    }
    else
    {
      // Only reached at y 0 or less where descent is not allowed, for example in HILOCAVE_16 when
      // undergroundLimit is 16. Bedrock, or stone while bedrock is off, is set at y 0 in the
      // player's column, and the player is raised two blocks. For x = -3.4 the column is
      // floor(-3.4) = -4.
      p.getWorld().getBlockAt((int)Math.floor(p.getLocation().getX()), 0, (int)Math.floor(p.getLocation().getZ())).setType(this.bedrock ? Material.BEDROCK : Material.STONE);
      p.teleport(p.getLocation().add(0.0D, 2.0D, 0.0D));
    }
  }
  
  /**
   * Each time a player boards a minecart, its max speed is doubled from its current value, so
   * repeated boarding compounds the increase. A task then checks the rider every tick, starting
   * one tick later, until they are off the vehicle.
   */
  @SuppressWarnings("deprecation")
@EventHandler
  public void minecart(VehicleEnterEvent e)
  {
    if (((e.getEntered() instanceof Player)) && ((e.getVehicle() instanceof Minecart)))
    {
      final Player p = (Player)e.getEntered();
      ((Minecart)e.getVehicle()).setMaxSpeed(((Minecart)e.getVehicle()).getMaxSpeed() * 2.0D);
      new BukkitRunnable()
      {
        // Ticks left before a rail transfer at y 255 is allowed. Starting at 100 and dropping by
        // one per tick, it first allows one after 100 ticks.
        int count = 100;
        
        public void run()
        {
          // Ends this task once the player is off any vehicle; the next boarding starts a new
          // task.
          if (!p.isInsideVehicle()) {
            cancel();
          } else {
            Vector v = p.getVelocity();
            Location l = p.getLocation();
            // Below y 0, the rider goes to y 255 of the world below at the same x and z. The same
            // level rules as the move handler apply, but there is no stop at (0, 20, 0).
            if (p.getLocation().getY() < 0.0D)
            {
              if ((p.getWorld().getName().equals(Main.this.defaultWorld)) || (p.getWorld().getName().startsWith("HILOSKY_")) || ((p.getWorld().getName().startsWith("HILOCAVE_")) && (Integer.parseInt(p.getWorld().getName().split("_")[1]) < Main.this.undergroundLimit)))
              {
                World w = Main.this.below(p.getWorld());
                Bukkit.getServer().getWorlds().add(w);
                Location tp = new Location(w, p.getLocation().getX(), 255.0D, p.getLocation().getZ());
                tp.setDirection(l.getDirection());
                tp.setPitch(l.getPitch());
                boolean boat = false;
                boolean cart = false;
                Entity ve = null;
                float yaw = 0.0F;
                Vector velocity = null;
                if (p.isInsideVehicle())
                {
                  if ((p.getVehicle() instanceof Boat)) {
                    boat = true;
                  } else if ((p.getVehicle() instanceof Minecart)) {
                    cart = true;
                  }
                  yaw = p.getVehicle().getLocation().getYaw();
                  velocity = p.getVehicle().getVelocity();
                }
                if (p.getVehicle() != null)
                {
                  Entity ent = p.getVehicle();
                  boolean b = p.getVehicle().eject();
                  p.sendMessage(b+"");
                  ent.remove();
                }
                p.teleport(tp);
                if (boat)
                {
                  ve = p.getWorld().spawnEntity(p.getLocation(), EntityType.BOAT);
                  ve.getLocation().setYaw(yaw);
                  ve.setVelocity(velocity);
                }
                else if (cart)
                {
                  ve = p.getWorld().spawnEntity(p.getLocation(), EntityType.MINECART);
                  ve.getLocation().setYaw(yaw);
                  ve.setVelocity(velocity);
                }
                if (ve != null) {
                  ve.setPassenger(p);
                }
                p.setInvulnerable(false);
                p.sendMessage(p.getLocation().getX() + " " + p.getLocation().getY() + " " + p.getLocation().getZ());
                p.setVelocity(v);
              }
            }
            else
            {
              // The countdown restarts as soon as the rider is exactly at y 255 with count at 0,
              // even if no rail is found below, so the next check waits another 100 ticks.
              if ((this.count == 0) && (p.getLocation().getY() == 255.0D))
              {
                this.count = 100;
                if ((p.getWorld().getName().equals(Main.this.defaultWorld)) || (p.getWorld().getName().startsWith("HILOSKY_")) || ((p.getWorld().getName().startsWith("HILOCAVE_")) && (Integer.parseInt(p.getWorld().getName().split("_")[1]) < Main.this.undergroundLimit)))
                {
                  World w = Main.this.below(p.getWorld());
                  // below() is called here just to read the block, and it loads or creates the
                  // world below even if no transfer follows.
                  Material type = w.getBlockAt((int)Math.floor(p.getLocation().getX()), 255, (int)Math.floor(p.getLocation().getZ())).getType();
                  // The transfer goes ahead only if the matching column at y 255 below holds one
                  // of the four rail types, so the cart lands on track.
                  if ((type == Material.RAILS) || (type == Material.ACTIVATOR_RAIL) || (type == Material.DETECTOR_RAIL) || (type == Material.POWERED_RAIL))
                  {
                    Bukkit.getServer().getWorlds().add(w);
                    p.setInvulnerable(true);
                    Location tp = new Location(w, p.getLocation().getX(), 255.0D, p.getLocation().getZ());
                    tp.setDirection(l.getDirection());
                    tp.setPitch(l.getPitch());
                    boolean boat = false;
                    boolean cart = false;
                    Entity ve = null;
                    float yaw = 0.0F;
                    Vector velocity = null;
                    if (p.isInsideVehicle())
                    {
                      if ((p.getVehicle() instanceof Boat)) {
                        boat = true;
                      } else if ((p.getVehicle() instanceof Minecart)) {
                        cart = true;
                      }
                      yaw = p.getVehicle().getLocation().getYaw();
                      velocity = p.getVehicle().getVelocity();
                    }
                    if (p.getVehicle() != null)
                    {
                      Entity ent = p.getVehicle();
                      boolean b = p.getVehicle().eject();
                      p.sendMessage(b+"");
                      ent.remove();
                    }
                    // Teleporting dismounts a rider, so the cart is recorded and the column read first.
                    if (!w.getName().equals(Main.this.defaultWorld)) {
                      p.teleport(new Location(w, 0.0D, 20.0D, 0.0D));
                    }
                    p.teleport(tp);
                    if (boat)
                    {
                      ve = p.getWorld().spawnEntity(p.getLocation(), EntityType.BOAT);
                      ve.getLocation().setYaw(yaw);
                      ve.setVelocity(velocity);
                    }
                    else if (cart)
                    {
                      ve = p.getWorld().spawnEntity(p.getLocation(), EntityType.MINECART);
                      ve.getLocation().setYaw(yaw);
                      ve.setVelocity(velocity);
                    }
                    if (ve != null) {
                      ve.setPassenger(p);
                    }
                    p.setInvulnerable(false);
                    p.sendMessage(p.getLocation().getX() + " " + p.getLocation().getY() + " " + p.getLocation().getZ());
                    p.setVelocity(v);
                  }
                }
              }
            }
            // Counts down every tick to the next rail transfer at y 255.
            if (this.count > 0) {
              this.count -= 1;
            }
          }
        }
      }.runTaskTimer(this, 1, 1);
    }
  }
  
  @EventHandler
  public void borderBreak(BlockBreakEvent e)
  {
    // Blocks at y 255 and at y 0 are paired with the block at the same x and z across the border,
    // so breaking one clears the other. For example, breaking (5, 255, 7) in the default world
    // clears (5, 0, 7) in HILOSKY_1.
    if ((e.getBlock().getLocation().getY() == 255.0D) || (e.getBlock().getLocation().getY() == 0.0D))
    {
      // getBlockAbove is called again for each use and resolves the world above each time. A null
      // result, at the top allowed sky level or in a world outside the chain, leaves the pair
      // untouched.
      if ((e.getBlock().getLocation().getY() == 255.0D) && (getBlockAbove(e.getBlock().getLocation()) != null))
      {
        getBlockAbove(e.getBlock().getLocation()).getBlock().setType(Material.AIR);
        // Reports the paired block's type after the change as chat text.
        e.getPlayer().sendMessage(getBlockAbove(e.getBlock().getLocation()).getBlock().getType().name());
      }
      if ((e.getBlock().getLocation().getY() == 0.0D) && (getBlockBelow(e.getBlock().getLocation()) != null))
      {
        getBlockBelow(e.getBlock().getLocation()).getBlock().setType(Material.AIR);
        e.getPlayer().sendMessage(getBlockBelow(e.getBlock().getLocation()).getBlock().getType().name());
      }
    }
    else
    {
      // Breaks away from the two borders only echo the block's y to the player.
      e.getPlayer().sendMessage(e.getBlock().getLocation().getY() + "");
    }
  }
  
  @SuppressWarnings("deprecation")
  @EventHandler
  public void borderPlace(BlockPlaceEvent e)
  {
    if ((e.getBlock().getLocation().getY() == 255.0D) || (e.getBlock().getLocation().getY() == 0.0D))
    {
      if ((e.getBlock().getLocation().getY() == 255.0D) && (getBlockAbove(e.getBlock().getLocation()) != null))
      {
        // Copies the placed block's type id and data to the paired block across the border, with
        // physics applied, so both sides show the same block.
        getBlockAbove(e.getBlock().getLocation()).getBlock().setTypeIdAndData(e.getBlock().getType().getId(), e.getBlock().getData(), true);
        e.getPlayer().sendMessage(getBlockAbove(e.getBlock().getLocation()).getBlock().getType().name());
      }
      if ((e.getBlock().getLocation().getY() == 0.0D) && (getBlockBelow(e.getBlock().getLocation()) != null))
      {
        getBlockBelow(e.getBlock().getLocation()).getBlock().setTypeIdAndData(e.getBlock().getType().getId(), e.getBlock().getData(), true);
        e.getPlayer().sendMessage(getBlockBelow(e.getBlock().getLocation()).getBlock().getType().name());
      }
    }
    else
    {
      // Placements away from the two borders only echo the block's y to the player.
      e.getPlayer().sendMessage(e.getBlock().getLocation().getY() + "");
    }
  }
  
  /**
   * Levels form one chain: ..., HILOSKY_2, HILOSKY_1, default world, HILOCAVE_1, HILOCAVE_2, and
   * so on. This method steps one place down, returning the world if it is loaded and otherwise
   * creating it with HiloChunkGenerator, and returns null for any world outside the chain. No
   * level limit is checked here; callers test undergroundLimit themselves.
   */
  public World below(World w)
  {
    if ((w.getName().startsWith("HILOSKY_")) || (w.getName().startsWith("HILOCAVE_")))
    {
      // The number after the first underscore, for example 3 for HILOCAVE_3. A name whose second
      // part is not an integer makes parseInt throw NumberFormatException.
      int num = Integer.parseInt(w.getName().split("_")[1]);
      if (w.getName().startsWith("HILOSKY_"))
      {
        if (num == 1) {
          // Below HILOSKY_1 lies the first loaded world, not the world named by defaultWorld.
          return Bukkit.getWorlds().get(0);
        }
        if (Bukkit.getWorld("HILOSKY_" + (num - 1)) != null) {
          return Bukkit.getWorld("HILOSKY_" + (num - 1));
        }
        return getServer().createWorld(new WorldCreator("HILOSKY_" + (num - 1)).generator(new HiloChunkGenerator()));
      }
      if (w.getName().startsWith("HILOCAVE_"))
      {
        if (Bukkit.getWorld("HILOCAVE_" + (num + 1)) != null) {
          return Bukkit.getWorld("HILOCAVE_" + (num + 1));
        }
        return getServer().createWorld(new WorldCreator("HILOCAVE_" + (num + 1)).generator(new HiloChunkGenerator()));
      }
    }
    else
    {
      if (w.getName().equals(this.defaultWorld))
      {
        if (Bukkit.getWorld("HILOCAVE_1") != null) {
          return Bukkit.getWorld("HILOCAVE_1");
        }
        return getServer().createWorld(new WorldCreator("HILOCAVE_1").generator(new HiloChunkGenerator()));
      }
    }
    return null;
  }
  
  /**
   * Mirror of below(). Cave levels step toward HILOCAVE_1 and then to the first loaded world, the
   * default world leads to HILOSKY_1, and sky levels count upward. No limit is checked here, so
   * callers test maxSkyLevels themselves.
   */
  public World above(World w)
  {
    if ((w.getName().startsWith("HILOSKY_")) || (w.getName().startsWith("HILOCAVE_")))
    {
      int num = Integer.parseInt(w.getName().split("_")[1]);
      if (w.getName().startsWith("HILOCAVE_"))
      {
        if (num == 1) {
          return Bukkit.getWorlds().get(0);
        }
        if (Bukkit.getWorld("HILOCAVE_" + (num - 1)) != null) {
          return Bukkit.getWorld("HILOCAVE_" + (num - 1));
        }
        return getServer().createWorld(new WorldCreator("HILOCAVE_" + (num - 1)).generator(new HiloChunkGenerator()));
      }
      if (w.getName().startsWith("HILOSKY_"))
      {
        if (Bukkit.getWorld("HILOSKY_" + (num + 1)) != null) {
          return Bukkit.getWorld("HILOSKY_" + (num + 1));
        }
        return getServer().createWorld(new WorldCreator("HILOSKY_" + (num + 1)).generator(new HiloChunkGenerator()));
      }
    }
    else
    {
      if (w.getName().equals(this.defaultWorld))
      {
        if (Bukkit.getWorld("HILOSKY_1") != null) {
          return Bukkit.getWorld("HILOSKY_1");
        }
        return getServer().createWorld(new WorldCreator("HILOSKY_1").generator(new HiloChunkGenerator()));
      }
    }
    return null;
  }
  
  /**
   * At y 0, the block below is y 255 of the next world down, or null at the deepest allowed cave
   * level or when below() has no world. Otherwise l itself is moved down one block and returned,
   * so the caller's Location changes.
   */
  public Location getBlockBelow(Location l)
  {
    if (l.getY() == 0.0D)
    {
      // Example: with undergroundLimit 16, y 0 in HILOCAVE_15 maps to y 255 of HILOCAVE_16, while
      // y 0 in HILOCAVE_16 gives null.
      if (!(l.getWorld().getName().startsWith("HILOCAVE_") && Integer.parseInt(l.getWorld().getName().split("_")[1]) >= this.undergroundLimit) && below(l.getWorld()) != null) {
        return new Location(below(l.getWorld()), l.getX(), 255.0D, l.getZ());
      }
      return null;
    }
    return l.add(0.0D, -1.0D, 0.0D);
  }
  
  /**
   * At y 255, the block above is y 0 of the next world up, or null at the highest allowed sky
   * level or when above() has no world. Otherwise l itself is moved up one block and returned.
   */
  public Location getBlockAbove(Location l)
  {
    if (l.getY() == 255.0D)
    {
      // Example: with maxSkyLevels 16, y 255 in the default world maps to y 0 of HILOSKY_1, while
      // y 255 in HILOSKY_16 gives null.
      if (!(l.getWorld().getName().startsWith("HILOSKY_") && Integer.parseInt(l.getWorld().getName().split("_")[1]) >= this.maxSkyLevels) && above(l.getWorld()) != null) {
        return new Location(above(l.getWorld()), l.getX(), 0.0D, l.getZ());
      }
      return null;
    }
    return l.add(0.0D, 1.0D, 0.0D);
  }
  
  @EventHandler
  public void cancelElytra(EntityToggleGlideEvent e)
  {
    // While elytra is off, any glide toggle by a player in a sky level is cancelled, so their
    // gliding state there does not change.
    if ((e.getEntity() instanceof Player) && (!this.elytra))
    {
      Player p = (Player)e.getEntity();
      if (p.getWorld().getName().startsWith("HILOSKY_")) {
        e.setCancelled(true);
      }
    }
  }
  
  public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
  {
    // Console senders get no reply. The method returns true in every case, so Bukkit never shows a
    // usage message.
    if ((sender instanceof Player))
    {
      Player p = (Player)sender;
      new CaveGeneration();
      new SidewaysCaveGenerationX();
      new SidewaysCaveGenerationZ();
      if (commandLabel.equalsIgnoreCase("hilo")) {
        if (isAdmin(p))
        {
          // Any other argument count is ignored without a message, as is an unknown subcommand
          // name.
          if ((args.length != 1) && (args.length != 2)) {
            return true;
          }
          if (args.length == 1)
          {
            if (args[0].equalsIgnoreCase("help"))
            {
              p.sendMessage(ChatColor.DARK_GREEN+"HiLo Commands: ");
              p.sendMessage(ChatColor.DARK_GREEN+"UNDERGROUND LEVEL COMMANDS:");
              p.sendMessage(ChatColor.DARK_GREEN+"/hilo setworld <world>"+ChatColor.GREEN+" - Type this to let the plugin know which world is the default world.");
              p.sendMessage(ChatColor.DARK_GREEN+"/hilo caves"+ChatColor.GREEN+" - Toggles cave generation. (CAUSES SLOWER WORLD GENERATION! Use at own risk.)");
              p.sendMessage(ChatColor.DARK_GREEN+"/hilo coords"+ChatColor.GREEN+" - Tells you your coordinates with the absolute Y location.");
              p.sendMessage(ChatColor.DARK_GREEN+"/hilo dungeons"+ChatColor.GREEN+" - Toggles dungeon generation. (NOT ADDED YET)");
              p.sendMessage(ChatColor.DARK_GREEN+"/hilo weapons"+ChatColor.GREEN+" - Toggles use of fun cave items found underground. (NOT ADDED YET)");
              p.sendMessage(ChatColor.DARK_GREEN+"/hilo bedrock"+ChatColor.GREEN+" - Toggles underground bedrock layer generation.");
              p.sendMessage(ChatColor.DARK_GREEN+"/hilo groundlimit <number>"+ChatColor.GREEN+" - Changes the maximum number of total underground levels.");
              p.sendMessage(ChatColor.DARK_GREEN+"/hilo mincg <number>"+ChatColor.GREEN+" - Changes the minimum level caves appear in.");
              p.sendMessage(ChatColor.DARK_GREEN+"/hilo maxcg <number>"+ChatColor.GREEN+" - Changes the maximum level caves appear in.");
              p.sendMessage(ChatColor.DARK_GREEN+"/hilo pick"+ChatColor.GREEN+" - Toggles use of bedrock pickaxe. (NOT ADDED YET)");
              p.sendMessage(ChatColor.DARK_AQUA+"SKY LEVEL COMMANDS:");
              p.sendMessage(ChatColor.DARK_AQUA+"/hilo elytra"+ChatColor.AQUA+" - Toggles use of elytra in sky worlds.");
              p.sendMessage(ChatColor.DARK_AQUA+"/hilo skylimit <number>"+ChatColor.AQUA+" - Changes the maximum number of total sky levels.");
          }
            else if (args[0].equalsIgnoreCase("caves"))
            {
              this.caves = (!this.caves);
              p.sendMessage(ChatColor.LIGHT_PURPLE+"Cave generation " + (this.caves ? "enabled." : "disabled."));
            }
            else if (args[0].equalsIgnoreCase("dungeons"))
            {
              this.dungeons = (!this.dungeons);
              p.sendMessage(ChatColor.LIGHT_PURPLE+"Dungeons " + (this.dungeons ? "enabled." : "disabled."));
            }
            else if (args[0].equalsIgnoreCase("weapons"))
            {
              this.weapons = (!this.weapons);
              p.sendMessage(ChatColor.LIGHT_PURPLE+"Weapons " + (this.weapons ? "enabled." : "disabled."));
            }
            else if (args[0].equalsIgnoreCase("bedrock"))
            {
              this.bedrock = (!this.bedrock);
              p.sendMessage(ChatColor.LIGHT_PURPLE+"Bedrock " + (this.bedrock ? "enabled." : "disabled."));
            }
            else if (args[0].equalsIgnoreCase("elytra"))
            {
              this.elytra = (!this.elytra);
              p.sendMessage(ChatColor.LIGHT_PURPLE+"Elytra " + (this.elytra ? "enabled in sky." : "disabled in sky."));
            }
            else if (args[0].equalsIgnoreCase("coords"))
            {
              // Turns the y within the current level into a height over the whole column; the
              // value is truncated toward zero first.
              int y = (int)p.getLocation().getY();
              if (p.getWorld().getName().startsWith("HILOSKY_")) {
                // Sky level n adds 256n - 1, so y 10 in HILOSKY_1 reports 10 + 255 = 265.
                y += 256 * Integer.parseInt(p.getWorld().getName().split("_")[1]) - 1;
              } else if (p.getWorld().getName().startsWith("HILOCAVE_")) {
                // Cave levels count down from zero: y 200 in HILOCAVE_1 reports -(0 + 56) = -56,
                // and in HILOCAVE_2 it reports -(256 + 56) = -312.
                y = -((Integer.parseInt(p.getWorld().getName().split("_")[1]) - 1) * 256 + (256 - y));
              }
              p.sendMessage("You are at x: " + (int)p.getLocation().getX() + ", y: " + y + ", z: " + (int)p.getLocation().getZ());
            }
          }
          else if (args.length == 2)
          {
            if (args[0].equalsIgnoreCase("mincg"))
            {
              // parseInt throws NumberFormatException for a non-numeric argument. The number is
              // stored without range checks and saved on disable.
              this.minCaveGenerationLevel = Integer.parseInt(args[1]);
              p.sendMessage(ChatColor.LIGHT_PURPLE+"Minimum cave generation set to " + args[1] + ".");
            }
            else if (args[0].equalsIgnoreCase("maxcg"))
            {
              this.maxCaveGenerationLevel = Integer.parseInt(args[1]);
              p.sendMessage(ChatColor.LIGHT_PURPLE+"Maximum cave generation set to " + args[1] + ".");
            }
            else if (args[0].equalsIgnoreCase("groundlimit"))
            {
              // The new limit takes effect on the next descent check. It applies both to movement
              // and to the y 0 border pairing in getBlockBelow.
              this.undergroundLimit = Integer.parseInt(args[1]);
              p.sendMessage(ChatColor.LIGHT_PURPLE+"Maximum underground levels set to " + args[1] + ".");
            }
            else if (args[0].equalsIgnoreCase("skylimit"))
            {
              // The new limit is read by the upward move check and by getBlockAbove the next time
              // either runs.
              this.maxSkyLevels = Integer.parseInt(args[1]);
              p.sendMessage(ChatColor.LIGHT_PURPLE+"Maximum sky levels set to " + args[1] + ".");
            }
            else if (args[0].equalsIgnoreCase("setworld"))
            {
              // The name is not checked against loaded worlds. below(), above() and every level
              // rule compare world names against this value.
              this.defaultWorld = args[1];
              p.sendMessage(ChatColor.LIGHT_PURPLE+"Default world set to" + args[1] + ".");
            }
          }
        }
        else
        {
          p.sendMessage(ChatColor.RED+"You don't gots the permissions yo!");
        }
      }
    }
    return true;
  }
}
