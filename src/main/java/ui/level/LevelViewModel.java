/*
 * Loads the questions of a difficulty for the level list and publishes them through LiveData. A
 * cache hit in Prefs is posted at once. Otherwise a Retrofit client is built for the question
 * server and the request runs asynchronously, caching and posting the result when it arrives.
 * Failures are only logged, so observers receive no new value.
 */
package ui.level;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ixritia.findobjectapp.R;
import com.ixritia.findobjectapp.api.Api;
import com.ixritia.findobjectapp.api.model.GameQuestion;

import java.util.List;

import app.game.Prefs;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Serves a difficulty's questions from the 12-hour cache in Prefs, else from the question server,
 * whose base URL is the string resource question_server_url.
 */
public class LevelViewModel extends ViewModel {
    public final MutableLiveData<List<GameQuestion>> questions = new MutableLiveData<>();

    public LiveData<List<GameQuestion>> getQuestions() {
        return questions;
    }

    public void loadQuestions(Context context, int difficulty) {
        Prefs prefs = Prefs.getInstance(context);
        List<GameQuestion> cached = prefs.getCachedQuestions(difficulty);
        if (cached != null) {
            // postValue delivers on the main thread later, so observers never receive the list
            // during this call.
            questions.postValue(cached);
            return;
        }
        // Retrofit requires the base URL to end with a slash, so the resource must keep one or
        // build() throws IllegalArgumentException.
        Api api = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.question_server_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);
        api.getQuestions(difficulty).enqueue(new Callback<List<GameQuestion>>() {
            @Override
            public void onResponse(Call<List<GameQuestion>> call, Response<List<GameQuestion>> response) {
                // The body is null for a response that is not 2xx, such as a 404; nothing is
                // cached or posted then.
                if (response.body() == null) {
                    Log.e("LevelViewModel", "questions not served: " + response.code());
                    return;
                }
                // The list is cached before it is posted, so a load started after this callback
                // finds it in Prefs and does not ask the server again.
                prefs.cacheQuestions(difficulty, response.body());
                questions.postValue(response.body());
            }

            @Override
            public void onFailure(Call<List<GameQuestion>> call, Throwable t) {
                Log.e("LevelViewModel", "questions not loaded", t);
            }
        });
    }
}
