/*
 * Checks AdUtility's comma-separated key,value parser and its dp and pixel conversions at a fixed
 * screen density.
 */
package com.beldavan.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdUtilityTest
{
	@Test
	public void stringToMapTakesKeyValuePairs()
	{
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("a", "1");
		expected.put("b", "2");
		assertEquals(expected, AdUtility.stringToMap("a,1,b,2"));

		// An odd count is rejected; pairs with an empty side are skipped
		assertNull(AdUtility.stringToMap("a,1,b"));
		expected.remove("a");
		// The pair ",1" has an empty key, so only b,2 is kept.
		assertEquals(expected, AdUtility.stringToMap(",1,b,2"));
		assertNull(AdUtility.stringToMap(""));
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void dpAndPixelConversionsUseTheDensity()
	{
		Context context = RuntimeEnvironment.getApplication();

		// At xxhdpi the density factor is 3, so 10 dp gives 30 px and 30 px gives 10 dp.
		assertEquals(30f, AdUtility.convertDpToPixel(10f, context), 0f);
		assertEquals(10f, AdUtility.convertPixelsToDp(30f, context), 0f);
		// 31 px is about 10.33 dp, which comes back as the int 10.
		assertEquals(10, AdUtility.convertPixelToDp(31, context));
	}
}
