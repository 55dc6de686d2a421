package userIF;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/*******************************************
*  To provide communication and a view of 
*  a tool-bar button instance.
********************************************/

public class MyButton extends JButton implements KeyListener
{
   private JButton button;
   /**
    * These fields are static and rewritten by every init(), so the getters return the same fixed
    * values whichever button was built last. Before any button is constructed they return null and
    * 0.0.
    */
   private static Color backgroundColor;
   private static float alignmentY;
   
   //Custom Borders of different styles
   final Border myBorder =  BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, Color.lightGray, Color.gray, Color.lightGray);
   final Border lowerBorder =  BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.lightGray, Color.gray, Color.lightGray);

   //Constructor using a String for Button Text
   public MyButton(String name)
   {
      super(name);
      init();
   }

   //Constructor using a ImageIcon for Button Icon
   public MyButton(ImageIcon icon)
   {
      super(icon);
      init();
   }
   
   public static Color getBackgroundColor()
   {
      return backgroundColor;
   }

   public static float getMyAlignmentY()
   {
      return alignmentY;
   }

   //*** private methods ***
   //
   private void init()
   {
      backgroundColor = Color.lightGray;
      alignmentY = 0.5f;
      
      super.setBackground(backgroundColor);
      super.addKeyListener(this);
      super.setBorder(myBorder);
      super.setAlignmentY(alignmentY);

      //Shows buttons pushed down when clicked
      super.addMouseListener(new MouseAdapter(){
         public void mousePressed(MouseEvent e)
         {
            setBorder(lowerBorder);
         }

         public void mouseReleased(MouseEvent e)
         {
            setBorder(myBorder);   
         }
      });
   }
   //
   
   /*********************
   *   Implemented KeyListener methods...
   *********************/
   public void keyPressed(KeyEvent e)
   {
      //pushes button down if enter key is pressed
      if(e.getKeyCode() == KeyEvent.VK_ENTER)
      {
         setBorder(lowerBorder);   
      }
   }

   /**
    * Releasing Enter restores the raised border, mirroring mouse release. Other keys leave the
    * border alone.
    */
   public void keyReleased(KeyEvent e)
   {
      if(e.getKeyCode() == KeyEvent.VK_ENTER)
      {
         setBorder(myBorder);
      }
   }

   public void keyTyped(KeyEvent e){}
   
}//MyButton
