/*
 * An empty class with no fields or methods.
 */
package neev.photo.repeat.addicon;

public class Neev_AllAsynctaskBanner {
}
