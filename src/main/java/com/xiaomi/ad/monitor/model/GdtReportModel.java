/*
 * Holds the tracking data for one report: an exposure tracking id and URLs supplied by the caller.
 * It also holds start-download, finish-download and start-install URL lists read from the report
 * body. parse is the only way to build one and returns null for incomplete input.
 */
package com.xiaomi.ad.monitor.model;

import android.text.TextUtils;

import com.xiaomi.ad.util.AdLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GdtReportModel {

    private GdtReportModel(JSONObject reportBody, String showExposureTrackingId, List<String> showExposureTrackingUrls) {
        trackingId = showExposureTrackingId;
        // Keeps the caller's list itself, so later changes to that list show here.
        trackUrls = showExposureTrackingUrls;
        startDownloadUrls = parseUrls(reportBody.optJSONArray("startDownloadMonitorUrls"));
        finishDownloadUrls = parseUrls(reportBody.optJSONArray("finishDownloadMonitorUrls"));
        startInstallUrls = parseUrls(reportBody.optJSONArray("startInstallMonitorUrls"));
    }

    private String trackingId;
    private List<String> trackUrls;
    private List<String> startDownloadUrls;
    private List<String> finishDownloadUrls;
    private List<String> startInstallUrls;


    public static GdtReportModel parse(JSONObject reportBody, String showExposureTrackingId, List<String> showExposureTrackingUrls) {
        if (reportBody == null || TextUtils.isEmpty(showExposureTrackingId) || showExposureTrackingUrls == null || showExposureTrackingUrls.isEmpty()) {
            AdLog.error("GDTReportModel", "parseData error");
            return null;
        } else {
            return new GdtReportModel(reportBody, showExposureTrackingId, showExposureTrackingUrls);
        }
    }

    private List<String> parseUrls(JSONArray jsonArray) {
        List<String> urls = new ArrayList<String>();
        if (jsonArray != null) {
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                String url = jsonArray.optString(i);
                if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                    urls.add(url);
                }
            }
        }
        return urls;
    }

}
