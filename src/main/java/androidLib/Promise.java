package androidLib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The result of a call that ends later, maybe on another thread. The caller sets {@link #then};
 * it gets a message on the main thread, what 0 for success and 1 for failure, with the text
 * under "data". The message is posted, so a result that comes before {@code then} is set on the
 * main thread still reaches it.
 */
public class Promise {
    public Handler then;

    public void resolve(String data) {
        settle(0, data);
    }

    public void reject(String error) {
        settle(1, error);
    }

    private void settle(final int what, final String data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                // then is read when the posted run executes on the main thread, not when settle is
                // called. If it is still null then, the result is dropped and nothing retries.
                if (then != null) {
                    Message msg = then.obtainMessage(what);
                    Bundle bundle = new Bundle();
                    bundle.putString("data", data);
                    msg.setData(bundle);
                    then.sendMessage(msg);
                }
            }
        });
    }
}
