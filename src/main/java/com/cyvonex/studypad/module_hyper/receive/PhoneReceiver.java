/*
 * Turns phone broadcasts into call-state events on the default EventBus. Each received broadcast,
 * except an outgoing-call one, (re)registers one shared PhoneStateListener with a lazily fetched
 * TelephonyManager. The listener then posts a PhoneRecode for idle and ringing states, and the
 * subscribers do the rest.
 */
package com.cyvonex.studypad.module_hyper.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.cyvonex.studypad.module_hyper.data.PhoneRecode;

import org.greenrobot.eventbus.EventBus;

public class PhoneReceiver extends BroadcastReceiver {
    /**
     * Cached across onReceive calls on the same receiver instance, so it is looked up only once.
     */
    TelephonyManager telephonyManager =null;
    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("action" + intent.getAction());
        // Outgoing-call broadcasts are skipped, so only the other registered actions attach the
        // listener.
        if (!intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL"))
        {
            if(null == telephonyManager){
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            }
            // The listener field is the same object every time, so repeated broadcasts pass the
            // same listener to listen rather than creating new ones.
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // IDLE posts a hang-up record with code 1 and RINGING posts an incoming-call record
            // with code 2. OFFHOOK and any other state post nothing.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    EventBus.getDefault().post(new PhoneRecode("挂断",1));
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    EventBus.getDefault().post(new PhoneRecode("来电",2));
                    break;
                default:
                    break;
            }
        }
    };

}
