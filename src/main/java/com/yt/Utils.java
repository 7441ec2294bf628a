/*
 * Static helper treating a null string and an empty one alike.
 */
package com.yt;

public class Utils {

      public static boolean IsEmpty(String text){
          return text==null||text.length()<=0;
      }
}
