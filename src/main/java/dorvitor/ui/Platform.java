/*
 * Static helpers that read the default screen's size and derive its midpoint, or the top-left
 * point that centers a box of a given size.
 */
package dorvitor.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;

public class Platform {

    public static Dimension getScreenDimension() {
        return Toolkit.getDefaultToolkit().getScreenSize();
    }

    /**
     * Unlike the other helpers, this uses the screen of the component's graphics configuration, so
     * the component should already be on a screen.
     */
    public static Insets getScreenInsets(Component component){
       return component.getToolkit().getScreenInsets(component.getGraphicsConfiguration());
    }

    public static int getScreenX() {
        return getScreenDimension().width;
    }

    public static int getScreenY() {
        return getScreenDimension().height;
    }

    public static Point getScreenMidPoint() {
        return new Point(getScreenDimension().width / 2, getScreenDimension().height / 2);
    }

    public static int getScreenMidX(){
        return getScreenX() / 2;
    }

    public static int getScreenMidY(){
        return getScreenY() / 2;
    }

    /**
     * Each size is cast to int before it is halved; for example, a 1920x1080 screen and a 400x300
     * box give (960-200, 540-150) = (760, 390).
     */
    public static Point getMiddlePointForThis(Dimension d){
        return new Point(getScreenMidX() - (int) d.getWidth()/2, getScreenMidY() - (int) d.getHeight()/2);
    }
}
