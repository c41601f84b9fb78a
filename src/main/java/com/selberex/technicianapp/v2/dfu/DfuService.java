/*
 * Nordic DFU service subclass whose only change is naming DfuTargetActivity as the activity its
 * notification opens.
 */
package com.selberex.technicianapp.v2.dfu;

import android.app.Activity;

import dfutarget.DfuTargetActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {

	@Override
	protected Class<? extends Activity> getNotificationTarget() {
		return DfuTargetActivity.class;
	}
}
