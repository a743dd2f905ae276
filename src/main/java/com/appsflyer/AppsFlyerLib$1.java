package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Callback pair for an attribution lookup; both outcomes write the merged map back under the same
 * key before notifying anyone.
 */
final class AppsFlyerLib$1
  implements t.c
{
  private AppsFlyerLib lib;
  private Map attributionData;
  private WeakReference contextReference;
  
  AppsFlyerLib$1(AppsFlyerLib paramAppsFlyerLib, Map paramMap, WeakReference paramWeakReference)
  {
    lib = paramAppsFlyerLib;
    attributionData = paramMap;
    contextReference = paramWeakReference;
  }
  
  /**
   * Failure path: the map is persisted unchanged, and only when a listener is registered; with no
   * listener nothing is stored.
   */
  public final void ˏ(String paramString)
  {
    if (AppsFlyerLib.ॱˊ != null)
    {
      saveAttribution(attributionData);
      AppsFlyerLib.ॱˊ.onAttributionFailure(paramString);
    }
  }
  
  /**
   * Success path: incoming entries overwrite same-named keys in the shared map, so it accumulates
   * data across calls.
   */
  public final void ˊ(Map<String, String> paramMap)
  {
    Iterator localIterator = paramMap.keySet().iterator();
    while (localIterator.hasNext())
    {
      String str = (String)localIterator.next();
      attributionData.put(str, paramMap.get(str));
    }
    // Saved before the static hand-off so the stored JSON already holds the merged values.
    saveAttribution(attributionData);
    AppsFlyerLib.access$3100(attributionData);
  }
  
  // Stores the attribution data as JSON while the context is still alive
  private void saveAttribution(Map<String, String> paramMap)
  {
    // Skipped silently once the context has been collected; the data is then not persisted.
    if (contextReference.get() != null)
    {
      String str = new JSONObject(paramMap).toString();
      AppsFlyerLib.access$1300((Context)contextReference.get(), "deeplinkAttribution", str);
    }
  }
}
