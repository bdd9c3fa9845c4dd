/*
 * Declares an empty public AdLoader class with no fields or methods.
 */
package mobi.almenex.photopeshayari.tool.SplashExit.extras;

public class AdLoader {
}
