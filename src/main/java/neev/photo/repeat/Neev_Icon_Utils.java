/*
 * Holds process-wide static flags and string lists that any class can read or replace; packArr and
 * namearr start null, while data and description start empty.
 */
package neev.photo.repeat;

import java.util.ArrayList;

public class Neev_Icon_Utils {

    public static boolean load = false;
    public static boolean packageisLoad = false;

    public static ArrayList<String> packArr = null;
    public static ArrayList<String> namearr = null;
    public static ArrayList<String> data = new ArrayList<String>();
    public static ArrayList<String> description = new ArrayList<String>();

    public Neev_Icon_Utils() {
    }
}
