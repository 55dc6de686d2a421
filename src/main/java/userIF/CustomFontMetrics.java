package userIF;

import java.awt.Font;
import java.awt.FontMetrics;

/*******************************************
*   Font metrics for a given font.
*******************************************/

public class CustomFontMetrics extends FontMetrics
{
   /**
    * Adds nothing beyond making FontMetrics' protected constructor usable for a given font.
    */
   public CustomFontMetrics (Font font) { super(font); }

}//CustomFontMetrics
