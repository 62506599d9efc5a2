/*
 * Checks the SDK's configuration and small services under Robolectric, with the test application
 * installed as the SDK's context. The debug test drives AdConfig only through broadcasts and shows
 * that flags change only once the debug permission is granted. The other tests read results back
 * directly: ClientInfo's JSON and its Base64 form, TrackerProxy's log lines, the preference keys
 * ModuleVersions writes, AssetCopier's copy-when-different rule and the inputs that make
 * GdtReportModel.parse return null.
 */
package com.xiaomi.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Base64;

import com.xiaomi.ad.config.AdConfig;
import com.xiaomi.ad.config.AppContext;
import com.xiaomi.ad.info.ClientInfo;
import com.xiaomi.ad.info.ModuleVersions;
import com.xiaomi.ad.info.TrackerProxy;
import com.xiaomi.ad.monitor.model.GdtReportModel;
import com.xiaomi.ad.util.AdLog;
import com.xiaomi.ad.util.AssetCopier;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Configuration, debug switches, client info and the SDK's small services. */
@RunWith(RobolectricTestRunner.class)
public class AdInfoTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		AppContext.setContext(app);
	}

	/**
	 * Prefixes the action, so send("DEBUG_ON") broadcasts com.xiaomi.ad.intent.DEBUG_ON; idling
	 * the main looper delivers the broadcast before the caller asserts.
	 */
	private void send(String action) {
		app.sendBroadcast(new Intent("com.xiaomi.ad.intent." + action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	// The only test that calls init: DebugManager keeps the context of its first caller.
	@Test
	public void initRegistersTheDebugReceiverWhoseBroadcastsSwitchFlagsAndLogging() {
		AdConfig.init(true, "key.6");
		assertEquals("key.6", AdConfig.appKey);
		// A sender without the debug permission switches nothing.
		send("STAGING_ON");
		assertFalse(AdConfig.testMode);
		// The permission name is the package name plus .permission.AD_DEBUG; every switch asserted
		// below depends on this grant.
		shadowOf(app).grantPermissions(app.getPackageName() + ".permission.AD_DEBUG");
		send("DEBUG_ON");
		assertTrue(AdConfig.logEnabled);
		// Turning debug on also sets AdLog's level, and the test expects exactly 1000.
		assertEquals(1000, AdLog.getLogLevel());
		send("DEBUG_OFF");
		assertFalse(AdConfig.logEnabled);
		send("STAGING_ON");
		assertTrue(AdConfig.testMode);
		// Staging decides the upgrade URL's host: test. when on, api. when off.
		assertTrue(AdConfig.getUpgradeUrl().startsWith("https://test."));
		send("STAGING_OFF");
		assertFalse(AdConfig.testMode);
		assertTrue(AdConfig.getUpgradeUrl().startsWith("https://api."));
		send("MOCK_ON");
		assertTrue(AdConfig.autoLoad);
		send("MOCK_OFF");
		assertFalse(AdConfig.autoLoad);
	}

	@Test
	public void clientInfoEncodesTheDeviceAndUserInfo() throws Exception {
		ClientInfo info = new ClientInfo(app);
		JSONObject device = info.getDeviceInfo();
		assertEquals("android", device.getString("os"));
		assertTrue(device.getInt("screenWidth") <= device.getInt("screenHeight"));
		JSONObject user = info.getUserInfo();
		assertFalse(user.getString("country").isEmpty());
		// The encoded info is URL-safe Base64 of one JSON object whose deviceInfo and userInfo
		// must match the separate getters string for string.
		JSONObject decoded = new JSONObject(new String(Base64.decode(info.getEncodedInfo(), Base64.URL_SAFE)));
		assertEquals(device.toString(), decoded.getJSONObject("deviceInfo").toString());
		assertEquals(user.toString(), decoded.getJSONObject("userInfo").toString());
	}

	@Test
	public void trackerVersionsAssetCopyAndReportModel() throws Exception {
		TrackerProxy.getInstance().trackEvent(app, "{\"type\":19}");
		TrackerProxy.getInstance().trackException(app, "info.7", "boom", new IllegalStateException());
		StringBuilder logs = new StringBuilder();
		// Joins every message logged under TrackerImpl, one per line, and uses the whole text as
		// the failure message, so a miss shows what was logged.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TrackerImpl")) logs.append(item.msg).append('\n');
		assertTrue(logs.toString(), logs.toString().contains("{\"type\":19}") && logs.toString().contains("boom"));

		ModuleVersions.saveSdkVersion(app, 7);
		ModuleVersions.saveModuleVersion(app, "AdServer", 3);
		SharedPreferences versions = app.getSharedPreferences("_miad_sdk_module_versions", 0);
		assertEquals(7, versions.getInt("sdk_version", 0));
		// A module's key is its name joined to module_version with no separator, kept in the same
		// preferences file as sdk_version.
		assertEquals(3, versions.getInt("AdServermodule_version", 0));

		String asset = "images/android-logo-mask.png";
		String out = new File(app.getCacheDir(), "copied.png").getPath();
		// True means a copy was written: the first call copies, an unchanged target is skipped, a
		// target cut to one byte is copied again at the asset's size, and a missing asset gives
		// false.
		assertTrue(AssetCopier.copyAssetIfChanged(app, asset, out));
		long size = new File(out).length();
		assertFalse(AssetCopier.copyAssetIfChanged(app, asset, out));
		FileOutputStream changed = new FileOutputStream(out);
		changed.write(1);
		changed.close();
		assertTrue(AssetCopier.copyAssetIfChanged(app, asset, out));
		assertEquals(size, new File(out).length());
		assertFalse(AssetCopier.copyAssetIfChanged(app, "images/none.png", out));

		JSONObject tk = new JSONObject().put("startDownloadMonitorUrls", new JSONArray().put("http://t.example/s"));
		List<String> urls = Arrays.asList("http://t.example/v");
		// Parse needs a non-empty id and at least one URL; without either it returns null.
		assertNull(GdtReportModel.parse(tk, "", urls));
		assertNull(GdtReportModel.parse(tk, "id", Collections.<String>emptyList()));
		assertNotNull(GdtReportModel.parse(tk, "id", urls));
	}
}
