package com.bridetor.core.tutorial;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.ixritia.findobjectapp.R;

import java.util.ArrayList;
import java.util.List;

import lib.ads.core.AdManagerBuilder;
import lib.ads.core.tutorial.TutorialConfig;

/**
 * Stand-in for the maker's tutorial screen (com.bridetor.core, not to be had). The subclass adds
 * its pages in l(), styles them with m(), gets its ad container in a(LinearLayout) and gives in n()
 * the ads shown after the last page, before the next activity.
 */
public abstract class AdmTutorialActivity extends AppCompatActivity {
    public final List<Object[]> pages = new ArrayList<>();
    public int page;

    public abstract void l();

    public abstract TutorialConfig m();

    public abstract AdManagerBuilder n();

    public abstract void a(LinearLayout view);

    public void a(int titleRes, int textRes, int drawableRes, String imageUrl) {
        pages.add(new Object[]{titleRes, textRes, drawableRes, imageUrl});
    }

    public int o() {
        return pages.size();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        l();
        TutorialConfig config = m();

        findViewById(R.id.tutorial_root).setBackgroundResource(config.background);
        TextView title = findViewById(R.id.tutorial_title);
        title.setText(config.title);
        title.setTextSize(config.titleSize);
        title.setBackgroundResource(config.titleBackground[0]);
        TextView pageTitle = findViewById(R.id.tutorial_page_title);
        pageTitle.setTextSize(config.titleSize);
        ((TextView) findViewById(R.id.tutorial_text)).setTextSize(config.textSize);
        Button button = findViewById(R.id.tutorial_button);
        button.setTextSize(config.buttonTextSize);
        button.setBackgroundColor(ContextCompat.getColor(this, config.color));
        for (int id : new int[]{R.id.tutorial_page_title, R.id.tutorial_image, R.id.tutorial_text, R.id.tutorial_button}) {
            findViewById(id).setLayoutParams(new LinearLayout.LayoutParams(config.layoutParams));
        }
        a((LinearLayout) findViewById(R.id.ad_view));

        button.setOnClickListener(view -> {
            if (page + 1 < pages.size()) {
                showPage(page + 1);
            } else {
                n().build().showAndProceed();
            }
        });
        showPage(0);
    }

    public void showPage(int index) {
        page = index;
        Object[] shown = pages.get(index);
        ((TextView) findViewById(R.id.tutorial_page_title)).setText((int) shown[0]);
        ((TextView) findViewById(R.id.tutorial_text)).setText((int) shown[1]);
        Glide.with(this).load((String) shown[3]).placeholder((int) shown[2]).error((int) shown[2])
                .into((ImageView) findViewById(R.id.tutorial_image));
        ((Button) findViewById(R.id.tutorial_button)).setText(index + 1 < pages.size() ? R.string.next : R.string.play);
    }
}
