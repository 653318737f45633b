/*
 * Loads the application's images from the classpath when the class is first used. These are icons
 * at three sizes and two small decorative icons, a splash image, and a list of window icons. The
 * image-reading helpers log a failed read at SEVERE and return null, so the matching field is null
 * instead of an exception being thrown.
 */
package dorvitor.ui.icons;

import java.awt.Image;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class DorviTorIcons {
    
    public final static ImageIcon APP_ICON16 = new ImageIcon(DorviTorIcons.class
            .getResource("/dorvitor/ui/icons/icon16.png"));

    public final static ImageIcon APP_ICON32 = new ImageIcon(DorviTorIcons.class
            .getResource("/dorvitor/ui/icons/icon32.png"));

    public final static ImageIcon APP_ICON48 = new ImageIcon(DorviTorIcons.class
            .getResource("/dorvitor/ui/icons/icon48.png"));

    public final static ImageIcon DEV = new ImageIcon(DorviTorIcons.class
            .getResource("/dorvitor/ui/icons/dev.png"));

    public final static ImageIcon LOCK = new ImageIcon(DorviTorIcons.class
            .getResource("/dorvitor/ui/icons/lock.png"));

    public final static Image splashImage = loadSplashImage();

    /**
     * The list holds the 16, 32 and 48 px images in that order, so a window given the list through
     * setIconImages can use the size that fits its platform.
     */
    public static ArrayList<Image> APP_ICONS = setIconsList();

    private static ArrayList<Image> setIconsList() {
        try {
            ArrayList<Image> icons = new ArrayList<>();
            // ImageIO.read decodes the same files as the ImageIcon fields above, but as plain
            // Image objects for the window-icon list.
            icons.add(ImageIO.read(DorviTorIcons.class.getResource("/dorvitor/ui/icons/icon16.png")));
            icons.add(ImageIO.read(DorviTorIcons.class.getResource("/dorvitor/ui/icons/icon32.png")));
            icons.add(ImageIO.read(DorviTorIcons.class.getResource("/dorvitor/ui/icons/icon48.png")));
            return icons;
        } catch (IOException ex) {
            // If any one of the three reads fails, the whole list becomes null, not a shorter
            // list.
            Logger.getGlobal().log(Level.SEVERE, ex.getMessage());
        }
        return null;
    }

    private static Image loadSplashImage(){
        try {
            // If the file cannot be read, the exception is logged and the method returns null, so
            // splashImage is null.
            return ImageIO.read(DorviTorIcons.class.getResource("/dorvitor/ui/icons/splashImage.png"));
        } catch (IOException ex) {
            Logger.getGlobal().log(Level.SEVERE, ex.getMessage());
        }
        return null;
    }
}
