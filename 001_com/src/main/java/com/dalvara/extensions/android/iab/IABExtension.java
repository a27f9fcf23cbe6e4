/*
 * Extension entry point: each createContext call makes a new IABContext and stores it in a static
 * field, so dispose releases only the most recent one.
 */
package com.dalvara.extensions.android.iab;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class IABExtension
  implements FREExtension
{
  private static IABContext context;
  
  public void dispose()
  {
    if (context != null) {
      context.release();
    }
  }
  
  public void initialize() {}
  
  public FREContext createContext(String contextType)
  {
    context = new IABContext();
    return context;
  }
  
  public static void main(String[] args) {}
}
