/*
 * Listens for a broadcast and, when its action is the interstitial-close one and a listener
 * exists, passes the selected item extra (-1 if absent) to the listener. Whatever the broadcast,
 * it then unregisters itself from the construction context, so each registration handles one
 * broadcast.
 */
package com.co.garridor.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.co.garridor.sdk.api.GarriDor;

public class InterstitialCloseReceiver extends BroadcastReceiver{

	private GarriDor.GarriDorListener listener;
	private Context context;
	
	public InterstitialCloseReceiver(Context context, GarriDor.GarriDorListener listener){
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if( listener != null ){
			if("action_interstitial_close".equals(intent.getAction())){
				try{
					int selectedItem = intent.getIntExtra("key_selected_item", -1);
					listener.onInterstitialClose(selectedItem);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		try{
			if(this.context != null){
				this.context.unregisterReceiver(this);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
