/*
 * Delivers one delayed tick message to a shared clock Handler: startPeriodicTask schedules
 * runnablePT one second ahead, and stopPeriodicTask cancels it.
 */
package ixbedor.net.cube.handlers;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

public class PeriodicTask  {

    public  static Handler clockHandler;         // used for sending a message

    private Handler handler = new Handler();

    private long timeDelayPT = 1 * 1000; // Delay in milliseconds

    public void startPeriodicTask() throws java.lang.IllegalStateException, IOException {

        FileHandler.logEntry("startPeriodicTask");

        // Removing first means repeated starts never leave more than one run pending.
        handler.removeCallbacks(runnablePT);
        handler.postDelayed(runnablePT, timeDelayPT);
    }

    public void stopPeriodicTask() {

        FileHandler.logEntry("stopPeriodicTask");
        handler.removeCallbacks(runnablePT);
    }

    /**
     * run does not post itself again, so each start yields one message with arg1=1 and arg2=2, and
     * no message when clockHandler is null.
     */
    private Runnable runnablePT = new Runnable() {
        @Override
        public void run() {

            FileHandler.logEntry("run");

            if (clockHandler != null ) {

                Message msgObj = new Message();
                msgObj.arg1 = 1;
                msgObj.arg2 = 2;
                clockHandler.sendMessage(msgObj);
            }
        }
    };
}
