/*
 * Hands text to another app through the system share chooser.
 */
package lib.tools.ui;

import android.content.Context;
import android.content.Intent;

public class Sharing {

    /**
     * Opens the system chooser to send the text as plain text.
     */
    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A null chooser title leaves the system's own title in place.
        context.startActivity(Intent.createChooser(intent, null));
    }
}
