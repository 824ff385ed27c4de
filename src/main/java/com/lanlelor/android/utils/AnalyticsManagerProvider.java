/*
 * Lazily creates one shared DordaNorManager for the process, configured with the primary and
 * fallback service URLs from resources. Later calls return that same instance and ignore their
 * context.
 */
package com.lanlelor.android.utils;

import android.content.Context;

import com.dordanor.management.DordaNorManager;
import com.lanlelor.android.qatarnews.R;

public class AnalyticsManagerProvider {

	public static DordaNorManager analyticManager = null;


	public static DordaNorManager getAnalyticManagerInstance(Context context) {
		if (analyticManager == null) {
			analyticManager = new DordaNorManager(context, true);
			analyticManager.setServiceUrls(context.getString(R.string.service_url),
					context.getString(R.string.fallback_service_url));
		}
		return analyticManager;
	}
}
