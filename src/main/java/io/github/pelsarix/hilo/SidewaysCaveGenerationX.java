package io.github.pelsarix.hilo;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.World;

/**
 * Builds sideways cave tunnels as lists of "x;y;z" strings.
 */
public class SidewaysCaveGenerationX extends CaveGeneration {


    /**
     * Moves the whole layer one block along x or y, then one block down z, so the layers form a
     * tunnel along z. A fresh unseeded Random is used, so results do not follow the world seed.
     */
    public ArrayList<String> shiftCave(ArrayList<String> pattern) {
        ArrayList<String> result = new ArrayList<String>();
        int[] x = new int[pattern.size()];
        int[] y = new int[pattern.size()];
        int[] z = new int[pattern.size()];

        for (int i = 0; i < pattern.size(); i++) {

            x[i] = Integer.parseInt(pattern.get(i).split(";")[0]);
            y[i] = Integer.parseInt(pattern.get(i).split(";")[1]);
            z[i] = Integer.parseInt(pattern.get(i).split(";")[2]);
        }

        Random r = new Random();
        int choose = r.nextInt(2);


        if(choose == 0) {

            int choose2 = r.nextInt(2);

            if(choose2 == 0) {
                for(int i = 0; i < x.length; i++) {
                    x[i]--;
                }
            } else {
                for(int i = 0; i < x.length; i++) {
                    x[i]++;
                }
            }
        } else {
            int choose2 = r.nextInt(2);

            if(choose2 == 0) {
                for(int i = 0; i < z.length; i++) {
                    y[i]--;
                }
            } else {
                for(int i = 0; i < z.length; i++) {
                    y[i]++;
                }
            }
        }

        for(int i = 0; i < y.length; i ++) {
            z[i]--;
        }

        for (int i = 0; i < pattern.size(); i++) {
            result.add(x[i] + ";" + y[i] + ";" + z[i]);

        }
        return result;
    }


    /**
     * Steps one block in x or y. From 75 up it goes +x or +y, from 50-74 +x or -y, from 25-49 -x
     * or -y, and below 25 -x or +y. z is unchanged.
     */
    public String directPattern(String pattern, int percent) {

        int nx = Integer.parseInt(pattern.split(";")[0]);
        int ny = Integer.parseInt(pattern.split(";")[1]);
        int nz = Integer.parseInt(pattern.split(";")[2]);

        int r = new Random().nextInt(2);

        if (percent >= 75) {
            if (r == 0) {
                nx++;
            } else {
                ny++;
            }

        } else if(percent >= 50 && percent < 75) {
            if (r == 0) {
                nx++;
            } else {
                ny--;
            }
        } else if(percent >= 25 && percent < 50) {
            if (r == 0) {
                nx--;
            } else {
                ny--;
            }
        } else {
            if (r == 0) {
                nx--;
            } else {
                ny++;
            }

        }
        return nx + ";" + ny + ";" + nz;
    }

    /**
     * Distance in the x-y plane only, ignoring z: "0;0;0" to "3;4;9" gives 5.
     */
    public double distance(String s1, String s2) {
        int x1 = Integer.parseInt(s1.split(";")[0]);
        int x2 = Integer.parseInt(s2.split(";")[0]);

        int y1 = Integer.parseInt(s1.split(";")[1]);

        int y2 = Integer.parseInt(s2.split(";")[1]);



        return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }
    public String toPattern(int x, int y, int z) {

        return x + ";" + y + ";" + z;

    }

    /**
     * Truncates, so i=7 and size=20 give 35.
     */
    public int toPercent(int i, int size) {
        return (int) (((double) i/size) * 100.0);
    }

    /**
     * Walks from pattern toward the original x and y, one block per step, for d+1 steps, where d
     * is the blocks between them along x and y. It records each position after moving, at
     * pattern's z. An offset of 3 and 4 gives d=7 and eight steps, the last repeating the origin.
     */
    public ArrayList<String> moveToOriginal(String originalPattern, String pattern) {
        ArrayList<String> result = new ArrayList<String>();

        int ox = Integer.parseInt(originalPattern.split(";")[0]);
        int oy = Integer.parseInt(originalPattern.split(";")[1]);

        int nx = Integer.parseInt(pattern.split(";")[0]);
        int ny = Integer.parseInt(pattern.split(";")[1]);
        int nz = Integer.parseInt(pattern.split(";")[2]);

        double d = Math.abs(nx - ox) + Math.abs(ny - oy);

        for(int t = 0; t <= d; t++) {
            if(nx <= ox && ny <= oy) {
                if(nx < ox || ny < oy) {
                    if(new Random().nextInt(2) == 0) {
                        if(nx < ox) {
                            nx ++;
                        } else {
                            ny++;
                        }
                    } else  {
                        if(ny < oy) {
                            ny++;
                        } else  {
                            nx++;
                        }
                    }

                }
            } else {
                if(new Random().nextInt(2) == 0) {
                    if(nx > ox) {
                        nx--;
                    } else {
                        ny--;
                    }
                } else  {
                    if(ny > oy) {
                        ny--;
                    } else  {
                        nx--;
                    }
                }

            }

            result.add(nx + ";" + ny + ";" + nz);

        }

        return result;
    }


    /**
     * Carves length layers with m, shifting the layer between them, and leaves bedrock in place.
     * Length 0 does nothing; a negative length still carves one layer. Returns every touched
     * coordinate, duplicates included.
     */
    public ArrayList<String> startCave(World w, int x, int y, int z, int length, Material m) {
        ArrayList<String> result = new ArrayList<String>();

        //If the length is zero, we have no reason to do anything.
        if(length == 0){}
        else {
            //Get the first pattern.
            ArrayList<String> pat = createPattern(x, y, z);

            do {
                //Iterate over one layer of the pattern.
                for (String s : pat) {


                    //Parse the x;y;z coordinates of this point.
                    int xx = Integer.parseInt(s.split(";")[0]);
                    int yy = Integer.parseInt(s.split(";")[1]);
                    int zz = Integer.parseInt(s.split(";")[2]);

                    //Keep bedrock as it is, replace everything else with the given material.

                    boolean bedrock = w.getBlockAt(xx, yy, zz).getType() == Material.BEDROCK;
                    w.getBlockAt(xx, yy, zz).setType(bedrock ? Material.BEDROCK : m);



                }

                //Now we will iterate through all the blocks between the seperate Y levels, if need be.
                ArrayList<String> toFill = toFillIn(pat);

                for (String s : toFill) {

                    int xx = Integer.parseInt(s.split(";")[0]);
                    int yy = Integer.parseInt(s.split(";")[1]);
                    int zz = Integer.parseInt(s.split(";")[2]);
                    w.getBlockAt(xx, yy, zz).setType(w.getBlockAt(xx, yy, zz).getType() != Material.BEDROCK ? m : Material.BEDROCK);

                }


                result.addAll(pat);
                result.addAll(toFill);
                pat = shiftCave(pat);
            } while (--length > 0);
        }
        return result;
    }


    /**
     * Same as the other startCave, carving with air.
     */
    public ArrayList<String> startCave(World w, int x, int y, int z, int length) {
        ArrayList<String> result = new ArrayList<String>();

        //If the length is zero, we have no reason to do anything.
        if(length == 0){}
        else {
            //Get the first pattern.
            ArrayList<String> pat = createPattern(x, y, z);

            do {
                //Iterate over one layer of the pattern.
                for (String s : pat) {


                    //Parse the x;y;z coordinates of this point.
                    int xx = Integer.parseInt(s.split(";")[0]);
                    int yy = Integer.parseInt(s.split(";")[1]);
                    int zz = Integer.parseInt(s.split(";")[2]);


                    boolean bedrock = w.getBlockAt(xx, yy, zz).getType() == Material.BEDROCK;
                    w.getBlockAt(xx, yy, zz).setType(bedrock ? Material.BEDROCK : Material.AIR);



                }

                //Now we will iterate through all the blocks between the seperate Y levels, if need be.
                ArrayList<String> toFill = toFillIn(pat);

                for (String s : toFill) {

                    int xx = Integer.parseInt(s.split(";")[0]);
                    int yy = Integer.parseInt(s.split(";")[1]);
                    int zz = Integer.parseInt(s.split(";")[2]);
                    w.getBlockAt(xx, yy, zz).setType(w.getBlockAt(xx, yy, zz).getType() != Material.BEDROCK ? Material.AIR : Material.BEDROCK);

                }


                result.addAll(pat);
                result.addAll(toFill);
                pat = shiftCave(pat);
            } while (--length > 0);
        }
        return result;
    }

    /**
     * Builds the same kind of coordinate list without touching the world. Every step draws a fresh
     * unseeded Random, so it will not reproduce blocks an earlier startCave carved.
     */
    public ArrayList<String> caveBlocks(World w, int x, int y, int z, int length) {
        ArrayList<String> result = new ArrayList<String>();

        if(length == 0){}
        else {

            ArrayList<String> pat = createPattern(x, y, z);

            do {

                ArrayList<String> toFill = toFillIn(pat);


                result.addAll(pat);
                result.addAll(toFill);
                pat = shiftCave(pat);
            } while (--length > 0);
        }
        return result;
    }



    /**
     * For each x between the pattern's smallest and largest x, adds points from the lowest y up to
     * but excluding the highest y, all at the first point's z. "2;5;0" and "2;8;0" add "2;5;0",
     * "2;6;0" and "2;7;0". An empty pattern returns an empty list.
     */
    public ArrayList<String> toFillIn(ArrayList<String> pattern) {



        ArrayList<String> toFill = new ArrayList<String>();



        //Take the pattern and get the greatest x value and lowest x value



        int minX = Integer.MAX_VALUE;
        for(String s : pattern) {
            if(Integer.parseInt(s.split(";")[0]) < minX) {
                minX = Integer.parseInt(s.split(";")[0]);
            }
        }

        int maxX = Integer.MIN_VALUE;
        for(String s : pattern) {
            if(Integer.parseInt(s.split(";")[0]) > maxX) {
                maxX = Integer.parseInt(s.split(";")[0]);
            }
        }


        //Now find minY and maxY for each x layer.


        for(int x = minX; x <= maxX; x++) {
            //Add elements to the x layer ArrayList.

            ArrayList<String> startsWithX = new ArrayList<String>();
            for(String s : pattern) {

                int y = Integer.parseInt(s.split(";")[1]);
                int z = Integer.parseInt(s.split(";")[2]);

                // The trailing ";" keeps x=1 from matching "11;...".
                if(s.startsWith(x + ";")) {
                    startsWithX.add(x + ";" + y + ";" + z);
                }
            }
            //Got all of the x similar elements, now find the minY and maxY

            int minY = Integer.MAX_VALUE;
            // An x with no points leaves minY above maxY, so nothing is added for it.
            for(String s: startsWithX) {
                if(Integer.parseInt(s.split(";")[1]) < minY) {
                    minY = Integer.parseInt(s.split(";")[1]);
                }
            }

            int maxY = Integer.MIN_VALUE;
            for(String s: startsWithX) {
                if(Integer.parseInt(s.split(";")[1]) > maxY) {
                    maxY = Integer.parseInt(s.split(";")[1]);
                }
            }

            for(int y = minY; y < maxY; y++) {
                //Now take the y value, and add it to the toFillIn;
                toFill.add(toPattern(x, y, Integer.parseInt(pattern.get(0).split(";")[2])));
            }
        }


        //Now that we have all the blocks that lie between each y level on a x level, we can return the ArrayList.
        return toFill;
    }

    /**
     * Takes 10 to 59 steps. Percent counts down from 100, so the walk heads +x/+y, then +x/-y,
     * -x/-y and -x/+y, then walks back toward the start. At world x 0, z 0 nothing moves or is
     * recorded, so only the start point from the walk back remains.
     */
    public ArrayList<String> createPattern(int x, int y, int z) {
        //Create a new ArrayList to add the String patterns to
        ArrayList<String> pattern = new ArrayList<String>();

        //Number of steps to take away from the origin

        int size = (new Random()).nextInt(50) + 10;

        //Start at the origin

        int xx = x, yy = y, zz = z;
        String s;

        //Go through a for loop

        for (int i = size; i > 0; i--) {
            //Nothing is added or moved while at x = 0 and z = 0

            if(xx == 0 && zz == 0) {

            } else {

                //Add the coordinates to the pattern at each incrimentation.

                pattern.add(toPattern(xx, yy, zz));

                //Move the point and reassign the current cords.

                s = directPattern(xx + ";" + yy + ";" + zz, toPercent(i, size));

                xx = Integer.parseInt(s.split(";")[0]);
                yy = Integer.parseInt(s.split(";")[1]);
                zz = Integer.parseInt(s.split(";")[2]);
            }


        }

        //Walk back from the end point to the origin.
        ArrayList<String> theRest = moveToOriginal(toPattern(x, y, z), toPattern(xx, yy, zz));

        pattern.addAll(theRest);


        return pattern;
    }
}
