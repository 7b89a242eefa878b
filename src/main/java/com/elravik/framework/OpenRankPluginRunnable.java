/*
 * Runnable that shows the dialog keyed plugin_rank, using that one key for both title and message.
 */
package com.elravik.framework;

/**
 * Shows the rank plugin dialog.
 */
class OpenRankPluginRunnable implements Runnable {
	
	final CoreWrapper wrapper;
	
	OpenRankPluginRunnable(CoreWrapper owner) {
		this.wrapper = owner;
	}
	
	public void run() {
		CoreWrapper.showDialog("plugin_rank", "plugin_rank");
	}
}
