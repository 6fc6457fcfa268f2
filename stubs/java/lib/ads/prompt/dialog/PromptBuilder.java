package lib.ads.prompt.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.ixritia.findobjectapp.R;

/**
 * Stand-in for the maker's ad consent prompt (lib.ads, not to be had): a plain dialog that asks
 * and reports the answer.
 */
public class PromptBuilder {
    public final Activity activity;
    public ResultListener resultListener;

    public PromptBuilder(Activity activity) {
        this.activity = activity;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public AlertDialog build() {
        return new AlertDialog.Builder(activity)
                .setMessage(R.string.consent_question)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, (dialog, which) -> report(true))
                .setNegativeButton(R.string.no, (dialog, which) -> report(false))
                .create();
    }

    private void report(boolean result) {
        if (resultListener != null) {
            resultListener.onResult(result);
        }
    }

    public interface ResultListener {
        void onResult(boolean result);
    }
}
