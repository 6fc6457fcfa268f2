/*
 * Lists the questions of one difficulty in a RecyclerView, showing each question's thumbnail,
 * number, stars and lock, and hands taps to a listener. Incoming questions are copied into the
 * adapter's own list, so later changes to the caller's list do not reach it. Stars are read from
 * Prefs on every bind, so a rebind after a level is played shows the new score. The level field is
 * the highest open level, and taps on locked questions still reach the listener.
 */
package lib.findobject.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixritia.findobjectapp.R;
import com.ixritia.findobjectapp.api.model.GameQuestion;
import com.ixritia.findobjectapp.views.ThreeStarSuccessBar;

import java.util.ArrayList;
import java.util.List;

import app.game.Prefs;

/**
 * The levels of one difficulty: thumbnail, level number, stars earned, and a locked mark for
 * levels above the given level.
 */
public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.Holder> {
    public final Activity activity;
    public final int level;
    public final List<GameQuestion> items = new ArrayList<>();
    public OnQuestionClickListener listener;

    public QuestionAdapter(Activity activity, int level) {
        this.activity = activity;
        this.level = level;
    }

    /**
     * Clearing first makes a repeated load replace the list instead of appending to it.
     */
    public void setQuestions(List<GameQuestion> questions) {
        items.clear();
        items.addAll(questions);
        notifyDataSetChanged();
    }

    public List<GameQuestion> getItems() {
        return items;
    }

    public void setOnQuestionClickListener(OnQuestionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_question, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        GameQuestion question = items.get(position);
        // Example: with level 3, questions 1 to 3 are open and question 4 is locked.
        boolean locked = question.getLevel() > level;
        Glide.with(activity).load(question.getImageThumbUrl()).into(holder.thumb);
        holder.level.setText(String.valueOf(question.getLevel()));
        // The saved star score is looked up by the question's id, not by its position.
        holder.stars.setScore(Prefs.getInstance(activity).getLevelScore(question.getId()));
        holder.lock.setVisibility(locked ? View.VISIBLE : View.GONE);
        // Alpha is reset on every bind because holders are reused.
        holder.thumb.setAlpha(locked ? 0.4f : 1f);
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                // Passes the question bound here and the position at tap time; the position is
                // NO_POSITION (-1) once the item has left the list.
                listener.onQuestionClick(question, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnQuestionClickListener {
        void onQuestionClick(GameQuestion question, int position);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView thumb;
        public final TextView level;
        public final ThreeStarSuccessBar stars;
        public final View lock;

        public Holder(View view) {
            super(view);
            thumb = view.findViewById(R.id.question_thumb);
            level = view.findViewById(R.id.question_level);
            stars = view.findViewById(R.id.question_stars);
            lock = view.findViewById(R.id.question_lock);
        }
    }
}
