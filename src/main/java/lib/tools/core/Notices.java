/*
 * Shows a short toast from a string resource.
 */
package lib.tools.core;

import android.content.Context;
import android.widget.Toast;

public class Notices {

    public static void show(Context context, int textRes) {
        Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
    }
}
