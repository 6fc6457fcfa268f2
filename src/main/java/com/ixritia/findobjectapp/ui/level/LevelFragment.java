/*
 * Shows the questions of one difficulty, which arrives as a navigation argument. The difficulty is
 * first checked through HomeFragment.getLevelName. An unknown difficulty navigates back and
 * returns before any listener or adapter is set up. Otherwise the player's current level for that
 * difficulty is read from Prefs, questions are loaded through the view model and pushed into the
 * adapter, and a tapped question opens the game only if its level has been reached. Like the home
 * screen, it registers with MainActivity to show the rewarded-ad offer while an ad is ready.
 */
package com.ixritia.findobjectapp.ui.level;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritia.findobjectapp.MainActivity;
import com.ixritia.findobjectapp.R;
import com.ixritia.findobjectapp.api.model.GameQuestion;
import com.ixritia.findobjectapp.ui.BaseFragment;
import com.ixritia.findobjectapp.ui.home.HomeFragment;

import androidx.lifecycle.ViewModelProvider;

import lib.findobject.app.adapter.QuestionAdapter;
import ui.level.LevelFragmentArgs;
import ui.level.LevelNavDirections;
import ui.level.LevelViewModel;
import app.game.DialogHelper;
import app.game.Prefs;
import app.game.ScoreHelper;

public class LevelFragment extends BaseFragment implements MainActivity.AdListener {

    public View loadingView;
    public LevelViewModel viewModel;
    public LevelFragmentArgs levelArgs;
    public QuestionAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.viewModel = new ViewModelProvider(this).get(LevelViewModel.class);

        View root = inflater.inflate(R.layout.fragment_level, container, false);
        loadingView = root.findViewById(R.id.loading_level);
        TextView title = root.findViewById(R.id.title_bar);

        View back = root.findViewById(R.id.btn_back);
        back.setOnClickListener(view -> getNavController().navigateUp());

        levelArgs = LevelFragmentArgs.fromBundle(getArguments());

        final int difficulty = levelArgs.getDifficulty();
        String levelName = HomeFragment.getLevelName(getContext(), difficulty);
        if (levelName == null) {
            getNavController().navigateUp();
            // onCreateView must still return a view, so the inflated root is handed back while
            // navigation goes up.
            return root;
        }

        title.setText(levelName);

        getMainActivity().setListener(this);
        RecyclerView list = root.findViewById(R.id.carousel_list);

        // Read once per view creation. The click check below keeps using this value until the view
        // is rebuilt.
        int level = Prefs.getInstance(getContext()).getCurrentLevel(difficulty);

        adapter = new QuestionAdapter(getActivity(), level);
        list.setAdapter(adapter);
        // Observed with the view's lifecycle owner, so updates stop reaching the adapter once the
        // view is destroyed. Loading starts only after the observer is in place.
        viewModel.getQuestions().observe(getViewLifecycleOwner(), questions ->
                adapter.setQuestions(questions));
        viewModel.loadQuestions(getContext(), difficulty);

        adapter.setOnQuestionClickListener((model, position) -> {
            // With level 3, questions of levels 1 to 3 open and higher ones do nothing. The game
            // receives the tapped question plus an array of every item currently in the adapter.
            if (level >= model.getLevel()) {
                navigate(LevelNavDirections.actionLevelToNavGame(model,
                        adapter.getItems().toArray(new GameQuestion[0])));
            }
        });

        View settingsButton = root.findViewById(R.id.btn_settings);
        settingsButton.setOnClickListener(view -> DialogHelper.showSettingsDialog(getMainActivity()));

        loadingView.setOnClickListener(view -> {
            getTracker().logOfferClick("level");
            DialogHelper.showOfferDialog(getContext(), dialog -> getMainActivity().showRewardedAd());
        });
        return root;
    }

    @Override
    public void onRewardEarned() {
        ScoreHelper.grantRewardCoins(getContext());
    }

    @Override
    public void onAdClosed() {
        // INVISIBLE, unlike the home screen's GONE, keeps the offer view's space in the layout.
        loadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onReadyChanged(boolean ready) {
        loadingView.setVisibility(ready ? View.VISIBLE : View.INVISIBLE);
    }
}
