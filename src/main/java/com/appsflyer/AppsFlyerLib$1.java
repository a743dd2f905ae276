/*
 * Implements t.c by merging conversion results into a shared attribution map. It stores that map
 * as JSON under the key "deeplinkAttribution" through AppsFlyerLib.access$1300 when the context is
 * still reachable, then hands the map to AppsFlyerLib.access$3100. On the error path ˏ, the save
 * and the onAttributionFailure call both happen only when AppsFlyerLib.ॱˊ is non-null.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1
  implements t.c
{
  private AppsFlyerLib lib;
  private Map<String, String> attributionData;
  private WeakReference<Context> contextReference;
  
  AppsFlyerLib$1(AppsFlyerLib lib, Map<String, String> attributionData, WeakReference<Context> contextReference)
  {
    this.lib = lib;
    this.attributionData = attributionData;
    this.contextReference = contextReference;
  }
  
  public final void ˏ(String error)
  {
    if (AppsFlyerLib.ॱˊ != null)
    {
      saveAttribution(attributionData);
      AppsFlyerLib.ॱˊ.onAttributionFailure(error);
    }
  }
  
  public final void ˊ(Map<String, String> conversionData)
  {
    // Merges into the caller's map in place, and a key already present is overwritten, so {a=1}
    // merged with {a=2, b=3} becomes {a=2, b=3}.
    Iterator<String> keys = conversionData.keySet().iterator();
    while (keys.hasNext())
    {
      String key = keys.next();
      attributionData.put(key, conversionData.get(key));
    }
    saveAttribution(attributionData);
    AppsFlyerLib.access$3100(attributionData);
  }
  
  // Stores the attribution data as JSON while the context is still alive
  private void saveAttribution(Map<String, String> attributionData)
  {
    if (contextReference.get() != null)
    {
      String json = new JSONObject(attributionData).toString();
      AppsFlyerLib.access$1300(contextReference.get(), "deeplinkAttribution", json);
    }
  }
}
