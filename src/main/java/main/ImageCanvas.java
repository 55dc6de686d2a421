/*
 * Draws one image inside a one-pixel border, reporting a caller-given size until the image has
 * loaded and then resizing itself once to the image's real size.
 */
package main;

import java.awt.Canvas;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class ImageCanvas extends Canvas {
    boolean sized = false;
    Image image;
    Container  parent;
    int width;
    int height;
    Dimension size;
    
    
    public Dimension preferredSize() { return minimumSize(); }
    
    public void paint( Graphics g) {
      if ( image != null) {
        // getWidth and getHeight return -1 while the image is still loading, so resizing waits
        // until both are positive.
        if ( !sized ) {
          int w = image.getWidth( this);
          int h = image.getHeight( this);
          if ((w > 0) && (h > 0)) {
            sized=true;
            width=w;
            height=h;
            size = new Dimension( width,height);
            setSize( width, height);
            parent.validate(); //so parent will know my new size.
          }
        }
        g.drawImage( image, 0,0, this);
        // Subtracting one keeps the border inside: a 114-wide canvas draws x 0 to 113.
        g.drawRect( 0,0, width-1, height-1);
      }
    }
    
    public synchronized Dimension minimumSize( ) {
      return size;
    }

    public ImageCanvas( Image image, Container parent, int width,int height) {
      if ( image == null)
        System.err.println( "Canvas got invalid image object!");
      else {
         this.image = image;
         this.parent=parent;
         this.width=width;
         this.height=height;
         size = new Dimension( this.width,this.height);
      }
    }
}
