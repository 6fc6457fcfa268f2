/*
 * Shows the home screen: a horizontally snapping carousel of the three difficulty cards, a play
 * button, and buttons for settings, sharing and a rewarded-ad offer. getLevelItems rebuilds the
 * level items from Prefs on each call, so the hard card's lock follows the stored state, and
 * getLevelName reuses that list for other screens. When scrolling settles, the centered card sets
 * currentPosition and decides whether the play button is enabled. The play button and a card tap
 * both go through onLevelClicked, which navigates with a 1-based difficulty. The fragment
 * registers itself with MainActivity so the offer view appears and disappears as ad readiness
 * changes.
 */
package com.ixritia.findobjectapp.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritia.findobjectapp.MainActivity;
import com.ixritia.findobjectapp.R;
import com.ixritia.findobjectapp.ui.BaseFragment;
import com.ixritia.findobjectapp.views.HorizontalCarouselRecyclerView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearSnapHelper;

import java.util.ArrayList;

import lib.findobject.app.adapter.LevelListAdapter;
import ui.home.nav.HomeNavDirections;
import ui.home.nav.HomeViewModel;
import app.game.DialogHelper;
import app.game.Prefs;
import app.game.ScoreHelper;
import lib.tools.core.Notices;
import lib.tools.ui.Sharing;

public class HomeFragment extends BaseFragment implements MainActivity.AdListener {

    public View loadingView;
    public LevelListAdapter adapter;
    /**
     * 1-based index of the centered card. It starts at 1 to match the first card before any scroll
     * has settled.
     */
    public int currentPosition = 1;

    /**
     * difficulty is 1-based, so 2 reads the second item's name. Any value above the list size,
     * which is 3, returns null so callers can reject it.
     */
    public static String getLevelName(Context context, int difficulty) {
        ArrayList<LevelListAdapter.Item> levelItems = getLevelItems(context);
        if (difficulty > levelItems.size()) {
            return null;
        }
        return context.getString(levelItems.get(difficulty - 1).nameRes);
    }

    /**
     * Builds a new list on every call, in carousel order easy, medium, hard. Only hard can be
     * locked, and its lock is read from Prefs at the moment of the call.
     */
    public static ArrayList<LevelListAdapter.Item> getLevelItems(Context context) {
        ArrayList<LevelListAdapter.Item> items = new ArrayList<>();
        items.add(new LevelListAdapter.Item(R.drawable.level_easy, R.string.level_easy));
        items.add(new LevelListAdapter.Item(R.drawable.level_medium, R.string.level_medium));
        LevelListAdapter.Item item = new LevelListAdapter.Item(R.drawable.level_hard, R.string.level_hard);
        item.setLocked(Prefs.getInstance(context).isHardLocked());
        items.add(item);
        return items;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HomeViewModel viewModel = new ViewModelProvider(this).get(HomeViewModel.class);

        View root = inflater.inflate(R.layout.fragment_home, container, false);
        final Button btnPlay = root.findViewById(R.id.btn_play);
        loadingView = root.findViewById(R.id.loading);
        HorizontalCarouselRecyclerView carouselRecyclerView = root.findViewById(R.id.carousel_list);

        // Snaps the nearest card to the center when a fling ends. The scroll listener below asks
        // this same helper which view that is.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(carouselRecyclerView);

        adapter = new LevelListAdapter(getMainActivity(), new ArrayList<>());

        LinearLayoutManager layoutManager = new LinearLayoutManager(carouselRecyclerView.getContext(),
                LinearLayoutManager.HORIZONTAL, false);

        // The carousel sets up its layout manager and data observer here, while the adapter is
        // still empty, before the level items are set.
        carouselRecyclerView.setCarouselAdapter(adapter, layoutManager);
        final ArrayList<LevelListAdapter.Item> levels = getLevelItems(getContext());
        adapter.setItems(levels);

        carouselRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only on idle is the snapped card final. The layout position is 0-based, so
                // settling on the second card gives pos 1 and currentPosition 2. A locked card
                // disables play and dims the button to 40% opacity.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View centerView = snapHelper.findSnapView(layoutManager);

                    int pos = layoutManager.getPosition(centerView);
                    currentPosition = pos + 1;
                    boolean locked = levels.get(pos).locked;
                    btnPlay.setEnabled(!locked);
                    btnPlay.setAlpha(locked ? 0.4f : 1);
                }
            }
        });

        // Posted so it runs after the view is attached, bringing the first card to the center.
        carouselRecyclerView.post(() -> carouselRecyclerView.smoothScrollToPosition(0));

        adapter.setOnItemClickListener((view, position) -> onLevelClicked(levels, position));
        // Converts the stored 1-based position back to the list index that onLevelClicked expects.
        btnPlay.setOnClickListener(view -> onLevelClicked(levels, currentPosition - 1));

        // Routes ad callbacks to onReadyChanged, onRewardEarned and onAdClosed below.
        getMainActivity().setListener(this);
        // Tapping the offer view logs the tap and shows a confirmation dialog. The rewarded ad is
        // requested only from that dialog's callback.
        loadingView.setOnClickListener(view -> {
            getTracker().logOfferClick("home");
            DialogHelper.showOfferDialog(getContext(), dialog -> getMainActivity().showRewardedAd());
        });
        View settingsButton = root.findViewById(R.id.btn_settings);
        settingsButton.setOnClickListener(view -> {
            getTracker().logButtonClick("settings");
            DialogHelper.showSettingsDialog(getMainActivity());
        });

        View shareButton = root.findViewById(R.id.btn_share);
        shareButton.setOnClickListener(v -> {
            getTracker().logButtonClick("share");
            Notices.show(getContext(), R.string.share_game_title);
            Sharing.shareText(getContext(), getString(R.string.share_game_message));
        });

        return root;
    }

    @Override
    public void onReadyChanged(boolean ready) {
        // The offer view is visible only while an ad is ready. GONE frees its layout space the
        // rest of the time.
        loadingView.setVisibility(ready ? View.VISIBLE : View.GONE);
    }

    /**
     * position is a 0-based index into levels, and a tap on a locked item is ignored silently.
     * Otherwise the difficulty passed on is position + 1, so index 2 opens difficulty 3, matching
     * getLevelName.
     */
    public final void onLevelClicked(ArrayList<LevelListAdapter.Item> levels, int position) {
        LevelListAdapter.Item levelItem = levels.get(position);
        if (levelItem.locked) return;

        navigate(HomeNavDirections.actionNavHomeToNavLevel(position + 1));
    }

    @Override
    public void onRewardEarned() {
        // Coins are granted from the ad's reward callback, not when the offer dialog is confirmed.
        ScoreHelper.grantRewardCoins(getContext());
    }

    @Override
    public void onAdClosed() {
        // Hides the offer once an ad is dismissed. It shows again on the next
        // onReadyChanged(true).
        loadingView.setVisibility(View.GONE);
    }
}
